/*
 * Shows a landscape friend screen whose tabs cover friends, net friends, applications,
 * verification requests, an invite code and reward-code entry, and drives it from server messages.
 * A tab click or the search dialog resets paging, clears the shared list and sends a paged list
 * request. handleCommand routes the reply to handleListFriend, which appends rows to friendInf.
 * initValue then shows either a tab-specific empty message or every row, rebuilt through a fresh
 * FriendItemAdapter. Reaching the scroll end asks for the next page while pageNum is below the
 * server's pageCount; replies to row actions show a dialog and, on success, drop that row once it
 * closes.
 */
package com.quamerex.dragon.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quamerex.ui.util.PublicTimer;
import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.adapter.FriendItemAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.DragonBaseDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.HyTextWatcher;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for button clicks, scroll-edge events from the horizontal scroll view
 * and ticks of the shared PublicTimer.
 */
public class FriendInfoActivity extends DragonBaseActivity implements View.OnClickListener, OnHorizontalStateChangedListener, PublicTimer.TimerListener{
	/**
	 * levelButton and loginTimeButton are only shown or hidden per tab here; clicking them does
	 * nothing, since onClick has no case for them.
	 */
	private Button backButton, levelButton, loginTimeButton, seekBtn;
	private TextView title;
	/**
	 * Each tab button is reset to btn_default and only the one for windowState gets btn_selected
	 * in initBottomBtn.
	 */
	private Button friendButton, netFriendButton, applicationButton, addFriednButton, rewardButton;
	/**
	 * Badge holding the pending verification count from a 1039 reply; it is hidden whenever that
	 * count is zero.
	 */
	private TextView addFriednTv;
	/**好友 */
    public static final byte FRIEND = 1;
    /**网友 */
    public static final byte NETFRIEND = 2;
    /**申请 */
    public static final byte APPLICATION = 3;
    /**
     * These byte values are written as-is into the 1030 list request, so each must match the code
     * the server expects for that tab.
     */
    public static final byte ADDFRIEND = 4;
    /**搜索 */
	public static final byte SEARCH = 6;
	/**
	 * PROMOTERS and REWARD never send a list request; their content comes from initValue with an
	 * empty list.
	 */
	public static final byte PROMOTERS = 7;
	public static final byte REWARD = 8;
	
	/**
	 * Row container inside the scroll view; it holds one child per entry plus the loading footer
	 * when more pages remain.
	 */
	private LinearLayout view;
	private MyHorizontalScrollView layout;
	/**
	 * Loading footer inflated once in onCreate and re-added at the end of the rows by initValue
	 * while more pages exist.
	 */
	private View footer;
	private TextView friendNullText;
	/**
	 * Shared role singleton that supplies the player id for every request and the one-shot flag
	 * checked in onCreate.
	 */
	private RoleInf inf = RoleInf.getInstance();
	/**
	 * Replaced on every render by initLinearLayout; the reply handlers read index and proving from
	 * whichever adapter is current.
	 */
	private FriendItemAdapter adapter;
	/**
	 * Selects the tab highlight, the title, the byte sent in list requests and the empty-list
	 * message.
	 */
	private byte windowState = FRIEND;//默认好友
	private byte tryAddNumbet = 1;//默认是主动请求使用
	private int timeCount = 0;
	private boolean isRunning = true;
	/**
	 * Number of the page last requested; the send methods pre-increment it, so after a reset to 0
	 * the first request asks for page 1.
	 */
	private int pageNum = 0;//当前的页数,
	/**
	 * Total page count read from the end of each list reply and compared with pageNum to decide
	 * whether to show the footer.
	 */
	private int pageCount ;//总的页数
	/**
	 * Page size sent with every list and search request.
	 */
	private short itemNum = 25;
	/**
	 * Set to true only when initValue adds the footer, and set to false as soon as a next page is
	 * requested, so one scroll end sends at most one request.
	 */
	private boolean refreshable = false;//是否继续刷新,是否达到最大值
	private Button promotersButton;
    private RelativeLayout bgRl;
    
