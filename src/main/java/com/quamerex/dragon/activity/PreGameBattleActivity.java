/*
 * Shows a translucent PreGameView, inflated from a ViewStub, alongside a button. A background
 * thread posts message 1 once a second until destroyed is set, and the handler then puts a random
 * number on the button. Pressing Menu posts message 0, which stops the view's run flag and hides
 * both the view and the stub.
 */
package com.quamerex.dragon.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.view.PreGameView;

public class PreGameBattleActivity extends Activity {
	ViewStub stub;
	RelativeLayout parent;
	PreGameView preGameView;
	Button button;
	
	Handler handler;
	/**
	 * volatile so the worker thread sees the write made in onDestroy and leaves its loop.
	 */
	volatile boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregameview);

		DeviceTools.getDeviceInfo(this);

		stub = (ViewStub) findViewById(R.id.viewStub);
		stub.inflate();
		button = (Button) findViewById(R.id.button);
		parent = (RelativeLayout) findViewById(R.id.parent);
		preGameView = (PreGameView) findViewById(R.id.pregameview);
		// Draws the view's surface above the window, and its translucent format lets the layout
		// show through transparent pixels.
		preGameView.setZOrderOnTop(true);
		preGameView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 1:
					// Math.random()*10 is at least 0 and below 10, shown as a decimal string such
					// as "3.57...".
					button.setText(Math.random()*10 + "");
					break;
				case 0:
					preGameView.setRunFlag(false);
					preGameView.setVisibility(View.INVISIBLE);
					stub.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
		};

		new Thread() {
			public void run() {
				while (!destroyed) {
					handler.sendEmptyMessage(1);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu is consumed here; every other key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			handler.sendEmptyMessage(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
}
