/*
 * Plays a two-stage pigeon-and-letter intro once and then closes on a tap. When the window first
 * gains focus, the first pigeon's frame animation starts and the first pigeon and letter slide.
 * Three seconds later the second letter becomes visible and the second pigeon animates and slides.
 * Tapping that letter closes the screen, clears the role's first-login flag and starts music.
 */
package com.quamerex.dragon.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;

/**
 * 简述:离线信息接口
 */
public class OffLineInfAnimation extends Activity implements View.OnClickListener {

	// 信鸽
	private ImageView imgPigeon;
	private ImageView imgLetter;
	// 动画
	private Animation translateAnimation1;
	private Animation translateAnimation2;
	// 信件
	private ImageView imgLetter1;
	// 信鸽
	private ImageView imgPigeon1;

	private AnimationDrawable animPigeon1;
	private AnimationDrawable animPigeon2;
	private Handler mHandler;
	/**
	 * Guards the intro so it starts only once.
	 */
	private boolean isStartAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// onWindowFocusChanged can be called many times, so the flag limits the sequence to the
		// first call; it runs here rather than in onCreate so the window is attached when the
		// frame animation starts.
		if (!isStartAnimation) {
			animPigeon1.start();
			imgPigeon.startAnimation(translateAnimation2);
			imgLetter.startAnimation(translateAnimation2);
			mHandler.postDelayed(animation, 3000);
			isStartAnimation = true;
		}
	}
	/**
	 * 
	 *Description: 动画效果
	 */
	private Runnable animation = new Runnable() {

		@Override
		public void run() {
			imgLetter1.setVisibility(View.VISIBLE);
			animPigeon2.start();
			imgPigeon1.startAnimation(translateAnimation1);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.letter2:
			// 点击信鸽2播放的信件
			finish();
			// Runs after finish() is called, so these steps still happen as the screen closes.
			RoleInf.getInstance().setFirstLogin(false);
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		}
	}

	/*
	 * 初始化
	 */
	private void init() {
		initUtil();
		initUi();
	}

	private void initUtil() {
		mHandler = new Handler();
		// Called only for its side effect; the returned instance is discarded.
		RoleInf.getInstance();
		// 代表离线信息页面已经加载
		RoleInf.offlineIdentify = true;
	}

	private void initUi() {
		setContentView(R.layout.off_line_layout);
		imgPigeon = (ImageView) this.findViewById(R.id.pigeon1);
		imgLetter = (ImageView) this.findViewById(R.id.letter1);
		imgPigeon1 = (ImageView) this.findViewById(R.id.pigeon2);
		imgLetter1 = (ImageView) this.findViewById(R.id.letter2);
		// The casts need each pigeon's background to be an AnimationDrawable; any other drawable
		// type throws ClassCastException here.
		animPigeon1 = (AnimationDrawable) imgPigeon.getBackground();
		animPigeon2 = (AnimationDrawable) imgPigeon1.getBackground();

		translateAnimation1 = AnimationUtils.loadAnimation(this, R.anim.translate1_right_854);
		translateAnimation2 = AnimationUtils.loadAnimation(this, R.anim.translate_left_854);

		// The second letter is the only click target, and the delayed runnable makes it visible.
		imgLetter1.setOnClickListener(this);
	}

}
