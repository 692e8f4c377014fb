/*
 * Plays a two-stage box-opening animation, then closes itself. When the window gains focus at step
 * 0, it starts the frame animation taken from the icon's background and schedules
 * animationHandler. On its first run, animationHandler stops the frames, swaps in the text icon,
 * starts the scale animation and reschedules itself; on its second run it finishes the activity.
 * onDestroy removes any pending run so the runnable cannot fire after the activity is gone.
 * handleCommand answers true only for command 5009 and false for everything else, without calling
 * the base class.
 */
package com.quamerex.dragon.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.activity.R;

/*
 * 宝箱的UI布局,以及动画实现
 */
public class BoxAnimationActivity extends DragonBaseActivity implements OnClickListener{
	
	/**
	 * ui
	 */
	private ImageView box_icon;
	/**
	 * 动画
	 */
	private AnimationDrawable frameAnimation;
	private Animation scaleAnimation;
	
	private Handler mHandler;
	/**
	 * The stage counter is 0 until the runnable's first run and 1 afterwards. onWindowFocusChanged
	 * acts only at 0.
	 */
	private int executeStep;
	
	private Runnable animationHandler = new Runnable() {
		@Override
		public void run() {
			switch(executeStep){
			case 0:
				frameAnimation.stop();
				box_icon.setBackgroundResource(R.drawable.box_text_icon);
				box_icon.startAnimation(scaleAnimation);
				// The Handler is created on the main thread in initUtil, so the increment below
				// always happens before this rescheduled run starts.
				mHandler.postDelayed(this, 1*1000);
				executeStep++;
				break;
			case 1:
				finish();
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(animationHandler);
		super.onDestroy();
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			switch(executeStep){
			case 0:
				// frameAnimation is set in initUi during onCreate, so it exists by the time focus
				// arrives.
				frameAnimation.start();
				// The frames play for 1400 ms before the switch, so the screen closes about 2.4 s
				// after gaining focus.
				mHandler.removeCallbacks(animationHandler);
				// Because pending runs are removed first, regaining focus during step 0 restarts
				// the delay instead of queueing a second run.
				mHandler.postDelayed(animationHandler, 1400);
				break;
			}
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		
		}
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
		boolean flag = true;
		switch(sc.cmdId()){
		case 5009:
			flag=true;
			break;
		default:
			flag=false;
			break;
		}
		return flag;
	}
	
	private void init() {
		initUtil();
		initUi();
	}
	
	private void initUtil(){
		mHandler = new Handler();
		scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.gradual_change_anim);
	}
	
	private void initUi(){
		setContentView(R.layout.box_anima_layout);
		box_icon = (ImageView)findViewById(R.id.box_animation_icon);
		// The cast requires the icon's background in box_anima_layout to be an animation drawable;
		// any other background type throws a ClassCastException here.
		frameAnimation = (AnimationDrawable)(box_icon.getBackground());
	}
}
