/*
 * Shows the player's role on the left and an opponent role on the right before a battle, with
 * level, vocation, head picture, name, fight value and four equipment slots for each side.
 * onCreate loads the background, then initUtils, initUI, getData and initValue run in that order.
 * getData reads the battle mode from the intent and takes the opponent from the first registered
 * GetRoleListener. Slots are numbered 0–3 on the left and 4–7 on the right, and the slot icon,
 * clickability and open-dialog tracking all share that numbering. The right button starts the
 * battle and sends command 2016, while the left button or Back asks the server to escape, and
 * handleEscape reacts to its 2015 reply by leaving or by fighting anyway.
 */
package com.quamerex.dragon.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Equipment;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Rtn;
import com.quamerex.dragon.bean.TrophyInf;
import com.quamerex.dragon.dialog.EquipmentCompareDialog;
import com.quamerex.dragon.game.battle.BattlePlayerData;
import com.quamerex.dragon.game.main.GamePage;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.GetRole;
import com.quamerex.dragon.listener.GetRoleListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.BossUtil;
import com.quamerex.dragon.util.FightManager;
import com.quamerex.dragon.util.Utils;

/**
 * Handles clicks for the two bottom buttons and all eight slot buttons itself, and receives async
 * icon loads through ResourceLisenter.
 */
