/*
 * Top bar of the arena screen, showing today's challenge count, current and total fight counts,
 * and the time until the next fight is restored. initUtils registers this view with the
 * MainHandler and PublicTimer singletons, and onDestory must be called to unregister it. The add
 * button asks the ChallengeCountHandler whether more challenges can be bought. handleCommand sends
 * server replies 1500 and 1501 to that handler and parses reply 1011 itself. Timer ticks refresh
 * the countdown text through timeCount.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quamerex.ui.util.PublicTimer;
import cn.hy.network.socket.CommandListener;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.ChallengeCountHandler;
import com.quamerex.dragon.util.Utils;

public class ArenaTopView extends RelativeLayout implements View.OnClickListener,
		PublicTimer.TimerListener, CommandListener {

	private Context mContext;
	// 挑战次数
	private TextView chanllengeTimeTv;
	// 挑战次数加号
	private Button addBtn;
	// 今日挑战次数
	private TextView fightNumTv;
	// 距下次恢复几点
	private TextView timeTv;
	// 用户信息
	private RoleInf inf;
	// 挑战次数购买的特殊handler
	private ChallengeCountHandler handler;
	// 已经过了多少次
	private int timeCount = -1;

	// 设置typeface
	private void setTypeface() {
		chanllengeTimeTv.setTypeface(App.tf);
		addBtn.setTypeface(App.tf);
		fightNumTv.setTypeface(App.tf);
		timeTv.setTypeface(App.tf);
	}

	public ArenaTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Every constructor goes through createLayout, so the views are bound and listeners
		// registered however the view is built.
		createLayout();
	}

	public ArenaTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		createLayout();
	}

	public ArenaTopView(Context context) {
		super(context);
		mContext = context;
		createLayout();
	}

	// 创建布局
	private void createLayout() {
		View view = View.inflate(mContext, R.layout.arena_top, null);
		chanllengeTimeTv = (TextView) view
				.findViewById(R.id.chanllenge_time_tv);
		addBtn = (Button) view.findViewById(R.id.add_btn);
		fightNumTv = (TextView) view.findViewById(R.id.num_tv);
		timeTv = (TextView) view.findViewById(R.id.time_tv);

		addBtn.setOnClickListener(this);

		setTypeface();
		addView(view);
		// initValue reads the views bound above, so it must stay after the findViewById calls.
		initUtils();
		initValue();
	}

	// 隐藏挑战次数部分
	public void setChallengeTimeGone() {
		chanllengeTimeTv.setVisibility(GONE);
		addBtn.setVisibility(GONE);
	}

	private void initUtils() {
		inf = RoleInf.getInstance();
		// The handler is built for the current role's id with the byte 1.
		handler = new ChallengeCountHandler(mContext, inf.getId(),
				(byte) 1);
		MainHandler.getInstance().registHandler(this);
		PublicTimer.getInstance().setListener(this);
	}

	private void initValue() {
		updateTime();
		initChallengeTimes();
	}

	private void initChallengeTimes() {
		chanllengeTimeTv.setText("今日挑战次数："
				+ RoleInf.getInstance().getChallengeCount());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			// Only sends the query; the reply arrives later as command 1500 in handleCommand.
			handler.sendCanAddChallenge(true);
			break;
		}

	}

	@Override
	public void timerTaskRun() {
		// 每十次更新一次时间
		if (timeCount == 10) {
			// timeCount stays -1 until updateTime or a 1011 reply sets it to 0. From 0 it counts 1
			// to 10, and the tick that finds 10 calls updateTime. That call resets the count to 0
			// and it then becomes 1, so the refresh repeats every tenth tick.
			updateTime();
		}
		if (timeCount != -1) {
			timeCount++;
		}
	}

	private void updateTime() {
		// 如果挑战次数大于最大值
		if (inf.getCurFightCount() >= inf.getTotalFightCount()) {
			// At or above the total, the countdown shows the fixed text "1:00:00" and timeCount is
			// not reset, so the timer stops triggering refreshes until a 1011 reply.
			initNum(inf.getCurFightCount(), inf.getTotalFightCount());
			initTime("1:00:00");
		} else if (inf.getFightUpdateTime() > 0) {
			// Used only when there is a positive update time; with a count below the total and no
			// update time, neither label changes.
			initNum(inf.getCurFightCount(), inf.getTotalFightCount());
			initTime(inf.showFightUpdateTime(false));
			timeCount = 0;
		}
	}

	private void initNum(int curFightCount, int totalFightCount) {
		// The integers are turned into strings to fill the two placeholders of the
		// arena_layout_num resource.
		fightNumTv.setText(Utils.formatString(mContext,
				R.string.arena_layout_num, curFightCount + "", totalFightCount
						+ ""));
	}

	private void initTime(String time) {
		timeTv.setText(Utils.formatString(mContext, R.string.arena_layout_time,
				time));
	}

	/**
	 * Unregisters from both singletons, which otherwise keep a reference to this view after it
	 * leaves the screen.
	 */
	public void onDestory() {
		PublicTimer.getInstance().removeListener(this);
		MainHandler.getInstance().disregist(this);
	}

	@Override
	public void connectionBroken() {

	}

	@Override
	public void connectionTimeout() {

	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Returns true only for command ids 1011, 1500 and 1501, marking them as consumed; any
		// other id returns false.
		boolean result = false;
		int cmd = sc.cmdId();
		switch (cmd) {
		case 1011:
			handleFightCountMessage(sc);
			result = true;
			break;
		case 1500:
			handler.handleCanAddChallenge(sc);
			result = true;
			break;
		case 1501:
			handler.handleAddChallenge(sc);
			// After a purchase the challenge-count label is reread from RoleInf.
			initChallengeTimes();
			result = true;
			break;
		}
		return result;
	}

	private void handleFightCountMessage(ServerCommand sc) {
		// A leading byte of 0 means success. The fields must be read in this order, current,
		// total, then update time, to match the payload; the counts are narrowed to short.
		if (sc.readByte() == 0) {
			inf.setCurFightCount((short) sc.readInt());
			inf.setTotalFightCount((short) sc.readInt());
			inf.setFightUpdateTime(sc.readInt());
			// Restarts the tick counter so the countdown refreshes ten ticks after the new values.
			timeCount = 0;
		} else {
			// On failure a short is skipped before the message string, which is shown as a long
			// toast.
			sc.readShort();
			Toast toast = Toast.makeText(mContext, sc.readString(),
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

}
