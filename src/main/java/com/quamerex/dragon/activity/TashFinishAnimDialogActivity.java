/*
 * Plays a one-shot task-completion effect: the effect layout is inflated from a ViewStub, a
 * rotation animation starts on it, and a Timer finishes the activity 2.4 seconds later.
 */
package com.quamerex.dragon.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 任务完成效果界面
 */

public class TashFinishAnimDialogActivity extends DragonBaseActivity {
	/** 任务完成效果 */
	private RelativeLayout task_finish_layout;
	
	private Timer timer;

	@Override
	protected void
		onDestroy() {
			super.onDestroy();
			// Cancels the pending finish task if the activity is destroyed before it fires.
			timer.cancel();
		}

		protected void 
		onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.task_finish_layer);
			initUI();
			startAnim();
	}

	private void initUI() {
		task_finish_layout = 
		(RelativeLayout) ((ViewStub) findViewById(R.id.stub_task_finish_layout)).inflate().findViewById(R.id.task_finish_layout); 
		
	}

	/** 开始动画 */
	private void startAnim() {
		// 加载动画
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.rota);
		task_finish_layout.startAnimation(animation);
		task_finish_layout.setVisibility(View.VISIBLE);
		timer = new Timer();
		// The task runs on the Timer's own background thread, not the UI thread, and closes the
		// screen 2400 ms after the animation starts.
		timer.schedule(new MyTask(this), 2400);
	}

	private class MyTask extends TimerTask {
		private Activity activity;

		public MyTask(Activity activity) {
			this.activity = activity;
		}

			@Override
			public void
			run() {
				activity.finish();
			}
	}

}
