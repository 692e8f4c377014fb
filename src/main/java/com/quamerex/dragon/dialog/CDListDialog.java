/*
 * Shows a dialog of recovery and cooldown rows (gauge, labels and button per row), fed by the
 * shared RoleInf singleton and by server replies. onCreate binds the views, starts a one-second
 * Handler loop (mUpdater), and sends commands 3040 and 1410. handleCommand routes each reply by
 * command id into RoleInf or KillBossData and redraws the affected rows. onClick either opens
 * other screens and dialogs, or sends requests whose replies come back through handleCommand.
 * isClickKillBoss records which row started a 1500/1501 exchange, so its reply goes to the
 * matching ChallengeCountHandler; onStart restarts the loop and onStop removes it.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.KillBossActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.ChallengeCountHandler;
import com.quamerex.dragon.view.Gauge;

/**
 * The dialog is its own click listener, so every button lands in the single onClick switch keyed
 * by view id.
 */
public class CDListDialog extends DragonBaseDialog implements View.OnClickListener {

  
	private ImageView mIVjlts;
	private ImageView mIVyxjj;
	private ImageView mIVyxhf;
	private ImageView mIVzlbc;
	private ImageView mIVllbc;
	private ImageView mIVnlbc;
	private ImageView mIVtaofa;
	private ImageView mIVtiaozhan;
	private TextView mTVjlts;
	private TextView mTVyxjj;
	private TextView mTVyxhf;
	private TextView mTVzlbc;
	private TextView mTVllbc;
	private TextView mTVnlbc;
	private TextView mTVtaofa;
	private TextView mTVtaofa2;
	private TextView mTVtiaozhan;
	private TextView mTVtiaozhan2;
	private TextView mTVjlts2;
	private TextView mTVyxjj2;
	private TextView mTVyxhf2;
	private TextView mTVzlbc2;
	private TextView mTVllbc2;
	private TextView mTVnlbc2;
	private Gauge mGgjlts;
	private Gauge mGgyxjj;
	private Gauge mGgyxhf;
	private Gauge mGgzlbc;
	private Gauge mGgllbc;
	private Gauge mGgnlbc;
	private Gauge mGgtaofa;
	private Gauge mGgtiaozhan;
	/**
	 * mCurll through mMaxnl hold the values mUpdater last drew; they start at 0, so a row whose
	 * role values are also 0/0 keeps its layout text until one of them changes.
	 */
	private int mCurll;
	private int mMaxll;
	private int mCurzl;
	private int mMaxzl;
	private int mCurnl;
	private int mMaxnl;
	/**
	 * Remaining explore seconds from the previous tick; lets mUpdater see the step from positive
	 * to non-positive, so the refresh request fires once instead of every tick.
	 */
	private int mRemainingTiemTemp;
	RoleInf roleInf;
	/**
	 * Two counters built with the same role id but kinds 1 and 3; isClickKillBoss decides which
	 * one parses a 1500 or 1501 reply.
	 */
	private ChallengeCountHandler challengeHandler;
	private ChallengeCountHandler killBossHandler;
	/**
	 * Codes stored in KillBossData.state; RECORY arrives from the 1410 reply, and
	 * resetKillBossState derives the other three from counts.
	 */
	public static final byte RECORY = 1;
	public static final byte NORMAL = 2;
	public static final byte SUPPLY = 3;
	public static final byte NO_SUPPLY = 4;
	private KillBossData killBossData;
	private RelativeLayout mRLtiaozhan;
	private RelativeLayout mRLtaofa;
	private RelativeLayout mRLllbc;
	private RelativeLayout mRLnlbc;
	private RelativeLayout mRLjlts;
	private RelativeLayout mRLyxjj;
	private RelativeLayout mRLyxhf;
	private RelativeLayout mRLzlbc;
	/**
	 * True after the taofa button, false after the tiaozhan button; it defaults to false, so a
	 * 1500/1501 reply arriving before either click goes to challengeHandler.
	 */
	private boolean isClickKillBoss;