    /**
     * Rows accumulate across pages; the list is cleared only on a tab change or a new search.
     */
    private List<RoleInf> friendInf = new ArrayList<RoleInf>();//装载数据的总得容器
    private EditText rewardEt;  
    private Button rewardBtn;
    private TextView rewardTv;
    /**
     * Kept so the 1033 search reply can dismiss the dialog that sent it.
     */
    private FindFriendsDialog findFriendsDialog;
    
    /**
     * Last search query; onScrollToEnd reuses it when fetching further pages of a search.
     */
    private String friend_search_str = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//强制横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.friend_info_layout);
		RelativeLayout layout_bg = (RelativeLayout) this.findViewById(R.id.friend_bg);
		// Screen background comes from ResourceManager, keyed to this activity's hashCode.
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
		footer = View.inflate(this,R.layout.loading_vertical, null);
		footer.findViewById(R.id.container).setBackgroundDrawable(Utils.getDrawable("haoyouxinxizuobian_bg", this.hashCode()));
		// Defaults to 1, the FRIEND tab, when the intent carries no windowState.
		windowState = this.getIntent().getByteExtra("windowState", (byte)1);
		// Registers for timer ticks; onDestroy removes the listener so the finished activity stops
		// receiving them.
		PublicTimer.getInstance().setListener(this);
        // init reads windowState and may use footer, so both are set first.
        init();
        // The flag lives on the shared RoleInf, so setting it to 2 after sending makes later
        // openings of this screen skip this 1039 request.
        if(inf.getAddFriendNumberRequset() == 1){//是主动请求
        	sendRequestTryAddNumber((byte)1);
        	inf.setAddFriendNumberRequset((byte)2);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PublicTimer.getInstance().removeListener(this);
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		
		initUI();
		initContentUI();
	}
	
