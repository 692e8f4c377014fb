package com.quamerex.dragon.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.adapter.CommunicationAdapter;
import com.quamerex.dragon.adapter.InteractionAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.AutoRefresh;
import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.CommunicationList;
import com.quamerex.dragon.bean.CommunicationUnreadNum;
import com.quamerex.dragon.bean.ManuallyRefresh;
import com.quamerex.dragon.bean.Rtn;
import com.quamerex.dragon.dialog.ChatDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.CommunicationManager;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommunicationActivity extends DragonBaseActivity implements  android.view.View.OnClickListener, AbsListView.OnScrollListener, PublicTimer.TimerListener, PullToRefreshListView.OnRefreshListener{
	
	public static final int MESSAGE = 0;
	
	public static final int INTERACTION = 1;
	
	public static final int CHAT = 2;
	
	public static final int ANNOUNCEMENT = 3;
	
	/**
	 * Activity是否在运行
	 */
	private boolean isRunning = true;
	
	private Button backBtn,sendBtn,messageBtn,interactionBtn,chatBtn,announcementBtn;
	
	private TextView tipTv,tagTv,messageIn,interactionIn,chatIn,announcementIn;
	
	private PullToRefreshListView itemLv;
	
	/**
	 * 表示当前默认状态
	 */
	public static final int defaultState = 1;
	
	private InteractionAdapter adapter;
	
	/**
	 * 聊天的ListView
	 */
	private ListView lastItemLv;
	
	private CommunicationAdapter lastAdapter;
	
	private CommunicationUnreadNum num;
	
	private int windowState = 0;
	
	private CommunicationManager manager;
	
	private CommunicationList messageData,interactionData,chatData,announcementData;
	
	/**
	 * listView底部刷新
	 */
	private View footerView = null;
	
	private int timeCount = 0; 
	
	/**
	 * Static, so the flag outlasts this activity. Only the first chat view opened since the class
	 * was loaded sends FIRST_ENTER. Later ones, even in a new instance, send NEXT_ENTER.
	 */
	private static byte isChatFirstIn = 1;//定义聊天第一次进入；1表示第一次进入，0表示非第一次进入
	
	/**
	 * Static for the same reason as isChatFirstIn. Only the first announcement view since the
	 * class was loaded sends FIRST_ENTER.
	 */
	private static byte isAnnouncementFirstIn = 1;//定义公告第一次进入；1表示第一次进入，0表示非第一次进入
	
	/**
	 * 消息是否有数据
	 */
	private boolean isMessageHasData = false;
	
	/**
	 * 交互是否有数据
	 */
	private boolean isInteractionHasData = false;
	
	/**
	 * 聊天是否有数据
	 */
	private boolean isChatHasData = false;
	
	/**
	 * 公告是否有数据
	 */
	private boolean isAnnouncementHasData = false;
	
	private boolean refreshable = false;
	
	protected void onResume() {
		super.onResume();
		isRunning = true;
	};
	
	protected void onPause() {
		super.onPause();
		isRunning = false;
	};
	
	/**
	 * Removes the timer listener added in initUtils, so timerTaskRun stops calling into this
	 * activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		manager.onDestory();
		PublicTimer.getInstance().removeListener(this);
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.communication_layout);
		RelativeLayout layout_bg = (RelativeLayout) findViewById(R.id.layout_bg);
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dragon_char_select_bg.swf", hashCode())
				.getBitmapDrawable());
		
		initUtils();
		initUI();
		initTag();
		// The unread counts are requested before the list for the current tab.
		manager.sendMsgNumRequest();
		sendRequest();
	}
	
	/**
	 * Clearing the has-data flags makes the next reply rebuild the adapter via initXxxValue
	 * instead of notifying the old one. Clearing refreshable stops paging requests until that
	 * reply arrives.
	 */
	private void sendRequest(){
		isMessageHasData = false;
		isInteractionHasData = false;
		isChatHasData = false;
		isAnnouncementHasData = false;
		refreshable = false;
		
		initBottomBtn();
		switch (windowState) {
		case MESSAGE:
			manager.sendMessageRequest(this, true, ManuallyRefresh.ENTER.getType());
			break;
		case INTERACTION:
			manager.sendInteractionRequest(this, true, ManuallyRefresh.ENTER.getType());
			break;
		case CHAT:
			if (isChatFirstIn == 1) {
				manager.sendChatRequest(this, true, AutoRefresh.FIRST_ENTER.getType());
				isChatFirstIn = 0;
			}else {			
				manager.sendChatRequest(this, true, AutoRefresh.NEXT_ENTER.getType());
			}
			break;
		case ANNOUNCEMENT:
			if (isAnnouncementFirstIn == 1) {				
				manager.sendAnnouncementRequest(this, true, AutoRefresh.FIRST_ENTER.getType());
				isAnnouncementFirstIn = 0;
			}else {
				manager.sendAnnouncementRequest(this, true, AutoRefresh.NEXT_ENTER.getType());
			}
			break;

		default:
			break;
		}
	}

	private void initUtils(){
		num = new CommunicationUnreadNum();
		manager = new CommunicationManager();
		PublicTimer.getInstance().setListener(this);
		
		// With no extra given, the screen opens on INTERACTION, which is 1.
		windowState = getIntent().getIntExtra("windowState", 1);
		
		messageData = new CommunicationList();
		messageData.setList(new ArrayList<Communication>());
		interactionData = new CommunicationList();
		interactionData.setList(new ArrayList<Communication>());
		chatData = new CommunicationList();
		chatData.setList(new ArrayList<Communication>());
		announcementData = new CommunicationList();
		announcementData.setList(new ArrayList<Communication>());
	}
	
	private void initTag(){
		String tag = "";
		
		sendBtn.setVisibility(View.GONE);
		
		switch (windowState) {
		case MESSAGE:
			tag = "消	息";
			break;
			
		case INTERACTION:
			tag = "交	互";
			break;
			
		case CHAT:
			tag = "聊	天";
			sendBtn.setVisibility(View.VISIBLE);
			break;
			
		case ANNOUNCEMENT:
			tag = "公	告";
			break;

		default:
			break;
		}
		
		tagTv.setText(tag);
	}
	
	/**
	 * Installs adapters built with null data in both lists.
	 */
	private void reset(){
		initTag();
		adapter = new InteractionAdapter(this, null);
		lastAdapter = new CommunicationAdapter(this, null);
		itemLv.setAdapter(adapter);
		lastItemLv.setAdapter(lastAdapter);
	}
	
	private void initUI(){
		backBtn = (Button)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		sendBtn = (Button)findViewById(R.id.send_btn);
		sendBtn.setOnClickListener(this);
		
		tipTv = (TextView)findViewById(R.id.tip_tv);
		tagTv = (TextView)findViewById(R.id.tag_tv);
		itemLv = (PullToRefreshListView)findViewById(R.id.item_lv);
		itemLv.setDivider(new ColorDrawable(0));
		itemLv.setonRefreshListener(this);
		itemLv.setOnScrollListener(this);
		
		lastItemLv = (ListView)findViewById(R.id.last_item_lv);
		lastItemLv.setDivider(new ColorDrawable(0));
		// Rows fill from the bottom, so appended chat and announcement entries appear at the end
		// nearest the user.
		lastItemLv.setStackFromBottom(true);
		
		footerView = View.inflate(this,
				R.layout.loading_horizontal, null);
		
		footerView.findViewById(R.id.container).setBackgroundDrawable(
				Utils.getDrawable("jioaliubianxinxi_bg", hashCode()));

		interactionBtn = (Button)findViewById(R.id.property_btn);
		messageBtn = (Button)findViewById(R.id.equipment_btn);
		chatBtn = (Button)findViewById(R.id.skill_btn);
		announcementBtn = (Button)findViewById(R.id.mercenary_btn);
		messageBtn.setOnClickListener(this);
		interactionBtn.setOnClickListener(this);
		chatBtn.setOnClickListener(this);
		announcementBtn.setOnClickListener(this);

		messageIn = (TextView)findViewById(R.id.second_in);
		interactionIn = (TextView)findViewById(R.id.first_in);
		chatIn = (TextView)findViewById(R.id.third_in);
		announcementIn = (TextView)findViewById(R.id.forth_in);

		setTypeface();
	}
	
	private void setTypeface(){
		sendBtn.setTypeface(App.tf);
		
		tipTv.setTypeface(App.tf);
		tagTv.setTypeface(App.tf);

		interactionBtn.setTypeface(App.tf);
		messageBtn.setTypeface(App.tf);
		chatBtn.setTypeface(App.tf);
		announcementBtn.setTypeface(App.tf);
		
		messageIn.setTypeface(App.tf);
		interactionIn.setTypeface(App.tf);
		chatIn.setTypeface(App.tf);
		announcementIn.setTypeface(App.tf);
	}
	
	private void initNum(){
		initMessageNum(num.getMessageNum());
		
		initChatNum(num.getChatNum());
		
		initAnnouncementNum(num.getAnnouncementNum());
		
		initInteractionNum(num.getInteractionNum());
	}
	
	private void initMessageNum(int messageNum){
		// The badge is shown only for a nonzero count on a tab other than the one being viewed.
		if (messageNum!=0 && windowState!=MESSAGE) {
			messageIn.setVisibility(View.VISIBLE);
			messageIn.setText(messageNum+"");
		}else {
			messageIn.setVisibility(View.GONE);
		}
	}
	
	private void initInteractionNum(int interactionNum){
		if (interactionNum !=0 && windowState!=INTERACTION) {
			interactionIn.setVisibility(View.VISIBLE);
			interactionIn.setText(interactionNum+"");
		}else {
			interactionIn.setVisibility(View.GONE);
		}
	}
	
	private void initChatNum(int chatNum){
		if (chatNum !=0 && windowState!=CHAT) {
			chatIn.setVisibility(View.VISIBLE);
			chatIn.setText(chatNum+"");
		}else {
			chatIn.setVisibility(View.GONE);
		}
	}
	
	private void initAnnouncementNum(int announcementNum){
		if (announcementNum !=0 && windowState!=ANNOUNCEMENT) {
			announcementIn.setVisibility(View.VISIBLE);
			announcementIn.setText(announcementNum+"");
		}else {
			announcementIn.setVisibility(View.GONE);
		}
	}
	
	private void showTip(){
		tipTv.setVisibility(View.VISIBLE);
		itemLv.setVisibility(View.INVISIBLE);
		lastItemLv.setVisibility(View.INVISIBLE);
	}
	
	private void showItemLv(){
		tipTv.setVisibility(View.INVISIBLE);
		
		itemLv.setVisibility(View.VISIBLE);
		lastItemLv.setVisibility(View.INVISIBLE);
	}
	
	private void showLastItemLv(){
		tipTv.setVisibility(View.INVISIBLE);
		
		itemLv.setVisibility(View.INVISIBLE);
		lastItemLv.setVisibility(View.VISIBLE);
	}
	
	private void initMessageValue(){
		if (windowState == MESSAGE) {
			initNum();
			if (messageData.getList().size()<=0) {
				showTip();
			}else {
				showItemLv();
				
				// Remove the footer first so it is never added twice. It comes back only when the
				// server reports more data.
				itemLv.removeFooterView(footerView);
				refreshable = false;
				if (messageData.getHasMoreData()==1) {
					itemLv.addFooterView(footerView);
					refreshable = true;
				}

				// The message tab shows a CommunicationAdapter in itemLv through the field
				// lastAdapter. That field is shared with chat and announcement, which put it in
				// lastItemLv.
				lastAdapter = new CommunicationAdapter(this, messageData.getList());
				itemLv.setAdapter(lastAdapter);
			}
		}
	}
	
	private void initInteractionValue(){
		if (windowState == INTERACTION) {
			initNum();
			if (interactionData.getList().size()<=0) {
				showTip();
			}else {
				showItemLv();
				
				itemLv.removeFooterView(footerView);
				refreshable = false;
				if (interactionData.getHasMoreData()==1) {
					itemLv.addFooterView(footerView);
					refreshable = true;
				}
				
				adapter = new InteractionAdapter(this, interactionData.getList());
				itemLv.setAdapter(adapter);
			}
		}
	}
	
	private void initChatValue(){
		if (windowState == CHAT) {
			initNum();
			if (chatData.getList().size()<=0) {
			showTip();
			}else {
				showLastItemLv();
				
				lastAdapter = new CommunicationAdapter(this, chatData.getList());
				lastItemLv.setAdapter(lastAdapter);
			}
		}
	}
	
	private void initAnnouncementValue(){
		if (windowState == ANNOUNCEMENT) {
			initNum();
			if (announcementData.getList().size()<=0) {
				showTip();
			}else {
				showLastItemLv();
				
				lastAdapter = new CommunicationAdapter(this, announcementData.getList());
				lastItemLv.setAdapter(lastAdapter);
			}
		}
	}
	
	private void initBottomBtn() {
		messageBtn.setBackgroundResource(R.drawable.btn_xml);
		interactionBtn.setBackgroundResource(R.drawable.btn_xml);
		chatBtn.setBackgroundResource(R.drawable.btn_xml);
		announcementBtn.setBackgroundResource(R.drawable.btn_xml);
		
		switch (windowState) {
		case MESSAGE:
			messageBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
			
		case INTERACTION:
			interactionBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
			
		case CHAT:
			chatBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
			
		case ANNOUNCEMENT:
			announcementBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Does nothing when the tab is already active. Otherwise the badges are redrawn for the new
	 * tab before its data is requested.
	 */
	private void changeTag(int state){
		if (windowState!=state) {
			windowState = state;
			initNum();	
			initTag();
			initBottomBtn();
			sendRequest();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			CommunicationActivity.this.finish();
			break;
			
		case R.id.property_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			changeTag(INTERACTION);
			break;
			
		case R.id.equipment_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			changeTag(MESSAGE);
			break;
			
		case R.id.skill_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			changeTag(CHAT);
			break;
			
		case R.id.mercenary_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			changeTag(ANNOUNCEMENT);
			break;
		case R.id.send_btn:
			ChatDialog dialog=new com.quamerex.dragon.dialog.ChatDialog(this);
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Unregisters from MainHandler before the activity finishes.
		MainHandler.getInstance().disregist(this);
		super.finish();
	}

	/**
	 * Handles the unread-count reply (1040), the four list replies (1041–1044), the friend request
	 * reply (1032) and 3040. Any other id is passed to the base class, and its result is returned.
	 */
	public boolean handleCommand(ServerCommand sc) {
		boolean isHandle = true;
		Rtn rtn = null;
		CommunicationList cdata = null;
		switch (sc.cmdId()) {
		case 1040:
			
			rtn = manager.handleCommand(sc);
			if(rtn.getState() == 0){
				num = (CommunicationUnreadNum)rtn.getData();
				getMsgNumSuccess();
			}else{
				Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case 1041:
			rtn = manager.handleCommand(sc);
			if(rtn.getState() == 0){
				
				cdata = (CommunicationList)rtn.getData();
				
				if (cdata != null) {
					if (cdata.getMode() == ManuallyRefresh.ENTER.getType()) {
						messageData.getList().clear();
						messageData.getList().addAll(cdata.getList());
						// Keep the same list object. An adapter already built on it then sees the
						// new rows when notifyDataSetChanged is called.
						cdata.setList(messageData.getList());
						
						messageData = cdata;
					}else if (cdata.getMode() == ManuallyRefresh.DOWN.getType()) {
						// Next page: the rows are appended to the list already held.
						messageData.getList().addAll(cdata.getList());
						cdata.setList(messageData.getList());
						
						messageData = cdata;
					}else if (cdata.getMode() == ManuallyRefresh.UP.getType()) {
						handleNewMsg(cdata);
					}
				}
				
				
			}else{
				Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT).show();
			}
			
			// This also runs when the request failed, so the view is redrawn from the data already
			// held.
			getMessageListSuccess();
			break;
			
		case 1042:
			rtn = manager.handleCommand(sc);
			if(rtn.getState() == 0){
				
				cdata = (CommunicationList)rtn.getData();
				
				if (cdata != null) {
					if (cdata.getMode() == ManuallyRefresh.ENTER.getType()) {
						interactionData.getList().clear();
						interactionData.getList().addAll(cdata.getList());
						cdata.setList(interactionData.getList());
						
						interactionData = cdata;
					}else if (cdata.getMode() == ManuallyRefresh.DOWN.getType()) {
						interactionData.getList().addAll(cdata.getList());
						cdata.setList(interactionData.getList());
						
						interactionData = cdata;
					}else if (cdata.getMode() == ManuallyRefresh.UP.getType()) {
						// Pull-up refresh: the rows are prepended with no duplicate check, unlike
						// messages. The paging flag is kept from the existing data.
						interactionData.getList().addAll(0, cdata.getList());
						cdata.setList(interactionData.getList());
						cdata.setHasMoreData(interactionData.getHasMoreData());
						
						interactionData = cdata;
					}
				}
				
			}else{
				Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT).show();
			}
			
			getInteractionListSuccess();
			break;

		case 1043:
			rtn = manager.handleCommand(sc);
			if(rtn.getState() == 0){
				
				cdata = (CommunicationList)rtn.getData();
				if (cdata != null) {
					if (cdata.getMode() == AutoRefresh.FIRST_ENTER.getType() 
							|| cdata.getMode() == AutoRefresh.NEXT_ENTER.getType()) {
						// On entry the chat list object is replaced outright. The adapter is
						// rebuilt, because sendRequest cleared isChatHasData.
						chatData = cdata;
					}else if (cdata.getMode() == AutoRefresh.REFRESH.getType()) {
						// A timer refresh appends to the existing list. The bottom-stacked list
						// then shows the newest rows last.
						chatData.getList().addAll(cdata.getList());
						cdata.setList(chatData.getList());
						
						chatData = cdata;
					}
				}
				
			}else{
				Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT).show();
			}
			
			getChatListSuccess();
			break;
			
		case 1044:
			rtn = manager.handleCommand(sc);
			if(rtn.getState() == 0){
				
				cdata = (CommunicationList)rtn.getData();
				if (cdata != null) {
					if (cdata.getMode() == AutoRefresh.FIRST_ENTER.getType() 
							|| cdata.getMode() == AutoRefresh.NEXT_ENTER.getType()) {
						announcementData = cdata;
					}else if (cdata.getMode() == AutoRefresh.REFRESH.getType()) {
						announcementData.getList().addAll(cdata.getList());
						cdata.setList(announcementData.getList());
						
						announcementData = cdata;
					}
				}
				
			}else{
				Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT).show();
			}
			
			getAnnoucementListSuccess();
			break;
			
		case 1032:
			handleTryAddData(sc);
			break;
		case 3040:	
			// The fields are read in the order the reply carries them, even those not used. Only
			// the explore state decides what happens. States 1 and 3 open the same screen.
			int GEMstate = sc.readByte();
			if(GEMstate == 0){
				int tRoleId = sc.readShort();
				int bagId = sc.readShort();
				String enemyName = sc.readString();
				String enemyImage = sc.readString();
				int enemyBattleValue = sc.readInt();
				int criHurt = sc.readInt();
				short speed = sc.readShort() ; 
				short mExploreState = sc.readShort() ;
				int mExploreMapId= sc.readInt();
				int mExploreTimeLeft= sc.readInt();
				byte isReplace= sc.readByte();
				short tGuid = sc.readShort();
				switch(mExploreState){
				case 1: 
					Intent intent=new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENPLUNDERACTIVITY");
					startActivity(intent);
					break;
				case 2: 
					final PersonalInfoDialog dialog = new PersonalInfoDialog(this);
			        dialog.show();
			        dialog.setButtonTxt("确定");
			        dialog.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
			        });
					dialog.setContentText("精灵处于探索中，无法进行其他操作！");
					break;
				case 3:
					Intent intents=new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENPLUNDERACTIVITY");
					startActivity(intents);
					break;
				default:
					break;
				}
			}else{
				Toast toast = Toast.makeText(this, "获取精灵信息失败", Toast.LENGTH_SHORT);
			   	toast.show();
			}
			
			
			break;
		
		default:
			isHandle = super.handleCommand(sc);
			break;
		}
		return isHandle;
	}
	
	/**
	 * Pull-up refresh for messages. Each sender keeps one row: for every new entry, one older row
	 * from the same sender is dropped. The new entries are then put at the top.
	 */
	private void handleNewMsg(CommunicationList cdata){
		List<Communication> newList = cdata.getList();
		if (newList != null) {
			for (Communication comm : newList) {
				for (Communication oldComm : messageData.getList()) {
					// Remove only the first older entry from the same sender, then break. Removing
					// and then continuing the for-each over the same list would throw
					// ConcurrentModificationException.
					if (oldComm.getFromRole().getId() == comm.getFromRole().getId()) {
						messageData.getList().remove(oldComm);
						break;
					}
				}
			}
		}
		
		messageData.getList().addAll(0, cdata.getList());
		cdata.setList(messageData.getList());
		// The paging flag is taken from the list already held, not from this reply.
		cdata.setHasMoreData(messageData.getHasMoreData());
		messageData = cdata;
	}
	
	
	private void handleTryAddData(ServerCommand sc) {
			int serverState = sc.readByte();
			if(serverState == 0){
				showAddSuccessDialog();
			}else{
				// On failure the remaining short and string are read and discarded before the
				// toast.
				sc.readShort();
				sc.readString();	
				Toast.makeText(this, "发送好友请求失败，请稍后再试！", Toast.LENGTH_SHORT).show();
			}

	}
	
	private void getMsgNumSuccess(){
		initNum();
	}
	
	private void getChatListSuccess(){
		if (windowState == CHAT) {
			
			if (!isChatHasData) {
				if (chatData.getCount() > 0) {
					isChatHasData = true;	
				}
				// Opening the list counts as reading it, so the local unread count is zeroed
				// before the badges are redrawn.
				num.setChatNum(0);
				initChatValue();
			}else {
				lastAdapter.notifyDataSetChanged();
			}
			
		}
	}
	
	private void getMessageListSuccess(){
		if (windowState == MESSAGE) {
			
			int count = messageData.getCount();
			if (!isMessageHasData) {
				if (count > 0) {
					isMessageHasData =true;
				}
				num.setMessageNum(0);
				initMessageValue();
			}else {
				
				// hasMoreData 0 ends paging: the footer goes and scroll loading stays off.
				if (messageData.getHasMoreData()==0) {
					itemLv.removeFooterView(footerView);
					refreshable = false;
				}else {
					refreshable = true;
				}
				
				lastAdapter.notifyDataSetChanged();
			}
			
			// Only a pull-up refresh shows the new-items toast and closes the pull header.
			if (messageData.getMode() == ManuallyRefresh.UP.getType()) {//如果是刷新，则提示刷新成功
				showNewMsgToast(count);
				itemLv.onRefreshComplete();
			}
			
		}
	}
	
	private void getInteractionListSuccess(){
		if (windowState == INTERACTION) {
			
			int count = interactionData.getCount();
			if (!isInteractionHasData) {
				if (count > 0) {
					isInteractionHasData =true;
				}
				num.setInteractionNum(0);
				initInteractionValue();
			}else {
				
				if (interactionData.getHasMoreData()==0) {
					itemLv.removeFooterView(footerView);
					refreshable = false;
				}else {
					refreshable = true;
				}
				
				adapter.notifyDataSetChanged();
			}
			
			if (interactionData.getMode() == ManuallyRefresh.UP.getType()) {//如果是刷新，则提示刷新成功
				showNewMsgToast(count);
				itemLv.onRefreshComplete();
			}
			
		}
	}
	
	private void getAnnoucementListSuccess(){
		if (windowState == ANNOUNCEMENT) {
			
			if (!isAnnouncementHasData) {
				if (announcementData.getCount() > 0) {
					isAnnouncementHasData =true;	
				}
				num.setAnnouncementNum(0);
				initAnnouncementValue();
			}else {
				lastAdapter.notifyDataSetChanged();
			}
			
		}
	}
	
	private void showAddSuccessDialog(){
		final PersonalInfoDialog dialog = new PersonalInfoDialog(this);
        dialog.show();
        dialog.setContentText("成功发送添加好友请求！");
        dialog.setButtonTxt("确定");
        dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(CommunicationActivity.this, false, 2);
				dialog.dismiss();
			}
        });
	}
	
	private void showToast(String info) {
		Toast toast = Toast.makeText(this, Html.fromHtml(info), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	private void showNewMsgToast(int count){
		if (count > 0) {
			String info = "您有最新<font color=\"#FF0000\">"+count+"</font>条动态";
			showToast(info);
		}else {
			showToast("您没有最新动态");
		}
	}

	public void timerTaskRun() {
		// refresh every 100 timer ticks while the activity is running
		if (isRunning) {
			if (timeCount >= 100) {
				updateTime();
				timeCount = 0;
			}
		}
		// The counter also advances while paused. After 250 paused ticks it reads 250, so the
		// first running tick refreshes at once. After that, refreshes come every 100 ticks: reset
		// to 0, then incremented to 1.
		timeCount ++;
	}
	
	private void updateTime(){
		manager.sendMsgNumRequest();
		switch (windowState) {
		case CHAT:
			// Chat and announcement never page on scroll. Their list is refreshed by the timer
			// instead.
			refreshable = false;
			manager.sendChatRequest(this, false, AutoRefresh.REFRESH.getType());
			break;
			
		case ANNOUNCEMENT:
			refreshable = false;
			manager.sendAnnouncementRequest(this, false, AutoRefresh.REFRESH.getType());
			break;

		default:
			break;
		}
	}

	public void onRefresh() {
		switch (windowState) {
		case MESSAGE:
			manager.sendMessageRequest(this, false, ManuallyRefresh.UP.getType());
			break;
			
		case INTERACTION:
			manager.sendInteractionRequest(this, false, ManuallyRefresh.UP.getType());
			break;

		default:
			break;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
		// Fires while the last row is visible. refreshable is cleared before the request so
		// repeated scroll events send only one page request. The list-success handlers set it
		// again only when hasMoreData is 1.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0) {
			if (refreshable) {
				refreshable = false;
				switch (windowState) {
				case MESSAGE:
					manager.sendMessageRequest(this, false, ManuallyRefresh.DOWN.getType());
					break;
					
				case INTERACTION:
					manager.sendInteractionRequest(this, false, ManuallyRefresh.DOWN.getType());
					break;

				default:
					break;
				}
			}
		}
		
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
