/*
 * Shows the player's skills in three linked panels: a paged gallery of the role's non-VIP skills,
 * a detail panel for the selected skill, and an eight-slot bar of the skills placed in slots.
 * initValue fills them in that order, because the gallery step picks the default selectedSkill
 * that the detail step then reads. Tapping a gallery item swaps selectedSkill and redraws only the
 * details. The config and upgrade buttons open dialogs and stay locked until those dialogs end.
 * The public success and failure callbacks write the server's result into the Skill objects and
 * redraw the affected panels.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.adapter.GridGalleryAdapter;
import com.quamerex.dragon.adapter.SkillAdapter;
import com.quamerex.dragon.adapter.SkillSlotAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Skill;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.dialog.PersonalInfoConfigDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.listener.OnGridGalleryItemClickListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PersonalInfoSkillLayout extends RelativeLayout implements
		View.OnClickListener, OnGridGalleryItemClickListener {
	private Context mContext;
	private PersonalInfoHeadView headView;
	private Button leftBtn;
	private Button rightBtn;
	private GridGallery skillGg;
	private TextView titleTv;
	private TextView nameTv;
	private TextView professionTv;
	private TextView levelTv;
	private TextView categoryTv;
	private TextView consumeTv;
	private TextView detailContentTv;
	private TextView detailTv;
	private Button configBtn;
	private Button upgradeBtn;
	private TextView slotTitleTv;
	private GridView slotGv;
	private GridGalleryAdapter<Skill> skillAdapter;
	/**
	 * Slot bar model, indexed by slot position minus one; a null entry is an empty slot. It is
	 * rebuilt by initBottomValue and also handed to the config dialog.
	 */
	private Skill[] mList = new Skill[8];
	private int spacing = 10;
	private SkillSlotAdapter adapter;
	/**
	 * The skill shown in the detail panel. It is set only when null or by a gallery click, so a
	 * selection survives later initValue calls.
	 */
	private Skill selectedSkill;
	private List<Skill> skillList;

	public PersonalInfoSkillLayout(Context context) {
		super(context);
		mContext = context;
		createLayout();
	}

	public PersonalInfoSkillLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		createLayout();
	}

	public PersonalInfoSkillLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		createLayout();
	}

	private void setTypeface() {
		titleTv.setTypeface(App.tf);
		nameTv.setTypeface(App.tf);
		professionTv.setTypeface(App.tf);
		levelTv.setTypeface(App.tf);
		categoryTv.setTypeface(App.tf);
		consumeTv.setTypeface(App.tf);
		detailContentTv.setTypeface(App.tf);
		detailTv.setTypeface(App.tf);
		configBtn.setTypeface(App.tf);
		upgradeBtn.setTypeface(App.tf);
		slotTitleTv.setTypeface(App.tf);
	}

	/**
	 * Runs once per constructor. The init steps must come before setTypeface, which uses the views
	 * they look up.
	 */
	private void createLayout() {
		View view = View.inflate(mContext, R.layout.personal_info_skill_base,
				null);
		headView = (PersonalInfoHeadView) view.findViewById(R.id.head_view);
		initLeftUI(view);
		initRightUI(view);
		initBottomUI(view);
		setTypeface();
		setImg(view);
		addView(view);
	}

	/**
	 * Each background is requested with this view's hashCode as the second argument.
	 */
	private void setImg(View view) {
		view.findViewById(R.id.leftLayout)
				.setBackgroundDrawable(
						ResourceManager
								.getInstance()
								.getBitmap(
										"/swf/jiaosishuxing_dade_bg.swf",
										PersonalInfoSkillLayout.this.hashCode())
								.getBitmapDrawable());
		view.findViewById(R.id.right_layout)
				.setBackgroundDrawable(
						ResourceManager
								.getInstance()
								.getBitmap(
										"/swf/jiaosishuxing_xiaode_bg.swf",
										PersonalInfoSkillLayout.this.hashCode())
								.getBitmapDrawable());
		view.findViewById(R.id.bottomContentLayout)
				.setBackgroundDrawable(
						Utils.getDrawable(
								"zhuangbeibiaoqian_xichang_bg",
								PersonalInfoSkillLayout.this.hashCode()));
	}

	private void initRightUI(View view) {
		titleTv = (TextView) view.findViewById(R.id.title_tv);
		nameTv = (TextView) view.findViewById(R.id.name_tv);
		professionTv = (TextView) view.findViewById(R.id.profession_tv);
		levelTv = ((TextView) view.findViewById(R.id.level_tv));
		categoryTv = (TextView) view.findViewById(R.id.category_tv);
		consumeTv = (TextView) view.findViewById(R.id.consume_tv);
		detailContentTv = (TextView) view.findViewById(R.id.detail_content_tv);
		detailTv = (TextView) view.findViewById(R.id.detail_tv);
		configBtn = (Button) view.findViewById(R.id.config_btn);
		upgradeBtn = (Button) view.findViewById(R.id.upgrade_btn);
		upgradeBtn.setOnClickListener(this);
		configBtn.setOnClickListener(this);
	}

	private void initLeftUI(View view) {
		leftBtn = (Button) view.findViewById(R.id.left_btn);
		rightBtn = (Button) view.findViewById(R.id.right_btn);
		leftBtn.setVisibility(View.INVISIBLE);
		rightBtn.setVisibility(View.INVISIBLE);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		skillGg = (GridGallery) view.findViewById(R.id.skill_gg);
		skillGg.setSpacing(spacing);
		// Shows the arrow buttons only when there is somewhere to move. With a count of 3,
		// position 0 hides the left arrow, position 2 hides the right one, and position 1 shows
		// both.
		skillGg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				if (skillAdapter != null) {
					if (position >= skillAdapter.getCount() - 1) {
						rightBtn.setVisibility(View.INVISIBLE);
					} else {
						rightBtn.setVisibility(View.VISIBLE);
					}
					if (position == 0) {
						leftBtn.setVisibility(View.INVISIBLE);
					} else {
						leftBtn.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initBottomUI(View view) {
		slotTitleTv = (TextView) view.findViewById(R.id.slot_title_tv);
		slotGv = (GridView) view.findViewById(R.id.slot_gv);
		slotGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Fills all three panels in order, then advances the game guide by one step.
	 */
	public void initValue() {
		initLeftValue();
		initRightValue();
		initBottomValue();
		GameGuideManager.getInstance().move2NextStep();
	}

	public void initHeadValue() {
		headView.initValue();
	}

	private void removeVocation() {
		List<Integer> tempList = new ArrayList<Integer>();
		String vocation = "" + (int) RoleInf.getInstance().getVocation();
		for (int i = 0; i < skillList.size(); i++) {
			Skill skill = skillList.get(i);
			String v = skill.getProfession();
			if (!v.trim().equals("0") && !v.trim().equals(vocation.trim())) {
				tempList.add(i);
			}
		}
		for (int i = 0; i < tempList.size(); i++) {
			int location = tempList.get(i);
			skillList.remove(location);
		}
	}

	/**
	 * Keeps only non-null skills whose getVipInfo() is 0, and builds a new adapter each call.
	 * Gallery positions therefore index this filtered list, not RoleInf's full vector. If nothing
	 * is selected yet, the first kept skill becomes the selection, and an empty list leaves it
	 * null.
	 */
	private void initLeftValue() {
		 skillList = new ArrayList<Skill>();
		for (Skill skill : RoleInf.getInstance().getSkills()) {
			if (skill != null && skill.getVipInfo() == 0) {
				skillList.add(skill);
			}
		}
		skillAdapter = new GridGalleryAdapter<Skill>(mContext, skillList,
				new SkillAdapter());
		skillAdapter.setNumPerPage(8);
		skillAdapter.setListener(this);
		skillGg.setAdapter(skillAdapter);
		if (skillList != null && selectedSkill == null) {
			if (skillList != null && skillList.size() > 0) {
				selectedSkill = skillList.get(0);
			}
		}
	}

	private void setVisible(int visibility) {
		nameTv.setVisibility(visibility);
		professionTv.setVisibility(visibility);
		categoryTv.setVisibility(visibility);
		consumeTv.setVisibility(visibility);
		detailContentTv.setVisibility(visibility);
		detailTv.setVisibility(visibility);
		configBtn.setVisibility(visibility);
		levelTv.setVisibility(visibility);
		upgradeBtn.setVisibility(visibility);
	}

	/**
	 * With no selection, every detail view and both buttons become invisible, so the upgrade
	 * handler is never reached without a skill. Profession "1" or "10" is shown as warrior, "2" or
	 * "20" as assassin, and any other value as all. A null profession leaves the previous text in
	 * place.
	 */
	private void initRightValue() {
		if (selectedSkill != null) {
			setVisible(VISIBLE);
			nameTv.setText(Utils.formatString(mContext,
					R.string.personal_info_skill_name, selectedSkill.getName()));
			String profession = selectedSkill.getProfession();
			if (profession != null) {
				if (profession.trim().equals("10") || profession.trim().equals("1")) {
					professionTv.setText(Utils.formatString(mContext,
							R.string.personal_info_skill_profession, "战士"));
				} else if (profession.trim().equals("20") || profession.trim().equals("2")) {
					professionTv.setText(Utils.formatString(mContext,
							R.string.personal_info_skill_profession, "刺客"));
				} else {
					professionTv.setText(Utils.formatString(mContext,
							R.string.personal_info_skill_profession, "所有"));
				}
			}
			categoryTv.setText(Utils.formatString(mContext,
					R.string.personal_info_skill_category,
					selectedSkill.getSkillKindStr()));
			consumeTv.setText(Utils.formatString(mContext,
					R.string.personal_info_consume, selectedSkill.getConsumeStr()));
			detailContentTv.setText(selectedSkill.getDetail());
			// Skills with getIsOpen() other than 1 hide both buttons, and their level is shown as
			// "无" instead of a number.
			if (selectedSkill.getIsOpen() == 1) {
				configBtn.setVisibility(VISIBLE);
				upgradeBtn.setVisibility(VISIBLE);
				levelTv.setText(Utils.formatString(mContext,
						R.string.personal_info_skill_level,
						selectedSkill.getLevel() + ""));
			} else {
				configBtn.setVisibility(GONE);
				upgradeBtn.setVisibility(GONE);
				levelTv.setText(Utils.formatString(mContext,
						R.string.personal_info_skill_level, "无"));
			}
			Utils.setCommunicationMiddleButtonClickable(upgradeBtn, true);
		} else {
			setVisible(INVISIBLE);
		}
	}

	/**
	 * Skills with a slot position of 0 or less are left out. A skill in slot 3 is stored at
	 * mList[2].
	 */
	private void initBottomValue() {
		mList = new Skill[8];
		Vector<Skill> skillList = RoleInf.getInstance().getSkills();
		if (skillList != null) {
			for (Skill skill : skillList) {
				int position = skill.getSlotPosition();
				if (position > 0) {
					mList[position - 1] = skill;
				}
			}
		}
		adapter = new SkillSlotAdapter(mContext, mList);
		slotGv.setAdapter(adapter);
	}

	/**
	 * The config button was locked in onClick; it is unlocked only when this dialog is dismissed.
	 */
	private void showConfigDialog() {
		final PersonalInfoConfigDialog dialog = new PersonalInfoConfigDialog(
				mContext, selectedSkill, mList);
		dialog.show();
		GameGuideManager.getInstance().move2NextStep();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				Utils.setCommunicationMiddleButtonClickable(configBtn, true);
			}
		});
	}

	/**
	 * Only this dialog's button unlocks the upgrade button here, so closing it another way leaves
	 * the button locked.
	 */
	private void showCannotUpgradeDialog() {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText(R.string.personal_info_dialog_skill_full);
		dialog.setButtonTxt(R.string.confirm);
		dialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				dialog.dismiss();
				Utils.setCommunicationMiddleButtonClickable(upgradeBtn, true);
			}
		});
	}

	private void showNeedConsumableDialog(String id, long sid) {
		final ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(mContext,
				ConsumeGoodsDialog.UpdateSkill);
		dialog.setId(id);
		dialog.setSid(sid);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				Utils.setCommunicationMiddleButtonClickable(upgradeBtn, true);
			}
		});
	}

	/**
	 * Each branch plays the same sound effect first. Before opening its dialog, each action button
	 * is made unclickable, which keeps a second tap from opening another one.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			// Sends a D-pad key to the gallery, so each arrow tap moves the selection one
			// position.
			skillGg.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			break;
		case R.id.right_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			skillGg.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			break;
		case R.id.config_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			Utils.setCommunicationMiddleButtonClickable(configBtn, false);
			showConfigDialog();
			break;
		case R.id.upgrade_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			Utils.setCommunicationMiddleButtonClickable(upgradeBtn, false);
			// A skill already at level 5 gets the "skill full" dialog. Any other level opens the
			// consumable dialog with the skill's refid as a string and its id.
			if (selectedSkill.getLevel() == 5) {
				showCannotUpgradeDialog();
			} else {
				showNeedConsumableDialog("" + selectedSkill.getRefid(),
						selectedSkill.getId());
			}
			break;
		}
	}

	/**
	 * Builds command 1017 from the role id followed by the skill id, both written as longs.
	 */
	private void sendUpgradeSkillRequest() {
		ClientCommand cc = new ClientCommand((short) 1017);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(selectedSkill.getId());
		cc.submit(mContext, true);
	}

	/**
	 * Command 1016 carries only the role id.
	 */
	public void sendSkillListRequest() {
		ClientCommand cc = new ClientCommand((short) 1016);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.submit(mContext, true);
	}

	/**
	 * Redraws the slot bar, then the detail panel, then the gallery, all from the current Skill
	 * objects without rebuilding the adapters.
	 */
	private void refresh() {
		adapter.notifyDataSetChanged();
		initRightValue();
		skillAdapter.notifyDataSetChanged();
	}

	/**
	 * Always unlocks the upgrade button first. If the id belongs to the selected skill, that
	 * object is updated directly. Otherwise skillList is searched and only the first match
	 * changes, and an id not in the list changes nothing but still shows the success dialog.
	 */
	public void upgradeSkillSuccess(long id, int level, String detail) {
		Utils.setCommunicationMiddleButtonClickable(upgradeBtn, true);
		if (id != selectedSkill.getId()) {
			for (Skill skill : skillList) {
				if (id == skill.getId()) {
					skill.setLevel(level);
					skill.setDetail(detail);
					break;
				}
			}
		} else {
			selectedSkill.setLevel(level);
			selectedSkill.setDetail(detail);
		}
		showUpgradeSkillSuccessDialog();
		refresh();
	}

	private void showUpgradeSkillSuccessDialog() {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText("恭喜您！成功升级技能");
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void upgradeSkillFailed() {
		Utils.setCommunicationMiddleButtonClickable(upgradeBtn, true);
	}

	/**
	 * Clears any skill already in slotId before placing the target there. The clear test runs
	 * first inside each pass, so a skill moved into its own slot is cleared and then set again.
	 * Only the filtered skillList is searched, then the slot bar is rebuilt from RoleInf's skills.
	 */
	public void configeSkillSuccess(long skillId, short slotId, int level) {
		for (Skill skill : skillList) {
			if (skill.getSlotPosition() == slotId) {
				skill.setSlotPosition((short) 0);
			}
			if (skill.getId() == skillId) {
				skill.setSlotPosition(slotId);
			}
		}
		initBottomValue();
		showConfigSkillSuccessDialog();
	}

	private void showConfigSkillSuccessDialog() {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		GameGuideManager.getInstance().move2NextStep();
		dialog.setContentText("配置技能成功！");
		dialog.setButtonTxt(R.string.confirm);
		dialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				dialog.dismiss();
			}
		});
	}

	public void configSkillFailed() {
	}

	/**
	 * The position is an index into skillList. Indices past its end are ignored, although the
	 * click sound still plays.
	 */
	@Override
	public void onItemClick(int tag, int page, int item, int position) {
		MP3PlayerManager.playMusic(mContext, false, 2);
		if (skillList != null && skillList.size() > position) {
			selectedSkill = skillList.get(position);
			initRightValue();
		}
	}
}
