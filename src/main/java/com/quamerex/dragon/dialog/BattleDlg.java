/*
 * Shows the end-of-fight result dialog for several fight kinds, picked by dlgType and isWin, and
 * reports each result to the game server. Layouts are built in onCreate or by the data setters.
 * show() then sends the matching ClientCommand. Replies come back through handleCommand, which
 * fills the views; the dialog registers with PublicCommandHandler in onCreate and unregisters in
 * onStop. For a won campaign fight, the command 2620 reply fills the static gifts list; icons may
 * finish loading later in httpResouseCompelte; the static gameResultHandler then turns discard and
 * result messages into a SelectGiftResultDlg. Closing routes to another activity via the static
 * dlgBackType and usually finishes the hosting GameActivity.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.GameActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.BattleGift;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.RoundRtnData;
import com.quamerex.dragon.bean.TrophyInf;
import com.quamerex.dragon.game.main.GamePage;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.listener.PublicCommandListener;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.PublicCommandHandler;
import com.quamerex.dragon.util.TaskDataClass;
import com.quamerex.dragon.view.SelectGiftView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 战斗结果对话框
 */
public class BattleDlg extends DragonBaseDialog implements View.OnClickListener,
		ResourceLisenter, PublicCommandListener {

	/* 以下显示抽卡结果数据 */
	private TextView winDlgTitle;
	// 去掉废牌的数量
	private int removeCardCount = 0;

	/**
	 * Card view on the campaign layout; it gets the gift list only once every gift icon has a
	 * bitmap, and is then driven by the select and discard buttons.
	 */
	private SelectGiftView gameView;
	/**
	 * Opens the exchange activity in onClick; only bound on the campaign layout.
	 */
	Button chargeBtn;
	private int dlgType;
	private boolean isWin;
	private long enemyId;
	/**
	 * Must be a GameActivity, because finishGameActivity casts it; SelectGiftResultDlg's
	 * constructor overwrites it with its own context.
	 */
	private Context context;
	/**
	 * Static running coin total for discarded cards. initCrusageDlg resets it to 0, and each
	 * REMOVECARDMSG adds removeCardCoin (each RECOVERCARDMSG subtracts it), so two discards at 30
	 * give 60.
	 */
	public static int removeCardNeedTotalCoin = 0;
	/**
	 * Coin cost per discarded card; replaced by a byte from the command 2620 reply. It must be
	 * non-zero when SHOWGIFTRESULT runs, because it is the divisor there.
	 */
	public static int removeCardCoin = 30;
	/**
	 * Created by the handler on SHOWGIFTRESULT; the getter exposes it to callers.
	 */
	SelectGiftResultDlg selectGiftResultDlg = null;
	private long giftResultDlgInitTime = 0L;
	/**
	 * Trophy of a rob fight; setRobRusultData must run before show(), since show() writes its code
	 * into ROB_RESULT for both win and loss.
	 */
	private TrophyInf RobRusultData;
	private Role mercenaryData;
	/**
	 * Set by handleObject for command 2622 and passed on to the round activity by returnBattle
	 * after a campaign win.
	 */
	private RoundRtnData roundRtnData;
	Button closeBtn;
	private Button removeCardBtn;
	private Button selectGiftBtn;
	Button closeSelectBtn;
	/* 前台和本对话框关联的Handler 以响应相应的动画事件 且供后台handler获取到 进行消息传递 */
	private static Handler gameResultHandler;
	/* 服务器返回的抽卡数据 */
	private static ArrayList<BattleGift> gifts;
	/**
	 * Written as a short into BATTLE_SELECT_GIFT, ARENA_RESULT (win only), MERCENARY_RESULT (win
	 * only) and command 2620.
	 */
	private short sequenceFight;

	/**
	 * Icon of the rob trophy. httpResouseCompelte compares bitmaps by identity against this field
	 * to tell it apart from gift card icons.
	 */
	IBitmap shouCangPinIBitmap = null;
	TextView battlegiftinfo;

	TextView longbiVal;
	TextView jingjijingyanVal;
	TextView dianshuVal;
	// Boss战用的控件
	ImageView jingjidianshuIcon;
	TextView jingjidianshuVal;
	ImageView longbiIcon;
	TextView jinbiVal;
	TextView budaojiangliVal;
	TextView cibujiangliVal;
	Button closeBtnX;
	private TextView tip_info;
	ImageView jingjijingyanIcon;
	ImageView dianshuIcon;

	// ******************************************** 选卡视图新增数据控件
	// ********************************************
	TextView jingyanVal;
	private TextView giftInfo;
	private ImageView giftIcon;
	// 战役评价
	private RatingBar battleGradeTv;
	// 战役评价附加奖励
	TextView longbi;
	// 战役经验
	TextView battleExp;
	// 对话框文本显示
	TextView battleGradeTip;
	TextView extraEncouragementInfo;
	TextView longbiInfo;
	TextView battleExpInfo;

	// *******************************************************************************

	/* 抽卡和复位按钮的共享数据 */
	private byte subDlgType;
	/**
	 * Sub types are written as a byte into BATTLE_SELECT_GIFT and choose the CALL_BACK extra in
	 * dealSelectGiftBack.
	 */
	public static final byte SUB_TYPE_SPORTS = 1;
	public static final byte SUB_TYPE_PK = 2;
	public static final byte SUB_TYPE_NPC = 3;

	/**
	 * Dialog kinds: the value picks the layout in onCreate or the setters, the command sent in
	 * show() and the close routing in onClick.
	 */
	public static final int dlgTypeSelectGift = 1;
	public static final int dlgTypeGiftResult = 2;
	public static final int dlgTypeMercenary = 3;
	public static final int dlgTypeArena = 4;
	public static final int dlgTypeRob = 5;
	public static final int dlgTypeFaill = 6;
	public static final int dlgTypeBattle = 7;
	public static final int dlgTypeKillBoss = 8;
	public static final int dlgTypeBack2KillBoSS = 9;

	/* 战役对话框回退的目标 */
	public static final int dlgTypeSelectGiftBack2Task = 1;
	public static final int dlgTypeSelectGiftBack2Athletics = 2;
	public static final int dlgTypeMercenaryBack2Athletics = 3;
	public static final int dlgTypeMercenaryBack2PersonInfo = 4;
	public static final int dlgTypeRobBack2Userlist = 5;
	public static final int dlgTypeRobBack2OtherPageMain = 6;
	public static final int dlgTypeSelectGiftBack2Comm = 7;
	public static final int dlgTypeRobBack2Battle = 8;
	public static final int dlgTypeSelectGiftBack2KillBoss = 10;

	/* 挑战结果对话框回退的目标 */
	public static int dlgBackType;

	/* 挑战抽卡成功服务端CmdId */
	public static final int BATTLE_SELECT_GIFT = 2004;
	/**
	 * Each id is used both as the outgoing command id in show() and to match the reply in
	 * handleCommand.
	 */
	public static final int ARENA_RESULT = 2006;
	public static final int MERCENARY_RESULT = 2011;
	public static final int ROB_RESULT = 2013;

	public static final int BOSS_RESULT = 2407;

	/**
	 * Sent by SelectGiftResultDlg with the chosen gift and the discard count.
	 */
	public static final int CHOUJIANGJIEGUO = 2623;

	/**
	 * What values 1 to 4 mean to gameResultHandler; dealMsg only posts the first three.
	 */
	public static final int REMOVECARDMSG = 1;
	public static final int RECOVERCARDMSG = 2;
	public static final int SHOWGIFTRESULT = 3;
	public static final int SHOWGUIDEDLG = 4;
	public static final int SELECT_GIFT2_SERVER = 2012;

	/**
	 * Damage sent by sendKillBoss. Set it before the first show(), because the boss layouts send
	 * it from onCreate.
	 */
	private int totalDamge;

	// 战役相关
	public BattleDlg(Context context, int dlgType, boolean isWin, long enemyId) {
		super(context, R.style.hydialog);
		// Only stores the arguments; the layout is built later by onCreate or by one of the data
		// setters.
		this.context = context;
		this.dlgType = dlgType;
		this.isWin = isWin;
		this.enemyId = enemyId;
		DragonLog.i("param", "battleDlg init" + dlgType);
	}

	private BattleDlg(Context context, int dlgType, boolean isWin, long enemyId,
			ArrayList<BattleGift> gifts, int removeCardCount) {
		super(context, R.style.hydialog);
		this.context = context;
		this.dlgType = dlgType;
		this.isWin = isWin;
		this.enemyId = enemyId;
		// Replaces the static gift list that every BattleDlg instance and the handler read.
		BattleDlg.gifts = gifts;
		this.removeCardCount = removeCardCount;
	}

	public SelectGiftResultDlg getSelectGiftResultDlg() {
		return this.selectGiftResultDlg;
	}

	public void setSequenceFight(short sequenceFight) {
		this.sequenceFight = sequenceFight;
	}

	public void setMercenaryData(Role mercenaryData) {
		// A win builds the mercenary win layout at once. A loss leaves layout building to
		// onCreate.
		this.mercenaryData = mercenaryData;
		if (this.isWin) {
			this.initMercenaryDlg();
		}

	}

	public void setRobRusultData(TrophyInf RobRusultData) {
		// Win builds the rob win layout. Loss uses initFaillDlg, where the rob type falls into the
		// battlefaill branch.
		this.RobRusultData = RobRusultData;

		if (this.isWin) {
			initRobDlg();
		} else {
			initFaillDlg();
		}
	}

	public void setArenaGrade(byte arenaGrade) {
		// Stores the grade written into ARENA_RESULT by show() and builds the arena win or fail
		// layout.
		this.arenaGrade = arenaGrade;
		if (this.isWin) {
			this.initArenaDlg();
		} else {
			this.initFaillDlg();
		}
	}

	public void setDlgBackType(int dlgBakckType) {
		// Static, so the value outlives this instance and is also read by SelectGiftResultDlg and
		// the handler.
		BattleDlg.dlgBackType = dlgBakckType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Dialog.show() runs onCreate on first display before the rest of this class's show()
		// runs, so views exist before any command is sent.
		super.onCreate(savedInstanceState);
		SelectGiftView.cardDitailCanBeTouch = true;
		// Registered here so replies to the commands sent in show() reach handleCommand; onStop
		// removes it.
		PublicCommandHandler.getInstance().registeListener(this);

		// Only these three win kinds build their layout here; arena, mercenary and rob win layouts
		// come from their setters.
		if (this.isWin) {
			switch (this.dlgType) {
			case dlgTypeSelectGift:
				this.initGiftSelectDlg();
				break;
			case dlgTypeBattle:
				this.initCrusageDlg();
				break;
			case dlgTypeKillBoss:
				this.initBossResultDlg();
				break;

			default:
				break;
			}
		} else {
			this.initFaillDlg();
		}
	}

	private void initBossResultDlg() {
		// Boss win layout; the value fields found below are filled later by handleKillBoss from
		// the BOSS_RESULT reply.
		this.setContentView(R.layout.boss_win);
		this.battlegiftinfo = (TextView) findViewById(R.id.battlegiftinfo);
		RelativeLayout parentLayout = (RelativeLayout) this
				.findViewById(R.id.dialog_bg);
		parentLayout.setBackgroundDrawable(DeviceTools.getResDrawable(
				"/swf/", "shouye_zhuyaoxinxi_bg.swf", this.hashCode()));
		ImageView dlgTitle = (ImageView) this.findViewById(R.id.dlgTitle);
		dlgTitle.setBackgroundDrawable(DeviceTools.getResDrawable("/swf/",
				"chenggongjisha_txt.swf", this.hashCode()));

		this.jingjidianshuIcon = (ImageView) this
				.findViewById(R.id.jingjidianshuIcon);
		this.jingjidianshuIcon.setBackgroundDrawable(DeviceTools
				.getResDrawable("/swf/", "jingjidianshu.swf",
						this.hashCode()));
		this.longbiIcon = (ImageView) this.findViewById(R.id.longbiIcon);
		this.longbiIcon.setBackgroundResource(R.drawable.task_small_gold);

		this.budaojiangliVal = (TextView) this.findViewById(R.id.budaojiangliVal);
		this.cibujiangliVal = (TextView) this.findViewById(R.id.cibujiangliVal);
		this.jingjidianshuVal = (TextView) this
				.findViewById(R.id.jingjidianshuVal);
		this.jinbiVal = (TextView) this.findViewById(R.id.jinbiVal);

		/* 关闭对话框按钮 */
		this.closeBtn = (Button) this.findViewById(R.id.closeBtn);
		this.closeBtn.setOnClickListener(this);

		// Sends the win flag 1 with totalDamge as soon as the layout exists, so the reply can fill
		// these views.
		this.sendKillBoss((byte) 1);
	}

	private void initCrusageDlg() {
		// The coin total and static gift list are reset, so the cards in the command 2620 reply
		// are appended to an empty list and the tip starts at 0.
		removeCardNeedTotalCoin = 0;
		BattleDlg.gifts = new ArrayList<BattleGift>();
		this.setContentView(R.layout.selectgift);
		RelativeLayout dialog_bg = (RelativeLayout) this
				.findViewById(R.id.dialog_bg);
		dialog_bg.setBackgroundDrawable(DeviceTools.getResDrawable(
				"/swf/", "dialog_bg_590.swf", this.hashCode()));
		this.closeSelectBtn = (Button) this.findViewById(R.id.closeBtnX);
		this.closeSelectBtn.setVisibility(View.GONE);
		this.closeSelectBtn.setOnClickListener(this);

		// 如果是新手引导关闭按钮不让它可点
		if (GameGuideManager.getInstance().getGUIDE_INDEX() != 0) {
			this.closeSelectBtn.setClickable(false);
		}

		this.chargeBtn = (Button) this.findViewById(R.id.chargeBtn);
		this.chargeBtn.setTypeface(App.tf);
		this.chargeBtn.setOnClickListener(this);

		this.battleGradeTip = (TextView) this.findViewById(R.id.battleGradeTip);
		this.battleGradeTip.setTypeface(App.tf);
		this.extraEncouragementInfo = (TextView) this
				.findViewById(R.id.extraEncouragementInfo);
		this.extraEncouragementInfo.setTypeface(App.tf);
		this.battleExp = (TextView) this.findViewById(R.id.battleExp);
		this.battleExp.setTypeface(App.tf);
		this.longbiInfo = (TextView) this.findViewById(R.id.longbiInfo);
		this.longbiInfo.setTypeface(App.tf);
		this.longbi = (TextView) this.findViewById(R.id.longbi);
		this.longbi.setTypeface(App.tf);

		this.selectGiftBtn = (Button) this.findViewById(R.id.selectGiftBtn);
		this.selectGiftBtn.setTypeface(App.tf);
		this.selectGiftBtn.setOnClickListener(this);
		// Both action buttons stay disabled until gameView has received the full gift list.
		this.selectGiftBtn.setClickable(false);

		this.removeCardBtn = (Button) this.findViewById(R.id.removeCardBtn);
		this.removeCardBtn.setTypeface(App.tf);
		this.removeCardBtn.setOnClickListener(this);
		this.removeCardBtn.setClickable(false);

		this.tip_info = (TextView) this.findViewById(R.id.tip_info);
		this.tip_info.setTypeface(App.tf);
		String data = this.context.getResources().getString(R.string.needCoin);
		// The needCoin resource is a format string filled with the current coin total, here 0.
		data = String.format(data, BattleDlg.removeCardNeedTotalCoin);
		this.tip_info.setText(data);

		this.battleGradeTv = (RatingBar) this.findViewById(R.id.battleGrade);
		this.gameView = (SelectGiftView) this.findViewById(R.id.selectGiftView);
		this.battleExpInfo = (TextView) this.findViewById(R.id.battleExpInfo);
		this.battleExpInfo.setTypeface(App.tf);
		// The static handler is created only on this campaign layout, so dealMsg needs this dialog
		// to have been created and not yet stopped.
		this.initHandler();

		Config.ClickAbleViewNames.put("R.id.closeBtnX", R.id.closeBtnX);
		Config.ClickAbleViewNames.put("R.id.selectGiftBtn", R.id.selectGiftBtn);
	}

	private void initGiftSelectDlg() {
		// Cleared so the close action shows the full-bag tip only if this fight's
		// BATTLE_SELECT_GIFT reply reports a full bag.
		bagIsFull = false;
		this.setContentView(R.layout.dlgshowgift);
		RelativeLayout dialog_bg = (RelativeLayout) this
				.findViewById(R.id.dialog_bg);
		dialog_bg.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_670.swf", this.hashCode())
				.getBitmapDrawable());

		// Reward layout; handleCommand writes the four reward texts into the value views bound
		// below.
		this.jingjijingyanIcon = (ImageView) this
				.findViewById(R.id.jingjijingyanIcon);
		this.dianshuIcon = (ImageView) this.findViewById(R.id.dianshuIcon);
		this.jingjijingyanIcon
				.setBackgroundDrawable(DeviceTools.getResDrawable("/swf/",
						"jingjijingyan.swf", this.hashCode()));
		this.dianshuIcon.setBackgroundDrawable(DeviceTools.getResDrawable(
				"/swf/", "jingjidianshu.swf", this.hashCode()));
		this.closeBtn = (Button) this.findViewById(R.id.closeBtn);
		this.closeBtnX = (Button) this.findViewById(R.id.closeBtnX);
		this.closeBtn.setOnClickListener(this);
		this.closeBtnX.setOnClickListener(this);

		this.longbiIcon = (ImageView) this.findViewById(R.id.longbiIcon);
		this.longbiVal = (TextView) this.findViewById(R.id.longbiVal);

		if (!isWin) {
			this.longbiIcon.setVisibility(View.INVISIBLE);
			this.longbiVal.setVisibility(View.INVISIBLE);
		}

		this.jingjijingyanVal = (TextView) this
				.findViewById(R.id.jingjijingyanVal);
		this.dianshuVal = (TextView) this.findViewById(R.id.dianshuVal);
		this.jingyanVal = (TextView) this.findViewById(R.id.jingyanVal);

		Config.ClickAbleViewNames.put("R.id.closeBtnX", R.id.closeBtnX);
		Config.ClickAbleViewNames.put("R.id.closeBtn", R.id.closeBtn);
	}

	/** 处理去掉废牌、复位废牌、显示抽卡结果和新手引导的消息 */
	private void initHandler() {
		// Handler() binds to the Looper of the creating thread (the one running onCreate), so
		// messages posted by dealMsg are handled on that thread and may touch views.
		BattleDlg.gameResultHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String data = BattleDlg.this.context.getResources().getString(
						R.string.needCoin);
				switch (msg.what) {
				case REMOVECARDMSG:
					// Each discard raises the count and the coin total by removeCardCoin. With
					// cost 30, two discards show 60 in the tip, and a recover drops it back to 30.
					removeCardCount++;
					removeCardNeedTotalCoin += removeCardCoin;
					data = String.format(data,
							BattleDlg.removeCardNeedTotalCoin);
					BattleDlg.this.tip_info.setText(data);
					break;
				case RECOVERCARDMSG:
					removeCardCount--;
					removeCardNeedTotalCoin -= removeCardCoin;
					data = String.format(data,
							BattleDlg.removeCardNeedTotalCoin);
					BattleDlg.this.tip_info.setText(data);
					break;
				case SHOWGIFTRESULT:
					// The quotient passed here is the discard count (60 / 30 = 2). The command
					// sent by initGiftResultDlg uses the outer removeCardCount, which the two
					// cases above keep equal to it.
					selectGiftResultDlg = new SelectGiftResultDlg(context,
							true, enemyId, gifts, BattleDlg.removeCardNeedTotalCoin
									/ removeCardCoin, BattleDlg.dlgBackType);
					selectGiftResultDlg.show();
					break;
				case SHOWGUIDEDLG:
					// Advances the game guide one step; no case after this one exists, so the
					// missing break has no effect.
					GameGuideManager.getInstance(context).move2NextStep();

				}
			}

		};
	}

	/**
	 * 抽卡对话框中"关闭"按钮事件的处理
	 */
	private void dealSelectGiftBack(int dlgBackType) {
		// Chooses the next activity from dlgBackType; called by onClick for the gift-reward dialog
		// and by SelectGiftResultDlg.onStop with the back type it was given.
		super.onStop();
		if (dlgBackType == BattleDlg.dlgTypeSelectGiftBack2Athletics) {
			BattleDlg.this.context
					.startActivity(new Intent(
							"COM.QUAMEREX.DRAGON.ACTIVITY.ARENAACTIVITY"));
			DragonLog.d("kkk-", "to task==");
		} else if (dlgBackType == BattleDlg.dlgTypeSelectGiftBack2Task) {

			// The task order and sections are copied to the fight fields before being zeroed, so
			// the task screen can still read which task launched the fight.
			TaskDataClass.taskOrderForFight = TaskDataClass.taskOrder;
			TaskDataClass.taskSectionsForFight = TaskDataClass.taskSections;
			TaskDataClass.taskOrder = 0;
			TaskDataClass.taskSections = 0;

			// Sports and PK sub types return with CALL_BACK 2; the NPC sub type uses 2 on a win
			// and 3 on a loss.
			if (this.subDlgType == SUB_TYPE_SPORTS
					|| this.subDlgType == SUB_TYPE_PK) {
				DragonLog.d("kkk-", "???????????????????????????????????????????");
				Intent taskIntent = new Intent(
						"COM.QUAMEREX.DRAGON.ACTIVITY.TREASUREEXECUTEACTIVITY");
				taskIntent.putExtra("CALL_BACK", 2);
				this.context.startActivity(taskIntent);
			} else if (this.subDlgType == SUB_TYPE_NPC) {
				if (this.isWin) {
					DragonLog.d("kkk-", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					Intent taskIntent = new Intent(
							"COM.QUAMEREX.DRAGON.ACTIVITY.TREASUREEXECUTEACTIVITY");
					taskIntent.putExtra("CALL_BACK", 2);
					this.context.startActivity(taskIntent);
				} else {
					Intent taskIntent = new Intent(
							"COM.QUAMEREX.DRAGON.ACTIVITY.TREASUREEXECUTEACTIVITY");
					taskIntent.putExtra("CALL_BACK", 3);
					this.context.startActivity(taskIntent);
				}
			} else if (this.subDlgType == SUB_TYPE_PK) {
				Intent taskIntent = new Intent(
						"COM.QUAMEREX.DRAGON.ACTIVITY.TREASUREEXECUTEACTIVITY");
				taskIntent.putExtra("CALL_BACK", 2);
				this.context.startActivity(taskIntent);
			}
		} else if (dlgBackType == BattleDlg.dlgTypeSelectGiftBack2Comm) {
			Intent intent2 = new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY");
			intent2.putExtra("windowState", 1);
			BattleDlg.this.context.startActivity(intent2);
			
		}else if(dlgBackType == BattleDlg.dlgTypeSelectGiftBack2KillBoss){
			Intent intent2 = new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.KILLBOSSACTIVITY");
			BattleDlg.this.context.startActivity(intent2);
			
		}else{
			// With no matching back type, only the campaign dialog routes anywhere, through
			// returnBattle.
			if (this.dlgType == BattleDlg.dlgTypeBattle) {
				this.returnBattle();
			}
		}

	}

	/* 接受服务器返回的命令后，处理返回的消息 */
	public static void dealMsg(int msgType) {
		// Posts an empty message to the static handler, and any code other than 1 or 2 becomes
		// SHOWGIFTRESULT. The handler is null before initHandler and after onStop.
		if (msgType == REMOVECARDMSG) {
			BattleDlg.gameResultHandler.sendEmptyMessage(REMOVECARDMSG);
		} else if (msgType == RECOVERCARDMSG) {
			BattleDlg.gameResultHandler.sendEmptyMessage(RECOVERCARDMSG);
		} else {
			BattleDlg.gameResultHandler.sendEmptyMessage(SHOWGIFTRESULT);

		}
	}

	/**
	 * 初始化胜负失败的对话框
	 */
	private void initFaillDlg() {

		// Picks the loss layout by dlgType: boss (which also reports the loss via sendKillBoss),
		// campaign, gift reward, mercenary, or battlefaill for arena, rob and other kinds.
		if (this.dlgType == BattleDlg.dlgTypeKillBoss) {
			this.setContentView(R.layout.boss_fail);
			this.battlegiftinfo = (TextView) findViewById(R.id.battlegiftinfo);
			RelativeLayout parentLayout = (RelativeLayout) this
					.findViewById(R.id.dialog_bg);
			parentLayout.setBackgroundDrawable(DeviceTools.getResDrawable(
					"/swf/", "shouye_zhuyaoxinxi_bg.swf", this.hashCode()));

			ImageView dlgTitle = (ImageView) this.findViewById(R.id.dlgTitle);
			dlgTitle.setBackgroundDrawable(DeviceTools.getResDrawable(
					"/swf/", "baibei_txt.swf", this.hashCode()));

			this.jingjidianshuIcon = (ImageView) this
					.findViewById(R.id.jingjidianshuIcon);
			this.jingjidianshuIcon.setBackgroundDrawable(DeviceTools
					.getResDrawable("/swf/", "jingjidianshu.swf",
							this.hashCode()));
			this.longbiIcon = (ImageView) this.findViewById(R.id.longbiIcon);
			this.longbiIcon.setBackgroundResource(R.drawable.task_small_gold);
			this.jingjidianshuVal = (TextView) this
					.findViewById(R.id.jingjidianshuVal);
			this.jinbiVal = (TextView) this.findViewById(R.id.jinbiVal);

			this.closeBtn = (Button) this.findViewById(R.id.closeBtn);
			this.closeBtn.setOnClickListener(this);
			// Reports the loss with flag 0; the reply fills this layout through handleKillBoss.
			this.sendKillBoss((byte) 0);

		} else if (this.dlgType == dlgTypeBattle) {
			this.setContentView(R.layout.crusage_battle_result);
			// 创建背景
			RelativeLayout bg = (RelativeLayout) this.findViewById(R.id.bg);
			bg.setBackgroundDrawable(ResourceManager
					.getInstance()
					.getBitmap("/swf/dialog_bg_410.swf",
							this.hashCode()).getBitmapDrawable());
			this.closeBtn = (Button) this.findViewById(R.id.closeBtn);
			this.closeBtn.setOnClickListener(this);
		} else if (this.dlgType == dlgTypeSelectGift) {
			this.setContentView(R.layout.dlgshowgiftfail);
			RelativeLayout dialog_bg = (RelativeLayout) this
					.findViewById(R.id.dialog_bg);
			dialog_bg.setBackgroundDrawable(ResourceManager.getInstance()
					.getBitmap("/swf/dialog_bg_670.swf",
							this.hashCode()).getBitmapDrawable());

			ImageView jingyanIcon = (ImageView) this
					.findViewById(R.id.jingyanIcon);
			ImageView dianshuIcon = (ImageView) this
					.findViewById(R.id.dianshuIcon);
			jingyanIcon.setBackgroundDrawable(DeviceTools.getResDrawable(
					"/swf/", "jingjijingyan.swf", this.hashCode()));
			dianshuIcon.setBackgroundDrawable(DeviceTools.getResDrawable(
					"/swf/", "jingjidianshu.swf", this.hashCode()));
			// In this layout the experience value view has id jingyanVal, so the
			// BATTLE_SELECT_GIFT loss reply writes there.
			this.jingjijingyanVal = (TextView) this
					.findViewById(R.id.jingyanVal);
			this.dianshuVal = (TextView) this.findViewById(R.id.dianshuVal);
		} else if (this.dlgType == dlgTypeMercenary) {

			this.setContentView(R.layout.dlgshowgiftfail);
			RelativeLayout dialog_bg = (RelativeLayout) this
					.findViewById(R.id.dialog_bg);
			dialog_bg.setBackgroundDrawable(ResourceManager.getInstance()
					.getBitmap("/swf/dialog_bg_670.swf",
							this.hashCode()).getBitmapDrawable());
			this.jingjijingyanVal = (TextView) this
					.findViewById(R.id.jingyanVal);
			this.dianshuVal = (TextView) this.findViewById(R.id.dianshuVal);

			// The mercenary loss reuses the gift-reward fail layout with every reward view hidden,
			// leaving only the dialog frame and buttons.
			this.jingjijingyanVal.setVisibility(View.INVISIBLE);
			this.dianshuVal.setVisibility(View.INVISIBLE);

			this.battlegiftinfo = (TextView) this
					.findViewById(R.id.battlegiftinfo);
			this.battlegiftinfo.setVisibility(View.INVISIBLE);
			ImageView jingyanIcon = (ImageView) this
					.findViewById(R.id.jingyanIcon);
			jingyanIcon.setVisibility(View.INVISIBLE);
			ImageView dianshuIcon = (ImageView) this
					.findViewById(R.id.dianshuIcon);
			dianshuIcon.setVisibility(View.INVISIBLE);

		} else {
			this.setContentView(R.layout.battlefaill);
			// 创建背景
			RelativeLayout bg = (RelativeLayout) this.findViewById(R.id.bg);
			bg.setBackgroundDrawable(ResourceManager
					.getInstance()
					.getBitmap("/swf/dialog_bg_410.swf",
							this.hashCode()).getBitmapDrawable());
		}
		// Runs after every branch, so every loss layout must contain both closeBtn and closeBtnX
		// for these calls to succeed.
		this.closeBtn = (Button) this.findViewById(R.id.closeBtn);
		this.closeBtnX = (Button) this.findViewById(R.id.closeBtnX);
		this.closeBtn.setOnClickListener(this);
		this.closeBtnX.setOnClickListener(this);
		Config.ClickAbleViewNames.put("R.id.closeBtn", R.id.closeBtn);
	}

	/**
	 * 创建胜利对话框的界面
	 */
	private void initWinDlgUI(int layoutId) {
		// Layout id 0 selects the default battlewin layout with its 410 background; any other id
		// is used as given and the caller sets the background.
		if (layoutId == 0) {
			this.setContentView(R.layout.battlewin);
			// 创建背景
			RelativeLayout parentLayout = (RelativeLayout) this
					.findViewById(R.id.battleWinDlgParent);
			parentLayout.setBackgroundDrawable(ResourceManager.getInstance()
					.getBitmap("/swf/dialog_bg_410.swf",
							this.hashCode()).getBitmapDrawable());
		} else {
			this.setContentView(layoutId);
		}
		Button closeBtn = (Button) this.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(this);
		this.closeBtnX = (Button) this.findViewById(R.id.closeBtnX);
		this.closeBtnX.setOnClickListener(this);
		// These three views are kept so handleCommand and the rob setup can write the reward text,
		// icon and title afterwards.
		this.giftInfo = (TextView) this.findViewById(R.id.giftInfo);
		this.giftIcon = (ImageView) this.findViewById(R.id.giftIcon);
		this.winDlgTitle = (TextView) this.findViewById(R.id.winDlgTitle);
		Config.ClickAbleViewNames.put("R.id.closeBtnX", R.id.closeBtnX);
		Config.ClickAbleViewNames.put("R.id.closeBtn", R.id.closeBtn);
	}

	/**
	 * 雇佣战胜利时，弹出的对话框
	 */
	private void initMercenaryDlg() {
		this.initWinDlgUI(0);
		// The head image is shown only if it is already loaded; no load listener is registered for
		// it.
		IBitmap iBitmap = ResourceManager.getInstance().getBitmap(
				this.mercenaryData.getHeadImgUrl(), this.hashCode());
		if (iBitmap.isCompleted()) {
			this.giftIcon.setBackgroundDrawable(iBitmap.getBitmapDrawable());
		}
	}

	/**
	 * 竞技胜利时，弹出的对话框
	 */
	private void initArenaDlg() {
		this.initWinDlgUI(0);
		// Arena wins show a fixed local drawable, and the amount arrives later in the ARENA_RESULT
		// reply.
		this.giftIcon.setBackgroundResource(R.drawable.longbi);
	}

	/**
	 * 掠夺胜利时,弹出的对话框
	 */
	private void initRobDlg() {
		this.initWinDlgUI(R.layout.battle_rob_win);
		RelativeLayout parentLayout = (RelativeLayout) this
				.findViewById(R.id.battleWinDlgParent);
		// The second setBackgroundDrawable call replaces the first, so the 590 background is the
		// one shown.
		parentLayout.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_410.swf", this.hashCode())
				.getBitmapDrawable());
		parentLayout.setBackgroundDrawable(DeviceTools.getResDrawable(
				"/swf/", "dialog_bg_590.swf", this.hashCode()));
		this.winDlgTitle.setText("恭喜您，抢夺成功！");
		this.closeBtnX.setVisibility(View.GONE);
		this.RobRusultData.getIconUrl();
		this.shouCangPinIBitmap = ResourceManager.getInstance().getBitmap(
				this.RobRusultData.getIconUrl(), hashCode());

		// An unloaded trophy icon registers this dialog as listener; httpResouseCompelte sets it
		// when the identity check matches.
		if (!this.shouCangPinIBitmap.isCompleted()) {
			this.shouCangPinIBitmap.setListener(this);
		} else {
			this.giftIcon.setImageDrawable(this.shouCangPinIBitmap
					.getBitmapDrawable());
		}

		this.giftInfo.setText(this.RobRusultData.getName());
	}

	/**
	 * Grade from setArenaGrade, written into both arena result commands.
	 */
	private byte arenaGrade;
	/* 是否背包已满 */
	private boolean bagIsFull;

	/**
	 * 接受服务器的返回值
	 */
	@Override
	public boolean handleCommand(ServerCommand sc) {
		DragonLog.i("param", "handleCmd");

		// Each reply is read in sequence from sc, so the reads in each case must follow the
		// server's field order exactly, including values that are read and dropped.
		int cmdId = sc.cmdId();
		boolean handle = false;
		// Command 5002 is handed to TaskDataClass whatever the dialog kind.
		if (cmdId == 5002) {
			TaskDataClass.handlePkCallbackAward(this.context, sc);
			handle = true;
		} else if (cmdId == BOSS_RESULT) {
			this.handleKillBoss(sc);
			handle = true;
		} else if (this.dlgType == dlgTypeKillBoss) {
			if (cmdId == BOSS_RESULT) {
				this.handleKillBoss(sc);
			}
		} else if (this.isWin) {
			switch (cmdId) {
			case BATTLE_SELECT_GIFT:
				// Win reply layout: result byte, with 0 meaning success. On success: one skipped
				// byte, four shorts (longbi, jingjijingyan, dianshu, jingyan) formatted into their
				// resource strings, a gift count, then a bag-full byte.
				byte battleResult = sc.readByte();
				if (battleResult == 0) {
					sc.readByte();
					String battleGetGiftLongbi = this.context.getResources()
							.getString(R.string.battleGetGiftLongbi);
					String battleGetGiftJingjiJingyan = this.context
							.getResources().getString(
									R.string.battleGetGiftJingjiJingyan);
					String battleGetGiftDianshu = this.context.getResources()
							.getString(R.string.battleGetGiftDianshu);
					String battleGetGiftJingyan = this.context.getResources()
							.getString(R.string.battleGetGiftJingyan);
					short longbi = sc.readShort();
					short jingjijingyan = sc.readShort();
					short dianshu = sc.readShort();
					short jingyan = sc.readShort();
					String battleGetGiftLongbiTextValue = String.format(
							battleGetGiftLongbi, longbi);
					String battleGetGiftJingjiJingyanTextValue = String.format(
							battleGetGiftJingjiJingyan, jingjijingyan);
					String battleGetGiftDianshuTextValue = String.format(
							battleGetGiftDianshu, dianshu);
					String battleGetGiftjingyanTextValue = String.format(
							battleGetGiftJingyan, jingyan);

					this.longbiVal.setText(battleGetGiftLongbiTextValue);
					this.jingjijingyanVal
							.setText(battleGetGiftJingjiJingyanTextValue);
					this.dianshuVal.setText(battleGetGiftDianshuTextValue);
					this.jingyanVal.setText(battleGetGiftjingyanTextValue);
					// count
					byte count = sc.readByte();
					for (int i = 0; i < count; i++) {
						sc.readLong();
						sc.readString();
						sc.readString();
						sc.readString();
						sc.readString();
						sc.readByte();
						sc.readShort();
					}
					// bagFull
					byte bagIsFullState = sc.readByte();
					bagIsFull = (bagIsFullState == 1) ? true : false;

				}
				handle = true;
				break;
			case ARENA_RESULT:
				// On success the reply holds the gift amount and the player's current gold. The
				// gold is set as an absolute value, not added.
				byte arenaGiftResult = sc.readByte();
				if (arenaGiftResult == 0) {
					int longbiGift = sc.readInt();
					int userCurrLongbi = sc.readInt();
					RoleInf.getInstance().setGold(userCurrLongbi);
					String giftInfoStr = this.context.getResources().getString(
							R.string.giftInfoStr);
					giftInfoStr = String.format(giftInfoStr, "龙币", longbiGift);
					this.giftInfo.setText(giftInfoStr);
					GameGuideManager.getInstance(context).move2NextStep();
				}
				handle = true;
				break;
			case MERCENARY_RESULT:
				byte result = sc.readByte();
				if (result == 0) {
					// The message shows one mercenary only when the result byte is 0.
					sc.readLong();
					String giftInfoStr = this.context.getResources().getString(
							R.string.giftInfoStr);
					giftInfoStr = String.format(giftInfoStr, "佣兵", 1);
					this.giftInfo.setText(giftInfoStr);
				}
				handle = true;
				break;
			case ROB_RESULT:
				byte gift4RobMsg = sc.readByte();
				if (gift4RobMsg == 0) {
					String data = this.context.getResources().getString(
							R.string.giftInfoStr);
					data = String.format(data, "收藏品", 1);
					// The trophy name is put in front of the formatted gift text.
					this.giftInfo.setText(this.RobRusultData.getName() + data);
				}
				handle = true;
				break;
			case 2620:
				// Reply to command 2620. It holds a result byte, a card count, and for each card
				// an id, serial, name, url and type. Then come one skipped byte, the per-card
				// discard cost, longbi and exp shorts, and a grade byte.
				byte dealResult = sc.readByte();
				if (dealResult == 0) {
					int totalCardNum = sc.readByte();
					for (int i = 0; i < totalCardNum; i++) {
						long giftID = sc.readLong();
						String giftSerialNumber = sc.readString();
						String giftName = sc.readString();
						String giftUrl = sc.readString();
						byte giftType = sc.readByte();

						BattleGift gift = new BattleGift();
						gift.setGiftId(giftID);
						gift.setGiftSerialNumber(giftSerialNumber);
						gift.setGiftName(giftName);
						gift.setGiftUrl(giftUrl);
						IBitmap iBitmap = ResourceManager.getInstance()
								.getBitmap(giftUrl, this.hashCode());
						gift.setIcon(iBitmap);
						// A loaded icon is scaled to the giftcard_d drawable size. A 120x160
						// template and a 240x320 icon give factors 0.5 and 0.5; unloaded icons are
						// scaled in httpResouseCompelte.
						if (!iBitmap.isCompleted()) {
							iBitmap.setListener(this);
						} else {
							Bitmap temp = BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.giftcard_d);
							iBitmap.resize(
									((float) temp.getWidth())
											/ iBitmap.getBitmap().getWidth(),
									((float) temp.getHeight())
											/ iBitmap.getBitmap().getHeight());
						}
						gift.setGiftType(giftType);
						DragonLog.i("param", gift.toString());
						gifts.add(gift);
					}
					sc.readByte();
					// The discard cost now comes from the server, replacing the default 30 used by
					// the handler.
					removeCardCoin = sc.readByte();
					short longBi = sc.readShort();
					short exp = sc.readShort();
					this.battleExp.setText(exp + "");
					this.longbi.setText(longBi + "");
					// 更新角色的龙币和经验值
					RoleInf.getInstance().setGold(
							RoleInf.getInstance().getGold() + longBi);
					RoleInf.getInstance().setCurExpValue(
							RoleInf.getInstance().getCurExpValue() + exp);
					byte battleGrade = sc.readByte();
					this.battleGradeTv.setRating(battleGrade);
					GameGuideManager.getInstance(context).move2NextStep();

					// If any icon is still loading, the method returns early with the buttons
					// disabled; httpResouseCompelte finishes the setup when the last icon arrives.
					for (BattleGift battleGift : gifts) {
						if (battleGift.getIcon().getBitmap() == null) {
							return true;
						}
					}
					this.gameView.setGifts(gifts);
					// 设置去掉废牌按钮和选牌按钮可用和抽卡弹窗关闭按钮可用
					this.removeCardBtn.setClickable(true);
					this.selectGiftBtn.setClickable(true);
					this.closeSelectBtn.setClickable(true);
				}
				handle = true;
				break;
			}
		} else {
			switch (cmdId) {
			case BATTLE_SELECT_GIFT:
				// The loss reply has the same layout as the win case. Only jingjijingyan and
				// dianshu are shown; the other fields, gift list and bag byte are left unread.
				byte failResult = sc.readByte();
				if (failResult == 0) {
					sc.readByte();
					sc.readShort();
					short jingjijingyan = sc.readShort();
					short dianshu = sc.readShort();
					sc.readShort();
					String battleGetGiftJingjiJingyan = this.context
							.getResources().getString(
									R.string.battleGetGiftJingjiJingyan);
					String battleGetGiftDianshu = this.context.getResources()
							.getString(R.string.battleGetGiftDianshu);
					String battleGetGiftJingjiJingyanTextValue = String.format(
							battleGetGiftJingjiJingyan, jingjijingyan);
					String battleGetGiftDianshuTextValue = String.format(
							battleGetGiftDianshu, dianshu);
					this.jingjijingyanVal
							.setText(battleGetGiftJingjiJingyanTextValue);
					this.dianshuVal.setText(battleGetGiftDianshuTextValue);
				}
				handle = true;
				break;
			case ROB_RESULT:
				// A rob loss reply closes the dialog through onClick's close routing; handle stays
				// false.
				this.closeBtn.performClick();
				break;
			}
		}

		return handle;
	}

	@Override
	public void httpResouseCompelte(String url, IBitmap iBitmap) {
		// Identity match means the rob trophy icon; any other bitmap is treated as a gift card
		// icon and scaled to the giftcard_d size as in handleCommand.
		if (iBitmap == this.shouCangPinIBitmap) {
			this.giftIcon
					.setImageDrawable(this.shouCangPinIBitmap.getBitmapDrawable());
		} else {
			Bitmap temp = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.giftcard_d);
			iBitmap.resize(((float) temp.getWidth())
					/ iBitmap.getBitmap().getWidth(), (float) temp.getHeight()
					/ iBitmap.getBitmap().getHeight());
			// The view is fed only once the list holds exactly four gifts and each has a bitmap;
			// with four entries and one still null, the call returns and waits for the next load.
			if (gifts.size() == 4) {
				for (BattleGift battleGift : gifts) {
					if (battleGift.getIcon().getBitmap() == null) {
						return;
					}
				}
				DragonLog.i("param", "设置数据");
				this.gameView.setGifts(gifts);
				// 设置去掉废牌按钮和选牌按钮可用和抽卡弹窗关闭按钮可用
				this.removeCardBtn.setClickable(true);
				this.selectGiftBtn.setClickable(true);
				this.closeSelectBtn.setClickable(true);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeBtn:
		case R.id.closeBtnX:
			// The dialog is dismissed first, then the next screen is chosen by dlgType and the
			// static dlgBackType.
			this.dismiss();
			switch (this.dlgType) {
			case dlgTypeSelectGift:
				this.dealSelectGiftBack(BattleDlg.dlgBackType);
				// With a full bag, the tip dialog is shown instead, and the activity finishes when
				// one of the tip's buttons is pressed.
				if (this.bagIsFull) {
					BagFullTipDlg bagFullTipDlg = new BagFullTipDlg(
							this.context);
					bagFullTipDlg.show();
				} else {
					this.finishGameActivity();
				}
				break;
			case dlgTypeRob:
				if (BattleDlg.dlgBackType == BattleDlg.dlgTypeRobBack2OtherPageMain) {
					Intent intent = new Intent(
							"COM.QUAMEREX.DRAGON.ACTIVITY.OTHERPAGEMAINACTIVITY");
					intent.putExtra(Config.OTHERPLAYERID, this.enemyId);
					this.context.startActivity(intent);
				} else if (BattleDlg.dlgBackType == BattleDlg.dlgTypeRobBack2Userlist) {
					Intent intent = new Intent(
							"COM.QUAMEREX.DRAGON.ACTIVITY.PLUNDERACTIVITY");
					intent.putExtra("TROPHY_INFO", this.RobRusultData.getCode());
					this.context.startActivity(intent);
					if (this.isWin) {
						RelativeLayout battleWinDlgParentLayout = (RelativeLayout) this
								.getWindow()
								.findViewById(R.id.battleWinDlgParent);
						// After a rob win, the win layout's views are cleared once the plunder
						// screen is started.
						battleWinDlgParentLayout.removeAllViews();
					}
				}
				break;
			case dlgTypeArena:
				this.context
						.startActivity(new Intent(
								"COM.QUAMEREX.DRAGON.ACTIVITY.CONTESTACTIVITY"));
				break;
			case dlgTypeMercenary:
				if (BattleDlg.dlgBackType == BattleDlg.dlgTypeMercenaryBack2Athletics) {
					this.context
							.startActivity(new Intent(
									"COM.QUAMEREX.DRAGON.ACTIVITY.ARENAACTIVITY"));
				} else if (BattleDlg.dlgBackType == BattleDlg.dlgTypeMercenaryBack2PersonInfo) {
					Intent intent = new Intent(
							"COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY");
					intent.putExtra("windowState", 3);
					this.context.startActivity(intent);
				}
				break;
			case dlgTypeBattle:
				// Only these two back types route and finish the activity for a campaign dialog;
				// any other back type leaves the game activity running.
				switch (BattleDlg.dlgBackType) {
				case dlgTypeBack2KillBoSS:
					this.returnKillBoss();
					this.finishGameActivity();
					break; 
				case dlgTypeRobBack2Battle:
					this.returnBattle();
					this.finishGameActivity();
					break;
				}
				break;
			}
			// Every dialog kind except gift reward and campaign finishes the game activity here,
			// after its routing above.
			if (this.dlgType != dlgTypeSelectGift
					&& this.dlgType != dlgTypeBattle) {
				this.finishGameActivity();
			}
			DragonLog.d("kkk-", "finish==");
			break;
		case R.id.chargeBtn:
			// 跳转到充值还原丹购买面板
			Intent intentExchange = new Intent(
					"COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
			this.getContext().startActivity(intentExchange);
			break;
		case R.id.selectGiftBtn:
			// Both buttons are disabled while gameView runs the selection, so discards cannot
			// change and a second selection cannot start.
			this.gameView.startSelectGift();
			this.removeCardBtn.setClickable(false);
			this.selectGiftBtn.setClickable(false);
			break;
		case R.id.removeCardBtn:
			// The button's own label holds the mode: in discard mode it reads 返回, and pressing it
			// clears highlights and restores the label; otherwise it enters discard mode.
			if (this.removeCardBtn.getText().equals("返回")) {
				this.gameView.clearHighLight();
				this.removeCardBtn.setText("去掉废牌");
			} else {
				this.gameView.prepare4RemoveCard();
				this.removeCardBtn.setText("返回");
			}
			break;
		}

	}

	/** 内部类显示抽卡展示 */
	public class SelectGiftResultDlg extends Dialog {
		/**
		 * Nested dialog that shows the chosen gift card, reports the choice with CHOUJIANGJIEGUO
		 * and closes itself three seconds after gaining focus, taking the outer dialog and the
		 * game activity with it.
		 */
		private ImageView resultGiftCard;
		private Context resultContext;
		TextView resultGiftName;
		private int dlgBackType;
		private Timer timer;

		public SelectGiftResultDlg(Context context, boolean isWin,
				long enemyId, ArrayList<BattleGift> gifts, int removeCardCount,
				int dlgBackType) {
			super(context, R.style.hydialog);

			// Writes through to the outer dialog's context, isWin, enemyId and static gifts, so
			// both dialogs share this state.
			this.resultContext = context;
			BattleDlg.this.context = context;
			BattleDlg.this.dlgType = BattleDlg.this.dlgType;
			BattleDlg.this.isWin = isWin;
			BattleDlg.this.enemyId = enemyId;
			BattleDlg.gifts = gifts;
			this.dlgBackType = dlgBackType;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// A win shows the card. Otherwise it sends a BATTLE_SELECT_GIFT loss report using the
			// outer sequenceFight and subDlgType.
			if (BattleDlg.this.isWin == true) {
				this.initGiftResultDlg();
			} else {
				ClientCommand clientCommand = new ClientCommand(
						(short) BATTLE_SELECT_GIFT);
				clientCommand.writeLong(RoleInf.getInstance().getId());
				clientCommand.writeLong(enemyId);
				clientCommand.writeByte((byte) 0);
				clientCommand.writeInt(RoleInf.getInstance().getCurHp());
				clientCommand.writeByte((byte) 0);
				clientCommand.writeShort(sequenceFight);
				clientCommand.writeByte(subDlgType);
				clientCommand
						.writeByte((BattleDlg.dlgBackType == BattleDlg.dlgTypeSelectGiftBack2Task) ? (byte) 1
								: (byte) 0);
				clientCommand.submit();
			}
		}

		private void initGiftResultDlg() {
			this.setContentView(R.layout.giftresult);
			RelativeLayout parentLayout = (RelativeLayout) this
					.findViewById(R.id.parentLayout);
			parentLayout.setBackgroundDrawable(DeviceTools.getResDrawable(
					"/swf/", "jingling_duancu_bf.swf", this.hashCode()));
			this.resultGiftName = (TextView) this
					.findViewById(R.id.resultGiftName);
			this.resultGiftCard = (ImageView) this
					.findViewById(R.id.resultGiftCard);
			// battleDlgTargetGiftIndex counts from 1, so index 1 selects gifts.get(0); an index of
			// 0 or above the list size would be out of range.
			DragonLog.i("param", SelectGiftView.battleDlgTargetGiftIndex - 1
					+ "");
			IBitmap iBitmap = ResourceManager.getInstance().getBitmap(
					BattleDlg.gifts.get(
							SelectGiftView.battleDlgTargetGiftIndex - 1)
							.getGiftUrl(), this.hashCode());
			// The card image is set only if the drawable already exists.
			if (iBitmap.getBitmapDrawable() != null) {
				this.resultGiftCard.setBackgroundDrawable(iBitmap
						.getBitmapDrawable());
			}
			this.resultGiftName.setText(BattleDlg.gifts.get(
					SelectGiftView.battleDlgTargetGiftIndex - 1).getGiftName());
			this.resultGiftCard.postInvalidate();
			ClientCommand clientCommand = new ClientCommand(
					(short) CHOUJIANGJIEGUO);
			clientCommand.writeLong(RoleInf.getInstance().getId());
			clientCommand
					.writeLong(BattleDlg.gifts
							.get(SelectGiftView.battleDlgTargetGiftIndex - 1)
							.getGiftId());
			clientCommand.writeByte(BattleDlg.gifts.get(
					SelectGiftView.battleDlgTargetGiftIndex - 1).getGiftType());
			// removeCardCount here is the outer dialog's counter, sent as a byte after the gift
			// id, its type and a fixed 1.
			clientCommand.writeByte((byte) 1);
			clientCommand.writeByte((byte) removeCardCount);
			clientCommand.submit();
		}

		@Override
		public void show() {
			super.show();
		}

		@Override
		public void dismiss() {
			// Dismissing the result also dismisses the outer dialog and finishes the game
			// activity.
			super.dismiss();
			// 强制释放activity，避免返回时出现空对话框
			BattleDlg.this.dismiss();
			BattleDlg.this.finishGameActivity();
		}

		@Override
		protected void onStop() {
			// Routing uses the back type captured at construction.
			super.onStop();

			BattleDlg.this.dealSelectGiftBack(this.dlgBackType);
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {

			// Losing focus cancels the pending timer and closes both dialogs and the activity at
			// once.
			if (!hasFocus) {
				if (this.timer != null) {
					this.timer.cancel();
				}
				
				this.dismiss();
				BattleDlg.this.dismiss();
				BattleDlg.this.finishGameActivity();
				DragonLog.i("tiertask", "timer cancel excute");
			} else {
				// 三秒后对话框自动消失
				if (this.timer != null) {
					this.timer.cancel();
				}
				this.timer = new Timer();
				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						SelectGiftResultDlg.this.dismiss();

					}

				};

				timer.schedule(task, 3 * 1000);
				DragonLog.i("tiertask", "timer excute");
			}

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the static handler stops messages to a closed dialog; a dealMsg call after this
		// fails until a new campaign dialog runs initHandler.
		BattleDlg.gameResultHandler = null;
		PublicCommandHandler.getInstance().disregisteListener(this);
	}

	public byte getSubDlgType() {
		return this.subDlgType;
	}

	/**
	 * 副本对话框中，用于确定是哪个模块调用的
	 * 
	 * @param subDlgTypeSelectGift
	 */
	public void setSubDlgType(byte subDlgTypeSelectGift) {
		this.subDlgType = subDlgTypeSelectGift;
	}

	/**
	 * 显示抽卡对话框后，向服务器发送抽卡结束消息
	 */
	@Override
	public void show() {
		// super.show() runs onCreate on the first call, so layouts and views exist before the
		// commands below are sent and their replies arrive.
		super.show();
		if (this.dlgType == dlgTypeBattle) {
			byte winState = 0x00;
			if (this.isWin) {
				winState = 0x01;
			}
			// Campaign dialogs send command 2620 with a win flag of 1 or 0; its reply fills the
			// card-draw layout.
			this.sendBattleEndCommand(winState);
		} else if (this.dlgType == dlgTypeKillBoss) {
			if (this.isWin) {

			}
		}

		ClientCommand clientCommand;
		// Each kind reports its result with a leading win byte of 1 or 0. Wins are submitted
		// through submit(context, true) and losses through plain submit().
		if (this.isWin) {
			switch (this.dlgType) {
			case BattleDlg.dlgTypeSelectGift:
				clientCommand = new ClientCommand((short) BATTLE_SELECT_GIFT);
				clientCommand.writeLong(RoleInf.getInstance().getId());
				clientCommand.writeLong(this.enemyId);
				clientCommand.writeByte((byte) 1);
				clientCommand.writeInt(RoleInf.getInstance().getCurHp());
				clientCommand.writeByte((byte) 0);
				clientCommand.writeShort(this.sequenceFight);
				clientCommand.writeByte(this.subDlgType);
				clientCommand
						.writeByte((BattleDlg.dlgBackType == BattleDlg.dlgTypeSelectGiftBack2Task) ? (byte) 1
								: (byte) 0);
				clientCommand.submit(this.context, true);
				break;
			case BattleDlg.dlgTypeArena:
				clientCommand = new ClientCommand((short) ARENA_RESULT);
				clientCommand.writeLong(RoleInf.getInstance().getId());
				clientCommand.writeLong(this.enemyId);
				clientCommand.writeByte((byte) 1);
				// The arena win command also carries sequenceFight, which the arena loss command
				// omits.
				clientCommand.writeByte(this.arenaGrade);
				clientCommand.writeShort(this.sequenceFight);
				clientCommand.submit(this.context, true);

				break;
			case BattleDlg.dlgTypeMercenary:
				clientCommand = new ClientCommand((short) MERCENARY_RESULT);
				clientCommand.writeLong(RoleInf.getInstance().getId());
				clientCommand.writeLong(this.enemyId);
				clientCommand.writeByte((byte) 1);
				clientCommand.writeInt(RoleInf.getInstance().getCurHp());
				clientCommand.writeByte((byte) 0);
				clientCommand.writeShort(this.sequenceFight);
				clientCommand.submit(this.context, true);
				break;
			case BattleDlg.dlgTypeRob:
				clientCommand = new ClientCommand((short) ROB_RESULT);
				clientCommand.writeLong(RoleInf.getInstance().getId());
				clientCommand.writeLong(this.enemyId);
				// Rob commands carry the trophy code as a string, so RobRusultData must be set
				// before show().
				clientCommand.writeString(this.RobRusultData.getCode());
				clientCommand.writeByte((byte) 1);
				clientCommand.submit(this.context, true);
				break;
			}
		} else {
			switch (this.dlgType) {
			case BattleDlg.dlgTypeSelectGift:
				clientCommand = new ClientCommand((short) BATTLE_SELECT_GIFT);
				clientCommand.writeLong(RoleInf.getInstance().getId());
				clientCommand.writeLong(this.enemyId);
				clientCommand.writeByte((byte) 0);
				clientCommand.writeInt(RoleInf.getInstance().getCurHp());
				clientCommand.writeByte((byte) 0);
				clientCommand.writeShort(this.sequenceFight);
				clientCommand.writeByte(this.subDlgType);
				clientCommand
						.writeByte((BattleDlg.dlgBackType == BattleDlg.dlgTypeSelectGiftBack2Task) ? (byte) 1
								: (byte) 0);
				clientCommand.submit();
				break;
			case BattleDlg.dlgTypeArena:
				clientCommand = new ClientCommand((short) ARENA_RESULT);
				clientCommand.writeLong(RoleInf.getInstance().getId());
				clientCommand.writeLong(this.enemyId);
				clientCommand.writeByte((byte) 0);
				clientCommand.writeByte(this.arenaGrade);
				clientCommand.submit();
				break;
			case BattleDlg.dlgTypeMercenary:

				DragonLog.i("param", "start send mercenary fail");
				clientCommand = new ClientCommand((short) MERCENARY_RESULT);
				clientCommand.writeLong(RoleInf.getInstance().getId());
				clientCommand.writeLong(this.enemyId);
				clientCommand.writeByte((byte) 0);
				clientCommand.writeInt(RoleInf.getInstance().getCurHp());
				clientCommand.writeByte((byte) 0);
				clientCommand.submit();
				DragonLog.i("param", "end send mercenary fail");
				break;
			case BattleDlg.dlgTypeRob:

				clientCommand = new ClientCommand((short) ROB_RESULT);
				clientCommand.writeLong(RoleInf.getInstance().getId());
				clientCommand.writeLong(this.enemyId);
				clientCommand.writeString(this.RobRusultData.getCode());
				clientCommand.writeByte((byte) 0);
				clientCommand.submit();
				break;
			}
		}
	}

	private void returnKillBoss() {
		// Starts the kill-boss activity by action string; the caller finishes the game activity
		// afterwards.
		Intent intent2 = new Intent(
				"COM.QUAMEREX.DRAGON.ACTIVITY.KILLBOSSACTIVITY");
		BattleDlg.this.context.startActivity(intent2);
	
	}
	
	/**
	 * 返回战役页面
	 */
	private void returnBattle() {
		// A win goes to the round activity with roundRtnData and both map areas; a loss goes to
		// the second map at the return area. Both read GamePage.battlePlayerData, which must be
		// set.
		if (isWin) {
			Intent intent2 = new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.ROUNDACTIVITY");
			intent2.putExtra("RoundRtnData", this.roundRtnData);
			intent2.putExtra("crusageMapArea",
					GamePage.battlePlayerData.getCrusageMapArea());
			intent2.putExtra("backCrusageMapArea",
					GamePage.battlePlayerData.getRtnMapArea());
			BattleDlg.this.context.startActivity(intent2);
		} else {
			Intent intent2 = new Intent(
					"COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGESECONDMAPACTIVITY");
			intent2.putExtra("crusageMapArea",
					GamePage.battlePlayerData.getRtnMapArea());
			BattleDlg.this.context.startActivity(intent2);
		}

	}

	public int getDlgType() {
		return this.dlgType;
	}

	class BagFullTipDlg extends Dialog implements android.view.View.OnClickListener {
		/**
		 * Tip dialog built entirely in its constructor on the battlefaill layout with the bag-full
		 * text; either button finishes the game activity.
		 */
		private Context context;
		private Button closeButton;

		private Button closeButtonX;

		private TextView dlgInfo;

		public BagFullTipDlg(Context context) {
			super(context, R.style.hydialog);
			this.context = context;
			this.setContentView(R.layout.battlefaill);
			// 创建背景
			RelativeLayout bg = (RelativeLayout) this.findViewById(R.id.bg);
			bg.setBackgroundDrawable(ResourceManager
					.getInstance()
					.getBitmap("/swf/dialog_bg_410.swf",
							this.hashCode()).getBitmapDrawable());
			this.closeButton = (Button) this.findViewById(R.id.closeBtn);
			this.closeButtonX = (Button) this.findViewById(R.id.closeBtnX);
			this.closeButton.setOnClickListener(this);
			this.closeButtonX.setOnClickListener(this);
			this.dlgInfo = (TextView) this.findViewById(R.id.dlgInfo);

			String bagFullInfo = this.context.getResources().getString(
					R.string.bagFullInfo);
			this.dlgInfo.setText(bagFullInfo);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.closeBtn:
			case R.id.closeBtnX:
				BattleDlg.this.finishGameActivity();
			}

		}

	}

	private void finishGameActivity() {
		((GameActivity) this.context).releaseGameSurface();
		((GameActivity) this.context).finish();
		DragonLog.e(this.getClass().getSimpleName(),
				"*******************release game activity!");
	}

	/**
	 * Listener callbacks this dialog does not react to.
	 */
	@Override
	public void handleRoleDataUpdate(int cmd) {
	}

	@Override
	public void handleHyCoinUpdate(int cmd) {

	}

	@Override
	public void handleNumenDataUpdate(int cmd) {

	}

	@Override
	public void handleAchievementUpdate(int cmd) {

	}

	@Override
	public void handleRoleUpgrade(int cmd) {
	}

	@Override
	public void handleDiamondUpdate(int cmd) {

	}

	@Override
	public void handleObject(int cmd, Object object) {
		// Command 2622 delivers the RoundRtnData later passed to the round activity by
		// returnBattle.
		if (cmd == 2622) {
			this.roundRtnData = (RoundRtnData) object;
		}

	}

	private void sendKillBoss(byte isWin) {
		// Sends role id, enemy id, totalDamge and the win flag; the reply is read by
		// handleKillBoss.
		ClientCommand cc = new ClientCommand((short) BOSS_RESULT);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(enemyId);
		cc.writeInt(this.getTotalDamge());
		cc.writeByte(isWin);
		cc.submit();
	}

	//杀死boss以后得到的结果界面
	private void handleKillBoss(ServerCommand sc) {
		// State 0 carries a type byte and three ints: gold, points and a multiplier. Any other
		// state holds a short and a string, which are consumed.
		byte state = sc.readByte();
		if (state == 0) {
			byte type = sc.readByte();
			int gold = sc.readInt();
			int point = sc.readInt();
			int mul = sc.readInt();
			switch (type) {
			case 0:
				this.jingjidianshuVal.setText(Html.fromHtml("竞技点数　"
						+ "<font color = red>X</font>" + point));
				this.jinbiVal.setText(Html.fromHtml("龙币　"
						+ "<font color = red>X</font>" + gold));
				break;
			case 1:
				// Type 1 hides the gift info and then runs type 2's code too, since there is no
				// break. Both show mul / 1000 as a decimal, so 1500 shows as 1.5.
				this.battlegiftinfo.setVisibility(View.GONE);
			case 2:
				this.budaojiangliVal.setText( 
						Html.fromHtml("<font color = red>X</font>" + (mul / 1000f ) ));
				DragonLog.i("killboss", "" + (mul) + "  mul  " + (mul / 1000f));
				this.cibujiangliVal.setText(
						Html.fromHtml("<font color = red>X</font>" + (mul / 1000f ) ));
				this.jingjidianshuVal.setText(Html.fromHtml("竞技点数　"
						+ "<font color = red>X</font>" + point));
				this.jinbiVal.setText(Html.fromHtml("龙币　"
						+ "<font color = red>X</font>" + gold));
				break;
			}
		} else {
			sc.readShort();
			sc.readString();
		}
	}
	
	private void sendBattleEndCommand(byte isWin) {
		// Uses the same id 2620 whose reply handleCommand parses into the card list. The campaign
		// battle id comes from GamePage.battlePlayerData.
		ClientCommand cc = new ClientCommand((short) 2620);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(this.enemyId);
		cc.writeByte(isWin);
		cc.writeInt(RoleInf.getInstance().getCurHp());
		cc.writeByte((byte) 0);
		cc.writeShort(this.sequenceFight);
		cc.writeLong(GamePage.battlePlayerData.getCrusageMapArea().getBattleID());
		
		cc.submit(this.context, true);
	}

	public int getTotalDamge() {
		return totalDamge;
	}

	/**
	 * Must be called before the first show() of a boss dialog, because onCreate sends the value at
	 * once.
	 */
	public void setTotalDamge(int totalDamge) {
		this.totalDamge = totalDamge;
	}

}