	private void initContentUI(){
		
		this.initBottomBtn();
		
		// Only the NETFRIEND tab shows the seek button that opens the search dialog; the other
		// tabs hide the level and login-time buttons entirely.
		switch(windowState){
		case FRIEND:
		case APPLICATION:
		case ADDFRIEND:
		case PROMOTERS:
		case REWARD:
			this.levelButton.setVisibility(View.GONE);
			this.loginTimeButton.setVisibility(View.GONE);
			seekBtn.setVisibility(View.INVISIBLE);
			break;
		
		case NETFRIEND:
			this.levelButton.setVisibility(View.INVISIBLE);
			this.loginTimeButton.setVisibility(View.INVISIBLE);
			seekBtn.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private void initUI(){
		levelButton = (Button) findViewById(R.id.friend_info_btn_level);
		loginTimeButton=  (Button) findViewById(R.id.friend_info_btn_logintime);
		backButton=  (Button) findViewById(R.id.friend_info_btn_back);
		title = (TextView) findViewById(R.id.friend_info_title);
		friendButton = (Button) findViewById(R.id.friend_info_btn_friend);
		netFriendButton = (Button) findViewById(R.id.friend_info_btn_netfriend);
		applicationButton = (Button) findViewById(R.id.friend_info_btn_application);
		addFriednButton = (Button) findViewById(R.id.friend_info_btn_addfriend);
		promotersButton = (Button) findViewById(R.id.friend_info_btn_promoters);
		rewardButton = (Button) findViewById(R.id.friend_info_btn_reward);
		addFriednTv = (TextView) findViewById(R.id.friend_info_addfriend_in);
		
		seekBtn = (Button) findViewById(R.id.friend_info_btn_seek);
		view = (LinearLayout) findViewById(R.id.friend_content);
		layout = (MyHorizontalScrollView) findViewById(R.id.friend_scrollview);
		layout.setOnHorizontalStateChangedListener(this);
		friendNullText = (TextView) findViewById(R.id.friend_null_text);
		rewardEt = (EditText) findViewById(R.id.friend_reward_et);
		rewardBtn = (Button) findViewById(R.id.friend_reward_btn);
		rewardTv = (TextView) findViewById(R.id.friend_reward_text);
		title.setTypeface(App.tf);
		friendButton.setTypeface(App.tf);
		netFriendButton.setTypeface(App.tf);
		applicationButton.setTypeface(App.tf);
		addFriednButton.setTypeface(App.tf);
		friendNullText.setTypeface(App.tf);
		rewardEt.setTypeface(App.tf);
		rewardBtn.setTypeface(App.tf);
		rewardTv.setTypeface(App.tf);
		

		levelButton.setOnClickListener(this);
		loginTimeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		seekBtn.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        netFriendButton.setOnClickListener(this);
        applicationButton.setOnClickListener(this);
        addFriednButton.setOnClickListener(this);
        promotersButton.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        rewardBtn.setOnClickListener(this);
	}
	private void initBottomBtn(){
        
		// Plays the click sound each time a tab is built, including the first build from onCreate.
		MP3PlayerManager.playMusic(this, false, 2);
        friendButton.setBackgroundResource(R.drawable.btn_default);
        netFriendButton.setBackgroundResource(R.drawable.btn_default);
        applicationButton.setBackgroundResource(R.drawable.btn_default);
        addFriednButton.setBackgroundResource(R.drawable.btn_default);
        promotersButton.setBackgroundResource(R.drawable.btn_default);
        rewardButton.setBackgroundResource(R.drawable.btn_default);
		// Clearing here makes every tab start from an empty list, so a reply never mixes with rows
		// from the previous tab.
		friendInf.clear();
        switch(windowState){
        case FRIEND:
        	friendButton.setBackgroundResource(R.drawable.btn_selected);
    		title.setText("好友");
    		this.sendRequestFriend();
    		break;
        case NETFRIEND:
        	netFriendButton.setBackgroundResource(R.drawable.btn_selected);
    		title.setText("搜索");
    		this.sendRequestFriend();
    		break;
        case APPLICATION:
        	applicationButton.setBackgroundResource(R.drawable.btn_selected);
    		title.setText("申请");
    		this.sendRequestFriend();
    		break;
        // The verification tab hides the badge and sends a 1039 request with value 3 along with
        // its list request.
        case ADDFRIEND:
        	addFriednButton.setBackgroundResource(R.drawable.btn_selected);
    		title.setText("验证");
    		this.sendRequestFriend();
    		addFriednTv.setVisibility(View.GONE);
    		this.sendRequestTryAddNumber((byte)3);
    		break;
        case PROMOTERS:
        	promotersButton.setBackgroundResource(R.drawable.btn_selected);
        	title.setText("邀请");
        	// With friendInf just cleared, initValue takes its empty branch and shows the invite
        	// text or the reward-code input.
        	this.initValue();
        	break;
        case REWARD:
        	rewardButton.setBackgroundResource(R.drawable.btn_selected);
        	title.setText("领奖");
        	this.initValue();
        	break;
        }
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.friend_info_btn_back:
			MP3PlayerManager.playMusic(this, false, 2);
			finish();
			break;
		case R.id.friend_info_btn_friend:
			// Each tab case acts only on an actual change and resets pageNum, pageCount and
			// refreshable before initContentUI, so the new list request starts at page 1 with no
			// footer left active.
			if(windowState != FRIEND){
				windowState = FRIEND;
				pageNum = 0;
				pageCount = 0;
				refreshable = false;
				initContentUI();
				System.out.println("FRIEND---->");
			}
			break;
		case R.id.friend_info_btn_netfriend:
			if(windowState != NETFRIEND){
				windowState = NETFRIEND;
				pageNum = 0;
				pageCount = 0;
				refreshable = false;
				initContentUI();
			}
			break;
		case R.id.friend_info_btn_application:
			if(windowState != APPLICATION){
				windowState = APPLICATION;
				pageNum = 0;
				pageCount = 0;
				refreshable = false;
				initContentUI();
			}
			break;
		case R.id.friend_info_btn_addfriend:
			if(windowState != ADDFRIEND){
				windowState = ADDFRIEND;
				pageNum = 0;
				pageCount = 0;
				refreshable = false;
				initContentUI();
			}
			break;
		case R.id.friend_info_btn_promoters:
			if(windowState != PROMOTERS){
				windowState = PROMOTERS;
				pageNum = 0;
				pageCount = 0;
				refreshable = false;
				initContentUI();
			}
			break;
		case R.id.friend_info_btn_reward:
			if(windowState != REWARD){
				windowState = REWARD;
				pageNum = 0;
				pageCount = 0;
				refreshable = false;
				initContentUI();
			}
			break;
		case R.id.friend_info_btn_seek:
			MP3PlayerManager.playMusic(this, false, 2);
			// A new dialog is built on each click and stored so the search reply can close it.
			findFriendsDialog = new FindFriendsDialog(this);
			findFriendsDialog.show();
			break;
		case R.id.friend_reward_btn:
			this.sendRequestRewardCode();
			break;
		}
	}
	
	//=============================发送请求========================
	private void sendRequestFriend(){
		// Request layout: player id, tab byte, page number, page size; the reply arrives as
		// command 1030.
		ClientCommand cc = new ClientCommand((short) 1030);
		cc.writeLong(inf.getId());
		cc.writeByte(windowState);
		cc.writeInt(++pageNum);
		cc.writeShort(itemNum);
	 	cc.submit(this, true);
	}
	//搜索
	private void sendRequestSearch(){
		// Same paging fields as the list request, but the tab byte is replaced by the query
		// string; the reply (1033) has the same layout as a 1030 list reply.
		ClientCommand cc = new ClientCommand((short) 1033);
		cc.writeLong(inf.getId());
		cc.writeString(friend_search_str);
		cc.writeInt(++pageNum);
		cc.writeShort(itemNum);
		cc.submit(this,true);
	}
	
	/**
	 * 发送加好友次数
	 */
	private void sendRequestTryAddNumber(byte tryAddNumbet){
		// Writes the parameter, which shadows the field of the same name; callers pass 1, 2 or 3.
		ClientCommand cc = new ClientCommand((short) 1039);
		cc.writeLong(inf.getId());
		cc.writeByte(tryAddNumbet);
	 	cc.submit();
	}

	/**
	 * 提交邀请码
	 */
	private void sendRequestRewardCode() {
		// Sends the account user id, the role id and the raw text of the input box; the result
		// returns as command 8013.
		ClientCommand cc = new ClientCommand((short) 8013);
		DragonLog.i("sendRequestRewardCode", inf.getUserId() +"==" + inf.getId() + "**" + rewardEt.getText().toString());
		cc.writeString(inf.getUserId());
		cc.writeLong(inf.getId());
		cc.writeString(rewardEt.getText().toString());
		
		cc.submit();
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {

		// Returns true for the command ids handled here and leaves every other id to the base
		// activity.
		switch(sc.cmdId()){
		case 1030:
			handleListFriend(sc);
			return true;
		case 1032:
			handleTryAdd(sc);
			return true;
		case 1035:
			handleReplyTryAdd(sc);
			return true;
		case 1036:
			handleDeleteFriend(sc);
			return true;
		case 1034:
			handleCancelTryAdd(sc);
			return true;
		case 1039:
			handleTryAddNumber(sc);
			return true;
		case 1033:
			//需要关闭对话框
			if(findFriendsDialog != null && findFriendsDialog.isShowing()){
				findFriendsDialog.dismiss();
			}
			handleListFriend(sc);
			return true;
		case 8013:
			this.handleRewardCode(sc);
			return true;
		}
		return super.handleCommand(sc);
	}
	
	//===========================接受服务器数据=======================
	private void handleRewardCode(ServerCommand sc) {
		// Tag 0 is success; tag 1 carries a short that is skipped and then a server message shown
		// as a short toast (duration 0). Any other tag shows nothing.
		byte tag = sc.readByte();
		if(tag == 0){
			Toast.makeText(this, "推广码提交成功", 0).show();
		}else if(tag == 1){
			sc.readShort();
			String excuse = sc.readString();
			Toast.makeText(this, excuse, 0).show();
		}
	}

	/**
	 * 请求验证次数
	 * @param sc
	 */
	private void handleTryAddNumber(ServerCommand sc) {
		// On value 1 the short and string are still read, so the command is consumed in the same
		// order the server writes it.
		byte value = sc.readByte();
		if(value == 0){
			int number = sc.readInt();
			addFriednTv.setText(number + "");
			if(number != 0)
				addFriednTv.setVisibility(View.VISIBLE);
			else
				addFriednTv.setVisibility(View.GONE);
		}else if(value == 1){
			sc.readShort();
			sc.readString();
		}
	}
	/**
	 * 返回listfriend消息
	 * @param sc
	 */
	private void handleListFriend(ServerCommand sc) {
		
		// Type 0 carries a count, that many role records, then the total page count; the reads
		// must stay in this exact order and types to match the server's layout.
		byte type = sc.readByte();
		if(type == 0){
			int size = sc.readInt();
			for(int i = 0; i < size; i++){
				long id = sc.readLong();
				String name = sc.readString();
				DragonLog.i("----->", id + "====" + name);
				short vocation = sc.readShort();
				byte sex = sc.readByte();
				short level = sc.readShort();
				int fightValue = sc.readInt();
				short winRate = sc.readShort();
				short mercenaryCount = sc.readShort();
				String loginTime = sc.readString();
				
				RoleInf role = new RoleInf();
				role.setId(id);
				role.setName(name);
				role.setVocation(vocation);
				role.setSex(sex);
				role.setLevel(level);
				role.setFightValue(fightValue);
				// Integer division drops the remainder, so a received 5678 is stored as 56.
				role.setWinRate(winRate / 100);
				role.setMercenaryCount(mercenaryCount);
				role.setLoginTime(loginTime);
				// Appended rather than replacing, so page 2 adds to page 1 and the whole list is
				// redrawn below.
				friendInf.add(role);
			}
			
			pageCount = sc.readInt();
			
			this.initValue();
		}else if(type == 1){
			sc.readShort();
			sc.readString();
		}
	}

	private void initValue() {
		// Reward widgets are hidden first, so only the REWARD empty branch shows them again.
		this.rewardEt.setVisibility(View.GONE);
		rewardBtn.setVisibility(View.GONE);
		rewardTv.setVisibility(View.GONE);
		// PROMOTERS and REWARD always arrive here with an empty list, so their content is built in
		// this branch rather than as rows.
		if(friendInf.size() == 0){//显示特殊内容
			this.friendNullText.setGravity(Gravity.CENTER);
			friendNullText.setTextAppearance(this, R.style.lightYellowStyle);
			friendNullText.setTextSize(this.getResources().getDimension(R.dimen.text_big_size));
			switch(this.windowState){
			case FRIEND:
				friendNullText.setText("您还没有好友，请添加好友！");
				break;
			case NETFRIEND:
				friendNullText.setText("未找到网友");
				break;
			case APPLICATION:
				friendNullText.setText("您当前没有申请中的好友！");
				break;
			case ADDFRIEND:
				friendNullText.setText("您当前还没有好友的请求！");
				break;
			case SEARCH:
				friendNullText.setText("当前无符合该条件的网友！");
				break;
			case PROMOTERS:
				friendNullText.setText(Html.fromHtml("<H4>亲爱的用户您的邀请码为："+RoleInf.getInstance().getSpreadNum()+"</H5></br></br></br>"));
				friendNullText.setGravity(Gravity.LEFT);
				friendNullText.setTextColor(this.getResources().getColor(R.color.yellow));
				friendNullText.append(Html.fromHtml("邀请规则:<br/>"+
								"1、使用该邀请码邀请您的朋友一起来《暗之龙域》，只要您的朋友登陆游戏并且达到10级，就能够立刻获得邀请大礼包哦~<br/>" +
								"2、如果您邀请的朋友达到指定要求，您也可以活动对应得奖励呢~"));
				friendNullText.setTextSize(this.getResources().getDimension(R.dimen.text_small_size));
				break;
			case REWARD:
				friendNullText.setText(Html.fromHtml("请在下面的输入框中填写邀请码："));
				friendNullText.setTextColor(this.getResources().getColor(R.color.yellow));
				friendNullText.setTextSize(this.getResources().getDimension(R.dimen.text_middle_size));
				this.rewardEt.setVisibility(View.VISIBLE);
				rewardBtn.setVisibility(View.VISIBLE);
				rewardTv.setVisibility(View.VISIBLE);
				rewardTv.setTextColor(this.getResources().getColor(R.color.yellow));
				rewardTv.setTextSize(this.getResources().getDimension(R.dimen.text_small_size));
				break;
			}
			friendNullText.setVisibility(View.VISIBLE);
			view.setVisibility(View.GONE);
		}else{
			friendNullText.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			this.initLinearLayout(windowState, friendInf);
		

		// Footer handling runs only when there are rows. Example: with pageCount 3, after page 1
		// the footer is added and refreshable becomes true; after page 3, 3 < 3 fails and the
		// footer stays removed.
		view.removeView(footer);
		if(pageNum < pageCount){
			refreshable = true;
			view.addView(footer);
		}
		}
	}

	private void handleTryAdd(ServerCommand sc) {
		final PersonalInfoDialog personalDialog;
		String content;
		final Context context = this;
		// A non-zero type is treated as failure and its error short and string are read and
		// discarded.
		final byte type = sc.readByte();
		if(type == 0){
			content = "请求已发送！";
		}else{
			content = "请求发送失败";
			sc.readShort();
			sc.readString();
		}
		// The confirmation dialog is created and shown before its button text and message are set.
		personalDialog = new PersonalInfoDialog(context);
		personalDialog.show();
		personalDialog.setButtonTxt("确定");
		personalDialog.setContentText(content);
		personalDialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				personalDialog.dismiss();
			}
		});
		personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// This runs on any dismiss. Only on success does it remove the row at the index
				// the current adapter holds, then rebuild all rows.
				if(type != 0) return;
				friendInf.remove(adapter.index);
				initLinearLayout(windowState, friendInf);
			}
		});
		
	}

	private void handleReplyTryAdd(ServerCommand sc) {
		final PersonalInfoDialog personalDialog;
		String content = null;
		final Context context = this;
		final byte type = sc.readByte();
		if(type == 0){
			// proving on the current adapter picks the message: 1 means the request was accepted,
			// any other value means it was refused.
			if(adapter.proving == 1){
				content = "您已成功添加该用户为好友！";
			}else{
				content = "您拒绝了该用户的请求！";
			}
		}else if(type == 1){
			sc.readShort();
			sc.readString();
			content = "操作未完成";
		}
		personalDialog = new PersonalInfoDialog(context);
		personalDialog.show();
		personalDialog.setButtonTxt("确定");
		personalDialog.setContentText(content);
		personalDialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				personalDialog.dismiss();
			}
		});
		personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// As in handleTryAdd, only a successful reply removes the row at adapter.index and
				// redraws the list once the dialog closes.
				if(type != 0) return;
				friendInf.remove(adapter.index);
				initLinearLayout(windowState, friendInf);
			}
		});
	}

	private void handleDeleteFriend(ServerCommand sc) {
		final PersonalInfoDialog personalDialog;
		String content = null;
		final Context context = this;
		final byte type = sc.readByte();
		// Success removes the deleted friend's row when the dialog is dismissed; failure leaves
		// the list unchanged.
		if(type == 0){
			content = "好友已经删除";
		}else if(type == 1){
			sc.readShort();
			sc.readString();
			content = "未删除成功";
		}
		personalDialog = new PersonalInfoDialog(context);
		personalDialog.show();
		personalDialog.setButtonTxt("确定");
		personalDialog.setContentText(content);
		personalDialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				personalDialog.dismiss();
			}
		});
		personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(type != 0) return;
				friendInf.remove(adapter.index);
				initLinearLayout(windowState, friendInf);
			}
		});
	}
	
	private void handleCancelTryAdd(ServerCommand sc) {
		final PersonalInfoDialog personalDialog;
		String content = null;
		final Context context = this;
		final byte type = sc.readByte();
		// On success the cancelled application's row is removed after the dialog closes.
		if(type == 0){
			content = "您已成功取消对该好友的申请！";
		}else if(type == 1){
			sc.readShort();
			sc.readString();
			content = "取消申请未成功";
		}
		
		personalDialog = new PersonalInfoDialog(context);
		personalDialog.show();
		personalDialog.setButtonTxt("确定");
		personalDialog.setContentText(content);
		personalDialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				personalDialog.dismiss();
			}
		});
		personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(type != 0) return;
				friendInf.remove(adapter.index);
				initLinearLayout(windowState, friendInf);
			}
		});
	}
	
	@Override
	public void onScrollToBegin() {
		
	}

	@Override
	public void onScrollToEnd() {
		// refreshable is cleared before sending so repeated end-of-scroll events do not request
		// the same page twice; the next list reply sets it again if more pages remain.
		if(refreshable){
			refreshable = false;
			// Paging in search mode must resend the stored query, so it uses the search request
			// instead of the list request.
			if(windowState == SEARCH)
			this.sendRequestSearch();
			else
				this.sendRequestFriend();
		}
	}
	
	/**
	 * 往滚动条里面添加view
	 */
	private void initLinearLayout(int windowState, List<RoleInf> infList) {
		int count;
		// Removes every child, footer included, then builds a new adapter over the whole list and
		// adds each row view in order with no view reuse.
		view.removeAllViews();
		adapter = new FriendItemAdapter(this,windowState, infList);
		count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View v = adapter.getView(i, null, null);
			view.addView(v, i);
		}
	}

	@Override
	public void timerTaskRun() {
		if(isRunning){
			// timeCount starts at 0 and is incremented after the check, so the first 1039 request
			// with value 2 goes out on the 101st tick and then one every 100 ticks.
			if(timeCount == 100){
				sendRequestTryAddNumber((byte)2);
				timeCount = 0;
			}
		}
		timeCount++;
	}
	
	/**
	 * Inner dialog that changes the activity's fields directly to switch the screen into search
	 * mode.
	 */
	private class FindFriendsDialog extends DragonBaseDialog implements View.OnClickListener{
		private Context mContext;
		private ImageView layout_bg;
		private Button back_btn, find_ensure;
		private EditText find_friend_dialog_edit_text;
		public FindFriendsDialog(Context context) {
			super(context, R.style.GlobalDialog);
			mContext = context;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.find_friends_dialog_layer);
			layout_bg = (ImageView)findViewById(R.id.layout_bg);
			layout_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
			back_btn = (Button)findViewById(R.id.back_btn);
			back_btn.setOnClickListener(this);
			
			find_friend_dialog_edit_text = (EditText)findViewById(R.id.find_friend_dialog_edit_text);
			// The text watcher on the query box has its maximum set to 10.
			HyTextWatcher watcher = new HyTextWatcher(mContext, find_friend_dialog_edit_text, null);
			watcher.setMax(10);
			find_friend_dialog_edit_text.addTextChangedListener(watcher);
			
			find_ensure = (Button)findViewById(R.id.find_ensure);
			find_ensure.setOnClickListener(this);
			
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back_btn:
				dismiss();
				break;
			case R.id.find_ensure:
				//发送消息
				windowState = SEARCH;
				pageNum = 0;
				pageCount = 0;
				refreshable = false;
				friendInf.clear();
				// The query is stored on the activity so later pages of the same search send the
				// same text.
				friend_search_str = find_friend_dialog_edit_text.getText().toString();
				sendRequestSearch();
				break;
			}
		}
	}
	
}
