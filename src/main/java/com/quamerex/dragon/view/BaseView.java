/*
 * Base for views that receive server commands. Both constructors register this view with the
 * MainHandler singleton. By default nothing happens on connection events, and handleCommand
 * returns false, leaving the command unconsumed. onDestroy releases resources requested under this
 * view's hash code and unregisters the view. setConnectListener registers it again.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.hy.network.socket.CommandListener;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

public class BaseView extends LinearLayout implements CommandListener {

	public BaseView(Context context) {
		super(context);
		// 监听网络
		MainHandler.getInstance().registHandler(this);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 监听网络
		MainHandler.getInstance().registHandler(this);
	}

	public void onDestroy() {
		// 释放资源
		ResourceManager.getInstance().releaseResource(hashCode());
		// 取消网络监听
		MainHandler.getInstance().disregist(this);
	}

	@Override
	public void connectionBroken() {

	}

	@Override
	public void connectionTimeout() {

	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Subclasses override this and return true for the commands they consume.
		return false;
	}

	public void setConnectListener() {
		MainHandler.getInstance().registHandler(this);
	}
}
