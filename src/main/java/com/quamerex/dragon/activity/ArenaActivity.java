/*
 * Arena challenge screen that lists opponents in a horizontal list, with a friends tab and an EPAL
 * tab. Requests go through FightManager for one page of 25 entries at a time. Replies arrive in
 * handleCommand: command 2000 goes to the friend handler and 2001 to the EPAL handler. Each
 * handler parses a page and a max page, and shows the page only if its tab is still the current
 * one. Pages are appended to the tab's list and the adapter is rebuilt. Scrolling to the end loads
 * the next page while the loading footer is shown, and switching tabs resets that tab's counter
 * and list.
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

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.adapter.ArenaAdapter;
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

/**
 * @category 战斗界面
 */
public class ArenaActivity extends DragonBaseActivity implements OnClickListener,OnHorizontalStateChangedListener{
	
	/**
	 * FRIEND and EPAL are the two values of windowState. initBottomBtn, initValue and both data
	 * handlers branch on it, and the screen opens on EPAL.
	 */
	private static final int FRIEND=0;//切换窗口的状态
	private static final int EPAL=1;
	private int windowState=EPAL;//当前窗口的状态
	private ArenaTopView topView;
	private Button backBtn,epalBtn,friendBtn,addFriendBtn,contestTagBtn,arenaTagBtn;
	private TextView nullTv,tagTv;
	private View footer,nullLayout,battleTopView;
	
	private FightManager manager;
	private List<Role> friendList,epalList;
	/**
	 * curPage_* counts the pages already requested: initValue pre-increments it, so the first
	 * request asks for page 1. maxPage_* is taken from the last successful reply.
	 */
	private int curPage_friend=0,maxPage_friend,curPage_epal=0,maxPage_epal;
	private short numPerPage=25;
	/**
	 * refreshable is true only while the footer is shown and another page exists. onScrollToEnd
	 * clears it before requesting, so a burst of scroll events sends just one request.
	 */
	private boolean refreshable=false;
	
	private MyHorizontalListView layout;
	
	/**
	 * Both tabs are reset to the default background first, then the current one is highlighted.
	 * The add-friend button is visible only on the friend tab.
	 */
	private void initBottomBtn(){
		friendBtn.setBackgroundResource(R.drawable.btn_default);
		epalBtn.setBackgroundResource(R.drawable.btn_default);
		switch (windowState) {
		case FRIEND:
			friendBtn.setBackgroundResource(R.drawable.btn_selected);
			addFriendBtn.setVisibility(View.VISIBLE);
			break;
		case EPAL:
			epalBtn.setBackgroundResource(R.drawable.btn_selected);
			addFriendBtn.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arena_layout);
		initUtils();
		initUI();
		initValue(true);
		
		// When App.CONTEST equals 1, the battle top layout is shown and the tag text is hidden;
		// any other value does the reverse.
		if (App.CONTEST != 1) {
			battleTopView.setVisibility(View.GONE);
			tagTv.setVisibility(View.VISIBLE);
		} else {
			battleTopView.setVisibility(View.VISIBLE);
			tagTv.setVisibility(View.GONE);
		}
		
	}
	/**检查升级功能**/
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			RoleInf.getInstance();
			// upgradeIdentify is read after RoleInf.getInstance() is called. While it stays set,
			// every focus gain opens the upgrade animation screen.
			if(RoleInf.upgradeIdentify){
				startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY"));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		reset();
		topView.onDestory();
		super.onDestroy();
	}
	
	private void reset(){
		((ImageView) findViewById(R.id.bg)).setBackgroundDrawable(null);
		layout.refresh();
	}
	
	/**
	 * Registers five view ids in Config.ClickAbleViewNames under their resource names. The loading
	 * footer is inflated once here and is re-added whenever another page remains.
	 */
	private void initUtils(){
		Config.ClickAbleViewNames.put("R.id.friend_btn", R.id.friend_btn);
		Config.ClickAbleViewNames.put("R.id.layout", R.id.layout);
		Config.ClickAbleViewNames.put("R.id.friend_item_btn2", R.id.friend_item_btn2);
		Config.ClickAbleViewNames.put("R.id.back_btn", R.id.back_btn);
		Config.ClickAbleViewNames.put("R.id.contest_tag_btn", R.id.contest_tag_btn);
		friendList=new ArrayList<Role>();
		epalList=new ArrayList<Role>();
		footer=View.inflate(this, R.layout.loading_vertical, null);
		footer.findViewById(R.id.container).setBackgroundDrawable(Utils.getDrawable("haoyouxinxizuobian_bg", hashCode()));
		manager=new FightManager();
	}
	
