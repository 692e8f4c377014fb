/*
 * Shows the contest screen: a list of rings fetched from the server, the player's gold and diamond
 * counts, and a tab to switch to the arena screen. onCreate sends a request through FightManager.
 * Command 2005 gives the ring list, and only a successful reply fills the counts and item views
 * and advances the game guide. Command 2009 carries holder data. On success it stores the holder
 * and opens the equipment compare screen, and other states show dialogs or toasts. The activity is
 * registered with PublicCommandHandler from initUtils until onDestroy, so role and diamond updates
 * refresh the counts.
 */
package com.quamerex.dragon.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.adapter.ContestItemAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Ring;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Rtn;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.dialog.ContestHelpDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.GetRole;
import com.quamerex.dragon.listener.GetRoleListener;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;
import com.quamerex.dragon.listener.PublicCommandListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.FightManager;
import com.quamerex.dragon.util.PublicCommandHandler;
import com.quamerex.dragon.view.MyHorizontalScrollView;

import java.util.List;

public class ContestActivity extends DragonBaseActivity implements
		OnClickListener, OnHorizontalStateChangedListener, GetRole,PublicCommandListener{
	
	private LinearLayout itemLayout;
	private MyHorizontalScrollView layout;
	private Button backBtn, arenaTagBtn,contestTagBtn, helpBtn;
	private TextView goldTv, shellTv;
	private FightManager manager;
	private Role holder;
	private List<Ring> ringList;
	private ContestItemAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initUtils touches no views, so it can run before setContentView. It must run before the
		// request on the last line, since it creates the FightManager.
		initUtils();
		setContentView(R.layout.contest_layout);
		
		RelativeLayout layout_bg = (RelativeLayout) findViewById(R.id.layout_bg);
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
				"/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
		
		initUI();
		manager.sendGetHolderListRequest(RoleInf.getInstance().getId());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Every time the window regains focus with RoleInf's upgradeIdentify set, the upgrade
		// animation activity starts by action name. The flag is not cleared here.
		if (hasFocus) {
			if(RoleInf.getInstance().upgradeIdentify){
				startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY"));
			}
		}
	}

	private void initUtils() {

		// Adds these view ids to the global Config.ClickAbleViewNames map under their
		// resource-name strings.
		Config.ClickAbleViewNames.put("R.id.item_layout", R.id.item_layout);
		Config.ClickAbleViewNames.put("R.id.challenge_btn", R.id.challenge_btn);
		
		PublicCommandHandler.getInstance().registeListener(this);
		
		manager = new FightManager();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PublicCommandHandler.getInstance().disregisteListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initUI() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		layout = (MyHorizontalScrollView) findViewById(R.id.layout);
		layout.setOnHorizontalStateChangedListener(this);
		itemLayout = (LinearLayout) findViewById(R.id.item_layout);
		goldTv = (TextView) findViewById(R.id.gold_tv);
		shellTv = (TextView) findViewById(R.id.shell_tv);
		helpBtn = (Button) findViewById(R.id.help_iv);
		helpBtn.setOnClickListener(this);
		helpBtn.setText("?");
		
		arenaTagBtn = (Button) findViewById(R.id.arena_tag_btn);
		contestTagBtn = (Button) findViewById(R.id.contest_tag_btn);
		
		// Only the arena tab gets a listener. The contest tab is marked selected as the current
		// screen.
		arenaTagBtn.setOnClickListener(this);
		
		arenaTagBtn.setSelected(false);
		contestTagBtn.setSelected(true);
		setTypeface();
	}
	
	private void setTypeface() {
		goldTv.setTypeface(App.tf, Typeface.BOLD);
		shellTv.setTypeface(App.tf, Typeface.BOLD);
	}
	
	private void initValue() {
		initGoldValue();
		initListValue();
		// The guide advances only after the list views exist, because initValue runs only from a
		// successful 2005 reply.
		GameGuideManager.getInstance().move2NextStep();
	}

	private void initGoldValue() {
		goldTv.setText("" + RoleInf.getInstance().getGold());
		shellTv.setText("" + RoleInf.getInstance().getDiamond());
	}

	private void initListValue() {
		adapter = new ContestItemAdapter(this,ringList);
		// Each ring's view is built with no convertView and added directly to itemLayout, without
		// recycling.
		for (int i = 0; i < adapter.getCount(); i++) {
			itemLayout.addView(adapter.getView(i, null, null));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			finish();
			break;
		case R.id.arena_tag_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.ARENAACTIVITY");
			startActivity(intent);
			// The activity finishes after starting the arena screen, so the two tabs do not stack
			// up.
			finish();
			break;
		case R.id.help_iv:
			MP3PlayerManager.playMusic(this, false, 2);
			showHelpDialog();
			break;

		default:
			break;
		}

	}
	
	private void showHelpDialog(){
		ContestHelpDialog dialog = new ContestHelpDialog(this);
		dialog.show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity and still passes the event to super, returning its
			// result.
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean handleCommand(ServerCommand sc) {
		
		boolean isHandled = true;
    	final int cmd = sc.cmdId();
    	switch (cmd) {
		case 2009:
			handlHolderData(sc);
			break;
		case 2005:
			handleGetListData(sc);
			break;

		default:
			// Ids other than 2009 and 2005 fall through to the base class instead of returning
			// false.
			isHandled = super.handleCommand(sc);
			break;
		}
    	
		return isHandled;
	}
	
	private void handlHolderData(ServerCommand sc){
		Rtn rtn = manager.handleCommand(sc);
		// State 0 is success. States 9 and 8 show an info dialog with a message. State 10 opens
		// the consume-goods dialog in Fight mode. Any other state shows the returned error text.
		if(rtn.getState() == 0){
			holder = (Role)rtn.getData();
			// This activity is added to GetRoleListener, and its getRoleInfo returns the holder
			// just stored. The extras then need adapter, which exists only after a successful list
			// reply.
			GetRoleListener.getInstance().addGetValue(this);
			Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.EQUIPMENTCOMPAREACTIVITY");
			intent.putExtra("mode", 4);
			intent.putExtra("erenaLevel", adapter.getErenaLevel());
			intent.putExtra("escapeType", 4);
			startActivity(intent);
		}else if(rtn.getState() == 9){
			showMercenaryFullDialog("您当前佣兵槽位已满无法继续俘虏");
		}else if(rtn.getState() == 10){
			ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(this,ConsumeGoodsDialog.Fight);
			dialog.show();
		}else if(rtn.getState() == 8){
			showMercenaryFullDialog("该用户已为您的佣兵！");
		}else{
			Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showMercenaryFullDialog(String info) {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(this);
		dialog.show();
		// Text and button label are set after show.
		dialog.setContentText(info);
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private void handleGetListData(ServerCommand sc){
		Rtn rtn = manager.handleCommand(sc);
		if (rtn.getState() == 0) {
			// The cast is unchecked. The list replaces any earlier one, and initValue adds its
			// views to itemLayout.
			ringList = (List<Ring>) rtn.getData();
			initValue();
		} else {
			Toast.makeText(this, "获取挑战者列表失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onScrollToEnd() {
		
	}

	@Override
	public void onScrollToBegin() {
		
	}

	@Override
	public Role getRoleInfo() {
		// Null until a 2009 reply succeeds.
		return holder;
	}

	@Override
	public void handleHyCoinUpdate(int cmd) {}

	@Override
	public void handleNumenDataUpdate(int cmd) {}

	@Override
	public void handleRoleDataUpdate(int cmd) {
		// Role data and diamond updates both re-read gold and diamond from RoleInf. The other
		// callbacks ignore their updates.
		initGoldValue();
	}

	@Override
	public void handleAchievementUpdate(int cmd) {}

	@Override
	public void handleRoleUpgrade(int cmd) {}

	@Override
	public void handleObject(int cmd, Object object) {

	}
	
	@Override
	public void handleDiamondUpdate(int cmd) {
		initGoldValue();
	}

}