public class EquipmentCompareActivity extends DragonBaseActivity implements
		View.OnClickListener, ResourceLisenter {

	/**
	 * Left-side views, filled from myselef by initLeftValue.
	 */
	private TextView leftLevelTv;
	private TextView leftVocationTv;
	private ImageButton leftWeaponIb;
	private ImageButton leftArmourIb;
	private ImageButton leftDecorationIb;
	private ImageButton leftArtifactIb;
	private ImageView leftHeadIv;
	private TextView leftNameTv;
	private TextView leftFightTv;
	private TextView leftAthLevelTv;
	private ImageView leftAthLevelIv;
	private TextView leftMercenaryTv;

	/**
	 * Right-side views, filled from otherRole by initRightValue.
	 */
	private TextView rightLevelTv;
	private TextView rightVocationTv;
	private ImageButton rightWeaponIb;
	private ImageButton rightArmourIb;
	private ImageButton rightDecorationIb;
	private ImageButton rightArtifactIb;
	private ImageView rightHeadIv;
	private TextView rightNameTv;
	private TextView rightFightTv;
	private TextView rightAthLevelTv;
	private ImageView rightAthLevelIv;
	private TextView rightMercenaryTv;

	/**
	 * leftBtn triggers the escape request and rightBtn triggers fight() plus the fight request.
	 */
	private Button leftBtn;
	private Button rightBtn;
	/**
	 * Shows the remaining trophy or challenge count; its bottom bar is only visible when tag is
	 * TROPHY or ARENA.
	 */
	private TextView leftCountTv;
	private TextView vsTv;

	/**
	 * Intent extra keys read in getData; callers must use these names for the values to arrive.
	 */
	public static final String SUB_SPORTS_TYPE = "battleSubType";
	public static final String BATTLE_TYPE = "mode";
	public static final String ESCAPE_TYPE = "escapeType";
	public static final String TROPHY_INFO = "TROPHY_INFO";
	public static final String TREASURE_TYPE = "treasureType";
	public static final String ERENA_LEVEL = "erenaLevel";
	public static final String BATTLE_RTN_TYPE = "battleReturnType";

	/**
	 * Icons that were not finished loading when a slot was filled, kept so httpResouseCompelte can
	 * match the finished bitmap to its slot by reference.
	 */
	private IBitmap leftWeaponIbtimap;
	private IBitmap leftArmourIbitmap;
	private IBitmap leftDecorationIbitmap;
	private IBitmap leftArtifactIbitmap;

	private IBitmap rightWeaponIbtimap;
	private IBitmap rightArmourIbitmap;
	private IBitmap rightDecorationIbitmap;
	private IBitmap rightArtifactIbitmap;

	/**
	 * Stays -1 unless battleType is 4; fight() only copies it into BattlePlayerData when it is not
	 * -1.
	 */
	private int erenaLevel = -1;
	private Role otherRole;
	/**
	 * Set from RoleInf.getInstance() in getData, so the left side always shows the current
	 * player's role.
	 */
	private Role myselef;
	/**
	 * Only read from the intent when battleType is 5; otherwise it stays null and is passed to
	 * BattlePlayerData as null.
	 */
	private TrophyInf trophyInf;
	/**
	 * 1-->trophy;2-->arena
	 */
	private int tag = 0;
	/**
	 * Sends the escape request and parses the server's 2015 reply in handleEscape.
	 */
	private FightManager manager;
	/**
	 * Defaults to 0; getBattleType uses it to choose code 3 for mode 1, and handleEscape uses it
	 * to choose the CALL_BACK value.
	 */
	private byte subSportsType;
	/**
	 * Is -1 when the intent carries no mode, in which case fight() closes the screen without
	 * starting a battle.
	 */
	private byte battleType;
	private byte escapeType;
	/**
	 * Defaults to -1; a value of 1 keeps mode 1 from being tagged ARENA, and the byte is sent
	 * as-is in both the escape and the fight requests.
	 */
	private byte isFromTreasure;
	/**
	 * Passed unchanged into BattlePlayerData by fight().
	 */
	private int battleReturnType;

	/**
	 * The two non-zero values of tag; with tag 0 the count bar is hidden.
	 */
	private static final int TROPHY = 1;
	private static final int ARENA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_compare_layout);
		
		RelativeLayout layout_bg=(RelativeLayout)this.findViewById(R.id.layout_bg);
		IBitmap bg=ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode());
		layout_bg.setBackgroundDrawable(bg.getBitmapDrawable());
		
		// initUtils must run first because it creates manager, and initUI must run before
		// initValue because initValue writes into the views that initUI looks up.
		initUtils();
		initUI();
		// getData always returns true as written, so initValue runs every time.
		if(getData()){
			initValue();
			}
		}
	private void initUtils() {
		manager = new FightManager();
		Config.ClickAbleViewNames.put("R.id.right_btn", R.id.right_btn);
		RoleInf.getInstance();
		RoleInf.isStartUpgrade=false;
	}
	/**
	 * Uses only the first listener's role and then removes every listener whether or not one was
	 * found, so a later screen does not see this opponent again; with no listener, otherRole stays
	 * null.
	 */
	private void getRoleFromListener() {
		if (GetRoleListener.getInstance().getListeners() != null
				&& GetRoleListener.getInstance().getListeners().size() > 0) {
			otherRole = GetRoleListener.getInstance().getListeners().get(0).getRoleInfo();
		}
		GetRoleListener.getInstance().removeAllListeners();
	}

	/**
	 * Sets tag by mode: 5 gives TROPHY and reads trophyInf, 4 only reads erenaLevel and leaves tag
	 * 0, and 1 gives ARENA unless isFromTreasure is 1. For example, mode 1 with isFromTreasure 1
	 * leaves tag 0, so the count bar is hidden.
	 */
	private boolean getData() {
		boolean res = true;
		getRoleFromListener();
		// The int extras are narrowed to byte, so values outside -128..127 wrap, for example 200
		// becomes -56.
		subSportsType = (byte) getIntent().getIntExtra(SUB_SPORTS_TYPE, 0);
		escapeType = (byte) getIntent().getIntExtra(ESCAPE_TYPE, 0);
		battleType = (byte) getIntent().getIntExtra(BATTLE_TYPE, -1);
		isFromTreasure = (byte) getIntent().getIntExtra(TREASURE_TYPE, -1);
		if (battleType == 5) {
			tag = TROPHY;
			trophyInf = (TrophyInf) getIntent().getSerializableExtra(
					TROPHY_INFO);
		} else if (battleType == 4) {
			erenaLevel = getIntent().getIntExtra(ERENA_LEVEL, -1);
		} else if (battleType == 1
				&& isFromTreasure != 1) {
			tag = ARENA;
		}
		battleReturnType = getIntent().getIntExtra(BATTLE_RTN_TYPE, 0);
		
		myselef=RoleInf.getInstance();
		return res;

	}

	/**
	 * Looks up every view and registers this activity as the click listener for both buttons and
	 * all eight slots, then applies the font and background images.
	 */
	private void initUI() {

		leftBtn = (Button) findViewById(R.id.left_btn);
		rightBtn = (Button) findViewById(R.id.right_btn);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

		leftCountTv = (TextView) findViewById(R.id.left_count_tv);
		vsTv = (TextView) findViewById(R.id.vs_tv);

		leftLevelTv = (TextView) findViewById(R.id.left_lv_tv);
		leftVocationTv = (TextView) findViewById(R.id.left_vocation_tv);
		leftWeaponIb = (ImageButton) findViewById(R.id.left_first_iv);
		leftArmourIb = (ImageButton) findViewById(R.id.left_second_iv);
		leftDecorationIb = (ImageButton) findViewById(R.id.left_third_iv);
		leftArtifactIb = (ImageButton) findViewById(R.id.left_forth_iv);
		leftHeadIv = (ImageView) findViewById(R.id.left_head_iv);
		leftNameTv = (TextView) findViewById(R.id.left_name_tv);
		leftFightTv = (TextView) findViewById(R.id.left_fight_tv);
		leftAthLevelTv = (TextView) findViewById(R.id.left_level_tv);
		leftAthLevelIv = (ImageView) findViewById(R.id.left_ath_level_iv);
		leftMercenaryTv = (TextView) findViewById(R.id.left_mercenary_tv);

		leftWeaponIb.setOnClickListener(this);
		leftArmourIb.setOnClickListener(this);
		leftDecorationIb.setOnClickListener(this);
		leftArtifactIb.setOnClickListener(this);

		rightLevelTv = (TextView) findViewById(R.id.right_lv_tv);
		rightVocationTv = (TextView) findViewById(R.id.right_vocation_tv);
		rightWeaponIb = (ImageButton) findViewById(R.id.right_first_iv);
		rightArmourIb = (ImageButton) findViewById(R.id.right_second_iv);
		rightDecorationIb = (ImageButton) findViewById(R.id.right_third_iv);
		rightArtifactIb = (ImageButton) findViewById(R.id.right_forth_iv);
		rightHeadIv = (ImageView) findViewById(R.id.right_head_iv);
		rightNameTv = (TextView) findViewById(R.id.right_name_tv);
		rightFightTv = (TextView) findViewById(R.id.right_fight_tv);
		rightAthLevelTv = (TextView) findViewById(R.id.right_level_tv);
		rightAthLevelIv = (ImageView) findViewById(R.id.right_ath_level_iv);
		rightMercenaryTv = (TextView) findViewById(R.id.right_mercenary_tv);
		
		rightWeaponIb.setOnClickListener(this);
		rightArmourIb.setOnClickListener(this);
		rightDecorationIb.setOnClickListener(this);
		rightArtifactIb.setOnClickListener(this);

		setTypeface();
		
		setImg();

	}
	/**
	 * Uses Utils.fanzhuan on fight_tip for the right-hand tip and gives both equipment panels and
	 * both head panels their backgrounds.
	 */
	private void setImg() {
		
		ImageView iv = (ImageView) findViewById(R.id.right_tip_iv);
		iv.setImageBitmap(Utils.fanzhuan(this, R.drawable.fight_tip));
		
		findViewById(R.id.rightEquipmentLayout).setBackgroundDrawable(Utils.getDrawable("wuqikutankuang_xichang_bg", hashCode()));
		findViewById(R.id.leftEquipmentLayout).setBackgroundDrawable(Utils.getDrawable("wuqikutankuang_xichang_bg", hashCode()));
		
		findViewById(R.id.leftHeadLayout).setBackgroundDrawable(Utils.getDrawable("wuqikutankuang_bg", hashCode()));
		findViewById(R.id.rightHeadLayout).setBackgroundDrawable(Utils.getDrawable("wuqikutankuang_bg", hashCode()));
		
	}
	/**
	 * Applies the shared App.tf font to every text view and button on the screen.
	 */
	private void setTypeface() {
		vsTv.setTypeface(App.tf);
		leftBtn.setTypeface(App.tf);
		rightBtn.setTypeface(App.tf);

		leftLevelTv.setTypeface(App.tf);
		leftVocationTv.setTypeface(App.tf);
		leftFightTv.setTypeface(App.tf);
		leftAthLevelTv.setTypeface(App.tf);
		leftMercenaryTv.setTypeface(App.tf);
		leftNameTv.setTypeface(App.tf);

		rightLevelTv.setTypeface(App.tf);
		rightVocationTv.setTypeface(App.tf);
		rightFightTv.setTypeface(App.tf);
		rightAthLevelTv.setTypeface(App.tf);
		rightMercenaryTv.setTypeface(App.tf);
		rightNameTv.setTypeface(App.tf);
		leftCountTv.setTypeface(App.tf);
	}

	/**
	 * Maps slot indices to buttons: 0–3 are the left weapon, armour, decoration and artifact, and
	 * 4–7 are the right ones in the same order. Any other index is ignored.
	 */
	private void setBtnClickable(boolean isClickable, int index) {
		switch (index) {
		case 0:
			leftWeaponIb.setClickable(isClickable);
			break;
		case 1:
			leftArmourIb.setClickable(isClickable);
			break;
		case 2:
			leftDecorationIb.setClickable(isClickable);
			break;
		case 3:
			leftArtifactIb.setClickable(isClickable);
			break;
		case 4:
			rightWeaponIb.setClickable(isClickable);
			break;
		case 5:
			rightArmourIb.setClickable(isClickable);
			break;
		case 6:
			rightDecorationIb.setClickable(isClickable);
			break;
		case 7:
			rightArtifactIb.setClickable(isClickable);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses placeholder codes "10", "20", "30" and "40" for weapon, armour, decoration and artifact
	 * on either side; for example, index 6 is the right decoration and gets "30".
	 */
	private void setEquipmentDefaultIcon(int typeIndex) {
		switch (typeIndex) {
		case 0:
			leftWeaponIb.setImageDrawable(Utils.getDefaultEquipmentIcon(
					"10", hashCode()));
			break;
		case 1:
			leftArmourIb.setImageDrawable(Utils.getDefaultEquipmentIcon(
					"20", hashCode()));
			break;
		case 2:
			leftDecorationIb.setImageDrawable(Utils.getDefaultEquipmentIcon(
					"30", hashCode()));
			break;
		case 3:
			leftArtifactIb.setImageDrawable(Utils.getDefaultEquipmentIcon(
					"40", hashCode()));
			break;
		case 4:
			rightWeaponIb.setImageDrawable(Utils.getDefaultEquipmentIcon(
					"10", hashCode()));
			break;
		case 5:
			rightArmourIb.setImageDrawable(Utils.getDefaultEquipmentIcon(
					"20", hashCode()));
			break;
		case 6:
			rightDecorationIb.setImageDrawable(Utils.getDefaultEquipmentIcon(
					"30", hashCode()));
			break;
		case 7:
			rightArtifactIb.setImageDrawable(Utils.getDefaultEquipmentIcon(
					"40", hashCode()));
			break;
		default:
			break;
		}
	}

	/**
	 * A null icon gets the placeholder and a disabled slot. A non-null icon enables the slot
	 * immediately, even while it is still loading. A finished icon is drawn now; an unfinished one
	 * is drawn later by httpResouseCompelte.
	 */
	private void setIBitmap(IBitmap iBitmap, int typeIndex) {
		if (iBitmap != null) {
			setBtnClickable(true, typeIndex);
			if (iBitmap.isCompleted()) {
				switch (typeIndex) {
				case 0:
					leftWeaponIb.setImageDrawable(iBitmap.getBitmapDrawable());
					break;
				case 1:
					leftArmourIb.setImageDrawable(iBitmap.getBitmapDrawable());
					break;
				case 2:
					leftDecorationIb.setImageDrawable(iBitmap
							.getBitmapDrawable());
					break;
				case 3:
					leftArtifactIb.setImageDrawable(iBitmap.getBitmapDrawable());
					break;
				case 4:
					rightWeaponIb.setImageDrawable(iBitmap.getBitmapDrawable());
					break;
				case 5:
					rightArmourIb.setImageDrawable(iBitmap.getBitmapDrawable());
					break;
				case 6:
					rightDecorationIb.setImageDrawable(iBitmap
							.getBitmapDrawable());
					break;
				case 7:
					rightArtifactIb
							.setImageDrawable(iBitmap.getBitmapDrawable());
					break;
				default:
					break;
				}
			} else {
				// Icon still loading: remember it so httpResouseCompelte can fill the button
				iBitmap.setListener(this);
				switch (typeIndex) {
				case 0:
					leftWeaponIbtimap = iBitmap;
					break;
				case 1:
					leftArmourIbitmap = iBitmap;
					break;
				case 2:
					leftDecorationIbitmap = iBitmap;
					break;
				case 3:
					leftArtifactIbitmap = iBitmap;
					break;
				case 4:
					rightWeaponIbtimap = iBitmap;
					break;
				case 5:
					rightArmourIbitmap = iBitmap;
					break;
				case 6:
					rightDecorationIbitmap = iBitmap;
					break;
				case 7:
					rightArtifactIbitmap = iBitmap;
					break;
				default:
					break;
				}
			}
		} else {
			setBtnClickable(false, typeIndex);
			setEquipmentDefaultIcon(typeIndex);
		}
	}

	/**
	 * A null role leaves the left views as the layout defines them. An empty equipment slot gets
	 * the placeholder and is made unclickable, and a filled slot goes through setIBitmap.
	 */
	private void initLeftValue(Role role) {
		if (role != null) {
			if (role.getWeapon() != null) {
				setIBitmap(role.getWeapon().getIcon(), 0);
			} else {
				setEquipmentDefaultIcon(0);
				setBtnClickable(false, 0);
			}
			if (role.getArmour() != null) {
				setIBitmap(role.getArmour().getIcon(), 1);
			} else {
				setEquipmentDefaultIcon(1);
				setBtnClickable(false, 1);
			}
			if (role.getDecoration() != null) {
				setIBitmap(role.getDecoration().getIcon(), 2);
			} else {
				setEquipmentDefaultIcon(2);
				setBtnClickable(false, 2);
			}
			if (role.getArtifact() != null) {
				setIBitmap(role.getArtifact().getIcon(), 3);
			} else {
				setEquipmentDefaultIcon(3);
				setBtnClickable(false, 3);
			}

			leftHeadIv.setVisibility(View.VISIBLE);
			// The head bitmap is passed through Utils.fanzhuan and marked as 160 dpi before being
			// wrapped in a BitmapDrawable.
			Bitmap bmp=Utils.fanzhuan(Utils.get_touxiangBitmap(role.getVocation(),
					role.getSex(), hashCode()).getRawBitmap());
			bmp.setDensity(160);
			
			leftHeadIv.setImageDrawable(new BitmapDrawable(bmp));
			
			

			// Only vocation codes 10 and 20 set the vocation text; any other code leaves it as the
			// layout has it.
			if (role.getVocation() == 10) {
				// 战
				leftVocationTv.setText("战");
			} else if (role.getVocation() == 20) {
				// 刺
				leftVocationTv.setText("刺");
			}
			leftLevelTv.setText(role.getLevel() + "");
			leftNameTv.setText(role.getName());
			// The label "综合战斗力：" prefixes the fight value, and "佣兵个数：" below prefixes the
			// mercenary count.
			leftFightTv.setText("综合战斗力：" + role.getFightValue());
			leftAthLevelIv.setImageResource(Utils.getSmallAthleticsResId(role
					.getAthleticsStep()));
			leftMercenaryTv.setText("佣兵个数：" + role.getMercenaryNum());
		}
	}

	/**
	 * Works like initLeftValue for slots 4–7. The right head comes from Utils.get_touxiang for
	 * vocations 10 and 20 and from BossUtil for 30. Vocation 30 hides the athletics and mercenary
	 * views, while 10 and 20 make them visible again. With any other vocation code the head
	 * picture and those views are left untouched.
	 */
	private void initRightValue(Role role) {
		if (role != null) {
			if (role.getWeapon() != null) {
				setIBitmap(role.getWeapon().getIcon(), 4);
			} else {
				setEquipmentDefaultIcon(4);
				setBtnClickable(false, 4);
			}
			if (role.getArmour() != null) {
				setIBitmap(role.getArmour().getIcon(), 5);
			} else {
				setEquipmentDefaultIcon(5);
				setBtnClickable(false, 5);
			}
			if (role.getDecoration() != null) {
				setIBitmap(role.getDecoration().getIcon(), 6);
			} else {
				setEquipmentDefaultIcon(6);
				setBtnClickable(false, 6);
			}
			if (role.getArtifact() != null) {
				setIBitmap(role.getArtifact().getIcon(), 7);
			} else {
				setEquipmentDefaultIcon(7);
				setBtnClickable(false, 7);
			}

			rightHeadIv.setVisibility(View.VISIBLE);

			if (role.getVocation() == 10) {
				// 战
				rightHeadIv.setImageDrawable(Utils.get_touxiang(role
						.getVocation(), role.getSex(), hashCode()));
				rightVocationTv.setText("战");
				rightMercenaryTv.setVisibility(View.VISIBLE);
				rightMercenaryTv.setText("佣兵个数：" + role.getMercenaryNum());
				rightAthLevelIv.setVisibility(View.VISIBLE);
				rightAthLevelIv.setImageResource(Utils
						.getSmallAthleticsResId(role.getAthleticsStep()));
				rightAthLevelTv.setVisibility(View.VISIBLE);
			} else if (role.getVocation() == 20) {
				// 刺
				rightVocationTv.setText("刺");
				rightHeadIv.setImageDrawable(Utils.get_touxiang(role
						.getVocation(), role.getSex(), hashCode()));
				rightMercenaryTv.setVisibility(View.VISIBLE);
				rightMercenaryTv.setText("佣兵个数：" + role.getMercenaryNum());
				rightAthLevelIv.setVisibility(View.VISIBLE);
				rightAthLevelIv.setImageResource(Utils
						.getSmallAthleticsResId(role.getAthleticsStep()));
				rightAthLevelTv.setVisibility(View.VISIBLE);
			} else if (role.getVocation() == 30) {
				// boss
				rightVocationTv.setText("Boss");
				rightHeadIv.setImageDrawable(BossUtil.getBossImg(role
						.getPicId(), "_stand", hashCode()));
				rightAthLevelIv.setVisibility(View.INVISIBLE);
				rightMercenaryTv.setVisibility(View.INVISIBLE);
				rightAthLevelTv.setVisibility(View.INVISIBLE);
			}
			rightLevelTv.setText(role.getLevel() + "");
			rightNameTv.setText(role.getName());
			rightFightTv.setText("综合战斗力：" + role.getFightValue());
		}
	}

	/**
	 * Fills the right side before the left, chooses the count text and bar visibility from tag,
	 * then advances the game guide by one step each time the screen is filled.
	 */
	private void initValue() {
		initRightValue(otherRole);
		initLeftValue(myselef);
		if (tag == TROPHY) {
			leftCountTv.setText("今日剩余抢夺次数："
					+ RoleInf.getInstance().getTrophyCount());
			findViewById(R.id.bottom_tag_layout).setVisibility(View.VISIBLE);
		} else if (tag == ARENA) {
			leftCountTv.setText("今日剩余挑战次数："
					+ RoleInf.getInstance().getChallengeCount());
			findViewById(R.id.bottom_tag_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bottom_tag_layout).setVisibility(View.INVISIBLE);
		}
		GameGuideManager.getInstance().move2NextStep();
	}

	/**
	 * The slot whose dialog is open, or -1 when none is; onClick sets it before opening a dialog,
	 * and the dismiss listener reads it and resets it.
	 */
	private int equipmentIndex = -1;

	/**
	 * Opens the dialog with mode 2 and fills it from the item's type and id. When the dialog
	 * closes, the slot recorded in equipmentIndex is made clickable again, which undoes the
	 * disabling done in onClick.
	 */
	private void showEquipmentDialog(Equipment equipment) {
		EquipmentCompareDialog dialog = new EquipmentCompareDialog(this,
				2);
		dialog.show();
		dialog.initValue(equipment.getType(), equipment.getId());
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				setEquipmentIbClickable(equipmentIndex, true);
				equipmentIndex = -1;
			}
		});

	}

	/**
	 * Starts a battle only when a mode was given and an opponent exists, handing the data to
	 * GameActivity through the static GamePage.setBattlePlayerData before launching it. The screen
	 * is finished in every case.
	 */
	private void fight() {
		if(battleType!=-1&&otherRole!=null){
			BattlePlayerData data = new BattlePlayerData(battleType, otherRole,
					trophyInf);
			if (erenaLevel != -1) {
				data.setErenaLevel(erenaLevel);
			}
			data.setSubSportsType(subSportsType);
			data.setBattleReturnType(battleReturnType);
			GamePage.setBattlePlayerData(data);
			MP3PlayerManager.playMusic(this, false, 2);
			Intent intent = new Intent();
			intent.setClass(this, GameActivity.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Uses the same 0–7 slot mapping as setBtnClickable; onClick and the dialog's dismiss listener
	 * use it to lock a slot while its dialog is open.
	 */
	private void setEquipmentIbClickable(int index, boolean clickable) {
		switch (index) {
		case 0:
			leftWeaponIb.setClickable(clickable);
			break;
		case 1:
			leftArmourIb.setClickable(clickable);
			break;
		case 2:
			leftDecorationIb.setClickable(clickable);
			break;
		case 3:
			leftArtifactIb.setClickable(clickable);
			break;
		case 4:
			rightWeaponIb.setClickable(clickable);
			break;
		case 5:
			rightArmourIb.setClickable(clickable);
			break;
		case 6:
			rightDecorationIb.setClickable(clickable);
			break;
		case 7:
			rightArtifactIb.setClickable(clickable);
			break;
		default:
			break;
		}

	}

	// Maps the intent's battle mode to the type code sent to the server
	private byte getBattleType() {
		// Mode 1 maps to 3 when subSportsType is 3 and to 1 otherwise; mode 3 maps to 2, 4 to 4
		// and 5 to 6. Any other mode gives -1. For example, mode 5 yields 6.
		byte battleType_ = -1;
		switch (battleType) {
		case 1: {
			if (subSportsType == 3) {
				battleType_ = 3;
			} else {
				battleType_ = 1;
			}
		}
			break;
		case 3: {
			battleType_ = 2;
		}
			break;
		case 4: {
			battleType_ = 4;
		}
			break;
		case 5: {
			battleType_ = 6;
		}
			break;
		}
		return battleType_;
	}

	/**
	 * For the right button, fight() runs first and the 2016 request is sent afterwards; finish()
	 * does not end the current method, so the request still goes out.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left_btn:
			// Without an opponent there is nothing to escape from, so the screen just closes.
			MP3PlayerManager.playMusic(this, false, 2);
			if (otherRole != null) {
				manager.sendEscapeRequest(this, RoleInf.getInstance().getId(),
						otherRole.getId(), getBattleType(), isFromTreasure);
			} else {
				finish();
			}
			break;
		case R.id.right_btn:
			fight();
			if (otherRole != null) {
				sendRequestFight(otherRole.getId(), getBattleType());
			}
			break;
		case R.id.left_first_iv:
			// The slot is disabled before the dialog opens so that repeated taps cannot open a
			// second dialog for it.
			equipmentIndex = 0;
			setEquipmentIbClickable(equipmentIndex, false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (myselef != null)
				showEquipmentDialog(myselef.getWeapon());
			break;
		case R.id.left_second_iv:
			equipmentIndex = 1;
			setEquipmentIbClickable(equipmentIndex, false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (myselef != null)
				showEquipmentDialog(myselef.getArmour());
			break;
		case R.id.left_third_iv:
			equipmentIndex = 2;
			setEquipmentIbClickable(equipmentIndex, false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (myselef != null)
				showEquipmentDialog(myselef.getDecoration());
			break;
		case R.id.left_forth_iv:
			equipmentIndex = 3;
			setEquipmentIbClickable(equipmentIndex, false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (myselef != null)
				showEquipmentDialog(myselef.getArtifact());
			break;
		case R.id.right_first_iv:
			equipmentIndex = 4;
			setEquipmentIbClickable(equipmentIndex, false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (otherRole != null)
				showEquipmentDialog(otherRole.getWeapon());
			break;
		case R.id.right_second_iv:
			equipmentIndex = 5;
			setEquipmentIbClickable(equipmentIndex, false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (otherRole != null)
				showEquipmentDialog(otherRole.getArmour());
			break;
		case R.id.right_third_iv:
			equipmentIndex = 6;
			setEquipmentIbClickable(equipmentIndex, false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (otherRole != null)
				showEquipmentDialog(otherRole.getDecoration());
			break;
		case R.id.right_forth_iv:
			equipmentIndex = 7;
			setEquipmentIbClickable(equipmentIndex, false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (otherRole != null)
				showEquipmentDialog(otherRole.getArtifact());
			break;
		default:
			break;
		}

	}

	/**
	 * Builds command 2016 from the player id and enemy id as longs, then the battle code and
	 * isFromTreasure as bytes; the server reads the fields in this order.
	 */
	private void sendRequestFight(long enemy_id, byte recordFor) {
		ClientCommand cc = new ClientCommand((short) 2016);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(enemy_id);
		cc.writeByte(recordFor);
		cc.writeByte(isFromTreasure);
		cc.submit();
	}

	/**
	 * After the base release, the icons of every equipped item on both roles are released,
	 * including the shared RoleInf role on the left.
	 */
	@Override
	public void releaseResource() {
		super.releaseResource();
		releaseOtherData();
		releaseMyselefData();
	}
	
	/**
	 * Skips a null role and each empty slot, so roles with partial equipment are handled.
	 */
	private void releaseOtherData(){
		if(otherRole!=null){
			if(otherRole.getArmour()!=null){
				otherRole.getArmour().release();
			}
			if(otherRole.getWeapon()!=null){
				otherRole.getWeapon().release();
			}
			if(otherRole.getDecoration()!=null){
				otherRole.getDecoration().release();
			}
			if(otherRole.getArtifact()!=null){
				otherRole.getArtifact().release();
			}
		}
	}
	private void releaseMyselefData(){
		if(myselef!=null){
			if(myselef.getArmour()!=null){
				myselef.getArmour().release();
			}
			if(myselef.getWeapon()!=null){
				myselef.getWeapon().release();
			}
			if(myselef.getDecoration()!=null){
				myselef.getDecoration().release();
			}
			if(myselef.getArtifact()!=null){
				myselef.getArtifact().release();
			}
		}
	}

	@Override
	public void httpResouseCompelte(String key, IBitmap bitmap) {
		if (bitmap == leftWeaponIbtimap) {
			leftWeaponIb.setImageDrawable(bitmap.getBitmapDrawable());
		} else if (bitmap == leftArmourIbitmap) {
			leftArmourIb.setImageDrawable(bitmap.getBitmapDrawable());
		} else if (bitmap == leftDecorationIbitmap) {
			leftDecorationIb.setImageDrawable(bitmap.getBitmapDrawable());
		} else if (bitmap == leftArtifactIbitmap) {
			leftArtifactIb.setImageDrawable(bitmap.getBitmapDrawable());
		} else if (bitmap == rightWeaponIbtimap) {
			rightWeaponIb.setImageDrawable(bitmap.getBitmapDrawable());
		} else if (bitmap == rightArmourIbitmap) {
			rightArmourIb.setImageDrawable(bitmap.getBitmapDrawable());
		} else if (bitmap == rightDecorationIbitmap) {
			rightDecorationIb.setImageDrawable(bitmap.getBitmapDrawable());
		} else if (bitmap == rightArtifactIbitmap) {
			rightArtifactIb.setImageDrawable(bitmap.getBitmapDrawable());
		}

	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		int cmd = sc.cmdId();
		boolean res = true;
		switch (cmd) {
		case 2015:
			handleEscape(sc);
			break;
		default:
			res = super.handleCommand(sc);
			break;
		}
		return res;
	}

	/**
	 * State 0 means the escape succeeded. Sub-types 1 and 2 open the treasure execute screen with
	 * CALL_BACK 2 and sub-type 3 opens it with 3, while any other sub-type only closes this
	 * screen. Any other state shows a toast and goes into fight(), so a failed escape still starts
	 * the battle.
	 */
	private void handleEscape(ServerCommand sc) {
		Rtn rtn = manager.handleCommand(sc);
		if (rtn.getState() == 0) {
			switch (subSportsType) {
			case 1:
			case 2: {
				Intent taskIntent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TREASUREEXECUTEACTIVITY");
				taskIntent.putExtra("CALL_BACK", 2);
				startActivity(taskIntent);
			}

				break;
			case 3: {
				Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TREASUREEXECUTEACTIVITY");
				intent.putExtra("CALL_BACK", 3);
				startActivity(intent);
			}

				break;
			}
			finish();
		} else {
			Toast.makeText(EquipmentCompareActivity.this, "运气不佳，逃跑失败啦~",
					Toast.LENGTH_SHORT).show();
			fight();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			MP3PlayerManager.playMusic(this, false, 2);
			if (otherRole != null) {
				manager.sendEscapeRequest(this, RoleInf.getInstance().getId(),
						otherRole.getId(), getBattleType(), isFromTreasure);
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