	private void initUI() {
		backBtn=(Button)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		RelativeLayout l=(RelativeLayout)findViewById(R.id.l);
		l.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
		friendBtn=(Button)findViewById(R.id.friend_btn);
		epalBtn=(Button)findViewById(R.id.epal_btn);
		friendBtn.setOnClickListener(this);
		epalBtn.setOnClickListener(this);
		topView=(ArenaTopView)findViewById(R.id.top_view);
		layout=(MyHorizontalListView)findViewById(R.id.layout);
		layout.setOnHorizontalStateChangedListener(this);
		addFriendBtn=(Button)findViewById(R.id.add_friend_btn);
		addFriendBtn.setOnClickListener(this);
		arenaTagBtn=(Button)findViewById(R.id.arena_tag_btn);
		contestTagBtn=(Button)findViewById(R.id.contest_tag_btn);
		contestTagBtn.setOnClickListener(this);
		contestTagBtn.setSelected(false);
		arenaTagBtn.setSelected(true);
		tagTv=(TextView)findViewById(R.id.tag_tv);
		battleTopView=findViewById(R.id.battle_top_layout);
		nullLayout=findViewById(R.id.null_layout);
		nullTv=(TextView)findViewById(R.id.null_tv);
		setTypeface();
		initBottomBtn();
		setImg();
	}
	private void setImg(){
		((ImageView) findViewById(R.id.bg)).setBackgroundDrawable(ResourceManager.
				getInstance().getBitmap("/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
	}
	private void setTypeface() {
		tagTv.setTypeface(App.tf);
		addFriendBtn.setTypeface(App.tf);
		friendBtn.setTypeface(App.tf);
		epalBtn.setTypeface(App.tf);
		nullTv.setTypeface(App.tf);
	}

	/**
	 * isSync is passed through to FightManager: onCreate and tab switches pass true, and
	 * scroll-to-end passes false. For example, on the EPAL tab with curPage_epal at 0, this
	 * requests page 1 with 25 per page, and the next scroll requests page 2.
	 */
	private void initValue(boolean isSync){
		initBottomBtn();
		switch (windowState) {
		case FRIEND:
			manager.sendFriendRequest(this, isSync,RoleInf.getInstance().getId(), ++curPage_friend, numPerPage);
			break;
		case EPAL:
			manager.sendEpalRequest(this, isSync, RoleInf.getInstance().getId(), ++curPage_epal, numPerPage);
			break;
		}
	}
	
	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean res=true;
		switch (sc.cmdId()) {
		case 2000:
			handleFriendData(sc);
			break;
		case 2001:
			handleEpalData(sc);
			break;
		default:
			res=super.handleCommand(sc);
			break;
		}
		return res;
	}
	/**
	 * 处理网友数据
	 * @param sc
	 */
	private void handleEpalData(ServerCommand sc){
		List<Role> list=null;
		Rtn rtn=manager.handleCommand(sc);
		if(rtn.getState()==0){
			ListBean b=(ListBean)rtn.getData();
			list=b.getList();
			maxPage_epal=b.getMaxPage();
		}else{
			Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT).show();
		}
		if(windowState==EPAL){
			initEpalValue(list);
		}
	}
	/**
	 * 处理好友数据
	 * @param sc
	 */
	private void handleFriendData(ServerCommand sc) {
		List<Role> list=null;
		Rtn rtn=manager.handleCommand(sc);
		if(rtn.getState()==0){
			ListBean b=(ListBean)rtn.getData();
			list=b.getList();
			maxPage_friend=b.getMaxPage();
		}else{
			Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT).show();
		}
		if(windowState==FRIEND){
			initFriendValue(list);
		}
	}
	/**初始化好友界面**/
	private void initFriendValue(List<Role> list) {
		if(list != null && list.size()>0){
			layout.setVisibility(View.VISIBLE);
			nullLayout.setVisibility(View.INVISIBLE);
			refreshable=false;
			layout.removeFooterView();
			if(curPage_friend<maxPage_friend){
				refreshable=true;
				layout.addFooterView(footer);
			}
			friendList.addAll(list);
			// A new adapter over the whole accumulated list replaces the old one on every page.
			ArenaAdapter adapter=new ArenaAdapter(this, friendList);
			layout.setAdapter(adapter);
		}else{
			if(friendList == null || friendList.size()<=0){
				nullLayout.setVisibility(View.VISIBLE);
				layout.setVisibility(View.INVISIBLE);
				nullTv.setText("您当前无可挑战好友，请尝试挑战网友！");
			}
		}
	}
	/**初始化网友界面**/
	private void initEpalValue(List<Role> list) {
		if(list != null && list.size()>0){
			nullLayout.setVisibility(View.INVISIBLE);
			layout.setVisibility(View.VISIBLE);
			refreshable=false;
			layout.removeFooterView();
			if(curPage_epal<maxPage_epal){
				refreshable=true;
				layout.addFooterView(footer);
			}
			epalList.addAll(list);
			ArenaAdapter epalAdapter=new ArenaAdapter(this, epalList);
			layout.setAdapter(epalAdapter);
		}else{
			if(epalList == null || epalList.size()<=0){
				nullLayout.setVisibility(View.VISIBLE);
				layout.setVisibility(View.INVISIBLE);
				nullTv.setText("您当前无可挑战网友，请尝试挑战好友！");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			MP3PlayerManager.playMusic(this, false, 2);
			break;
		// Tapping the tab that is already showing only plays the sound. Switching tabs clears the
		// list view, zeroes the page counter and replaces the list, so initValue asks for page 1
		// again.
		case R.id.epal_btn:
			if(windowState!=EPAL){
				windowState=EPAL;
				layout.refresh();
				curPage_epal=0;
				epalList=new ArrayList<Role>();
				initValue(true);
			}
			MP3PlayerManager.playMusic(this, false, 2);
			break;
		case R.id.friend_btn:
			if(windowState!=FRIEND){
				windowState=FRIEND;
				layout.refresh();
				curPage_friend=0;
				friendList=new ArrayList<Role>();
				initValue(true);
			}
			MP3PlayerManager.playMusic(this, false, 2);
			break;
		// Opens the friend info screen with the byte extra windowState set to 2.
		case R.id.add_friend_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			Intent i=new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.FRIENDINFOACTIVITY");
			i.putExtra("windowState", (byte) 2);
			startActivity(i);
			break;
		// The contest tag opens the contest screen and finishes this one, so back does not return
		// here.
		case R.id.contest_tag_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.CONTESTACTIVITY");
			startActivity(intent);
			finish();
			break;
		}
	}
	@Override
	public void onScrollToEnd() {
		// The guard skips the load when no footer is shown or a request is already pending.
		if(refreshable){
			refreshable=false;
			initValue(false);
		}
	}
	@Override
	public void onScrollToBegin() {
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key finishes the screen, and the event is still passed to the base class.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
