/*
 * Hall-screen button that opens the numen dialog activity. Its FlashButton gets a normal drawable
 * and a flashing one. notifyUserClick and stopFlash start and stop that flashing from outside. A
 * tap launches the activity by its action string and plays a sound.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.ui.FlashButton;

/**
 * Extends LinearLayout directly rather than BaseView, and defines no handleCommand.
 */
public class HallNumenView extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private FlashButton numenIcon;
	

	public HallNumenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public HallNumenView(Context context) {
		super(context);
		mContext = context;
		init();
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.numen_icon:
			mContext.startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENMAINDIALOGACTIVITY"));
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		
		}
	}

	private void init() {
		initUtil();
		initUi();
	}

	private void initUtil() {
		// Registers the button id under its string name in Config before the layout is inflated.
		Config.ClickAbleViewNames.put("R.id.numen_icon", R.id.numen_icon);
		mInflater = LayoutInflater.from(mContext);
	}

	private void initUi() {
		View layoutView = mInflater.inflate(R.layout.hall_numen_view, null);
		numenIcon = (FlashButton) layoutView.findViewById(R.id.numen_icon);
		// Passes the normal drawable, the flashing drawable, the normal drawable again and false;
		// the role view makes the same kind of call.
		numenIcon.initFlashBtn(R.drawable.numenflash_normal, R.drawable.numenflash, R.drawable.numenflash_normal, false);
		numenIcon.setOnClickListener(this);
		addView(layoutView);
	}
	
	
	public void notifyUserClick(){
		numenIcon.startFlash();
	}
	
	public void stopFlash(){
		numenIcon.stopFlash();
	}


	
}
