/*
 * Prompts for an app update in one of three modes, which setContent must supply before the dialog
 * is first shown. Mode 0 is forced, mode 1 is optional, and any other value shows only a download
 * progress line. onCreate builds the views, applies the mode and turns off cancelling so the back
 * key cannot close the dialog. The OK button starts an AsyncHttpTask download of url, cancels any
 * timer and dismisses. The cancel button schedules the task given through setTimeTask.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.AsyncHttpTask;
import com.quamerex.dragon.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class VersionUpdateDialog extends Dialog implements View.OnClickListener {
	private TextView content;
	private LinearLayout linerLayout_btn;
	private Button cancel_btn, ok_btn;
	private TextView loading_progress;
	private String url;
	private int update_mode;// update_mode 0是强制升级
	private TimerTask mTt;
	private Timer timer;
	private Context mContext;

	public void setTimeTask(TimerTask tt) {
		this.mTt = tt;
		// Each call creates a fresh Timer. The stored task runs only on the cancel path.
		this.timer = new Timer();
	}

	public VersionUpdateDialog(Context context) {
		super(context, R.style.GlobalDialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setCancelable(false);
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.version_ok_btn:
			AsyncHttpTask downloadTask = AsyncHttpTask.getInstance(mContext);
			// url comes from setContent and is passed unchanged to the download task.
			downloadTask.execute(url);
			MP3PlayerManager.playMusic(App.application, false, 2);
			if (timer != null) {
				timer.cancel();
			}
			dismiss();
			break;
		case R.id.version_cancel_btn:
			MP3PlayerManager.playMusic(App.application, false, 2);
			// The supplied task runs after 1100 ms. A second task at 1101 ms then cancels the
			// timer, which ends its thread without stopping a task that is already running.
			timer.schedule(mTt, 1100);
			final Timer t = timer;
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					t.cancel();
				}
			}, 1101);
			dismiss();
			break;
		}
	}

	public void setContent(String url, int mode) {
		this.url = url;
		this.update_mode = mode;
	}

	public void setProgress(int progress) {
		// Only works after onCreate, because loading_progress is looked up in initUi.
		loading_progress.setText("Now Loading " + progress + "%");
	}

	private void init() {
		initUi();
		initValue();
	}

	private void initUi() {
		this.setContentView(R.layout.version_update_dialog);
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
		bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_245.swf", hashCode()).getBitmapDrawable());
		content = (TextView) findViewById(R.id.version_content);
		ok_btn = (Button) findViewById(R.id.version_ok_btn);
		cancel_btn = (Button) findViewById(R.id.version_cancel_btn);
		linerLayout_btn = (LinearLayout) findViewById(R.id.version_button_layout);
		loading_progress = (TextView) findViewById(R.id.version_loading);
		setTypeface();
		ok_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
	}

	private void initValue() {
		// update_mode is read once here during onCreate, and its default of 0 selects the forced
		// mode. In that mode the cancel button is made unclickable and its background is replaced
		// with Utils.huidu of the default button drawable.
		if (update_mode == 0) {
			this.content.setText("系统升级");
			this.cancel_btn.setClickable(false);
			this.cancel_btn.setBackgroundDrawable(Utils.huidu(mContext,R.drawable.da_btn_default));
		} else if (update_mode == 1) {
			this.content.setText("可选升级");
		} else {
			// Any mode other than 0 or 1 hides both buttons and shows the progress text instead.
			this.linerLayout_btn.setVisibility(View.GONE);
			this.loading_progress.setVisibility(View.VISIBLE);
			this.content.setText("系统升级中");
		}
	}

	private void setTypeface(){
		content.setTypeface(App.tf);
		ok_btn.setTypeface(App.tf);
		cancel_btn.setTypeface(App.tf);
		loading_progress.setTypeface(App.tf);
	}
}
