/*
 * Full-screen dialog that shows one player's profile, either the viewer's own or another player's.
 * onCreate builds the views and then sends two requests keyed by playerId: command 1071 for
 * equipment and skills, and command 1072 for attributes. handleCommand routes each reply by
 * command id and fills the four equipment slots, the skill grid and the attribute labels. Two tab
 * buttons switch between the attribute area and the equipment/skill area. Tapping a slot or a
 * skill opens a detail dialog, and onStop releases the icons that were loaded.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.OtherPageMainActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.OtherEquipment;
import com.quamerex.dragon.bean.Skill;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.ItemResourceListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class OtherPageInfDialog extends DragonBaseDialog implements
		View.OnClickListener {
	private Button attrBtn;
	private Button configBtn;
	private Button closeBtn;  //关闭
	private Button gotoTaBtn; //他的主页
	//属性
	private TextView nameTv;
	private TextView tagTv;
	private TextView levelTv;
	private TextView vocationTv;
	private TextView attrTv;
	private TextView allianceTv;
	private TextView battlePower;
	private TextView mercenaryCount;
	private TextView winCount;
	private TextView allBattleCount;
	private TextView winPercent;
	private TextView power;
	private TextView agility;
	private TextView corporeity;
	private TextView lucky;
	private TextView blood;
	private TextView attack;
	private TextView recovery;
	private TextView hitPercent;
	private TextView quickAttackPercent;
	private TextView sequenceAttack;
	private TextView duck;
	private TextView reduceHarm;
	private TextView firstHandPercent;
	/**
	 * Values for dlgType. Only SELF_TYPE is compared here, in initUI, where it hides the button
	 * that opens the player's home page.
	 */
	public static final int SELF_TYPE = 1;
	public static final int FRIEND_TYPE = 4;
	/**
	 * Grid position of the last tapped skill. It is -1 until a skill is tapped, so no cell is
	 * drawn as selected before then.
	 */
	private int itemIndex = -1;
	/**
	 * Section ids. Each is stored on an OtherEquipment as its secId and used as its key in
	 * equipments, and getEquipmentId matches against them.
	 */
	private String freebotSecId = "freebot"; //机器人
	private String ornamentSecId = "ornament"; //饰品
	private String armorSecId = "armor"; //护甲
	private String weaponSecId = "weapon"; //武器
	// 切换区
	private RelativeLayout configArea;
	private RelativeLayout attrArea;
	// 装备、技能
	private TextView equipmentTitleTv;
	private TextView skillTitleTv;
	private GridView gridview;
	// 装备
	private ImageView weaponIv; //武器
	private ImageView decorationIv; //饰品
	private ImageView armorIv; //护甲
	private ImageView artifactIv; //机器人
	// 头像
	private ImageView head;
	// 技能
	private SkillAdapter skillAdapter;
	private ArrayList<Skill> skills;
	/**
	 * Map from section id to equipment. A new one is built on each successful 1071 reply. It is
	 * null before that reply and after releaseEquipments runs, and getEquipmentId reads null as
	 * "no equipment".
	 */
	HashMap<String, OtherEquipment> equipments;
	private Context context;
	private long playerId;
	private int dlgType;

	/**
	 * context is kept so this dialog can start an activity and open child dialogs. playerId is
	 * written into both requests and passed on to the child dialogs.
	 */
	public OtherPageInfDialog(Context context, int dlgType, long playerId) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.dlgType = dlgType;
		this.playerId = playerId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up before the requests go out, because the reply handlers write
		// straight into those fields.
		initUI();
		sendSkill_EquipmentRequest();
	}

	/**
	 * The request carries only playerId as a long. handleCommand case 1071 reads the reply.
	 */
	private void sendSkillEquipmentRequest() {
		ClientCommand command = new ClientCommand((short) 1071);
		command.writeLong(playerId);
		command.submit();
	}

	private void sendAttrRequest() {
		ClientCommand cmd = new ClientCommand((short) 1072);
		cmd.writeLong(playerId);
		cmd.submit();
	}

	/**
	 * Each reply is handled by itself, so neither handler depends on the order in which the two
	 * replies arrive.
	 */
	private void sendSkill_EquipmentRequest() {
		sendSkillEquipmentRequest();
		sendAttrRequest();
	}

	private void initConfigUI() {
		equipmentTitleTv = (TextView) findViewById(R.id.equipmentTitle);
		skillTitleTv = (TextView) findViewById(R.id.skillTitle);
		// 技能
		gridview = (GridView) findViewById(R.id.gridview);
		skillAdapter = new SkillAdapter();
		gridview.setAdapter(skillAdapter);
		// A transparent selector stops the grid's own highlight. Selection is shown instead
		// through the itemIndex background in initHolder.
		gridview.setSelector(new ColorDrawable(0));
	}

	private void initUI() {
		setContentView(R.layout.otherpage_dlg_skill_equipment);
		// Every resource request in this dialog passes this.hashCode() as the second argument to
		// getBitmap or the icon helpers.
		RelativeLayout login_rl_mainForm = (RelativeLayout) findViewById(R.id.layout_bg);
		login_rl_mainForm.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dragon_char_select_bg.swf",
						this.hashCode()).getBitmapDrawable());
		// Both init methods must run before setTypeface, which dereferences the views they find.
		// Calling it earlier would throw a NullPointerException.
		initAttrUI();
		initConfigUI();
		attrBtn = (Button) findViewById(R.id.otherpage_dlg_equipment_btn);
		configBtn = (Button) findViewById(R.id.otherpage_dlg_skill_btn);
		attrBtn.setOnClickListener(this);
		configBtn.setOnClickListener(this);
		configArea = (RelativeLayout) findViewById(R.id.equipmentArea);
		attrArea = (RelativeLayout) findViewById(R.id.playerInfoArea);
		// 前往他的主页
		gotoTaBtn = (Button) findViewById(R.id.otherpage_dlg_otherpage_btn);
		gotoTaBtn.setOnClickListener(this);
		// INVISIBLE rather than GONE, so the button still takes up its place in the layout.
		if (dlgType == SELF_TYPE) {
			// 查看自己的信息时 不需要此按钮
			gotoTaBtn.setVisibility(View.INVISIBLE);
		} else {
			gotoTaBtn.setVisibility(View.VISIBLE);
		}
		// 关闭
		closeBtn = (Button) findViewById(R.id.otherpage_dlg_close_btn);
		closeBtn.setOnClickListener(this);
		// The dialog starts on the attribute tab, the same state the otherpage_dlg_equipment_btn
		// case restores.
		configArea.setVisibility(View.INVISIBLE); // 默认属性区
		attrArea.setVisibility(View.VISIBLE);
		configBtn.setSelected(false);
		attrBtn.setSelected(true);
		setTypeface();
		setImg();
	}
	/**
	 * The left panel and the equipment area share one background image, and the two right panels
	 * share another.
	 */
	private void setImg()
	{   ImageView leftImage = (ImageView)findViewById(R.id.left_bg_iv);
	leftImage.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/gerenxinxi_bg.swf", hashCode()).getBitmapDrawable());
	findViewById(R.id.equpment_area).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/gerenxinxi_bg.swf", hashCode()).getBitmapDrawable());
	findViewById(R.id.right_attr_layout).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/haoyouzhuyexinxi_bg.swf", hashCode()).getBitmapDrawable());
	findViewById(R.id.right_skill_layout).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/haoyouzhuyexinxi_bg.swf", hashCode()).getBitmapDrawable());
	
	}
	private void setTypeface() {
		attrBtn.setTypeface(App.tf);
		configBtn.setTypeface(App.tf);
		gotoTaBtn.setTypeface(App.tf);
		skillTitleTv.setTypeface(App.tf);
		equipmentTitleTv.setTypeface(App.tf);
		// 属性
		nameTv.setTypeface(App.tf);
		levelTv.setTypeface(App.tf);
		vocationTv.setTypeface(App.tf);
		attrTv.setTypeface(App.tf);
		tagTv.setTypeface(App.tf);
		allianceTv.setTypeface(App.tf);
		battlePower.setTypeface(App.tf);
		mercenaryCount.setTypeface(App.tf);
		winCount.setTypeface(App.tf);
		allBattleCount.setTypeface(App.tf);
		winPercent.setTypeface(App.tf);
		power.setTypeface(App.tf);
		agility.setTypeface(App.tf);
		corporeity.setTypeface(App.tf);
		lucky.setTypeface(App.tf);
		blood.setTypeface(App.tf);
		attack.setTypeface(App.tf);
		recovery.setTypeface(App.tf);
		hitPercent.setTypeface(App.tf);
		quickAttackPercent.setTypeface(App.tf);
		sequenceAttack.setTypeface(App.tf);
		duck.setTypeface(App.tf);
		reduceHarm.setTypeface(App.tf);
		firstHandPercent.setTypeface(App.tf);
	}

	private void initAttrUI() {
		tagTv = (TextView) findViewById(R.id.tag_tv);
		nameTv = (TextView) findViewById(R.id.name_tv);
		levelTv = (TextView) findViewById(R.id.level_tv);
		vocationTv = (TextView) findViewById(R.id.vocation_tv);
		attrTv = (TextView) findViewById(R.id.attr_tv);
		allianceTv = (TextView) findViewById(R.id.allinace_tv);
		// 头像
		head = (ImageView) findViewById(R.id.head);
		// 武器
		weaponIv = (ImageView) findViewById(R.id.skillUpIcon);
		decorationIv = (ImageView) findViewById(R.id.skillRightIcon);
		armorIv = (ImageView) findViewById(R.id.skillLeftIcon);
		artifactIv = (ImageView) findViewById(R.id.skillDownIcon);
		weaponIv.setOnClickListener(this);
		decorationIv.setOnClickListener(this);
		armorIv.setOnClickListener(this);
		artifactIv.setOnClickListener(this);
		battlePower = (TextView) findViewById(R.id.battlePower);
		mercenaryCount = (TextView) findViewById(R.id.mercenaryCount);
		winCount = (TextView) findViewById(R.id.winCount);
		allBattleCount = (TextView) findViewById(R.id.allBattleCount);
		winPercent = (TextView) findViewById(R.id.winPercent);
		power = (TextView) findViewById(R.id.power);
		agility = (TextView) findViewById(R.id.agility);
		corporeity = (TextView) findViewById(R.id.corporeity);
		lucky = (TextView) findViewById(R.id.lucky);
		blood = (TextView) findViewById(R.id.blood);
		attack = (TextView) findViewById(R.id.attack);
		recovery = (TextView) findViewById(R.id.recovery);
		hitPercent = (TextView) findViewById(R.id.hitPercent);
		quickAttackPercent = (TextView) findViewById(R.id.quickAttackPercent);
		sequenceAttack = (TextView) findViewById(R.id.sequenceAttack);
		duck = (TextView) findViewById(R.id.duck);
		reduceHarm = (TextView) findViewById(R.id.reduceHarm);
		firstHandPercent = (TextView) findViewById(R.id.firstHandPercent);
	}

	@Override
	public void onClick(View v) {
		// Each branch plays the same sound with MP3PlayerManager.playMusic(getContext(), false, 2)
		// before it acts.
		switch (v.getId()) {
		case R.id.otherpage_dlg_close_btn: // 关闭
			MP3PlayerManager.playMusic(getContext(), false, 2);
			this.dismiss();
			break;
		// Only visibility and the selected state of the tabs change. No request is sent, so the
		// data already shown stays.
		case R.id.otherpage_dlg_equipment_btn: // 通过已有的信息切换界面
			MP3PlayerManager.playMusic(getContext(), false, 2);
			configArea.setVisibility(View.INVISIBLE);
			attrArea.setVisibility(View.VISIBLE);
			configBtn.setSelected(false);
			attrBtn.setSelected(true);
			break;
		case R.id.otherpage_dlg_skill_btn: // 切换到技能&装备区
			MP3PlayerManager.playMusic(getContext(), false, 2);
			configArea.setVisibility(View.VISIBLE);
			attrArea.setVisibility(View.INVISIBLE);
			configBtn.setSelected(true);
			attrBtn.setSelected(false);
			break;
		// Opens OtherPageMainActivity with playerId stored under Config.OTHERPLAYERID, then closes
		// this dialog.
		case R.id.otherpage_dlg_otherpage_btn: 
			//跳转到他的主页
			MP3PlayerManager.playMusic(getContext(), false, 2);
			Intent intent = new Intent(); 
			intent.setClass(this.context, OtherPageMainActivity.class);
			intent.putExtra(Config.OTHERPLAYERID, playerId);
			this.context.startActivity(intent); 
			this.dismiss();
			break;
		// The type codes "10" to "40" match the codes handleCommand passes to
		// Utils.getDefaultEquipmentIcon for the same slot. A slot with no match returns -1 and
		// opens nothing.
		case R.id.skillUpIcon: // 上面是武器：
			MP3PlayerManager.playMusic(getContext(), false, 2);
			showEquipmentCompareDialog("10", getEquipmentId(weaponSecId));
			break;
		case R.id.skillLeftIcon: // 左边护甲：
			MP3PlayerManager.playMusic(getContext(), false, 2);
			showEquipmentCompareDialog("20", getEquipmentId(armorSecId));
			break;
		case R.id.skillRightIcon: // 右边配饰：
			MP3PlayerManager.playMusic(getContext(), false, 2);
			showEquipmentCompareDialog("30", getEquipmentId(ornamentSecId));
			break;
		case R.id.skillDownIcon: // 下边机器人：
			MP3PlayerManager.playMusic(getContext(), false, 2);
			showEquipmentCompareDialog("40", getEquipmentId(freebotSecId));
			break;
		}
	}

	/**
	 * Walks the map's entries and returns the id of the first one whose secId equals secid. For
	 * example, "armor" returns the armor entry's id once a 1071 reply has arrived. It returns -1
	 * when the map is null or when no entry matches.
	 */
	private long getEquipmentId(String secid) {
		if (equipments != null) {
			Iterator keys = equipments.keySet().iterator();
			while (keys.hasNext()) {

				String key = (String) keys.next();
				OtherEquipment e = equipments.get(key);
				if (e.getSecId().equals(secid)) {
					return e.getEquipmentId();
				}
			}
		}
		return -1;
	}

	/**
	 * -1 is the "not found" value from getEquipmentId, and nothing opens for it. show() runs the
	 * child dialog's onCreate the first time, so initValue is called only after that setup has
	 * happened.
	 */
	private void showEquipmentCompareDialog(String type, long equipmentId) {
		if (equipmentId != -1) {
			EquipmentCompareDialog dialog = new EquipmentCompareDialog(context,
					2);
			dialog.show();
			dialog.initValue(type, equipmentId);
		}
	}

	/**
	 * Reads the outer skills list directly. getCount returns 0 while skills is null, so the grid
	 * is empty before the first reply and after release.
	 */
	class SkillAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater = LayoutInflater.from(context);

		public int getCount() {
			return skills == null ? 0 : skills.size();
		}

		public Object getItem(int arg) {
			return skills.get(arg);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles cells: a new cell is inflated only when convertView is null, and its ViewHolder
		 * is stored as the view tag so later reuse skips findViewById.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			View rowView = convertView;
			if (rowView == null) {
				rowView = layoutInflater.inflate(R.layout.skill_item, null);
				holder = new ViewHolder(rowView);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			holder.skill = skills.get(position);
			initHolder(holder, position);
			return rowView;
		}

		/**
		 * A cell whose skill is null keeps whatever a recycled view last showed. If the icon has
		 * not finished loading, an ItemResourceListener is attached to set the image once it
		 * arrives.
		 */
		private void initHolder(ViewHolder holder, final int position) {
			if (holder.skill != null) {
				// 组件
				if (itemIndex == position) {
					holder.skillIv
							.setBackgroundResource(R.drawable.grid_25_selected);
				} else {
					holder.skillIv.setBackgroundResource(R.drawable.grid_25);
				}
				IBitmap icon = holder.skill.getIcon();
				if (icon != null) {
					if (icon.isCompleted()) {
						holder.skillIv.setImageBitmap(icon.getBitmap());
					} else {
						icon.setListener(new ItemResourceListener(
								holder.skillIv, icon));

					}
				}
				// Appending "" turns the int into text. TextView.setText(int) would treat the
				// number as a string resource id.
				holder.skillLevelTv.setText(holder.skill.getLevel() + "");
				holder.skillIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// For example, tapping position 2 sets itemIndex to 2, and
						// notifyDataSetChanged redraws the grid so cell 2 gets grid_25_selected
						// and every other cell gets grid_25. The skill's code and playerId then go
						// to SkillInfoDialog.
						itemIndex = position;
						skillAdapter.notifyDataSetChanged();
						SkillInfoDialog dld = new SkillInfoDialog(context,
								skills.get(position).getCode(), playerId);
						dld.show();
					}
				});

			}
		}

		/**
		 * Cached child views for one grid cell, plus the skill currently bound to that cell.
		 */
		private class ViewHolder {
			Skill skill; // 技能
			ImageView skillIv; // 图标
			TextView skillLevelTv; // 技能等级

			ViewHolder(View view) {
				skillIv = (ImageView) view.findViewById(R.id.skill_iv);
				skillLevelTv = (TextView) view.findViewById(R.id.level_iv);
				skillLevelTv.setTypeface(App.tf);
			}
		}

	}

	/**
	 * Connection loss and timeout leave the dialog as it is.
	 */
	@Override
	public void connectionBroken() {
		
	}

	@Override
	public void connectionTimeout() {
		
	}

	/**
	 * Fields are read in the exact order the server writes them. A result byte of 0 means success;
	 * anything else is followed by an error id and a message. Skipping or reordering any read
	 * shifts every later field.
	 */
	private void handleAttrData(ServerCommand sc) {
		int result = sc.readByte();
		if (result == 0) {
			// 基本属性
			allianceTv.setText("所属联盟：哼歌ddgddd");
			battlePower.setText("战斗力：" + sc.readInt());
			mercenaryCount.setText("佣兵数：" + sc.readByte());
			// 战绩
			winCount.setText("胜场：" + sc.readInt());
			allBattleCount.setText("总场次：" + sc.readInt());
			// Percent values come as shorts scaled by 100 and are shortened by integer division.
			// For example, 1550 and 1599 both show as "15%". Zero shows as a bare 0 with no
			// percent sign.
			short d = sc.readShort();
			if (d == 0) {
				winPercent.setText("胜率：" + d);
			} else {
				winPercent.setText("胜率：" + d / 100 + "%");
			}
			// 属性
			power.setText("力量：" + sc.readShort());
			corporeity.setText("体质：" + sc.readShort());
			blood.setText("血量：" + sc.readShort());
			recovery.setText("防御力：" + sc.readInt());
			d = sc.readShort();
			if (d == 0) {
				quickAttackPercent.setText("暴击率：" + d);
			} else {
				quickAttackPercent.setText("暴击率：" + d / 100 + "%");
			}
			d = sc.readShort();
			if (d == 0) {
				duck.setText("闪避：" + d);
			} else {
				duck.setText("闪避：" + d / 100 + "%");
			}
			agility.setText("敏捷： " + sc.readShort());
			lucky.setText("幸运：" + sc.readShort());
			// This int is read and thrown away so the reads after it stay aligned.
			sc.readInt();
			// The minimum and maximum attack are shown as a range, for example 120 and 180 become
			// "120~180".
			int a = sc.readInt();
			int b = sc.readInt();
			attack.setText("攻击力：" + a + "~" + b);
			int hitp = sc.readShort();
			hitPercent.setText("命中：" + hitp / 100);

			int sequenceAtr = sc.readShort();
			if (sequenceAtr == 0) {
				sequenceAttack.setText("攻击意识：" + sequenceAtr);
			} else {
				sequenceAttack.setText("攻击意识：" + sequenceAtr / 100 + "%");
			}
			reduceHarm.setText("伤害减免：" + sc.readInt());
			int firstHand = sc.readShort();
			if (firstHand == 0) {
				firstHandPercent.setText("防守意识：" + firstHand);
			} else {
				firstHandPercent.setText("防守意识：" + firstHand / 100 + "%");
			}
			// 等级
			int lv = sc.readInt();
			levelTv.setText(lv + "");
			// 性别
			int sex = sc.readByte();
			int id = sc.readShort();
			head.setImageDrawable(Utils.getComm_RoleIcon(id, sex, hashCode()));
			head.setVisibility(View.VISIBLE);
			String name = sc.readString();
			nameTv.setText(name);
		} else {
			// The failure message reads "id:message". For example, error 3 with text t shows as
			// "3:t".
			int errorId = sc.readShort();
			String errorInfo = sc.readString();
			Toast.makeText(getContext(), errorId + ":" + errorInfo,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean fetched = true;
		switch (sc.cmdId()) {
		case 1071:
			// 技能&装备
			if (sc != null) {
				int result = sc.readByte();
				if (result == 0) {
					ResourceManager.getInstance();
					// The previous icons are released before the new map is built, so a repeated
					// reply does not keep the old resources.
					releaseEquipments();
					equipments = new HashMap<String, OtherEquipment>();
					// 武器
					OtherEquipment weapon = new OtherEquipment();
					long equipmentId = sc.readLong();
					String url = sc.readString();
					weapon.setEquipmentId(equipmentId);
					weapon.setUrl(url);
					weapon.setSecId(weaponSecId);
					IBitmap icon = weapon.getIcon();
					if (icon != null) {
						if (icon.isCompleted()) {
							weaponIv.setImageBitmap(icon.getBitmap());
						} else {
							icon.setListener(new ItemResourceListener(weaponIv,
									icon));
						}
						weaponIv.setClickable(true);
					} else {
						weaponIv.setClickable(false);
						weaponIv.setImageDrawable(Utils
								.getDefaultEquipmentIcon(
										"10", this.hashCode()));
					}

					// 护甲
					OtherEquipment armor = new OtherEquipment();
					equipmentId = sc.readLong();
					url = sc.readString();
					armor.setEquipmentId(equipmentId);
					armor.setUrl(url);
					icon = armor.getIcon();
					armor.setSecId(armorSecId);
					if (icon != null) {
						if (!icon.isCompleted()) {
							icon.setListener(new ItemResourceListener(armorIv,
									icon));
						} else {
							armorIv.setImageBitmap(icon.getBitmap());
						}
						armorIv.setClickable(true);
					} else {
						armorIv.setClickable(false);
						armorIv.setImageDrawable(Utils
								.getDefaultEquipmentIcon(
										"20", this.hashCode()));
					}
					// 饰品
					OtherEquipment ornament = new OtherEquipment();
					equipmentId = sc.readLong();
					url = sc.readString();
					ornament.setEquipmentId(equipmentId);
					ornament.setUrl(url);
					icon = ornament.getIcon();
					ornament.setSecId(ornamentSecId);
					if (icon != null) {
						if (!icon.isCompleted()) {
							icon.setListener(new ItemResourceListener(
									decorationIv, icon));
						} else {
							decorationIv.setImageBitmap(icon.getBitmap());
						}
						decorationIv.setClickable(true);
					} else {
						decorationIv.setClickable(false);
						decorationIv.setImageDrawable(Utils
								.getDefaultEquipmentIcon(
										"30", this.hashCode()));
					}

					// 机器人
					OtherEquipment freebot = new OtherEquipment();
					equipmentId = sc.readLong();
					url = sc.readString();
					freebot.setEquipmentId(equipmentId);
					freebot.setUrl(url);
					icon = freebot.getIcon();
					freebot.setSecId(freebotSecId);
					if (icon != null) {
						if (!icon.isCompleted()) {
							icon.setListener(new ItemResourceListener(
									artifactIv, icon));
						} else {
							artifactIv.setImageBitmap(icon.getBitmap());
						}
						artifactIv.setClickable(true);
					} else {
						artifactIv.setClickable(false);
						artifactIv.setImageDrawable(Utils
								.getDefaultEquipmentIcon(
										"40", this.hashCode()));
					}

					// 数据
					equipments.put(weapon.getSecId(), weapon);
					equipments.put(armor.getSecId(), armor);
					equipments.put(ornament.getSecId(), ornament);
					equipments.put(freebot.getSecId(), freebot);
					equipments.remove("");

					// 技能
					releaseSkills();
					skills = new ArrayList<Skill>();
					int size = sc.readByte();
					for (int i = 0; i < size; i++) {
						Skill skill = new Skill();
						String code = sc.readString();
						int pos = sc.readByte();
						String url1 = sc.readString();
						int level = sc.readByte();
						skill.setCode(code);
						skill.setSlotPosition((short) pos);
						skill.setIconUrl(url1);
						skill.setLevel(level);
						skills.add(skill);
					}
					// The adapter reads the new list only once it is told the data changed.
					skillAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 1072:
			// 属性
			handleAttrData(sc);
			break;
		default:
			fetched = false;
		}
		return fetched;
	}

	@Override
	protected void onStop() {
		super.onStop();
		releaseEquipments();
		releaseSkills();
	}

	/**
	 * Null entries are skipped. Setting the map to null afterwards is what getEquipmentId treats
	 * as having no equipment.
	 */
	private void releaseEquipments() {
		if (equipments != null) {
			for (OtherEquipment o : equipments.values()) {
				if (o != null) {
					o.release();
				}
			}
		}
		equipments = null;
	}

	/**
	 * Each skill releases its own resources before the list is dropped.
	 */
	private void releaseSkills() {
		if (skills != null) {
			for (Skill skill : skills) {
				skill.release();
			}
		}
		skills = null;
	}

}
