/*
 * Runs the character info screen, which has four tabs: property, equipment, skill and mercenary.
 * Each tab is a layout view placed in contentLayout according to windowState. The starting tab
 * comes from an intent extra, and later tab clicks change it; either way initContentUI highlights
 * the tab and attaches its view, then initValue sends that tab's server requests. Server replies
 * arrive in handleCommand, which reads each command's fields in wire order. It stores role data in
 * the RoleInf singleton or in local lists and calls back into the matching layout. A shared
 * PublicTimer drives a periodic mercenary time refresh, and releaseResource frees skills,
 * mercenary slots and equipment.
 */
package com.quamerex.dragon.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quamerex.ui.util.PublicTimer;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Equipment;
import com.quamerex.dragon.bean.Mercenary;
import com.quamerex.dragon.bean.MercenarySlot;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Skill;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.ui.FlashButton;
import com.quamerex.dragon.util.AgreementUtil;
import com.quamerex.dragon.view.PersonalInfoEquipmentLayout;
import com.quamerex.dragon.view.PersonalInfoMercenaryLayout;
import com.quamerex.dragon.view.PersonalInfoPropertyLayout;
import com.quamerex.dragon.view.PersonalInfoSkillLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PersonalInfoActivity extends DragonBaseActivity implements View.OnClickListener, PublicTimer.TimerListener {
	/**
	 * Tab indexes held in windowState and read from the "windowState" intent extra; initValue,
	 * initContentUI and initBottomBtn each switch on these four values.
	 */
	public static final int PROPERTY = 0;
	public static final int EQUIPMENT = 1;
	public static final int SKILL = 2;
	public static final int MERCENARY = 3;
	private Button backBtn;
	private FlashButton propertyBtn;
	private Button equipmentBtn, skillBtn, mercenaryBtn;
	private PersonalInfoPropertyLayout propertyView;
	private PersonalInfoEquipmentLayout equipmentView;
	private PersonalInfoSkillLayout skillView;
	private PersonalInfoMercenaryLayout mercenaryView;
	private RelativeLayout contentLayout;
	/**
	 * Currently shown tab, and every handler consults it before refreshing a view. Reply handlers
	 * update only the view of the tab still open, so a late reply for another tab just stores its
	 * data.
	 */
	private int windowState = PROPERTY;
	private TextView tagTv, mercenaryTipTv;
	/**
	 * Counts timer ticks so that only every tenth tick refreshes the mercenary countdowns.
	 */
	private int timeCount = 0;

	/**
	 * Mercenary slots in display order (configured, opened, then the rest), rebuilt on every
	 * mercenary list reply and released when leaving or re-entering the mercenary tab.
	 */
	private Vector<MercenarySlot> mercenarySlotList;
	/**
	 * Set to a fresh empty list when the equipment tab is opened; releaseEquipmentList releases
	 * its items and sets it back to null.
	 */
	private List<Equipment> equipmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The guide view ids are registered before the layout is inflated. getData must run before
		// initUI because initContentUI reads windowState, and initUI must run before initValue
		// because initValue calls the layout views it creates.
		super.onCreate(savedInstanceState);
		initGuideData();
		setContentView(R.layout.personal_info_layout_base);

		RelativeLayout login_rl_mainForm = (RelativeLayout) findViewById(R.id.layout_bg);
		// The screen background is a bitmap from ResourceManager keyed by this activity's
		// hashCode.
		login_rl_mainForm.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());

		getData();
		PublicTimer.getInstance().setListener(this);
		initUI();
		initValue();
		// The mercenary tab button shows only when App.CAPTURE is 1 and is hidden otherwise, but
		// its layout slot is kept because INVISIBLE rather than GONE is used.
		if (App.CAPTURE == 1) {
			mercenaryBtn.setVisibility(View.VISIBLE);
		} else {
			mercenaryBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Click handler reached from outside this class's own listener wiring, passed straight to the
	 * property layout.
	 */
	public void clickPropertyBtn(View v) {
		propertyView.clickPropertyBtn(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for the function guide for this screen every time the activity resumes;
		// handleCommand sends the same request again after command 1013.
		AgreementUtil.sendRequestSingleFunctionGuide(this, (byte) 3);
	}

	/**
	 * Puts the ids of views that change after a click into the shared Config.ClickAbleViewNames
	 * map, keyed by the id's source name as a string.
	 */
	private void initGuideData() {
		// 点了之后有变化的view
		Config.ClickAbleViewNames.put("R.id.save_btn", R.id.save_btn);
		Config.ClickAbleViewNames.put("R.id.equipment_btn", R.id.equipment_btn);
		Config.ClickAbleViewNames.put("R.id.weaponLayout", R.id.weaponLayout);
		Config.ClickAbleViewNames.put("R.id.back_btn", R.id.back_btn);
		Config.ClickAbleViewNames.put("R.id.mercenary_btn", R.id.mercenary_btn);
		Config.ClickAbleViewNames.put("R.id.relieve_btn", R.id.relieve_btn);
		Config.ClickAbleViewNames.put("R.id.contentLayout", R.id.contentLayout);
		Config.ClickAbleViewNames.put("R.id.luck_btn", R.id.luck_btn);
		Config.ClickAbleViewNames.put("R.id.skill_btn", R.id.skill_btn);
		Config.ClickAbleViewNames.put("R.id.skill_gg", R.id.skill_gg);
		Config.ClickAbleViewNames.put("R.id.config_btn", R.id.config_btn);
		Config.ClickAbleViewNames.put("R.id.artifactLayout", R.id.artifactLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the shared timer so timerTaskRun stops calling into this activity's
		// views after it is destroyed.
		PublicTimer.getInstance().removeListener(this);
	}

	private void getData() {
		windowState = getIntent().getIntExtra("windowState", PROPERTY);
	}

	@Override
	public void releaseResource() {
		// Frees skills, then mercenary slots, then the equipped items and the equipment list,
		// after the base class has done its own release.
		super.releaseResource();
		releaseSkillList();
		releaseMercenaryList();
		releaseEquipment();
	}

	private void releaseEquipment() {
		releaseEquipedEquipment();
		releaseEquipmentList();
	}

	/**
	 * Each of the four equipped slots in RoleInf is released and then cleared to null, so RoleInf
	 * no longer holds a released item.
	 */
	private void releaseEquipedEquipment() {
		releaseWeapon();
		releaseArmour();
		releaseArtifact();
		releaseDecoration();
	}

	private void releaseMercenaryList() {
		// Only slots that hold a mercenary are released; the list itself is dropped afterwards,
		// and a null list is allowed.
		if (mercenarySlotList != null) {
			for (MercenarySlot slot : mercenarySlotList) {
				if (slot.getMercenary() != null) {
					slot.getMercenary().release();
				}
			}
		}
		mercenarySlotList = null;
	}

	private void releaseSkillList() {
		// Skills live in the RoleInf singleton rather than in this activity. They are released in
		// place here, and the vector stays set in RoleInf until handleSkillList replaces it.
		Vector<Skill> skillList = RoleInf.getInstance().getSkills();
		if (skillList != null) {
			for (Skill skill : skillList) {
				skill.release();
			}
		}
	}

	public void releaseEquipmentList() {
		// The layout's reference is cleared before the items are released. Any step is skipped if
		// the list is already null.
		equipmentView.setEquipmentList(null);
		if (equipmentList != null) {
			for (Equipment equip : equipmentList) {
				equip.release();
			}
		}
		equipmentList = null;
	}

	private void releaseWeapon() {
		if (RoleInf.getInstance().getWeapon() != null) {
			RoleInf.getInstance().getWeapon().release();
		}
		RoleInf.getInstance().setWeapon(null);
	}

	private void releaseArmour() {
		if (RoleInf.getInstance().getArmour() != null) {
			RoleInf.getInstance().getArmour().release();
		}
		RoleInf.getInstance().setArmour(null);
	}

	private void releaseDecoration() {
		if (RoleInf.getInstance().getDecoration() != null) {
			RoleInf.getInstance().getDecoration().release();
		}
		RoleInf.getInstance().setDecoration(null);
	}

	private void releaseArtifact() {
		if (RoleInf.getInstance().getArtifact() != null) {
			RoleInf.getInstance().getArtifact().release();
		}
		RoleInf.getInstance().setArtifact(null);
	}

	private void initValue() {
		// Every tab asks for the role properties; only the property tab passes true. The other
		// tabs also request their own list, and the equipment request is passed true.
		switch (windowState) {
		case PROPERTY:
			propertyView.sendPropertyRequest(true);
			break;
		case EQUIPMENT:
			propertyView.sendPropertyRequest(false);
			equipmentView.sendEquipmentListRequest(true);
			break;
		case SKILL:
			propertyView.sendPropertyRequest(false);
			skillView.sendSkillListRequest();
			break;
		case MERCENARY:
			propertyView.sendPropertyRequest(false);
			mercenaryView.sendMercenaryListRequest();
			break;
		}
	}

	private void initUI() {
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		tagTv = (TextView) findViewById(R.id.tag_tv);
		mercenaryTipTv = (TextView) findViewById(R.id.mercenery_tip_tv);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		propertyBtn = (FlashButton) findViewById(R.id.property_btn);
		propertyBtn.initFlashBtn(R.drawable.btn_default, R.drawable.btn_selected, R.drawable.btn_xml, false);
		equipmentBtn = (Button) findViewById(R.id.equipment_btn);
		skillBtn = (Button) findViewById(R.id.skill_btn);
		mercenaryBtn = (Button) findViewById(R.id.mercenary_btn);
		propertyBtn.setOnClickListener(this);
		equipmentBtn.setOnClickListener(this);
		skillBtn.setOnClickListener(this);
		mercenaryBtn.setOnClickListener(this);

		propertyView = new PersonalInfoPropertyLayout(this);
		equipmentView = new PersonalInfoEquipmentLayout(this);
		skillView = new PersonalInfoSkillLayout(this);
		mercenaryView = new PersonalInfoMercenaryLayout(this);

		initContentUI();
		setTypeface();
	}

	private void setTypeface() {
		tagTv.setTypeface(App.tf);
		propertyBtn.setTypeface(App.tf);
		equipmentBtn.setTypeface(App.tf);
		skillBtn.setTypeface(App.tf);
		mercenaryBtn.setTypeface(App.tf);
	}

	private void initContentUI() {
		// Tab buttons are restyled first, then every child of contentLayout is removed so that
		// exactly one tab view is attached. The mercenary tip text shows only on the mercenary
		// tab.
		initBottomBtn();
		contentLayout.removeAllViews();
		switch (windowState) {
		case PROPERTY:
			mercenaryTipTv.setVisibility(View.GONE);
			contentLayout.addView(propertyView);
			break;
		case EQUIPMENT:
			mercenaryTipTv.setVisibility(View.GONE);
			contentLayout.addView(equipmentView);
			break;
		case SKILL:
			mercenaryTipTv.setVisibility(View.GONE);
			contentLayout.addView(skillView);
			break;
		case MERCENARY:
			mercenaryTipTv.setVisibility(View.VISIBLE);
			contentLayout.addView(mercenaryView);
			break;
		}
	}

	private void initBottomBtn() {
		// 通常时候
		propertyBtn.setBackgroundResource(R.drawable.btn_default);
		equipmentBtn.setBackgroundResource(R.drawable.btn_default);
		skillBtn.setBackgroundResource(R.drawable.btn_default);
		mercenaryBtn.setBackgroundResource(R.drawable.btn_default);
		// 选中时候
		switch (windowState) {
		case PROPERTY:
			propertyBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case EQUIPMENT:
			equipmentBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case SKILL:
			skillBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case MERCENARY:
			mercenaryBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each button plays sound 2. Clicking the tab that is already open does nothing more, so
		// no repeat requests are sent.
		switch (v.getId()) {
		case R.id.back_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			finish();
			break;
		case R.id.property_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			if (windowState != PROPERTY) {
				// 释放Equipment
				releaseEquipmentList();
				windowState = PROPERTY;
				initContentUI();
				initValue();
			}
			break;
		case R.id.equipment_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			if (windowState != EQUIPMENT) {
				windowState = EQUIPMENT;
				// Unlike the other tabs, opening equipment keeps the current state and starts a
				// new empty equipmentList.
				equipmentList = new ArrayList<Equipment>();
				initContentUI();
				initValue();
			}
			break;
		case R.id.skill_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			if (windowState != SKILL) {
				// 释放Equipment
				releaseEquipmentList();
				windowState = SKILL;
				initContentUI();
				initValue();
			}
			break;
		case R.id.mercenary_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			if (windowState != MERCENARY) {
				// 释放Equipment
				releaseEquipmentList();
				windowState = MERCENARY;
				initContentUI();
				// Slots from an earlier visit are released and a new empty vector is set before
				// initValue requests the mercenary list, whose reply refills it.
				releaseMercenaryList();
				mercenarySlotList = new Vector<MercenarySlot>();
				initValue();
			}
			break;
		}
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Returns true for every command id handled here; any other id is passed to the base
		// class, and its result is returned.
		boolean result = true;
		switch (sc.cmdId()) {
		case 1012:
			handleProperty(sc);
			break;
		case 1015:
			handleSaveMood(sc);
			break;
		case 1013:
			handleSaveAttr(sc);
			AgreementUtil.sendRequestSingleFunctionGuide(this, (byte) 3);
			break;
		case 1014:
			handleClearPoints(sc);
			break;
		case 3004:
			handleEquipmentListData(sc);
			break;
		case 3009:
			handleRepair(sc);
			break;
		case 3010:
			handleRepairAllEquipment(sc);
			break;
		case 1016:
			handleSkillList(sc);
			break;
		case 1017:
			handleUpgradSkill(sc);
			break;
		case 1018:
			handleConfigSkill(sc);
			break;
		case 3000:
			handleMercenaryList(sc);
			break;
		case 3001:
			handleOpenSlot(sc);
			break;
		case 3002:
			handleRelivevMercenary(sc);
			break;
		case 3003:
			handleMercenaryInfo(sc);
			break;
		case 3011:
			handleUnequipEquipment(sc);
			break;
		case 4021:
			handleEquipEquipment(sc);
			break;
		case 4019:
			handleDiscard(sc);
			break;
		case 11101:
			// For command 11101, a notice byte follows only when the state byte is 0. A notice
			// value of 1 makes the property tab button flash, and any other value stops it.
			byte state = sc.readByte();
			if (state == 0) {
				byte isNotice = sc.readByte();
				if (isNotice == 1) propertyBtn.startFlash();
				else propertyBtn.stopFlash();
			}
			break;
		default:
			result = super.handleCommand(sc);
		}
		return result;
	}

	private void handleDiscard(ServerCommand sc) {
		// State 0 shows a fixed success text and, once the dialog is dismissed, removes the item
		// from the equipment view. State 1 skips the result code and shows the server's message
		// instead.
		final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
		int state = sc.readByte();
		String text = null;
		if (state == 0) {
			text = "物品丢弃成功";
			personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					equipmentView.equipEquipmentRemove();
				}
			});
		} else if (state == 1) {
			sc.readShort();
			text = sc.readString();
		}
		personalDialog.show();
		personalDialog.setButtonTxt("确定");
		personalDialog.setContentTextHtml(text);
		personalDialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				personalDialog.dismiss();
			}
		});
	}

	private void handleEquipEquipment(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			equipmentView.equipEquipmentSuccess();
			// After a successful equip, a new property request is sent so that the reply (command
			// 1012) refreshes the stats shown in the equipment tab's header.
			propertyView.sendPropertyRequest(false); // 刷新英雄属性
			// 引导
			if (DeviceTools.getPre("10") && equipmentView.getSelectedEquipment() != null) {
				if (equipmentView.getSelectedEquipment().getType().trim().equals("40")) {
					GameGuideManager.getInstance().setIndex(Integer.parseInt("11"));
				}
			}
		} else {
			sc.readShort(); // resultcode
			String errorInfo = sc.readString();
			equipmentView.equipEquipmentFailed(errorInfo);
		}
	}

	/**
	 * On failure the server message is shown as a toast before the view is told, but on success
	 * only the view is told and the properties are requested again.
	 */
	private void handleUnequipEquipment(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			equipmentView.unequipEquipmentSuccess();
			// 刷新英雄属性
			propertyView.sendPropertyRequest(false);
		} else {
			sc.readShort(); // resultcode
			String errorInfo = sc.readString();
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
			equipmentView.unequipEquipmentFailed();
		}
	}

	private void handleRelivevMercenary(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			mercenaryView.relieveSuccess();
		} else {
			sc.readShort(); // resultcode
			String errorInfo = sc.readString();
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
			mercenaryView.relieveFailed();
		}
	}

	private void handleOpenSlot(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			mercenaryView.openSlotSuccess();
		} else {
			// The result code read here reuses the state variable and is passed to the view with
			// the message, so the view can react to the specific code.
			state = sc.readShort();
			String errorInfo = sc.readString();
			mercenaryView.openSlotFailed(state, errorInfo);
		}
	}

	/**
	 * Reads a full mercenary record in fixed wire order. Vocation arrives as a string and is
	 * parsed as a short, so a non-numeric value throws NumberFormatException.
	 */
	private Mercenary getMercenary(ServerCommand sc) {
		Mercenary mercenary = new Mercenary();
		mercenary.setId(sc.readLong());
		mercenary.setVocation(Short.parseShort(sc.readString()));
		mercenary.setName(sc.readString());
		mercenary.setLevel(sc.readShort());
		mercenary.setStrengthAddition(sc.readShort());
		mercenary.setPhysiqueAddition(sc.readShort());
		mercenary.setDefenseAddition(sc.readShort());
		mercenary.setHpAddition(sc.readShort());
		mercenary.setAgilityAddition(sc.readShort());
		mercenary.setLuckAddition(sc.readShort());
		mercenary.setAttackAddition(sc.readShort());
		mercenary.setFightAddition(sc.readShort());
		mercenary.setCreateTime(sc.readString());
		mercenary.setLeftSecond(sc.readInt());
		return mercenary;
	}

	private void handleMercenaryInfo(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			Mercenary m = getMercenary(sc);
			mercenaryView.getMercenaryInfoSuccess(m);
		} else {
			sc.readShort(); // resultcode
			String errorInfo = sc.readString();
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
			mercenaryView.getMercenaryInfoFailed();
		}
	}

	/**
	 * Reads only the short slot-list form of a mercenary: id, vocation as a short, and sex.
	 */
	private Mercenary initMercenary(ServerCommand sc) {
		Mercenary mercenary = new Mercenary();
		mercenary.setId(sc.readLong());
		mercenary.setVocation(sc.readShort());
		mercenary.setSex(sc.readByte());
		return mercenary;
	}

	/**
	 * Reads one group of slots: a count byte, then for each slot an id, a state string, a short
	 * mercenary record, a tips int and a picture id. A blank or null state string leaves the
	 * slot's default state unchanged. The picture id is set on the mercenary created just before
	 * it, so the order of these reads must stay as it is.
	 */
	private List<MercenarySlot> initMercenarySlot(ServerCommand sc, int type) {
		List<MercenarySlot> freeList = new ArrayList<MercenarySlot>();
		int count = sc.readByte();
		for (int i = 0; i < count; i++) {
			MercenarySlot slot = new MercenarySlot();
			slot.setType(type);
			slot.setId(sc.readLong());

			String state = sc.readString();
			if (state != null && !state.trim().equals("")) {
				slot.setState(Integer.parseInt(state));
			}
			slot.setMercenary(initMercenary(sc));
			slot.setTips(sc.readInt());
			slot.getMercenary().setPicId(sc.readInt());
			freeList.add(slot);
		}
		return freeList;
	}

	/**
	 * Places each slot into a bucket by state: 30 goes to configured, 20 to opened, and 10 or any
	 * other value to the rest. Within a bucket, slots keep the order of the calls, so free slots
	 * come before cost slots and cost slots before vip slots.
	 */
	private void sortMercenarySlotList(List<MercenarySlot> freeList, List<MercenarySlot> configedList,
			List<MercenarySlot> openedList, List<MercenarySlot> otherList) {
		for (MercenarySlot slot : freeList) {
			switch (slot.getState()) {
			case 10:
				otherList.add(slot);
				break;
			case 20:
				openedList.add(slot);
				break;
			case 30:
				configedList.add(slot);
				break;
			default:
				otherList.add(slot);
				break;
			}
		}
	}

	/**
	 * The reply holds three slot groups in order, typed 10, 20 and 30. Example: 2 configured, 3
	 * opened and 4 other slots give the order configured, opened, other; the opened end position
	 * is 5, and the other slots sit at indexes 5 to 8.
	 */
	private void initMercenarySlotList(ServerCommand sc) {
		releaseMercenaryList();
		mercenarySlotList = new Vector<MercenarySlot>();
		List<MercenarySlot> freeList = initMercenarySlot(sc, 10);
		List<MercenarySlot> costList = initMercenarySlot(sc, 20);
		List<MercenarySlot> vipList = initMercenarySlot(sc, 30);

		List<MercenarySlot> configedList = new ArrayList<MercenarySlot>();
		List<MercenarySlot> openedList = new ArrayList<MercenarySlot>();
		List<MercenarySlot> otherList = new ArrayList<MercenarySlot>();
		sortMercenarySlotList(freeList, configedList, openedList, otherList);
		sortMercenarySlotList(costList, configedList, openedList, otherList);
		sortMercenarySlotList(vipList, configedList, openedList, otherList);

		mercenarySlotList.addAll(configedList);
		mercenarySlotList.addAll(openedList);
		mercenaryView.setOpenedEndPosition(mercenarySlotList.size());
		mercenarySlotList.addAll(otherList);
	}

	private void handleMercenaryList(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			// On success the list is always rebuilt by initMercenarySlotList. On failure the old
			// list, possibly null, is still passed to the view if the mercenary tab is open.
			if (mercenarySlotList == null) {
				mercenarySlotList = new Vector<MercenarySlot>();
			}
			initMercenarySlotList(sc);
		} else {
			sc.readShort(); // resultcode
			sc.readString();
		}
		if (windowState == MERCENARY) {
			mercenaryView.initValue(mercenarySlotList);
		}
	}

	private void handleConfigSkill(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			long id = sc.readLong();
			int level = sc.readShort();
			byte slotId = sc.readByte();
			// The view receives the skill id, the slot byte and the new level from the server's
			// reply.
			skillView.configeSkillSuccess(id, slotId, level);
		} else {
			sc.readShort(); // resultcode
			String errorInfo = sc.readString();
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
			skillView.configSkillFailed();
		}
	}

	private void handleSkillList(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			// Skill records come first, counted by an int. A blank skill type string leaves the
			// skill type unset.
			int count = sc.readInt();
			releaseSkillList();
			Vector<Skill> skillList = new Vector<Skill>();
			for (int i = 0; i < count; i++) {
				Skill skill = new Skill();
				skill.setRefid(sc.readLong());
				skill.setId(sc.readLong());
				skill.setName(sc.readString());
				skill.setIconUrl(sc.readString());
				skill.setLevel(sc.readShort());
				skill.setConsume(sc.readInt());
				skill.setProfession(sc.readString());
				String skillType = sc.readString();
				if (skillType != null && !skillType.trim().equals("")) {
					skill.setSkillType(Byte.parseByte(skillType));
				}
				skill.setSkillKind(sc.readByte());
				skill.setDetail(sc.readString());
				skill.setIsOpen(sc.readByte());
				skill.setSlotPosition(sc.readByte());
				skillList.add(skill);
			}
			// A second group, counted by a byte, adds placeholder skills that carry only a slot
			// position and VIP info. They are appended after the real skills in the same vector.
			byte num = sc.readByte();
			for (int i = 0; i < num; i++) {
				Skill skill = new Skill();
				skill.setSlotPosition(sc.readByte());
				skill.setVipInfo(sc.readByte());
				skillList.add(skill);
			}
			// The new vector replaces the RoleInf skills after the old ones were released above.
			// On failure RoleInf keeps the released old vector.
			RoleInf.getInstance().setSkills(skillList);
		} else {
			sc.readShort(); // resultcode
			sc.readString();
		}
		if (windowState == SKILL) {
			skillView.initValue();
		}
	}

	private void handleUpgradSkill(ServerCommand sc) {
		int state = sc.readByte();
		if (state != 0) {
			sc.readShort(); // resultcode
			String errorInfo = sc.readString();
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
			skillView.upgradeSkillFailed();
		} else {
			long id = sc.readLong();
			int level = sc.readShort();
			String detail = sc.readString();
			skillView.upgradeSkillSuccess(id, level, detail);
		}
	}

	private void handleProperty(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			// Every field is read in fixed wire order into the RoleInf singleton, so adding,
			// removing or reordering a read shifts every field after it.
			RoleInf.getInstance().setName(sc.readString());
			RoleInf.getInstance().setVocation(sc.readShort());
			RoleInf.getInstance().setSex(sc.readByte());
			RoleInf.getInstance().setLevel(sc.readShort());
			RoleInf.getInstance().setAthleticsLever(sc.readShort());
			RoleInf.getInstance().setFightCount(sc.readInt());
			RoleInf.getInstance().setWinRate(sc.readShort());
			RoleInf.getInstance().setMood(sc.readString());

			RoleInf.getInstance().setStrength(sc.readInt());
			RoleInf.getInstance().setAgility(sc.readInt());
			RoleInf.getInstance().setPhysique(sc.readInt());
			RoleInf.getInstance().setLuck(sc.readInt());

			RoleInf.getInstance().setSrtengthaddition(sc.readInt());
			RoleInf.getInstance().setAgilityaddition(sc.readInt());
			RoleInf.getInstance().setPhysiqueaddition(sc.readInt());
			RoleInf.getInstance().setLuckaddition(sc.readInt());

			RoleInf.getInstance().setRemainPoints(sc.readInt());

			RoleInf.getInstance().setMaxHp(sc.readInt());
			RoleInf.getInstance().setAttack(sc.readInt());
			RoleInf.getInstance().setShowingMinAttack(sc.readInt());
			RoleInf.getInstance().setShowingMaxAttack(sc.readInt());
			RoleInf.getInstance().setDefense(sc.readInt());
			RoleInf.getInstance().setHitRate(sc.readShort());
			RoleInf.getInstance().setCritRate(sc.readShort());
			RoleInf.getInstance().setAttackConscious(sc.readShort());
			RoleInf.getInstance().setDodgeRate(sc.readShort());
			RoleInf.getInstance().setDamageReduction(sc.readInt());
			RoleInf.getInstance().setDefenseConscious(sc.readShort());
		} else {
			sc.readShort(); // resultcode
			sc.readString();
		}
		// 显示头像的各种信息
		if (windowState == PROPERTY) {
			propertyView.initValue();
		} else if (windowState == EQUIPMENT) {
			equipmentView.initRightTopValue();
			equipmentView.initHeadValue();
		} else if (windowState == SKILL) {
			skillView.initHeadValue();
		} else if (windowState == MERCENARY) {
			mercenaryView.initHeadValue();
		}
	}

	private void handleRepair(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			equipmentView.repairSuccess();
		} else {
			// As with open slot, the result code replaces state and goes to the view with the
			// message.
			state = sc.readShort();
			String errorInfo = sc.readString();
			equipmentView.repairFailed(state, errorInfo);
		}
	}

	/**
	 * Reads one package item: type string, id, durability, icon and use flag. When the use flag is
	 * 1, type "10", "20", "30" or "40" (case-insensitive) also stores the item as weapon, armour,
	 * decoration or artifact in RoleInf. If two equipped items share a type, the later one wins.
	 */
	private Equipment getEquipment_Package(ServerCommand sc) {
		Equipment equipment = new Equipment();
		equipment.setType(sc.readString());
		equipment.setId(sc.readLong());
		equipment.setRemainDurability(sc.readShort());
		equipment.setIconUrl(sc.readString());
		equipment.setUse(sc.readByte());
		if (equipment.getUse() == 1) {
			if (equipment.getType().equalsIgnoreCase("10")) {
				RoleInf.getInstance().setWeapon(equipment);
			} else if (equipment.getType().equalsIgnoreCase("20")) {
				RoleInf.getInstance().setArmour(equipment);
			} else if (equipment.getType().equalsIgnoreCase("30")) {
				RoleInf.getInstance().setDecoration(equipment);
			} else if (equipment.getType().equalsIgnoreCase("40")) {
				RoleInf.getInstance().setArtifact(equipment);
			}
		}
		return equipment;
	}

	private void handleEquipmentListData(ServerCommand sc) {
		int state = sc.readByte();
		List<Equipment> list = null;
		if (state == 0) {
			// 清理RoleInf的Equipment，因为pacakge装备全空表示没装备，要清理本地的装备
			RoleInf.getInstance().setWeapon(null);
			RoleInf.getInstance().setArmour(null);
			RoleInf.getInstance().setDecoration(null);
			RoleInf.getInstance().setArtifact(null);
			// The item count is a single byte, followed by that many items, then the page count
			// and the total repair-all cost as ints.
			int count = sc.readByte();
			list = new ArrayList<Equipment>();
			for (int i = 0; i < count; i++) {
				list.add(getEquipment_Package(sc));
			}
			equipmentView.setMaxPage(sc.readInt());
			equipmentView.setRepairAllNeed(sc.readInt());
		} else {
			sc.readShort();
			sc.readString();
		}
		// On failure list stays null and is still passed to the equipment view if that tab is
		// open.
		if (windowState == EQUIPMENT) {
			equipmentView.initValue(list);
		}
	}

	private void handleRepairAllEquipment(ServerCommand sc) {
		int state = sc.readByte();
		if (state != 0) {
			// Here the failure message is shown as a toast and the result code is passed to the
			// view.
			state = sc.readShort();
			String errorInfo = sc.readString();
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
			equipmentView.repairAllFailed(state);
		} else {
			equipmentView.repairAllSuccess();
		}
	}

	private void handleSaveMood(ServerCommand sc) {
		int state = sc.readByte();
		if (state != 0) {
			sc.readShort(); // resultcode
			String errorInfo = sc.readString();
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
			propertyView.saveMoodFailed();
		} else {
			propertyView.saveMoodSuccess();
		}
	}

	private void handleSaveAttr(ServerCommand sc) {
		int state = sc.readByte();
		if (state != 0) {
			sc.readShort(); // resultcode
			String errorInfo = sc.readString();
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
			propertyView.savePropertyFailed();
		} else {
			propertyView.savePropertySuccessed();
		}
	}

	private void handleClearPoints(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			// On success the server returns the remaining points and nothing else; the other
			// property fields are not refreshed here.
			int remainPoints = sc.readInt();
			propertyView.clearPointsSuccess(remainPoints);
		} else {
			sc.readShort(); // resultcode
			String errorInfo = sc.readString();
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
			propertyView.clearPointsFailed();
		}
	}

	@Override
	public void timerTaskRun() {
		// 每10次计时刷新一次雇佣兵时间
		if (timeCount % 10 == 0) {
			mercenaryView.updateMercenaryTime();
		}
		// timeCount only increases, so the refresh runs on ticks 0, 10, 20 and so on. The first
		// tick after creation already updates the mercenary times.
		if (timeCount != -1) {
			timeCount++;
		}
	}
}
