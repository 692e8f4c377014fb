/*
 * Shows another player's interactions and announcements on one screen, with windowState choosing
 * between a pull-to-refresh interaction list and a plain announcement list. onCreate builds the
 * views, creates the CommunicationManager and both data lists, then sends the first request for
 * the current tab. Replies arrive in handleCommand, which merges the returned CommunicationList
 * into interactionData or announcementData and then calls the matching success method. That method
 * shows the tip text, rebuilds the adapter, or notifies it. The shared PublicTimer calls
 * timerTaskRun, which periodically re-requests announcements while the screen is in the
 * foreground.
 */
package com.quamerex.dragon.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quamerex.ui.util.PublicTimer;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.adapter.OtherAnnouncementAdapter;
import com.quamerex.dragon.adapter.OtherInteractionAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.AutoRefresh;
import com.quamerex.dragon.bean.CommunicationList;
import com.quamerex.dragon.bean.ManuallyRefresh;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Rtn;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.CommunicationManager;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 他人空间交互和公告
 */
public class OtherPageCommActivity extends DragonBaseActivity implements
		AbsListView.OnScrollListener, View.OnClickListener,
		PullToRefreshListView.OnRefreshListener, PublicTimer.TimerListener {
	private PullToRefreshListView interactionLv;
	private ListView announcementLv;
	private Button interactionBtn;
	private Button announcementBtn;
	private Button clostBtn;
	private TextView tagTv;
	private TextView tipTv;
	/** 适配器 */
	private OtherInteractionAdapter interactionAdapter;
	private OtherAnnouncementAdapter announcementAdapter;
	/** 是否可以刷新 */
	private boolean refreshable;
	/** 进度 */
	private View footerView = null;
	/** 网络管理 */
	private CommunicationManager manager;
	/**
	 * Values of windowState; they also decide which request sendRequest, onScroll and updateTime
	 * send and which reply handler updates the views.
	 */
	private static final int INTERACTION = 0;
	private static final int ANNOUNCEMENT = 1;
	/** 界面是否处于前台 */
	private boolean isRunning = true;
	/** 计时，每100次更新一次 */
	private int timeCount = 0;
	/** 交互列表 */
	private CommunicationList interactionData;
	/** 公告列表 */
	private CommunicationList announcementData;
	/** 是否加载到数据 */
	private boolean isInteractionHasData = false;
	/**
	 * Both flags are cleared by sendRequest, so the next reply for a tab rebuilds its adapter
	 * instead of only notifying the old one.
	 */
	private boolean isAnnouncementHasData = false;

	/** 玩家ID */
	long playerId;
	/** 切换窗口状态值 */
	private int windowState = INTERACTION;

	private void setTypeface() {
		tagTv.setTypeface(App.tf);
		tipTv.setTypeface(App.tf);
		interactionBtn.setTypeface(App.tf);
		announcementBtn.setTypeface(App.tf);
	}

	protected void onResume() {
		super.onResume();
		// isRunning gates timerTaskRun, so announcement refreshes only go out while this screen is
		// in the foreground.
		this.isRunning = true;
	}

	protected void onPause() {
		super.onPause();
		this.isRunning = false;
	}

	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed so the shared timer stops calling timerTaskRun on this destroyed
		// screen.
		manager.onDestory();
		PublicTimer.getInstance().removeListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for the shared timer ticks that drive timerTaskRun.
		PublicTimer.getInstance().setListener(this);
		setContentView(R.layout.otherpage_comm);
		RelativeLayout login_rl_mainForm = (RelativeLayout) findViewById(R.id.layout_bg);
		Drawable d = ResourceManager.getInstance().getBitmap(
				"/swf/dragon_char_select_bg.swf", this.hashCode())
				.getBitmapDrawable();
		login_rl_mainForm.setBackgroundDrawable(d);
		// 加载UI
		initUtils();
		initUI();
		windowState = INTERACTION;
		initTag();
		sendRequest();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {

			// When focus returns and the role is flagged for an upgrade, the upgrade animation
			// screen is started by its action string.
			if (RoleInf.getInstance().upgradeIdentify) {
				Intent upgradeAnim = new Intent(
						"COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY");
				startActivity(upgradeAnim);
			}
		}

	}

	/*
	 * 底部状态
	 */
	private void initBottomBtn() {
		// Both buttons are reset first, so only the button for the current windowState stays
		// highlighted.
		interactionBtn.setBackgroundResource(R.drawable.btn_xml);
		announcementBtn.setBackgroundResource(R.drawable.btn_xml);

		switch (this.windowState) {
		case INTERACTION:
			interactionBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case ANNOUNCEMENT:
			announcementBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		}
	}

	/*
	 * 发送请求
	 */
	private void sendRequest() {
		// With the flags cleared, the reply is treated as a first load; refreshable stays false so
		// scrolling cannot page until a reply arrives.
		isInteractionHasData = false;
		isAnnouncementHasData = false;
		refreshable = false;
		initBottomBtn();
		switch (this.windowState) {
		case INTERACTION:
			// Interactions load with ManuallyRefresh.ENTER and announcements with
			// AutoRefresh.FIRST_ENTER; handleCommand branches on the reply's mode using these same
			// constants.
			manager.sendTaInteractionRequest(OtherPageCommActivity.this, true,
					playerId, ManuallyRefresh.ENTER.getType());
			break;
		case ANNOUNCEMENT:
			manager.sendTaAnnouncementRequest(OtherPageCommActivity.this, true,
					playerId, AutoRefresh.FIRST_ENTER.getType());
			break;
		}
	}

	/*
	 * 初始标签值
	 */
	private void initTag() {
		String tag = "";
		switch (windowState) {
		case INTERACTION:
			tag = "TA的交互";
			break;
		case ANNOUNCEMENT:
			tag = "TA的公告";
			break;
		}
		tagTv.setText(tag);
	}

	/*
	 * 加载工具
	 */
	private void initUtils() {
		manager = new CommunicationManager();
		PublicTimer.getInstance().setListener(this);
		interactionData = new CommunicationList();
		interactionData.setList(new ArrayList<>());
		announcementData = new CommunicationList();
		announcementData.setList(new ArrayList<>());
		// If no other player is set, playerId keeps its default 0 and requests are sent with 0.
		if (Config.otherPlayer != null) {
			playerId = Config.otherPlayer.getPlayerId();
		}
	}

	/*
	 * 显示提示，隐藏另外两个
	 */
	private void showTip() {
		tipTv.setVisibility(View.VISIBLE);
		interactionLv.setVisibility(View.INVISIBLE);
		announcementLv.setVisibility(View.INVISIBLE);
	}

	/*
	 * 显示交互 隐藏另外两个
	 */
	private void showInteractionLv() {
		tipTv.setVisibility(View.INVISIBLE);
		interactionLv.setVisibility(View.VISIBLE);
		announcementLv.setVisibility(View.INVISIBLE);
	}

	/*
	 * 显示公告，隐藏另外两个
	 */
	private void showAnnouncementLv() {

		tipTv.setVisibility(View.INVISIBLE);
		interactionLv.setVisibility(View.INVISIBLE);
		announcementLv.setVisibility(View.VISIBLE);
	}

	/*
	 * 初始化交互界面的值
	 */
	private void initInteractionValue() {
		if (windowState == INTERACTION) {
			// An empty list shows the tip text instead of the list.
			if (interactionData.getList().size() <= 0) {
				showTip();
			} else {
				showInteractionLv();
				// The footer is removed before it may be re-added, so it is never attached twice.
				interactionLv.removeFooterView(footerView);
				refreshable = false;
				// Only hasMoreData == 1 shows the loading footer and enables paging by scroll in
				// onScroll.
				if (interactionData.getHasMoreData() == 1) {
					interactionLv.addFooterView(footerView);
					refreshable = true;
				}
				interactionAdapter = new OtherInteractionAdapter(this,
						interactionData.getList(), playerId);
				interactionLv.setAdapter(interactionAdapter);
			}
		}

	}

	private void initAnnouncementValue() {
		if (windowState == ANNOUNCEMENT) {
			if (announcementData.getList().size() <= 0) {
				showTip();
			} else {
				showAnnouncementLv();
				announcementAdapter = new OtherAnnouncementAdapter(this,
						announcementData.getList(), playerId);
				announcementLv.setAdapter(announcementAdapter);
			}
		}
	}

	/*
	 * 更改标签值
	 */
	private void changeTag(int state) {
		// Tapping the tab that is already shown does nothing; otherwise the title, buttons and
		// data are all reloaded for the new tab.
		if (windowState != state) {
			windowState = state;
			initTag();
			initBottomBtn();
			sendRequest();
		}
	}

	private void initUI() {
		tagTv = (TextView) findViewById(R.id.title_tv);
		tipTv = (TextView) findViewById(R.id.tip_tv);
		// The footer is inflated once and reused by every add and remove on interactionLv.
		footerView = View.inflate(this, R.layout.loading_horizontal, null);
		footerView.findViewById(R.id.container).setBackgroundDrawable(
				Utils.getDrawable("jioaliubianxinxi_bg", this.hashCode()));
		interactionLv = (PullToRefreshListView) findViewById(R.id.commListViewComm);
		interactionLv.setOnScrollListener(this);
		interactionLv.setonRefreshListener(this);
		announcementLv = (ListView) findViewById(R.id.commListViewNotice);
		// The announcement list is drawn from the bottom up.
		announcementLv.setStackFromBottom(true);
		interactionBtn = (Button) findViewById(R.id.commSwitchBtn);
		announcementBtn = (Button) findViewById(R.id.noticeSwitchBtn);
		clostBtn = (Button) findViewById(R.id.otherpage_return_btn);

		interactionBtn.setOnClickListener(this);
		announcementBtn.setOnClickListener(this);
		clostBtn.setOnClickListener(this);

		// This matches the INTERACTION state that onCreate sets right after.
		interactionBtn.setBackgroundResource(R.drawable.btn_selected);
		setTypeface();
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.commSwitchBtn:
			MP3PlayerManager.playMusic(this, false, 2);
			// 交互
			changeTag(INTERACTION);
			break;
		case R.id.noticeSwitchBtn:
			MP3PlayerManager.playMusic(this, false, 2);
			// 公告
			changeTag(ANNOUNCEMENT);
			break;
		case R.id.otherpage_return_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			this.finish();
			break;
		}
	}

	public void connectionBroken() {

	}

	public void connectionTimeout() {

	}

	private void showNewMsgToast(int count) {
		if (count > 0) {

			// The count is wrapped in a red font tag that showToast renders through Html.fromHtml;
			// for example, 3 gives the text with a red "3".
			String info = "Ta有最新<font color=\"#FF0000\">" + count
					+ "</font>条动态";
			showToast(info);

		} else {
			showToast("Ta没有最新动态");
		}
	}

	// 弹出提示
	private void showToast(String info) {
		Toast toast = Toast.makeText(this, Html.fromHtml(info),
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public boolean handleCommand(ServerCommand sc) {
		boolean flag = true;
		int cmdId = sc.cmdId();
		switch (cmdId) {
		// Interaction reply: ENTER replaces the contents, DOWN appends older items, and UP inserts
		// new items at the front. The existing list instance is always kept and handed to cdata,
		// so an adapter built on it sees the merge when notified.
		case 1073:
			// 加载交互列表
			Rtn rtn = manager.handleCommand(sc);
			if (rtn.getState() == 0) {
				CommunicationList cdata = (CommunicationList) rtn.getData();
				if (cdata != null) {
					if (cdata.getMode() == ManuallyRefresh.ENTER.getType()) {
						interactionData.getList().clear();
						interactionData.getList().addAll(cdata.getList());
						cdata.setList(interactionData.getList());
						interactionData = cdata;
					} else if (cdata.getMode() == ManuallyRefresh.DOWN
							.getType()) {
						interactionData.getList().addAll(cdata.getList());
						cdata.setList(interactionData.getList());
						interactionData = cdata;
					} else if (cdata.getMode() == ManuallyRefresh.UP.getType()) {
						interactionData.getList().addAll(0, cdata.getList());
						cdata.setList(interactionData.getList());
						// A pull at the top keeps the earlier hasMoreData, so it does not change
						// whether the footer keeps paging.
						cdata.setHasMoreData(interactionData.getHasMoreData());
						interactionData = cdata;
					}
				}
			} else {
				Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT)
						.show();
				// On failure the pull header is still closed, because the UP branch in
				// getInteractionListSuccess only runs for a reply with UP mode.
				interactionLv.onRefreshComplete();
			}
			// This runs on both success and failure, so the views always reflect the current
			// interactionData.
			getInteractionListSuccess();
			break;

		case 1074:
			// 加载公告列表
			rtn = manager.handleCommand(sc);
			if (rtn.getState() == 0) {
				CommunicationList cdata = (CommunicationList) rtn.getData();
				if (cdata != null) {
					// Entry modes replace announcementData outright, and REFRESH appends to the
					// existing list.
					if (cdata.getMode() == AutoRefresh.FIRST_ENTER.getType()
							|| cdata.getMode() == AutoRefresh.NEXT_ENTER
									.getType()) {
						announcementData = cdata;
					} else if (cdata.getMode() == AutoRefresh.REFRESH.getType()) {
						announcementData.getList().addAll(cdata.getList());
						cdata.setList(announcementData.getList());
						announcementData = cdata;
					}
				}
			} else {
				Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT)
						.show();
			}
			getAnnoucementListSuccess();
			break;
		default:
			// Returning false tells the caller that this command id was not handled here.
			flag = false;
			break;
		}

		return flag;
	}

	private void getAnnoucementListSuccess() {
		if (windowState == ANNOUNCEMENT) {
			// The first reply after sendRequest builds the adapter; later replies only notify it.
			if (!isAnnouncementHasData) {
				if (announcementData.getCount() > 0) {
					isAnnouncementHasData = true;
				}
				initAnnouncementValue();
			} else {
				announcementAdapter.notifyDataSetChanged();
			}
		}
	}

	private void getInteractionListSuccess() {
		if (windowState == INTERACTION) {
			// The count returned for this reply is also the number shown in the new-items toast.
			int count = interactionData.getCount();
			if (!isInteractionHasData) {
				if (count > 0) {
					isInteractionHasData = true;
				}
				initInteractionValue();
			} else {
				// hasMoreData == 0 removes the footer and stops further DOWN requests from
				// onScroll.
				if (interactionData.getHasMoreData() == 0) {
					interactionLv.removeFooterView(footerView);
					refreshable = false;
				} else {
					refreshable = true;
				}
				interactionAdapter.notifyDataSetChanged();
			}

			// Only a pull-to-refresh reply shows the toast and closes the refresh header.
			if (interactionData.getMode() == ManuallyRefresh.UP.getType()) {
				showNewMsgToast(count);
				interactionLv.onRefreshComplete();
			}
		}
	}

	public void onRefresh() {
		// Pull-to-refresh only loads interactions; announcements are refreshed by the timer
		// instead.
		if (windowState == INTERACTION) {
			manager.sendTaInteractionRequest(OtherPageCommActivity.this, false,
					playerId, ManuallyRefresh.UP.getType());
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 滚动到最后一行且最后一行可见时，加载更多数据
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0) {
			// 到新数据才可以刷新
			if (refreshable) {
				// The flag is cleared before sending, so repeated scroll callbacks send only one
				// DOWN request; getInteractionListSuccess sets it again.
				refreshable = false;
				switch (windowState) {
				case INTERACTION:
					manager.sendTaInteractionRequest(
							OtherPageCommActivity.this, false, playerId,
							ManuallyRefresh.DOWN.getType());
					break;
				// Announcements do not page by scrolling.
				case ANNOUNCEMENT:
					break;
				}
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public void timerTaskRun() {
		if (isRunning) {
			// The counter keeps rising while paused, so after a long pause the first tick after
			// resuming refreshes at once. After that, a refresh happens every 100 ticks: the reset
			// to 0 plus the increment below gives 1, and the next trigger comes at 100.
			if (timeCount >= 100) {
				updateTime();
				timeCount = 0;
			}
		}
		timeCount++;
	}

	/*
	 * 定时更新公告数据
	 */
	private void updateTime() {
		// Only the announcement tab is refreshed by the timer, using AutoRefresh.REFRESH, which
		// handleCommand appends.
		switch (windowState) {
		case INTERACTION:
			break;
		case ANNOUNCEMENT:
			refreshable = false;
			manager.sendTaAnnouncementRequest(OtherPageCommActivity.this,
					false, playerId, AutoRefresh.REFRESH.getType());
			break;
		}
	}

}
