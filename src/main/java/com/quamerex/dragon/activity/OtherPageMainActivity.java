/*
 * Shows another player's profile page and lets the user befriend, unfriend, message, rank,
 * challenge or fight that player. onCreate reads the target id from the intent, binds the views
 * and sends request 1070. The reply reaches handleCommand, which parses it into a new
 * OtherPlayerInfo; setData stores it in Config.otherPlayer and fills the stats, role view, phrase,
 * title and friend button. Friend add/delete (1032/1036) and challenge counts (1500/1501) follow
 * the same send-then-handle pattern. A static activityInstance points at the live page, and
 * onDestroy clears it and releases Config.otherPlayer.
 */
package com.quamerex.dragon.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.OtherPlayerInfo;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.dialog.LetterDialog;
import com.quamerex.dragon.dialog.OtherPageAthleticsDialog;
import com.quamerex.dragon.dialog.OtherPageRankingDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.PromptDialog;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.ItemResourceListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.ChallengeCountHandler;
import com.quamerex.dragon.util.FightHandler;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.OtherRoleView;

public class OtherPageMainActivity extends DragonBaseActivity implements
		View.OnClickListener {
	private long playerId;

	private TextView phrase; // 个性语

	/**
	 * Holds 0, ADD_FRIEND or CANCEL_FRIEND as set by setAddFriendBtnState from the server's friend
	 * code; onClick sends a friend request only for the two non-zero values, so 0 makes the button
	 * a no-op even if it is clickable.
	 */
	private int friendState; // 0 不可操作，1 可添加好友，2 可删除好友

	private TextView challengeTimeTv;

	/** 前六行数据 **/
	private TextView fightCountTv; // 战斗力
	private TextView quamerexCoinTv; // 海友币
	private TextView goldCoinTv; // 游戏币
	private TextView mercenaryCountTv; // 佣兵数量
	private TextView achievementCountTv; // 成就数量
	private TextView levelTv; // 等级
	private ProgressBar gradePb; // 经验
	private ImageView athleticsIv; // 运动会

	/** VIP图标 **/
	private ImageView vipIv;

	/** 角色相关 **/
	private OtherRoleView roleView; // 人物动画view

	private TextView numenNameTv; // 号别名
	private ImageView numenIv; // 号别图标

	/** 按钮区域 **/
	private Button sendMsgBtn; // 发送信件
	private Button addFriendBtn; // 加为好友
	private Button commBtn; // 通信
	private Button rankBtn; // 排名
	private Button medalBtn; // 骑士大奖
	private Button rewardBtn; // 奖意
	private Button battleBtn; // 挑战按钮
	private Button goBackBtn; // 返回
	private Button addBtn;// 加号按钮

	/** 等级界限值 **/
	private static final int showNumenLevel = 8; // 显示号别图标的对方等级界限值
	/**
	 * Both limits use >=, e.g. an own level of 18 shows the reward button and 17 hides it; an
	 * other-player level of 8 shows the title, 7 hides it.
	 */
	private static final int showTrophyLevel = 18; // 显示奖意按钮的自身等级界限值

	private ChallengeCountHandler handler;

	/**
	 * Set in initUtils, read by handleOtherRoleDetail and cleared in onDestroy only when it still
	 * points at the page being destroyed.
	 */
	private static OtherPageMainActivity activityInstance;

	/**
	 * Values stored in friendState and tested in onClick to pick the add (1032) or delete (1036)
	 * request.
	 */
	private static final byte ADD_FRIEND = 1;
	private static final byte CANCEL_FRIEND = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/hall_bg.swf", hashCode()).getBitmapDrawable());
		setContentView(R.layout.otherpage_main);
		// initUtils must run before the request so playerId is read from the intent, and initUI
		// must bind the views before the 1070 reply arrives and setData fills them.
		initUtils();
		initUI();
		// Only the request is sent here; no values are shown until the reply is handled, and with
		// an id of -1 nothing is sent at all.
		sendGetRoleDetailRequest(playerId);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getWindow().setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/hall_bg.swf", hashCode()).getBitmapDrawable());
		// Views are rebound, but only the role view is refilled here, from the info kept in
		// Config.otherPlayer by the last setData.
		initUI();
		OtherPlayerInfo playerInfo = Config.otherPlayer;
		roleView.initValue(playerInfo);
	}

	private void initUtils() {
		// -1 marks a missing extra; sendGetRoleDetailRequest then skips the request.
		playerId = getIntent().getLongExtra(Config.OTHERPLAYERID, -1); // 玩家id
		activityInstance = OtherPageMainActivity.this;
		// The challenge-count helper is built with the user's own role id, not playerId; it sends
		// the 1500/1501 requests whose replies come back through handleCommand.
		handler = new ChallengeCountHandler(OtherPageMainActivity.this, RoleInf.getInstance().getId(), (byte) 1);
	}
	
	private void sendGetRoleDetailRequest(long playerId) {
		if (playerId != -1) {
			// Payload is the user's own id then the target id, both longs; the reply is routed to
			// handleOtherRoleDetail by handleCommand.
			ClientCommand cc = new ClientCommand((short) 1070);
			cc.writeLong(RoleInf.getInstance().getId());
			cc.writeLong(playerId);
			cc.submit(OtherPageMainActivity.this, true);
		}
	}

	private void setAddFriendBtnState(int state) {
		// Clickability is reset first, so a code outside the listed cases leaves the button
		// clickable with its previous background and friendState unchanged.
		addFriendBtn.setClickable(true);
		switch (state) {
		// Codes 0 and 30 both give ADD_FRIEND, 20 and 50 give CANCEL_FRIEND, and 10 and 40 give 0
		// with an unclickable button; e.g. code 10 after a sent request disables the button.
		case 0: // 陌生人，可显示添加好友按钮，可点击添加好友
			friendState = ADD_FRIEND;
			addFriendBtn.setClickable(true);
			addFriendBtn.setBackgroundResource(R.drawable.otherrequest_selector);
			break;
		case 10: // 发送好友请求状态，显示“加好友”按钮，不可点击
			friendState = 0;
			addFriendBtn.setBackgroundDrawable(Utils.huidu(OtherPageMainActivity.this, R.drawable.jiahaoyou_btn_default));
			addFriendBtn.setClickable(false);
			break;
		case 30: // 别人申请加我为好友，显示“加好友”按钮，可以点击，点击之后直接添加为好友
			friendState = ADD_FRIEND;
			addFriendBtn.setClickable(true);
			addFriendBtn.setBackgroundResource(R.drawable.otherrequest_selector);
			break;
		case 40: // 别人为陌生人，可显示添加好友按钮，不可点击添加好友
			addFriendBtn.setBackgroundDrawable(Utils.huidu(OtherPageMainActivity.this, R.drawable.jiahaoyou_btn_default));
			addFriendBtn.setClickable(false);
			friendState = 0;
			break;
		case 20: // 为好友状态，显示“删除好友”按钮，可点击，点击后直接从好友删除
			friendState = CANCEL_FRIEND;
			addFriendBtn.setClickable(true);
			addFriendBtn.setBackgroundResource(R.drawable.shanhaoyou_button);
			break;
		case 50: // 别人为好友，显示“删除好友”按钮，可点击，点击后直接从好友删除
			friendState = CANCEL_FRIEND;
			addFriendBtn.setClickable(true);
			addFriendBtn.setBackgroundResource(R.drawable.shanhaoyou_button);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化ui
	 */
	private void initUI() {
		initTopUI();
		initRightAndBottomUI();
		initMiddleUI();
		setTypeface();
		// Uses the user's own level, e.g. 18 or above shows the reward button, 17 hides it with
		// GONE so it takes no space.
		if (RoleInf.getInstance().getLevel() >= showTrophyLevel) {
			rewardBtn.setVisibility(View.VISIBLE);
		} else {
			rewardBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Called only from setData, once a parsed OtherPlayerInfo is in Config.otherPlayer.
	 */
	private void initValue() {
		initChallengeTimes();
		initMiddleValue();
		initTopValue();
	}

	private void initMiddleValue() {
		OtherPlayerInfo playerInfo = Config.otherPlayer;
		// 初始化动画小人
		roleView.initValue(playerInfo);
		// 初始化个性语
		if (playerInfo.getPhrase() == null || playerInfo.getPhrase().trim().equals("")) {
			phrase.setText("欢迎光临我的小屋！");
		} else {
			phrase.setText(playerInfo.getPhrase() + "");
		}

		// 初始化号别与图标
		if (Config.otherPlayer.getLevel() >= showNumenLevel) { // 对方等级达到设定值
			numenIv.setVisibility(View.VISIBLE);
			numenNameTv.setVisibility(View.VISIBLE);
			numenNameTv.setText(playerInfo.getNumenName());

			IBitmap numenIcon = playerInfo.getNumenIcon();

			// A null icon leaves numenIv with whatever image it had; an icon still loading gets a
			// listener that receives the view to fill once the bitmap is ready.
			if (numenIcon != null) {
				if (numenIcon.isCompleted()) {
					numenIv.setImageBitmap(numenIcon.getBitmap());
				} else {
					numenIcon.setListener(new ItemResourceListener(numenIv, numenIcon));
				}
			}
		} else {
			numenIv.setVisibility(View.INVISIBLE);
			numenNameTv.setVisibility(View.INVISIBLE);
		}
		// The friend code from the server decides the button's look, clickability and friendState.
		setAddFriendBtnState(playerInfo.getFriendState());
	}

	private void initTopValue() {
		OtherPlayerInfo playerInfo = Config.otherPlayer;
		// 前六行的数据 需要数据提供方格式
		fightCountTv.setText(playerInfo.getBattlePower() + "");
		quamerexCoinTv.setText(playerInfo.getQuamerexCoin() + "");
		goldCoinTv.setText(playerInfo.getGoldCoin() + "");
		mercenaryCountTv.setText(playerInfo.getMercenaryCount() + "");
		achievementCountTv.setText(playerInfo.getAchievementCount() + "");

		// The small icon resource is chosen by Utils from the athletics level.
		athleticsIv.setImageResource(Utils.getSmallAthleticsResId(playerInfo.getAthleticsLvl()));

		// 设置等级与经验
		levelTv.setText("Lv" + playerInfo.getLevel());
		// The max is set before the progress because ProgressBar clamps progress to the current
		// max, e.g. progress 150 set against an old max of 100 would show as 100.
		gradePb.setMax(playerInfo.getNextExp());
		gradePb.setProgress(playerInfo.getCurrExp());

		// Any value other than 0 counts as VIP and shows the icon.
		if (playerInfo.getIsVip() == 0) { // 不是vip
			vipIv.setVisibility(View.INVISIBLE);
		} else {
			vipIv.setVisibility(View.VISIBLE);
		}
	}

	private void initMiddleUI() {
		phrase = (TextView) findViewById(R.id.phrase);
		roleView = (OtherRoleView) findViewById(R.id.hall_role_view); // 获取动画小人角色
		numenNameTv = (TextView) findViewById(R.id.numen_name_tv);
		numenIv = (ImageView) findViewById(R.id.numen_iv);
		// Tapping the title icon opens the title page for this player through gotoNumen.
		numenIv.setOnClickListener(OtherPageMainActivity.this);
	}

	private void initTopUI() {
		// 前六行的数据 需要数据提供方格式
		fightCountTv = (TextView) findViewById(R.id.fight_time);
		quamerexCoinTv = (TextView) findViewById(R.id.hy_gold);
		goldCoinTv = (TextView) findViewById(R.id.gold);
		mercenaryCountTv = (TextView) findViewById(R.id.mercenary_count);
		achievementCountTv = (TextView) findViewById(R.id.achievement);

		levelTv = (TextView) findViewById(R.id.grade);
		gradePb = (ProgressBar) findViewById(R.id.grade_progress);

		athleticsIv = (ImageView) findViewById(R.id.athletics_icon);
		athleticsIv.setOnClickListener(OtherPageMainActivity.this);

		// Backgrounds are fetched with this page's hashCode as the key, the same key used for the
		// window background.
		findViewById(R.id.ath_layout).setBackgroundDrawable(Utils.getDrawable("grid_28", hashCode()));
		findViewById(R.id.topLayout).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/hall_top_bg.swf", hashCode()).getBitmapDrawable());
	}

	private void initRightAndBottomUI() {
		vipIv = (ImageView) findViewById(R.id.vip_icon);
		vipIv.setImageDrawable(Utils.getDrawable("vip", hashCode()));
		commBtn = (Button) findViewById(R.id.other_comm_btn);
		rankBtn = (Button) findViewById(R.id.other_rank_btn);
		medalBtn = (Button) findViewById(R.id.other_medal_btn);
		addFriendBtn = (Button) findViewById(R.id.otherpage_addfriend_btn);
		sendMsgBtn = (Button) findViewById(R.id.otherpage_sendmsg_btn);
		rewardBtn = (Button) findViewById(R.id.other_m_reward);
		battleBtn = (Button) findViewById(R.id.other_battle_btn);
		goBackBtn = (Button) findViewById(R.id.otherpage_goback_btn);
		challengeTimeTv = (TextView) findViewById(R.id.chanllenge_time_tv);
		addBtn = (Button) findViewById(R.id.add_btn);
		commBtn.setOnClickListener(OtherPageMainActivity.this);
		rankBtn.setOnClickListener(OtherPageMainActivity.this);
		medalBtn.setOnClickListener(OtherPageMainActivity.this);
		addFriendBtn.setOnClickListener(OtherPageMainActivity.this);
		sendMsgBtn.setOnClickListener(OtherPageMainActivity.this);
		rewardBtn.setOnClickListener(OtherPageMainActivity.this);
		battleBtn.setOnClickListener(OtherPageMainActivity.this);
		goBackBtn.setOnClickListener(OtherPageMainActivity.this);
		addBtn.setOnClickListener(OtherPageMainActivity.this);
		// The medal button keeps its listener but is INVISIBLE, so it cannot be tapped yet still
		// takes its layout space.
		medalBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 处理添加好友返回的结果
	 * 
	 * @param sc 服务器发回来的数据
	 */
	private void handleTryAddData(ServerCommand sc) {
		int state;
		// Reply 1032 starts with a status byte; on failure a short code and a string follow, both
		// read and dropped, and a fixed failure dialog is shown instead.
		state = sc.readByte(); // 0为操作成功
		if (state == 0) {
			addRequestSuccess();
		} else {
			sc.readShort(); // 操作失败时，返回错误代码
			sc.readString();
			addRequestFailed();
		}
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Returns true when the command id is handled here and false for any other id.
		boolean bRet = true;
		switch (sc.cmdId()) {
		case 1032: // 添加好友
			handleTryAddData(sc);
			break;
		case 1036: // 删除好友
			handleDeleteFriend(sc);
			break;
		case 1070: // 好友资料
			handleOtherRoleDetail(sc);
			break;
		case 1500:
			handler.handleCanAddChallenge(sc);
			break;
		case 1501:
			handler.handleAddChallenge(sc);
			// The label is refreshed from RoleInf's challenge count after the helper has processed
			// the 1501 reply.
			initChallengeTimes();
			break;
		default:
			bRet = false;
		}
		return bRet;
	}

	// 初始化挑战次数
	private void initChallengeTimes() {
		challengeTimeTv.setText("今日挑战剩余次数：" + RoleInf.getInstance().getChallengeCount());
	}

	/**
	 * 删除好友
	 * 
	 * @param sc 服务器发回来的数据
	 */
	private void handleDeleteFriend(ServerCommand sc) {
		String text = null;
		// Only 0 and 1 set a message; on failure the short code and string are read and the fixed
		// text is shown instead.
		byte status = sc.readByte(); // 0为成功，1为失败
		if (status == 0) { // 删除成功
			text = "好友已经删除";
			// Code 0 maps to ADD_FRIEND, so after a delete the button offers adding the player
			// again.
			setAddFriendBtnState(0);
		} else if (status == 1) { // 删除失败
			sc.readShort();
			sc.readString();
			text = "未删除成功";
		}

		// The same one-button dialog reports both outcomes; the text and listener are set after
		// show().
		final PersonalInfoDialog personalDialog = new PersonalInfoDialog(OtherPageMainActivity.this);
		personalDialog.show();
		personalDialog.setButtonTxt("确定");
		personalDialog.setContentText(text);
		personalDialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				personalDialog.dismiss();
			}
		});
	}

	/**
	 * 读取对方角色资料并显示
	 * 
	 * @param sc
	 */
	private void handleOtherRoleDetail(ServerCommand sc) {
		// After the status byte, a success reply carries a long id and then the fields in the
		// exact order read below; each read consumes bytes, so the order must match the server's
		// layout.
		int status = sc.readByte(); // 0为成功，其他为失败
		OtherPlayerInfo otherPlayerInfo;
		if (status == 0) { // 成功时读取资料
			otherPlayerInfo = new OtherPlayerInfo();
			long id = sc.readLong();
			// A reply for a different player is not parsed further; only a toast is shown and the
			// page keeps its current data.
			if (id == playerId) {
				otherPlayerInfo.setPlayerId(playerId);
				otherPlayerInfo.setNickName(sc.readString());
				otherPlayerInfo.setPlayerType(sc.readShort());
				otherPlayerInfo.setSex(sc.readByte());
				otherPlayerInfo.setIsVip(sc.readByte());
				otherPlayerInfo.setFriendState(sc.readByte());
				otherPlayerInfo.setPhrase(sc.readString());
				otherPlayerInfo.setAthleticsLvl(sc.readShort());
				otherPlayerInfo.setAthleticsSubLvl(sc.readShort());
				otherPlayerInfo.setAthleticsName(sc.readString());

				// 运动会url
				otherPlayerInfo.setAthleticsUrl(sc.readString());
				otherPlayerInfo.setAthleticsCurrExp(sc.readInt());
				otherPlayerInfo.setAthleticsNextLvlExp(sc.readInt());
				otherPlayerInfo.setAthleticsCount(sc.readInt());
				otherPlayerInfo.setHpNum(sc.readInt());
				otherPlayerInfo.setLevel(sc.readShort());
				otherPlayerInfo.setCurrExp(sc.readInt());
				otherPlayerInfo.setNextExp(sc.readInt());
				otherPlayerInfo.setBattlePower(sc.readInt());
				otherPlayerInfo.setQuamerexCoin(sc.readInt());
				otherPlayerInfo.setGoldCoin(sc.readInt());
				otherPlayerInfo.setMercenaryCount(sc.readShort());
				otherPlayerInfo.setAchievementCount(sc.readInt());
				otherPlayerInfo.setBattleRank(sc.readInt());
				// 号别名
				otherPlayerInfo.setNumenName(sc.readString());
				otherPlayerInfo.setNumenIconUrl(sc.readString());

				// The data goes through the static instance, so it is applied only while a page is
				// registered.
				OtherPageMainActivity page = OtherPageMainActivity.getInstance();
				if (page != null) {
					page.setData(otherPlayerInfo);
				}
			} else {
				Toast.makeText(this, "获取的不是当前用户信息", Toast.LENGTH_LONG).show();
			}
		} else { // 失败时，读取提示信息

			// The error code is skipped and the server's message string is shown.
			sc.readShort();
			String errorInfo = sc.readString();
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		Dialog dialog;
		switch (v.getId()) {
		case R.id.add_btn:
			// 播放声音
			MP3PlayerManager.playMusic(OtherPageMainActivity.this, false, 2);
			handler.sendCanAddChallenge(true);
			break;
		case R.id.athletics_icon:
			showAthleticsDialog();
			break;
		case R.id.otherpage_sendmsg_btn: // 发送信件
			// 播放声音
			MP3PlayerManager.playMusic(OtherPageMainActivity.this, false, 2);
			LetterDialog letterDialog = new LetterDialog(OtherPageMainActivity.this);
			// The cast keeps only the low 32 bits of the player id.
			letterDialog.setLetterToAndFromPeopleNameAndId(Config.otherPlayer.getNickName(), (int) Config.otherPlayer.getPlayerId());
			letterDialog.show();
			break;
		case R.id.otherpage_addfriend_btn:
			// 播放声音
			MP3PlayerManager.playMusic(OtherPageMainActivity.this, false, 2);
			// With friendState 0 no request is sent; the sound still plays.
			if (friendState == ADD_FRIEND) {
				sendRequestTryAdd(playerId);
			} else if (friendState == CANCEL_FRIEND) {
				sendRequestDelete(playerId);
			}
			break;
		case R.id.other_comm_btn:
			// 播放声音
			MP3PlayerManager.playMusic(OtherPageMainActivity.this, false, 2);
			Intent intent = new Intent();
			intent.setClass(OtherPageMainActivity.this, OtherPageCommActivity.class);
			startActivity(intent);
			break;
		case R.id.other_rank_btn:
			// 播放声音
			MP3PlayerManager.playMusic(OtherPageMainActivity.this, false, 2);
			dialog = new OtherPageRankingDialog(OtherPageMainActivity.this, playerId);
			dialog.show();
			break;
		case R.id.other_medal_btn:
			// 播放声音
			MP3PlayerManager.playMusic(OtherPageMainActivity.this, false, 2);
			Intent in = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.OTHERPAGEMEDALACTIVITY");
			in.putExtra("userId", playerId);
			startActivity(in);
			break;
		case R.id.numen_iv:
			// 播放声音
			MP3PlayerManager.playMusic(OtherPageMainActivity.this, false, 2);
			gotoNumen();
			break;
		case R.id.other_m_reward:
			// 播放声音
			MP3PlayerManager.playMusic(OtherPageMainActivity.this, false, 2);
			Intent intent1 = new Intent();
			intent1.setClass(OtherPageMainActivity.this, OtherTrophyActivity.class);
			intent1.putExtra(Config.OTHERPLAYERID, playerId);
			startActivity(intent1);
			break;
		case R.id.other_battle_btn:
			// 播放声音
			MP3PlayerManager.playMusic(OtherPageMainActivity.this, false, 2);
			// With fights left a fight request starts at once; with none a ConsumeGoodsDialog of
			// the Fight type is shown.
			if (RoleInf.getInstance().getCurFightCount() > 0) {
				// This local handler shadows the challenge-count field for the rest of this case.
				FightHandler handler = new FightHandler(OtherPageMainActivity.this, playerId, 1, (byte) 0);
				handler.submit();
			} else {
				dialog = new ConsumeGoodsDialog(OtherPageMainActivity.this, ConsumeGoodsDialog.Fight);
				dialog.show();
			}
			break;
		case R.id.otherpage_goback_btn:
			// 播放声音
			MP3PlayerManager.playMusic(OtherPageMainActivity.this, false, 2);
			// Going back starts the hall activity by its action string and then finishes this
			// page.
			Intent thisIntent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.HAllACTIVITY");
			startActivity(thisIntent);
			finish();
			break;
		}
	}

	private void gotoNumen() {
		Intent i = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENMAINDIALOGACTIVITY");
		i.putExtra("roleid", playerId);
		startActivity(i);
	}

	/**
	 * 显示运动会等级的dialog
	 */
	private void showAthleticsDialog() {
		OtherPageAthleticsDialog dialog = new OtherPageAthleticsDialog(OtherPageMainActivity.this);
		dialog.show();
	}

	/**
	 * 删除发送申请
	 * 
	 * @param id
	 */
	private void sendRequestDelete(long id) {
		// Same payload as 1032 and 1070: own id then target id; the reply is handled by
		// handleDeleteFriend.
		ClientCommand cc = new ClientCommand((short) 1036);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(id);
		cc.submit(OtherPageMainActivity.this, true);
	}

	/**
	 * 发送添加申请
	 * 
	 * @param id
	 */
	private void sendRequestTryAdd(long id) {
		ClientCommand cc = new ClientCommand((short) 1032);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(id);
		cc.submit(OtherPageMainActivity.this, true);
	}

	/**
	 * 发送添加申请成功时调用
	 */
	private void addRequestSuccess() {
		// Code 10 turns the button into its unclickable state with friendState 0, so the request
		// cannot be sent twice from this page.
		setAddFriendBtnState(10);
		PromptDialog addFriendSuccessDlg = new PromptDialog(OtherPageMainActivity.this);
		String text = "恭喜您，成功发送好友申请请求！提示：您可以在好友里查看该请求的状态！";
		addFriendSuccessDlg.setContent(text);
		addFriendSuccessDlg.show();
	}

	private void addRequestFailed() {
		PromptDialog addFriendSuccessDlg = new PromptDialog(OtherPageMainActivity.this);
		String text = "发送好友申请失败，请稍后再试！";
		addFriendSuccessDlg.setContent(text);
		addFriendSuccessDlg.show();
	}

	/**
	 * Returns null before initUtils has run or after the registered page is destroyed.
	 */
	public static OtherPageMainActivity getInstance() {
		return activityInstance;
	}

	public void setData(OtherPlayerInfo otherPlayerInfo) {
		// Config.otherPlayer is the shared copy read later by onRestart, onClick and release, so
		// it must be set before initValue reads it.
		Config.otherPlayer = otherPlayerInfo;
		initValue();
	}


	private void setTypeface() {
		// Only the text labels get App.tf; the buttons keep their own typeface.
		numenNameTv.setTypeface(App.tf);
		phrase.setTypeface(App.tf);
		fightCountTv.setTypeface(App.tf);
		quamerexCoinTv.setTypeface(App.tf);
		goldCoinTv.setTypeface(App.tf);
		mercenaryCountTv.setTypeface(App.tf);
		achievementCountTv.setTypeface(App.tf);
		levelTv.setTypeface(App.tf);
		challengeTimeTv.setTypeface(App.tf);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The check keeps an older page's destruction from clearing the reference to a newer live
		// page.
		if (activityInstance == this) {
			activityInstance = null;
		}
		release();
	}
	
	private void release(){
		// The shared player info is released and cleared, so any later reader of
		// Config.otherPlayer gets null until the next setData.
		if(Config.otherPlayer != null){
			Config.otherPlayer.release();
		}
		Config.otherPlayer = null;
	}
}
