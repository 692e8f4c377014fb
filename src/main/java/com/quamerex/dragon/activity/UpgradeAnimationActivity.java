/*
 * Calls MP3PlayerManager.playMusic, shows the upgrade layout and runs the frame animation held as
 * the star image's background, then closes itself 1.8 seconds after the animation starts. The
 * animation starts on the first window focus gain, and mAnimationStarted keeps later focus changes
 * from starting it again. Creating the screen stores upgradeFlag as false, and pausing it sets
 * RoleInf.upgradeIdentify to false.
 */
package com.quamerex.dragon.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;

/**
 * 升级动画类
 *
 */
public class UpgradeAnimationActivity extends Activity{
	// 升级动画
	private AnimationDrawable star_animation;
	// 升级背景
	private ImageView star_icon;
	// 升级动画Handler
	private Handler mHandler;
	// 动画是否已开始
	private boolean mAnimationStarted = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MP3PlayerManager.playMusic(this, false, 7);
		init();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Without the flag, each regained focus would restart the frames and post another delayed
		// finish.
		if (!hasFocus || mAnimationStarted) {
			return;
		}
		mAnimationStarted = true;
		// 开始动画
		star_animation.start();
		// 1.8秒后关闭动画
		mHandler.postDelayed(textAnimation, 1800);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		RoleInf.getInstance();
		RoleInf.upgradeIdentify = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	// 初始化函数
	private void init(){
		initUtil();
		initUi();
	}
	
	private void initUtil(){
		mHandler = new Handler();
		// 将flag标志置回false
		Utils.saveBooleanConstant(this, "upgradeFlag", false);
	}
	
	void initUi(){
		setContentView(R.layout.upgrade_layout);
		star_icon = (ImageView) findViewById(R.id.upgrade_star);
		// The layout must give this view an AnimationDrawable background, or the cast fails.
		star_animation = (AnimationDrawable) star_icon.getBackground();
	}
	
	/**
	 * 动画结束
	 */
	private Runnable textAnimation = new Runnable() {
	    public void run() {
	    	star_animation.stop();
	    	finish();
	    }
	};
}
