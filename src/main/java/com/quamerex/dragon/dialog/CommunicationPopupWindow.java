/*
 * Builds a popup menu of actions on another player's role: write a letter, view that role's info,
 * start a challenge, and send a friend request. Each constructor fills the shared role field,
 * either from an explicit id, friend flag and name or from a communication's sending role, and
 * then inflates the view. The two showPopupWindow methods either drop the menu below an anchor or
 * center it over a parent. Each click plays a sound, runs its action and then dismisses the popup;
 * isFromComm picks the battle return type and otherId picks the info dialog mode.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.hy.network.socket.ClientCommand;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.FightHandler;
import com.quamerex.dragon.util.Utils;

public class CommunicationPopupWindow implements View.OnClickListener{
	private PopupWindow popupWindow;
	
	private Context mContext;
	
	private Role role;
	
	/**
	 * Assumed popup height in pixels, used by showPopupWindow to decide whether the menu fits
	 * below the anchor.
	 */
	private int dialogHeight = 200;
	
	/**
	 * -1 means no id has been set, so showTaInfoDialog always uses mode 4 until setOtherId is
	 * called.
	 */
	private long otherId = -1;
	
	private boolean isFromComm = true;
	
	public CommunicationPopupWindow(Context context,long roleId,byte isFriend,String roleName){
		this.mContext = context;
		role = new Role();
		role.setId(roleId);
		role.setIsFriend(isFriend);
		role.setName(roleName);
		
		initPopuptWindow();
		// Only this constructor clears isFromComm, so challenges started from a popup built this
		// way use return type 10 instead of 7; initPopuptWindow does not read the flag, so setting
		// it afterwards is enough.
		isFromComm = false;
	}
	

	public CommunicationPopupWindow(Context context,Communication commucation){
		this.mContext = context;
		role = commucation.getFromRole();
		initPopuptWindow();
	}
	
	public void setOtherId(long otherId){
		this.otherId = otherId;
	}
	
	protected void initPopuptWindow(){
		View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.communication_popup, null, false);
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);

		// The drawable is requested with this instance's hashCode as its key.
		popupWindow.setBackgroundDrawable(Utils.getDrawable("liaotianbiaoqian_bg", this.hashCode()));
		popupWindow.setOutsideTouchable(true);
		
		
		Button letterBtn = (Button)popupWindow_view.findViewById(R.id.letter_btn);
		Button taInfoBtn = (Button)popupWindow_view.findViewById(R.id.ta_info_btn);
		Button challengeBtn = (Button)popupWindow_view.findViewById(R.id.challenge_btn);
		Button addBtn = (Button)popupWindow_view.findViewById(R.id.add_btn);
		
		
		byte isFriend = role.getIsFriend();
		// The add button's visibility is decided once, at inflation, so a later change to the
		// friend flag does not hide the button of an already inflated popup.
		if(isFriend == 0 || isFriend == 30){
			addBtn.setVisibility(View.VISIBLE);
		}else{
			addBtn.setVisibility(View.GONE);
		}
		letterBtn.setOnClickListener(this);
		taInfoBtn.setOnClickListener(this);
		challengeBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		
		letterBtn.setTypeface(App.tf);
		taInfoBtn.setTypeface(App.tf);
		challengeBtn.setTypeface(App.tf);
		addBtn.setTypeface(App.tf);
	}
	
	public void dismissPopupWindow() {
		if(popupWindow != null){
			popupWindow.dismiss();
		}
	}
	
	private Rect getGlobleRect(View v){
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		return rect;
	}
	
	public PopupWindow showPopupWindow(View anchor,int xoff, int yoff) {
		if(popupWindow == null){
			initPopuptWindow();
		}
		
		// sh is the smaller screen dimension, taken as the usable height.
		int sh = -1;
		if(App.screenHeight > App.screenWidth){
			sh = App.screenWidth;
		}else{
			sh = App.screenHeight;
		}
		// If the space left below the anchor, minus yoff, exceeds dialogHeight, the menu drops
		// below with the given offsets; otherwise it is shifted up by dialogHeight and yoff is
		// ignored. Example: sh 480, anchor bottom 300, yoff 0 leaves 180, which is not above 200,
		// so the offset is -200.
		if(sh - this.getGlobleRect(anchor).bottom-yoff > dialogHeight){
			popupWindow.showAsDropDown(anchor, xoff, yoff);
		}else{
			popupWindow.showAsDropDown(anchor, xoff, -dialogHeight);
		}
		return popupWindow;
	}
	
	public PopupWindow showPopupWindow(View parent) {
		if(popupWindow == null){
			initPopuptWindow();
		}
		
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		return popupWindow;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.letter_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			LetterDialog dialog = new LetterDialog(mContext);
			dialog.setLetterToAndFromPeopleNameAndId(role.getName(), role.getId());
			dialog.show();
			break;
		case R.id.ta_info_btn:
			// Nothing opens for the current player's own role, but the popup is still dismissed
			// below.
			if(role.getId() != RoleInf.getInstance().getId()){
				MP3PlayerManager.playMusic(mContext, false, 2);
				showTaInfoDialog(role);
			}
			break;
		case R.id.challenge_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			challenge();
			break;
		case R.id.add_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			sendRequestTryAdd(role.getId());
			// After the request is sent, the friend flag on the role object held here is set to 10
			// locally.
			role.setIsFriend((byte)10);
			break;
		default:
			break;
		}
		dismissPopupWindow();
	}

	/**
	 * 挑战
	 */
	private void challenge(){
		FightHandler handler = null;
		handler = new FightHandler(mContext,role.getId(),1,(byte)0);
		
		if(isFromComm){
			handler.setBattleReturnType(7);
		}else{
			handler.setBattleReturnType(10);
		}
		
		handler.submit();
	}
	
	/**
	 * 添加好友申请
	 */
	private void sendRequestTryAdd(long roleId){
		// Command 1032 carries two longs in this order: the current player's id, then the target
		// role id.
		ClientCommand cc = new ClientCommand((short)1032);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(roleId);
		cc.submit(mContext,true);
	}
	
	/**
	 * 显示她的信息对话框
	 */
	private void showTaInfoDialog(Role role){
		OtherPageInfDialog dialog = null;
		// Mode 1 is used only when otherId was set and matches this role; every other case uses
		// mode 4.
		if(otherId != -1 && otherId == role.getId()){
			dialog =new OtherPageInfDialog(mContext,
					1,role.getId());
			dialog.show();
		}else{
			dialog =new OtherPageInfDialog(mContext,
					4,role.getId());
			dialog.show();
		}
	}
}