	public CDListDialog(Context context) {
		super(context);
		// Both handlers receive the role id read at construction time, so they keep that id for
		// the life of this dialog.
		challengeHandler = new ChallengeCountHandler(context, RoleInf.getInstance().getId(), (byte) 1);
		killBossHandler = new ChallengeCountHandler(context, RoleInf.getInstance().getId(), (byte) 3);
		killBossData = new KillBossData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView; Android throws if the content is already
		// set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(
				ResourceManager.getInstance()
						.getBitmap("/swf/dialog_bg_590.swf", this.hashCode())
						.getBitmapDrawable());
		this.getWindow().setContentView(R.layout.cdlist_dialog);
		mRLjlts = (RelativeLayout) findViewById(R.id.cdlist_dialog_rl_jlts);
		mRLyxjj = (RelativeLayout) findViewById(R.id.cdlist_dialog_rl_yxjj);
		mRLyxhf = (RelativeLayout) findViewById(R.id.cdlist_dialog_rl_yxhf);
		mRLzlbc = (RelativeLayout) findViewById(R.id.cdlist_dialog_rl_zlbc);
		mRLllbc = (RelativeLayout) findViewById(R.id.cdlist_dialog_rl_llbc);
		mRLnlbc = (RelativeLayout) findViewById(R.id.cdlist_dialog_rl_nlbc);
		mRLtaofa = (RelativeLayout) findViewById(R.id.cdlist_dialog_rl_taofa);
		mRLtiaozhan = (RelativeLayout) findViewById(R.id.cdlist_dialog_rl_tiaozhan);
		mIVjlts = (ImageView) findViewById(R.id.cdlist_dialog_btn_jlts);
		mIVyxjj = (ImageView) findViewById(R.id.cdlist_dialog_btn_yxjj);
		mIVyxhf = (ImageView) findViewById(R.id.cdlist_dialog_btn_yxhf);
		mIVzlbc = (ImageView) findViewById(R.id.cdlist_dialog_btn_zlbc);
		mIVllbc = (ImageView) findViewById(R.id.cdlist_dialog_btn_llbc);
		mIVnlbc = (ImageView) findViewById(R.id.cdlist_dialog_btn_nlbc);
		mIVtaofa = (ImageView) findViewById(R.id.cdlist_dialog_btn_taofa);
		mIVtiaozhan = (ImageView) findViewById(R.id.cdlist_dialog_btn_tiaozhan);
		mTVjlts = (TextView) findViewById(R.id.cdlist_dialog_tv_jlts);
		mTVyxjj = (TextView) findViewById(R.id.cdlist_dialog_tv_yxjj);
		mTVyxhf = (TextView) findViewById(R.id.cdlist_dialog_tv_yxhf);
		mTVzlbc = (TextView) findViewById(R.id.cdlist_dialog_tv_zlbc);
		mTVllbc = (TextView) findViewById(R.id.cdlist_dialog_tv_llbc);
		mTVnlbc = (TextView) findViewById(R.id.cdlist_dialog_tv_nlbc);
		mTVtaofa = (TextView) findViewById(R.id.cdlist_dialog_tv_taofa);
		mTVtiaozhan = (TextView) findViewById(R.id.cdlist_dialog_tv_tiaozhan);
		mTVjlts2 = (TextView) findViewById(R.id.cdlist_dialog_tv_jlts2);
		mTVyxjj2 = (TextView) findViewById(R.id.cdlist_dialog_tv_yxjj2);
		mTVyxhf2 = (TextView) findViewById(R.id.cdlist_dialog_tv_yxhf2);
		mTVzlbc2 = (TextView) findViewById(R.id.cdlist_dialog_tv_zlbc2);
		mTVllbc2 = (TextView) findViewById(R.id.cdlist_dialog_tv_llbc2);
		mTVnlbc2 = (TextView) findViewById(R.id.cdlist_dialog_tv_nlbc2);
		mTVtaofa2 = (TextView) findViewById(R.id.cdlist_dialog_tv_taofa2);
		mTVtiaozhan2 = (TextView) findViewById(R.id.cdlist_dialog_tv_tiaozhan2);
		mGgjlts = (Gauge) findViewById(R.id.cdlist_dialog_gauge_jlts);
		mGgyxjj = (Gauge) findViewById(R.id.cdlist_dialog_gauge_yxjj);
		mGgyxhf = (Gauge) findViewById(R.id.cdlist_dialog_gauge_yxhf);
		mGgzlbc = (Gauge) findViewById(R.id.cdlist_dialog_gauge_zlbc);
		mGgllbc = (Gauge) findViewById(R.id.cdlist_dialog_gauge_llbc);
		mGgnlbc = (Gauge) findViewById(R.id.cdlist_dialog_gauge_nlbc);
		mGgtaofa = (Gauge) findViewById(R.id.cdlist_dialog_gauge_taofa);
		mGgtiaozhan = (Gauge) findViewById(R.id.cdlist_dialog_gauge_tiaozhan);
		mTVjlts.setTypeface(App.tf);
		mTVyxjj.setTypeface(App.tf);
		mTVyxhf.setTypeface(App.tf);
		mTVzlbc.setTypeface(App.tf);
		mTVllbc.setTypeface(App.tf);
		mTVnlbc.setTypeface(App.tf);
		mTVtaofa.setTypeface(App.tf);
		mTVtiaozhan.setTypeface(App.tf);
		mTVjlts2.setTypeface(App.tf);
		mTVyxjj2.setTypeface(App.tf);
		mTVyxhf2.setTypeface(App.tf);
		mTVzlbc2.setTypeface(App.tf);
		mTVllbc2.setTypeface(App.tf);
		mTVnlbc2.setTypeface(App.tf);
		mTVtaofa2.setTypeface(App.tf);
		mTVtiaozhan2.setTypeface(App.tf);
		((TextView) findViewById(R.id.cdlist_dialog_title)).setTypeface(App.tf);
		mIVjlts.setOnClickListener(this);
		mIVyxjj.setOnClickListener(this);
		mIVyxhf.setOnClickListener(this);
		mIVzlbc.setOnClickListener(this);
		mIVllbc.setOnClickListener(this);
		mIVnlbc.setOnClickListener(this);
		mIVtaofa.setOnClickListener(this);
		mIVtiaozhan.setOnClickListener(this);
		findViewById(R.id.cdlist_dialog_btn_close).setOnClickListener(this);
		findViewById(R.id.cdlist_dialog_btn_refresh).setOnClickListener(this);
		roleInf = RoleInf.getInstance();
		// The Handler binds to the thread running onCreate (the UI thread), so mUpdater may touch
		// views directly.
		handler = new Handler();
		handler.postDelayed(mUpdater, 1000);
		// Row visibility is decided once, at creation, from the App flags; INVISIBLE keeps the
		// row's space in the layout.
		if (App.NUMEN_tansuo_lueduo == 1) {// 探索掠夺已开放
			mRLjlts.setVisibility(View.VISIBLE);
			mRLllbc.setVisibility(View.VISIBLE);
		} else {

			mRLjlts.setVisibility(View.INVISIBLE);
			mRLllbc.setVisibility(View.INVISIBLE);
		}
		if (App.TREASURE == 1) {// 宝库已开放
			mRLnlbc.setVisibility(View.VISIBLE);
			mRLnlbc.setVisibility(View.VISIBLE);
		} else {

			mRLnlbc.setVisibility(View.INVISIBLE);
			mRLnlbc.setVisibility(View.INVISIBLE);
		}
		if (App.KILLBOSS == 1) {// 讨伐
			mRLtaofa.setVisibility(View.VISIBLE);
		} else {
			mRLtaofa.setVisibility(View.INVISIBLE);
		}
		// The 3040 reply fills the jlts row and the explore timer; the 1410 reply fills the taofa
		// and tiaozhan rows.
		requestNumenInfo();
		sendCdListDetail();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onCreate has already posted mUpdater, so the pending post is removed first; otherwise
		// two loops would each tick once a second.
		handler.removeCallbacks(mUpdater);
		handler.postDelayed(mUpdater, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (handler != null) {
			handler.removeCallbacks(mUpdater);
		}
	}

