/*
 * Lets the player choose one of eight skill slots for a given skill and sends that choice to the
 * server. init builds the window and gathers the eight slot buttons, labels and container views
 * into parallel arrays indexed 0 to 7. It also hides each slot whose current skill has non-zero
 * vip info and selects slot 0. Clicking a slot's button or label stores its index in
 * selectedPosition and refreshes the selected state of every button. The middle button sends the
 * role id, the skill id and the one-based slot number, then dismisses.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Skill;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;

/**
 * 技能槽位配置Dialog
 */
public class PersonalInfoConfigDialog extends DragonBaseDialog implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String tag = "PersonalInfoConfigDialog";

	private Button middleBtn;
	private Button firstBtn;
	private Button secondBtn;
	private Button thirdBtn;
	private Button forthBtn;
	private Button fifthBtn;
	private Button vip1Btn;
	private Button vip2Btn;
	private Button[] btns;
	private View vipLayout;

	private TextView titleTv;
	private TextView firstTv;
	private TextView secondTv;
	private TextView thirdTv;
	private TextView forthTv;
	private TextView fifthTv;
	private TextView vip1Tv;
	private TextView vip2Tv;
	private TextView[] tvs;
	private View[] views;

	private Button closeBtn;
	private Button sixthBtn;
	private TextView sixthTv;

	private Skill skill;
	/**
	 * Indexed in step with views, so it must hold at most eight entries, one per slot container.
	 */
	private Skill[] slotsInfo;

	// 当前选中的slot位置
	private int selectedPosition = -1;
	// 是否开启vip技能格子
	private byte isVip = 0;

	/**
	 * skill is the one being placed; skills describes what each slot currently holds and may be
	 * null, in which case every slot keeps the visibility set in the layout.
	 */
	public PersonalInfoConfigDialog(Context context, Skill skill, Skill[] skills) {
		super(context, R.style.GlobalDialog);
		this.skill = skill;
		this.slotsInfo = skills;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initGuideInfo();
	}

	@Override
	public void show() {
		super.show();
	}

	private void initGuideInfo() {
		// Registers these view ids under their source names in the shared
		// Config.ClickAbleViewNames map.
		Config.ClickAbleViewNames.put("R.id.second_tv", R.id.second_tv);
		Config.ClickAbleViewNames.put("R.id.middle_btn", R.id.middle_btn);
	}

	private void setTypeface() {
		titleTv.setTypeface(App.tf);
		middleBtn.setTypeface(App.tf);
		firstBtn.setTypeface(App.tf);
		firstTv.setTypeface(App.tf);
		secondBtn.setTypeface(App.tf);
		secondTv.setTypeface(App.tf);
		thirdBtn.setTypeface(App.tf);
		thirdTv.setTypeface(App.tf);
		forthBtn.setTypeface(App.tf);
		forthTv.setTypeface(App.tf);
		fifthBtn.setTypeface(App.tf);
		fifthTv.setTypeface(App.tf);
		sixthBtn.setTypeface(App.tf);
		sixthTv.setTypeface(App.tf);
		vip1Btn.setTypeface(App.tf);
		vip1Tv.setTypeface(App.tf);
		vip2Btn.setTypeface(App.tf);
		vip2Tv.setTypeface(App.tf);
	}

	private void init() {
		Window window = getWindow();
		// Window features must be requested before content is set, otherwise Android throws, so
		// this has to precede setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_590.swf", hashCode())
				.getBitmapDrawable());
		window.setContentView(R.layout.personal_info_config_dialog);

		titleTv = (TextView) findViewById(R.id.title_tv);
		closeBtn = (Button) findViewById(R.id.back_btn);
		middleBtn = (Button) findViewById(R.id.middle_btn);

		firstBtn = (Button) findViewById(R.id.first_btn);
		firstTv = (TextView) findViewById(R.id.first_tv);
		secondBtn = (Button) findViewById(R.id.second_btn);
		secondTv = (TextView) findViewById(R.id.second_tv);
		thirdBtn = (Button) findViewById(R.id.third_btn);
		thirdTv = (TextView) findViewById(R.id.third_tv);
		forthBtn = (Button) findViewById(R.id.forth_btn);
		forthTv = (TextView) findViewById(R.id.forth_tv);
		fifthBtn = (Button) findViewById(R.id.fifth_btn);
		fifthTv = (TextView) findViewById(R.id.fifth_tv);
		sixthBtn = (Button) findViewById(R.id.sixth_btn);
		sixthTv = (TextView) findViewById(R.id.sixth_tv);
		vip1Btn = (Button) findViewById(R.id.vip1_btn);
		vip1Tv = (TextView) findViewById(R.id.vip1_tv);
		vip2Btn = (Button) findViewById(R.id.vip2_btn);
		vip2Tv = (TextView) findViewById(R.id.vip2_tv);
		vipLayout = findViewById(R.id.vipLayout);

		closeBtn.setOnClickListener(this);
		middleBtn.setOnClickListener(this);

		// btns, tvs and views are parallel: index i in each is the same slot, and that slot is
		// sent to the server as i + 1.
		btns = new Button[] { firstBtn, secondBtn, thirdBtn, forthBtn,
				fifthBtn, sixthBtn, vip1Btn, vip2Btn };
		tvs = new TextView[] { firstTv, secondTv, thirdTv, forthTv, fifthTv,
				sixthTv, vip1Tv, vip2Tv };
		views = new View[] { findViewById(R.id.first), findViewById(R.id.second),
				findViewById(R.id.third), findViewById(R.id.forth),
				findViewById(R.id.fifth), findViewById(R.id.six), findViewById(R.id.seventh),
				findViewById(R.id.eight) };

		// Button and label share this dialog as listener, and onClick maps both ids of a slot to
		// the same index.
		for (int i = 0; i < btns.length; i++) {
			btns[i].setOnClickListener(this);
			tvs[i].setOnClickListener(this);
		}

		setTypeface();
		initValue();
	}

	private void initValue() {
		if (slotsInfo != null) {
			int length = slotsInfo.length;
			for (int i = 0; i < length; i++) {
				Skill skill = slotsInfo[i];
				// A null entry or vip info of 0 leaves the slot visible. For example, {null, s}
				// where s has vip info 1 hides only views[1]. INVISIBLE keeps the hidden slot's
				// space, so the remaining slots do not shift.
				if (skill != null && skill.getVipInfo() != 0) {
					views[i].setVisibility(View.INVISIBLE);
				} else {
					views[i].setVisibility(View.VISIBLE);
				}
			}
		}
		// Selection starts at the first slot, so the middle button always has an index in 0 to 7
		// to send.
		selectedPosition = 0;
		initBtnBg();
	}

	private void initBtnBg() {
		// Exactly one button ends up selected, the one whose index equals selectedPosition.
		for (int i = 0; i < btns.length; i++) {
			if (selectedPosition == i) {
				btns[i].setSelected(true);
			} else {
				btns[i].setSelected(false);
			}
		}
	}

	/**
	 * Fields are written as role id, skill id, then slot; the slot is one-based, so the third
	 * button (selectedPosition 2) is sent as 3.
	 */
	private void configSkill(long roleId, long skillId, byte slot) {
		ClientCommand command = new ClientCommand(
				(short) 1018);
		command.writeLong(roleId);
		command.writeLong(skillId);
		command.writeByte(slot);
		command.submit();
	}

	public void testConfigSkill() {
		// Sets the skill's slot position locally to the same one-based value that the middle
		// button sends, without contacting the server.
		skill.setSlotPosition((short) (selectedPosition + 1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			MP3PlayerManager.playMusic(this.getContext(), false,
					2);
			this.dismiss();
			break;
		case R.id.middle_btn:
			MP3PlayerManager.playMusic(this.getContext(), false,
					2);
			// The role id comes from the RoleInf singleton, so that singleton must be populated
			// before this button is pressed.
			configSkill(RoleInf.getInstance().getId(), skill.getId(),
					(byte) (selectedPosition + 1));
			this.dismiss();
			break;
		// Each label shares its button's case so that tapping either selects the same slot.
		case R.id.first_tv:
		case R.id.first_btn:
			MP3PlayerManager.playMusic(this.getContext(), false,
					2);
			selectedPosition = 0;
			initBtnBg();
			break;
		case R.id.second_tv:
		case R.id.second_btn:
			MP3PlayerManager.playMusic(this.getContext(), false,
					2);
			selectedPosition = 1;
			initBtnBg();
			break;
		case R.id.third_tv:
		case R.id.third_btn:
			MP3PlayerManager.playMusic(this.getContext(), false,
					2);
			selectedPosition = 2;
			initBtnBg();
			break;
		case R.id.forth_tv:
		case R.id.forth_btn:
			MP3PlayerManager.playMusic(this.getContext(), false,
					2);
			selectedPosition = 3;
			initBtnBg();
			break;
		case R.id.fifth_tv:
		case R.id.fifth_btn:
			MP3PlayerManager.playMusic(this.getContext(), false,
					2);
			selectedPosition = 4;
			initBtnBg();
			break;
		case R.id.sixth_tv:
		case R.id.sixth_btn:
			MP3PlayerManager.playMusic(this.getContext(), false,
					2);
			selectedPosition = 5;
			initBtnBg();
			break;
		case R.id.vip1_tv:
		case R.id.vip1_btn:
			MP3PlayerManager.playMusic(this.getContext(), false,
					2);
			selectedPosition = 6;
			initBtnBg();
			break;
		case R.id.vip2_tv:
		case R.id.vip2_btn:
			MP3PlayerManager.playMusic(this.getContext(), false,
					2);
			selectedPosition = 7;
			initBtnBg();
			break;
		}

	}

}
