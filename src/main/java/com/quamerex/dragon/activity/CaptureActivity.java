/*
 * Pages through two server lists of roles in a horizontal list with a loading footer, one list per
 * bottom tab. windowState picks the tab. initValue increments that tab's page counter and asks
 * FightManager to send the request. The command 2010 reply returns through handleCommand to
 * handleUserData, which appends the page to userList or bossList and rebuilds the adapter. A reply
 * whose list type does not match the open tab only updates that tab's max page. refreshable lets
 * onScrollToEnd ask for the next page once per reply, and only while more pages remain.
 */
package com.quamerex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.adapter.CaptureAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.ListBean;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Rtn;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.FightManager;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.ArenaTopView;
import com.quamerex.dragon.view.MyHorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class CaptureActivity extends DragonBaseActivity implements
		OnClickListener, OnHorizontalStateChangedListener {
	/**
	 * The two windowState values. SENDIN requests list type 1 into userList; RECIVE requests type
	 * 2 into bossList.
	 */
	private static final int SENDIN = 0;
	private static final int RECIVE = 1;
	private Button friendBtn, epalBtn, backBtn;
	private MyHorizontalListView layout;
	private View nullLayout;
	private TextView nullTv;
	private int windowState = 0;
	private TextView tagTv;
	private ArenaTopView topView;
	private List<Role> userList, bossList;
	private FightManager manager;
	/**
	 * Counters start at 0 and are incremented before each request, so the first request asks for
	 * page 1.
	 */
	private int curPage_user = 0, curPage_boss = 0, maxPage_user, maxPage_boss;
	private View footer;
	/**
	 * Page size sent with every list request.
	 */
	private short numPerPage = 25;
	/**
	 * True only while a footer is shown and no next-page request is pending.
	 */
	private boolean refreshable = false;

	/**
	 * Clears both tab highlights, then highlights the tab for the current windowState.
	 */
	private void initBottomBtn() {
		friendBtn.setBackgroundResource(R.drawable.btn_default);
		epalBtn.setBackgroundResource(R.drawable.btn_default);
		switch (windowState) {
		case SENDIN:
			friendBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case RECIVE:
			epalBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_layout);
		RelativeLayout layout_bg = (RelativeLayout) findViewById(R.id.layout_bg);
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
		initUtils();
		initUI();
		initValue(true);
		// The tabs are shown only above level 2. At level 2 or below, only the initial SENDIN list
		// is reachable.
		if (RoleInf.getInstance().getLevel() > 2) {
			setBottomBtnVisible(View.VISIBLE);
		} else {
			setBottomBtnVisible(View.INVISIBLE);
		}
	}

	private void setBottomBtnVisible(int visibility) {
		epalBtn.setVisibility(visibility);
		friendBtn.setVisibility(visibility);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			RoleInf.getInstance();
			// The static flag is checked each time the window regains focus. When it is set, the
			// activity named by the action string is started.
			if (RoleInf.upgradeIdentify) {
				startActivity(new Intent(
						"COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY"));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topView.onDestory();
	}

	private void initUtils() {
		Config.ClickAbleViewNames.put("R.id.friend_item_btn2",
				R.id.friend_item_btn2);
		userList = new ArrayList<Role>();
		bossList = new ArrayList<Role>();
		// Inflated once and reused each time the footer is added or removed.
		footer = View.inflate(this, R.layout.loading_vertical, null);
		footer.findViewById(R.id.container).setBackgroundDrawable(
				Utils.getDrawable("haoyouxinxizuobian_bg", hashCode()));
		manager = new FightManager();
	}

	private void initUI() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		friendBtn = (Button) findViewById(R.id.friend_btn);
		epalBtn = (Button) findViewById(R.id.epal_btn);
		friendBtn.setOnClickListener(this);
		epalBtn.setOnClickListener(this);
		topView = (ArenaTopView) findViewById(R.id.top_view);
		topView.setChallengeTimeGone();

		layout = (MyHorizontalListView) findViewById(R.id.layout);
		layout.setOnHorizontalStateChangedListener(this);
		nullLayout = findViewById(R.id.null_layout);
		nullTv = (TextView) findViewById(R.id.null_tv);
		tagTv = (TextView) findViewById(R.id.tag_tv);
		setTypeface();
		initBottomBtn();
		setImg();
	}

	private void setImg() {
		((ImageView) findViewById(R.id.bg)).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
	}

	private void setTypeface() {
		tagTv.setTypeface(App.tf);
		friendBtn.setTypeface(App.tf);
		epalBtn.setTypeface(App.tf);
		nullTv.setTypeface(App.tf);
	}

	private void initValue(boolean isSync) {
		initBottomBtn();
		switch (windowState) {
		case SENDIN:
			manager.sendGetMercenaryListRequest(RoleInf.getInstance().getId(),
					++curPage_user, numPerPage, (byte) 1);
			break;
		case RECIVE:
			manager.sendGetMercenaryListRequest(RoleInf.getInstance().getId(),
					++curPage_boss, numPerPage, (byte) 2);
			break;
		default:
			break;

		}
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		int cmd = sc.cmdId();
		boolean handleCmd = true;
		switch (cmd) {
		case 2010:
			handleUserData(sc);
			break;
		default:
			handleCmd = super.handleCommand(sc);
			break;
		}
		return handleCmd;
	}

	private void handleUserData(ServerCommand sc) {
		// FightManager parses the reply into an Rtn. State 0 means success; any other state shows
		// its error text.
		Rtn rtn = manager.handleCommand(sc);
		if (rtn.getState() == 0) {
			ListBean bean = (ListBean) rtn.getData();
			List<Role> mList = bean.getList();
			// Type 2 is the boss list, and any other type is treated as the user list.
			if (bean.getType() == 2) {
				// boss列表
				maxPage_boss = bean.getMaxPage();
				if (windowState == RECIVE) {
					initBossValue(mList);
				}
			} else {
				// 网友列表
				maxPage_user = bean.getMaxPage();
				if (windowState == SENDIN) {
					initUserValue(mList);
				}
			}
		} else {
			Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT).show();
		}
	}

	private void initUserValue(List<Role> list) {
		tagTv.setText("网友列表");
		if (list != null && list.size() > 0) {
			layout.setVisibility(View.VISIBLE);
			nullLayout.setVisibility(View.INVISIBLE);
			refreshable = false;
			layout.removeFooterView();
			// The footer stays only while pages remain. Example: page 1 of 3 adds the footer and
			// sets refreshable; page 3 of 3 leaves both off.
			if (curPage_user < maxPage_user) {
				refreshable = true;
				layout.addFooterView(footer);
			}
			// Appends the new page to the accumulated list, then attaches a new adapter over the
			// whole list.
			userList.addAll(list);
			CaptureAdapter adapter = new CaptureAdapter(this, userList,
					(byte) 1);
			layout.setAdapter(adapter);
		} else if (userList == null || userList.size() <= 0) {
			nullLayout.setVisibility(View.VISIBLE);
			layout.setVisibility(View.INVISIBLE);
			nullTv.setText("您当前无可俘虏角色，请尝试俘虏Boss！");
		}
	}

	private void initBossValue(List<Role> list) {
		tagTv.setText("Boss列表");
		if (list != null && list.size() > 0) {
			nullLayout.setVisibility(View.INVISIBLE);
			layout.setVisibility(View.VISIBLE);
			refreshable = false;
			layout.removeFooterView();
			if (curPage_boss < maxPage_boss) {
				refreshable = true;
				layout.addFooterView(footer);
			}
			bossList.addAll(list);
			CaptureAdapter epalAdapter = new CaptureAdapter(this, bossList,
					(byte) 2);
			layout.setAdapter(epalAdapter);
		} else if (bossList == null || bossList.size() <= 0) {
			nullLayout.setVisibility(View.VISIBLE);
			layout.setVisibility(View.INVISIBLE);
			nullTv.setText("您当前无可俘虏Boss，请尝试俘虏角色！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			MP3PlayerManager.playMusic(CaptureActivity.this, false, 2);
			break;
		case R.id.epal_btn:
			// Switching tabs resets that tab's counter and list so page 1 is requested again.
			// Tapping the tab that is already open only plays the sound.
			if (windowState != RECIVE) {
				windowState = RECIVE;
				layout.refresh();
				curPage_boss = 0;
				bossList = new ArrayList<Role>();
				initValue(true);
			}
			MP3PlayerManager.playMusic(CaptureActivity.this, false, 2);
			break;
		case R.id.friend_btn:
			if (windowState != SENDIN) {
				windowState = SENDIN;
				layout.refresh();
				curPage_user = 0;
				userList = new ArrayList<Role>();
				initValue(true);
			}
			MP3PlayerManager.playMusic(CaptureActivity.this, false, 2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollToEnd() {
		// Clearing the flag before requesting stops repeated end-of-scroll events from sending
		// duplicate page requests. The next reply sets it again.
		if (refreshable) {
			refreshable = false;
			initValue(false);
		}
	}

	@Override
	public void onScrollToBegin() {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

}
