/*
 * Shows a frame animation taken from the icon's background while background music plays, then
 * closes itself three seconds after the window focus changes.
 */
package com.quamerex.dragon.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.quamerex.dragon.mp3.MP3PlayerManager;

public class TaskGetSCPActivity extends DragonBaseActivity {

	private ImageView y_bg_icon;
	private AnimationDrawable collectioin_animation;
	private Handler mHandler;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MP3PlayerManager.playBackgroundMusic(this, true, 0);
		setContentView(R.layout.y_background);
		y_bg_icon = (ImageView) findViewById(R.id.y_bg_icon);
		collectioin_animation = (AnimationDrawable) y_bg_icon.getBackground();
		mHandler = new Handler();
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	collectioin_animation.start();
    	mHandler.postDelayed(activityFinishThread, 3000);
    }
	
	
	private Runnable activityFinishThread = new Runnable() {
		
		public void run() {
			collectioin_animation.stop();
			finish();
		}
	};
}