	/**
	 * Command 3040 carries the role id twice; its reply is parsed in the 3040 case of
	 * handleCommand.
	 */
	private void requestNumenInfo() {
		ClientCommand cc = new ClientCommand((short) 3040);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(RoleInf.getInstance().getId());
		cc.submit(getContext(), true, "更新精灵数据");
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Returns false only for command ids not listed in the switch.
		boolean executed = true;
		switch (sc.cmdId()) {
		case 3040: {
			// 精灵主页细节
			byte isOnMap = sc.readByte();
			// The fields below must be read in exactly this order and width to stay aligned with
			// the reply.
			if (isOnMap == 0) {
				roleInf.getNumen().mLevel = sc.readShort();
				roleInf.getNumen().mMaxLevel = sc.readShort();
				roleInf.getNumen().mImageUrl = sc.readString();
				roleInf.getNumen().mName = sc.readString();
				roleInf.getNumen().mCurrentExp = sc.readInt();
				roleInf.getNumen().mNextLvlExp = sc.readInt();
				roleInf.getNumen().mLingli = sc.readShort();
				roleInf.getNumen().mExploreState = sc.readShort();
				roleInf.getNumen().mExploreRemainingTiem = sc.readInt();
				roleInf.getNumen().mExploreAllTime = sc.readInt();

				// This byte is read and discarded so the following short lands on the right field.
				sc.readByte();
				roleInf.getNumen().mMaxLingli = sc.readShort();
				roleInf.getNumen().mExploreMinutesLeft = sc.readInt();
				// Stamps when mExploreRemainingTiem was received; mUpdater subtracts the seconds
				// elapsed since this stamp to run the countdown locally.
				roleInf.getNumen().mSynTime = System.currentTimeMillis();
				// Only states 1 to 3 change the jlts label; state 3 also resets the timer text.
				switch (roleInf.getNumen().mExploreState) {
				case 1:
					// In state 1 the label depends only on whether mExploreMinutesLeft is positive.
					if (roleInf.getNumen().mExploreMinutesLeft > 0)
						mTVjlts.setText("可探索");
					else
						mTVjlts.setText("已达上限");
					break;
				case 2:
					mTVjlts.setText("立即完成");
					break;
				case 3:
					mTVjlts.setText("收获");
					mTVjlts2.setText("00:00:00");
					break;
				default:
					break;
				}
			} else {
				// 获取精灵信息失败
				Toast toast = Toast.makeText(getContext(), "获取精灵信息失败", Toast.LENGTH_SHORT);
				toast.show();
			}

			break;
		}
		case 3043: {
			byte res = sc.readByte();
			if (res == 0) {
				// Only state 3 shows a reward: the int read first is the coin amount, and the rest
				// of sc is passed to setContent, so the readInt must come before it.
				byte exploreState = sc.readByte();
				switch (exploreState) {
				case 3:
					NumenResolveSucceedDialog disintegrateSucceedDialog2 = new NumenResolveSucceedDialog(getContext());
					disintegrateSucceedDialog2.show();
					disintegrateSucceedDialog2.setTitle("获得龙币：" + sc.readInt());
					disintegrateSucceedDialog2.setContent(sc);
					roleInf.getNumen().mExploreState = 1;
					break;
				default:
					break;
				}
				// A fresh 3040 request follows any successful 3043, so the row and timer reflect
				// the server's new state.
				requestNumenInfo();
			} else {
				// 探索失败
				Toast toast = Toast.makeText(getContext(), "探索失败", Toast.LENGTH_SHORT);
				toast.show();
			}

			break;
		}
		// Same reward handling as the 3043 state-3 branch, but this reply has no leading result or
		// state byte.
		case 3048:
			NumenResolveSucceedDialog disintegrateSucceedDialog = new NumenResolveSucceedDialog(getContext());
			disintegrateSucceedDialog.show();
			disintegrateSucceedDialog.setTitle("获得龙币：" + sc.readInt());
			disintegrateSucceedDialog.setContent(sc);
			roleInf.getNumen().mExploreState = 1;
			requestNumenInfo();
			break;
		case 1500:
			// The flag set by the last taofa or tiaozhan click picks the handler that parses this
			// reply.
			if(isClickKillBoss){
				//点击的是讨伐
				killBossHandler.handleCanAddChallenge(sc);
			}else{
				//点击的是挑战的刷新
				challengeHandler.handleCanAddChallenge(sc);
			}
			break;
		case 1501:
			if(isClickKillBoss){
				//点击的是讨伐
				killBossHandler.handleAddChallenge(sc);
			}else{
				//点击的是挑战的刷新
				challengeHandler.handleAddChallenge(sc);
			}
			// After an add attempt, 1410 is requested again so the counts and states on both rows
			// are redrawn.
			sendCdListDetail();
			break;
		case 1410:
			handleCdListDetail(sc);
			break;
		case 2404:
			handleUnlockNeed(sc);
			break;
		case 2405:
			handleUnlock(sc);
			break;
		default:
			executed = false;
			break;
		}
		return executed;
	}

