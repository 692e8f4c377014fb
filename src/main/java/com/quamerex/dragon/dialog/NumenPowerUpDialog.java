/*
 * Shows a gauge that fills one step every 50 ms and closes the dialog when it is full. onCreate
 * starts the loop through a Handler on the thread that creates the dialog. The Back key is
 * swallowed, and the close button stops the loop early by removing the pending callback before
 * dismissing.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.view.Gauge;

public class NumenPowerUpDialog extends DragonBaseDialog implements 
View.OnClickListener {

	private Gauge gg;
	private TextView numen_dialog_tv_prompt;
	private Handler handler;

	public NumenPowerUpDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.numen_powerup_dialog);
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
		bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_410.swf", this.hashCode()).getBitmapDrawable());
		
		gg = (Gauge) findViewById(R.id.numen_powerup_dialog_gauge);
		
		numen_dialog_tv_prompt = (TextView) findViewById(R.id.numen_dialog_tv_prompt);
		
		findViewById(R.id.numen_powerupdialog_btn_close).setOnClickListener(this);
		
		((TextView)findViewById(R.id.numen_dialog_tv_prompt)).setTypeface(App.tf);
		
		handler = new Handler();
		handler.post(gaugeFullCheck);
		Config.ClickAbleViewNames.put("R.id.close_btn", R.id.close_btn);
	}
	
	/**
	 * Updates the prompt only after onCreate has bound it, so calls made before the dialog is
	 * created are ignored.
	 */
	public void setTitle(String title) {
		if (numen_dialog_tv_prompt != null) {
			numen_dialog_tv_prompt.setText(title);
		}
	}
	
	// Fills the gauge step by step and closes the dialog once it is full
	Runnable gaugeFullCheck = new Runnable() {
		@Override
		public void run() {
			// The check comes before add, so the dialog closes on the tick after the gauge first
			// reports full; until then each run re-posts itself.
			if (gg.isFull()) {
				dismiss();
			} else {
				gg.add(1);
				handler.postDelayed(gaugeFullCheck, 50);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back leaves the close button as the only way to end the fill early.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}	
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Lets callers tell a completed fill from an early close: it is false if the close button
	 * stopped the loop before the gauge was full.
	 */
	public boolean beFinish() {
		return gg.isFull();
	}

	@Override
	public void onClick(View v) {
		MP3PlayerManager.playMusic(getContext(), false, 2);
		// Removing the pending callback stops the loop from touching the gauge or calling dismiss
		// again after the dialog closes.
		handler.removeCallbacks(gaugeFullCheck);
		this.dismiss();
	}
}
