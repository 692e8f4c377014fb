/*
 * Holds the views of one friend list row so that an adapter can set and read them; it has no logic
 * of its own, only field accessors.
 */
package com.quamerex.dragon.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @category 好友信息的一条 （列表item）数据实体
 */
public class FriendInfoItemView {

	private ImageView headView;
	/**
	 * Several accessor names differ from these fields: getFriendName/setFriendName use name,
	 * getFriendFight uses fightValue, getFriendWin uses winRate, and getFriendMercenary uses
	 * mercenaryCount.
	 */
	private TextView level, vocation, name, fightValue, winRate, mercenaryCount, athleticsTv;
	private ImageView bgIv;
	private ImageView athleticsIv;
	private Button delete;
	/**
	 * Two action buttons, separate from the delete button, each reached through its own accessor
	 * pair.
	 */
	private Button button1,button2;
	private TextView loginTime;
	public Button getDelete() {
		return delete;
	}

	public void setDelete(Button delete) {
		this.delete = delete;
	}

	public ImageView getBgIv() {
		return bgIv;
	}

	public void setBgIv(ImageView bgIv) {
		this.bgIv = bgIv;
	}

	public TextView getFriendName() {
		return name;
	}

	public TextView getAthleticsTv() {
		return athleticsTv;
	}

	public void setAthleticsTv(TextView athleticsTv) {
		this.athleticsTv = athleticsTv;
	}

	public ImageView getAthleticsIv() {
		return athleticsIv;
	}

	public void setAthleticsIv(ImageView athleticsIv) {
		this.athleticsIv = athleticsIv;
	}

	public void setFriendName(TextView friendName) {
		this.name = friendName;
	}

	public TextView getFriendFight() {
		return fightValue;
	}

	public void setFriendFight(TextView friendFight) {
		this.fightValue = friendFight;
	}

	public TextView getFriendWin() {
		return winRate;
	}

	public void setFriendWin(TextView friendWin) {
		this.winRate = friendWin;
	}

	public TextView getFriendMercenary() {
		return mercenaryCount;
	}

	public void setFriendMercenary(TextView friendMercenary) {
		this.mercenaryCount = friendMercenary;
	}

	public Button getButton1() {
		return button1;
	}

	public void setButton1(Button button1) {
		this.button1 = button1;
	}

	public Button getButton2() {
		return button2;
	}

	public void setButton2(Button button2) {
		this.button2 = button2;
	}

	public TextView getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(TextView loginTime) {
		this.loginTime = loginTime;
	}

	public ImageView getHeadView() {
		return headView;
	}

	public void setHeadView(ImageView headView) {
		this.headView = headView;
	}

	public TextView getLevel() {
		return level;
	}

	public void setLevel(TextView level) {
		this.level = level;
	}

	public TextView getVocation() {
		return vocation;
	}

	public void setVocation(TextView vocation) {
		this.vocation = vocation;
	}

	
	
}