	/**
	 * Reply 2404: on success the int is the unlock cost, shown in a confirmation dialog whose
	 * button calls KillBossActivity.sendRequestUnlock; handleUnlock parses reply 2405.
	 */
	private void handleUnlockNeed(ServerCommand sc) {
		byte res = sc.readByte();
		if (res == 0) {
			int money = sc.readInt();
			showTips(money);
		} else {
			// On failure the short is skipped and the error string is shown to the user.
			sc.readShort();
			String errorString = sc.readString();
			Toast.makeText(getContext(), errorString, Toast.LENGTH_SHORT).show();

		}

	}

	private void handleUnlock(ServerCommand sc) {
		byte res = sc.readByte();
		if (res == 0) {
			// leftTime 0 with state still RECORY makes initKillBossValue send 1410, which brings
			// the server's new state for the row.
			killBossData.leftTime = 0;
			initKillBossValue();
		} else {
			sc.readShort();
			String errorString = sc.readString();
			// On failure the server's error text is shown in a dialog whose button starts the
			// activity registered for the exchange action string.
			final PersonalInfoDialog personalDialog = new PersonalInfoDialog(getContext());
			personalDialog.show();
			personalDialog.setButtonTxt("充值");
			personalDialog.setContentText(errorString);
			personalDialog.setClickListener(new View.OnClickListener() {

				@Override
				public void onClick(android.view.View v) {
					MP3PlayerManager.playMusic(getContext(), false, 2);
					Intent intent = new Intent(
							"COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
					getContext().startActivity(intent);
					personalDialog.dismiss();
				}
			});
		}

	}

	private void showTips(int money) {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
		dialog.show();
		dialog.setContentText("您确定要使用" + money + "钻石解除挑战限制吗？");
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(getContext(), false, 2);
				KillBossActivity.sendRequestUnlock();
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	/**
	 * With NORMAL, a count of 3 and a total of 5 show "3/5" with the gauge at 3 of 5; any other
	 * state hides both the count and the gauge.
	 */
	private void initChallengeValue(byte state) {
		if (state == NORMAL) {
			mTVtiaozhan.setText("可挑战");
			mTVtiaozhan2.setText(RoleInf.getInstance().getChallengeCount() + "/" + RoleInf.getInstance().getTotalChallengeCount());
			mTVtiaozhan2.setVisibility(View.VISIBLE);
			mGgtiaozhan.setVisibility(View.VISIBLE);
			mGgtiaozhan.setProgress(RoleInf.getInstance().getChallengeCount());
			mGgtiaozhan.setMax(RoleInf.getInstance().getTotalChallengeCount());
		} else {
			mTVtiaozhan.setText("已达上限");
			mTVtiaozhan2.setVisibility(View.INVISIBLE);
			mGgtiaozhan.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reply 1410 layout: result byte, entry count byte, then per entry a type byte, total long,
	 * left long and state byte, followed by type-specific fields. Type 1 reads two shorts and a
	 * byte into killBossData; type 2 reads two shorts and discards a byte. A non-positive count
	 * reads nothing further.
	 */
	private void handleCdListDetail(ServerCommand sc) {
		if (sc.readByte() == 0) {
			byte length = sc.readByte();
			byte type = 0;
			long totalTime = 0;
			long leftTime = 0;
			byte state = 0;
			for (int i = 0; i < length; i++) {
				type = sc.readByte();
				totalTime = sc.readLong();
				leftTime = sc.readLong();
				state = sc.readByte();
				switch (type) {
				case 1:
					killBossData.leftTime = leftTime;
					killBossData.totalTime = totalTime;
					killBossData.leftCount = sc.readShort();
					killBossData.totalCount = sc.readShort();
					killBossData.addable = sc.readByte();
					killBossData.state = state;
					// The kill-boss state is also stored in RoleInf through setCrusageState.
					RoleInf.getInstance().setCrusageState(state);
					initKillBossValue();
					break;
				case 2:
					RoleInf.getInstance().setChallengeCount(sc.readShort());
					RoleInf.getInstance().setTotalChallengeCount(sc.readShort());
					sc.readByte();
					// The type-2 state is stored through setTreasureState and then decides how the
					// tiaozhan row is drawn.
					RoleInf.getInstance().setTreasureState(state);
					initChallengeValue(state);
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * leftCount 2 gives NORMAL whatever addable holds; leftCount 0 gives SUPPLY when addable is 1
	 * and NO_SUPPLY otherwise.
	 */
	private void resetKillBossState() {
		if (killBossData.leftCount > 0) {
			killBossData.state = NORMAL;
		} else {
			if(killBossData.addable == 1){
				killBossData.state = SUPPLY;
			}else{
				killBossData.state = NO_SUPPLY;
			}
		}
	}

	/**
	 * In RECORY, a positive leftTime shows a countdown; at zero or below it sends 1410 instead.
	 * Because mUpdater decrements leftTime and calls this every second, that request repeats each
	 * tick until a reply moves the state out of RECORY.
	 */
	private void initKillBossValue() {
		switch (killBossData.state) {
		case RECORY:
			mTVtaofa.setText("恢复中");
			if (killBossData.leftTime > 0) {
				mTVtaofa2.setVisibility(View.VISIBLE);
				mTVtaofa2.setText(getLeftTime(killBossData.leftTime));
				mGgtaofa.setVisibility(View.VISIBLE);
				// The long times are cast to int for the gauge.
				mGgtaofa.setProgress((int) killBossData.leftTime);
				mGgtaofa.setMax((int) killBossData.totalTime);
			} else {
				sendCdListDetail();
			}
			break;
		case NORMAL:
			mTVtaofa.setText("可讨伐");
			mTVtaofa2.setVisibility(View.VISIBLE);
			mTVtaofa2.setText(killBossData.leftCount + "/"+ killBossData.totalCount);
			mGgtaofa.setVisibility(View.VISIBLE);
			mGgtaofa.setProgress(killBossData.leftCount);
			mGgtaofa.setMax(killBossData.totalCount);
			break;
		case SUPPLY:
			mTVtaofa.setText("已达上限");
			mTVtaofa2.setVisibility(View.INVISIBLE);
			mGgtaofa.setVisibility(View.INVISIBLE);
			break;
		case NO_SUPPLY:
			mTVtaofa.setText("不可讨伐");
			mTVtaofa2.setVisibility(View.INVISIBLE);
			mGgtaofa.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Takes whole seconds: 3725 gives hour 1, minute 2, second 5, so "01:02:05". Zero or negative
	 * input returns null, and hours of 100 or more print with three digits.
	 */
	private String getLeftTime(long leftSecond) {
		String leftTime = null;
		if (leftSecond <= 0) {
			return leftTime;
		}

		long hour = leftSecond / 3600;
		long minute = (leftSecond - 3600 * hour) / 60;
		long second = leftSecond - 3600 * hour - 60 * minute;

		leftTime = (hour >= 10 ? hour : "0" + hour) + ":" + (minute >= 10 ? minute : "0" + minute) + ":"
				+ (second >= 10 ? second : "0" + second);

		return leftTime;
	}

	/**
	 * Asks for the cooldown list of the current role; the reply is parsed by handleCdListDetail.
	 */
	private void sendCdListDetail() {
		ClientCommand cc = new ClientCommand((short) 1410);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.submit(getContext(), true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cdlist_dialog_btn_zlbc:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			// With a full gauge the click only plays the sound.
			if (!mGgzlbc.isFull()) {
				ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(getContext(),
						ConsumeGoodsDialog.Fight);
				dialog.show();
			}
			break;
		case R.id.cdlist_dialog_btn_nlbc:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			if (!mGgnlbc.isFull()) {
				ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(getContext(),
						ConsumeGoodsDialog.Energy);
				dialog.show();
			}
			break;
		case R.id.cdlist_dialog_btn_llbc:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			if (!mGgllbc.isFull()) {
				ConsumeGoodsDialog dialog_lingli = new ConsumeGoodsDialog(
						getContext(),
						ConsumeGoodsDialog.Spirit);
				dialog_lingli.show();
				// Once the spirit dialog closes, 3040 is re-sent so the new mLingli reaches the
				// llbc row on the next mUpdater tick.
				dialog_lingli
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {

								ClientCommand cc = new ClientCommand(
										(short) 3040);
								cc.writeLong(RoleInf.getInstance().getId());
								cc.writeLong(RoleInf.getInstance().getId());
								cc.submit(getContext(), true, "更新精灵数据");

							}
						});
			}
			break;
		case R.id.cdlist_dialog_btn_jlts:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			// The action follows mExploreState: 1 opens the numen screen, 2 offers a consume-goods
			// dialog and refreshes on close, 3 sends 3043 with byte 3 and int 0, whose reply shows
			// the reward.
			switch (roleInf.getNumen().mExploreState) {
			case 1:
				// 可以探险

				dismiss();
				getContext().startActivity(
						new Intent(
								"COM.QUAMEREX.DRAGON.ACTIVITY.NUMENMAINDIALOGACTIVITY"));
				break;
			case 2:
				ConsumeGoodsDialog dialog_lingli = new ConsumeGoodsDialog(
						getContext(),
						ConsumeGoodsDialog.NumenComplete);
				dialog_lingli.show();
				dialog_lingli
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								requestNumenInfo();
							}
						});
				break;
			case 3:
				ClientCommand cc_COMPLATE = new ClientCommand(
						(short) 3043);
				cc_COMPLATE.writeLong(RoleInf.getInstance().getId());
				cc_COMPLATE.writeByte((byte) 3);
				cc_COMPLATE.writeInt(0);
				cc_COMPLATE.submit(getContext(), true);
				break;

			default:
				break;
			}
			break;
		case R.id.cdlist_dialog_btn_yxhf:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			break;
		case R.id.cdlist_dialog_btn_yxjj:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			break;
		case R.id.cdlist_dialog_btn_taofa:
			// The flag is set before any request, so the 1500 reply that may follow is routed to
			// killBossHandler.
			isClickKillBoss = true;
			MP3PlayerManager.playMusic(getContext(), false, 2);
			switch (killBossData.state) {
			// RECORY asks for the unlock cost (reply 2404), NORMAL opens the boss list, SUPPLY
			// asks whether more attempts can be added; NO_SUPPLY does nothing.
			case RECORY:
				KillBossActivity.sendRequestUnlockNeed();
				break;
			case NORMAL:
				getContext().startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.KILLBOSSLISTACTIVITY"));
				dismiss();
				break;
			case SUPPLY:
				killBossHandler.sendCanAddChallenge(true);
				break;
			default:
				break;
			}
			break;
		case R.id.cdlist_dialog_btn_tiaozhan:
			isClickKillBoss = false;
			MP3PlayerManager.playMusic(getContext(), false, 2);
			// With attempts left the arena opens; otherwise a 1500 request asks whether attempts
			// can be added, and challengeHandler parses the reply.
			if(RoleInf.getInstance().getChallengeCount() >0){
				getContext().startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.ARENAACTIVITY"));
				dismiss();
			}else {
				challengeHandler.sendCanAddChallenge(true);
			}
			break;
		case R.id.cdlist_dialog_btn_refresh:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			break;
		case R.id.cdlist_dialog_btn_close:
			// This button clears RoleInf.isStartCDList; the other dismiss() calls in this class
			// leave it unchanged.
			RoleInf.isStartCDList = false;
			MP3PlayerManager.playMusic(getContext(), false, 2);
			dismiss();
			break;

		default:
			break;
		}

	}

	Handler handler;

	/**
	 * Each tick redraws a resource row only when its current or max value differs from the cached
	 * pair, runs the explore and kill-boss countdowns, then reposts itself one second later.
	 */
	Runnable mUpdater = new Runnable() {

		@Override
		public void run() {
			if (mCurll != roleInf.getNumen().mLingli || mMaxll != roleInf.getNumen().mMaxLingli) {
				mTVllbc2.setText(roleInf.getNumen().mLingli + "/"
						+ roleInf.getNumen().mMaxLingli);
				mGgllbc.setMax(roleInf.getNumen().mMaxLingli);
				mGgllbc.setProgress(roleInf.getNumen().mLingli);
				if (mGgllbc.isFull()) {
					mTVllbc.setText("灵力满");
				} else {
					mTVllbc.setText("灵力恢复");
				}
				mCurll = roleInf.getNumen().mLingli;
				mMaxll = roleInf.getNumen().mMaxLingli;
			}
			if (mCurzl != roleInf.getCurFightCount() || mMaxzl != roleInf.getTotalFightCount()) {
				mTVzlbc2.setText(roleInf.getCurFightCount() + "/"
						+ roleInf.getTotalFightCount());
				mGgzlbc.setMax(roleInf.getTotalFightCount());
				mGgzlbc.setProgress(roleInf.getCurFightCount());
				if (mGgzlbc.isFull()) {
					mTVzlbc.setText("战力满");
				} else {
					mTVzlbc.setText("战力恢复");
				}
				mCurzl = roleInf.getCurFightCount();
				mMaxzl = roleInf.getTotalFightCount();
			}
			if (mCurnl != roleInf.getCurEnergyValue() || mMaxnl != roleInf.getTotalEnergyValue()) {
				mTVnlbc2.setText(roleInf.getCurEnergyValue() + "/"
						+ roleInf.getTotalEnergyValue());
				mGgnlbc.setMax(roleInf.getTotalEnergyValue());
				mGgnlbc.setProgress(roleInf.getCurEnergyValue());
				if (mGgnlbc.isFull()) {
					mTVnlbc.setText("能量满");
				} else {
					mTVnlbc.setText("能量恢复");
				}
				mCurnl = roleInf.getCurEnergyValue();
				mMaxnl = roleInf.getTotalEnergyValue();
			}

			switch (roleInf.getNumen().mExploreState) {
			
			case 2://探索中
				// Example: a server remaining time of 600 with 125000 ms since mSynTime gives 600
				// - 125 = 475, shown as "00:07:55".
				int remainingTime = roleInf.getNumen().mExploreRemainingTiem
						- (int) ((System.currentTimeMillis() - roleInf
								.getNumen().mSynTime) / 1000);
				if (remainingTime <= 0) {
					// Fires only on the step from positive to non-positive; setting the state to 0
					// stops this case from running until a 3040 reply sets a new state.
					if (mRemainingTiemTemp > 0) {
						roleInf.getNumen().mExploreState = 0;
						requestNumenInfo();
						mGgjlts.setProgress(0);
						mTVjlts2.setText("00:00:00");
					}
				} else {
					mGgjlts.setMax(roleInf.getNumen().mExploreAllTime);
					mGgjlts.setProgress(remainingTime);
					mTVjlts2.setText((remainingTime / 3600 > 9 ? ""
							: "0")
							+ (remainingTime / 3600)
							+ ":"
							+ ((remainingTime / 60) % 60 > 9 ? "" : "0")
							+ ((remainingTime / 60) % 60)
							+ ":"
							+ (remainingTime % 60 > 9 ? "" : "0")
							+ remainingTime % 60);
				}
				mRemainingTiemTemp = remainingTime;
				break;

			default:
				break;
			}
			// State 1 is RECORY: leftTime drops one second per tick locally between server
			// refreshes.
			if(killBossData.state == 1){
				killBossData.leftTime -= 1;	
				initKillBossValue();
			}
			// Reposting keeps the loop alive; it ends only when onStop removes the pending
			// callback.
			handler.postDelayed(mUpdater, 1000);
		}
	};

	/**
	 * Kill-boss row data filled from type-1 entries of reply 1410. Times are treated as seconds,
	 * counts drive the "left/total" text, and state holds one of the byte codes above.
	 */
	class KillBossData {
		byte state;
		long leftTime;
		long totalTime;
		short leftCount;
		short totalCount;
		byte addable;
	}
}
