/*
 * Alliance ranking view that registers for server commands through BaseView and runs an empty
 * setup sequence from both constructors. It consumes no command, and its connection callbacks
 * defer to BaseView.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.hy.network.socket.ServerCommand;

/**
 * @description 军团排行榜信息
 * */
public class AllianceRankView extends BaseView {

	private Context mContext;

	public AllianceRankView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public AllianceRankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@Override
	public void connectionBroken() {
		super.connectionBroken();
	}

	@Override
	public void connectionTimeout() {
		super.connectionTimeout();
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Returning false reports every command as not handled here.
		return false;
	}

	private void init() {
		initUtil();
		initUi();
		initValue();
	}

	private void initUtil() {

	}

	private void initUi() {

	}

	private void initValue() {

	}

}
