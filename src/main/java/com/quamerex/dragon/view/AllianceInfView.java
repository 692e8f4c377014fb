/*
 * Alliance detail view that keeps its context and inherits network registration from BaseView's
 * constructor. It consumes no server command, and its connection callbacks defer to BaseView's
 * empty ones.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.hy.network.socket.ServerCommand;

/**
 * @description 军团详情
 * 
 * */
public class AllianceInfView extends BaseView {

	private Context mContext;

	public AllianceInfView(Context context) {
		super(context);
		mContext = context;
	}

	public AllianceInfView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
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
		// Returning false reports the command as not handled by this view.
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
