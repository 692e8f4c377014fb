/*
 * Base class for the game's dialogs. While created, each instance is registered with MainHandler
 * for server commands; on stop it unregisters and releases every resource loaded under its
 * hashCode. Subclasses load their bitmaps with hashCode() as the key so that they are freed here.
 * Both dismiss and cancel first call each DialogCloseListener and then empty the list.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.hy.network.socket.CommandListener;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.DragonBaseActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;

import java.util.Vector;

public class DragonBaseDialog extends Dialog implements CommandListener {

	public DragonBaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public DragonBaseDialog(Context context) {
		super(context, R.style.GlobalDialog);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this as the dialog now showing for GameGuideManager, and makes it
		// non-cancelable, so the back key and touches outside it don't close it.
		GameGuideManager.showingBaseDialog = this;
		setCancelable(false);
		MainHandler.getInstance().registHandler(this);
		System.gc();
	}

	@Override
	protected void onStart() {
		super.onStart();
		DragonBaseActivity.showMemoy(getContext());
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResourceManager.getInstance().releaseResource(hashCode());
		MainHandler.getInstance().disregist(this);
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		return false;
	}

	@Override
	public void cancel() {
		noticeListener();
		super.cancel();
	}

	@Override
	public void dismiss() {
		noticeListener();
		super.dismiss();
	}

	@Override
	public void connectionBroken() {

	}

	@Override
	public void connectionTimeout() {

	}

	/**
	 * Created lazily by setListener; null means no listener has been added yet.
	 */
	private Vector<DialogCloseListener> listeners;

	/**
	 * 添加窗口关闭监听器
	 * 
	 * @param listener
	 */
	public void setListener(DialogCloseListener listener) {
		if (listeners == null) {
			listeners = new Vector<DialogCloseListener>();
		}
		// Duplicate adds are ignored, so each listener is told only once per close.
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void removeListener(DialogCloseListener listener) {

		if (listeners != null) {
			listeners.removeElement(listener);
		}
	}

	public void removeAllListener() {

		if (listeners != null) {
			listeners.removeAllElements();
		}
	}

	private void noticeListener() {
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				listeners.elementAt(i).dialogClose(this);
			}
			// Cleared after notifying, so a later dismiss or cancel calls no one until listeners
			// are added again.
			listeners.removeAllElements();
		}
	}

}
