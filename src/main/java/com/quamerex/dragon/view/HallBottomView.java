/*
 * Builds the hall's bottom bar by inflating a layout with two flashing buttons and one image, then
 * opens a screen for whichever is tapped. Each tap starts an activity through an implicit intent
 * with a fixed action string and then plays a sound. The view ids are also added to
 * Config.ClickAbleViewNames under their id-name strings. setBtnVisiable is called from outside to
 * show or hide the two flashing buttons based on the role's level and the App.KILLBOSS switch.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.ui.FlashButton;

public class HallBottomView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private LayoutInflater mInflater;
	private FlashButton taofa_icon;	
	private FlashButton zhengzhan_icon;
	private ImageView fight_icon;
	
	public HallBottomView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public HallBottomView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        init();
    }
	
	@Override
	public void onClick(View v) {
		// Each case starts the activity first and then plays sound 2; the first case passes the
		// view's context to the player and the others pass App.application.
		switch(v.getId()){
		case R.id.taofa_icon:{
			Intent i = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.KILLBOSSLISTACTIVITY");
			mContext.startActivity(i);
			MP3PlayerManager.playMusic(mContext, false, 2);
			break;}
		case R.id.zhengzhan_icon:{
			Intent i = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGEMAPACTIVITY");
			mContext.startActivity(i);
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;}
		case R.id.hall_fight:{
			Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.ARENAACTIVITY");
			mContext.startActivity(intent);
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;}
		}
	}
	
	private void init(){
		// initUtil must run first because initUi inflates with the inflater it creates.
		initUtil();
		initUi();
	}
		
	private void initUtil(){
		// The hall_fight entry is added here and again in initUi under the same key.
		Config.ClickAbleViewNames.put("R.id.hall_fight", R.id.hall_fight);
		mInflater = LayoutInflater.from(mContext);
	}
	
	private void initUi(){
		View layoutView = mInflater.inflate(R.layout.hall_bottom, null);
		taofa_icon = (FlashButton)layoutView.findViewById(R.id.taofa_icon);
		Config.ClickAbleViewNames.put("R.id.taofa_icon", R.id.taofa_icon);
		zhengzhan_icon = (FlashButton)layoutView.findViewById(R.id.zhengzhan_icon);
		Config.ClickAbleViewNames.put("R.id.zhengzhan_icon", R.id.zhengzhan_icon);
		fight_icon = (ImageView) layoutView.findViewById(R.id.hall_fight);
		Config.ClickAbleViewNames.put("R.id.hall_fight", R.id.hall_fight);
		taofa_icon.setOnClickListener(this);
		zhengzhan_icon.setOnClickListener(this);
		fight_icon.setOnClickListener(this);
		
		taofa_icon.initFlashBtn(R.drawable.taofa_default, R.drawable.taofa_h, R.drawable.taofa, true);
		zhengzhan_icon.initFlashBtn(R.drawable.zhengzhan_btn_default, R.drawable.zhengzhan_h, R.drawable.zhengzhan, true);
		addView(layoutView);
	}
	
	public FlashButton getTaofa_icon() {
		return taofa_icon;
	}

	public FlashButton getZhengzhan_icon() {
		return zhengzhan_icon;
	}
	
	/**
	 * INVISIBLE keeps each button's space in the bar, so the layout does not shift; the second
	 * button shows only at level 2 or higher, and the first only when App.KILLBOSS is exactly 1.
	 */
	public void setBtnVisiable(){
		if (RoleInf.getInstance().getLevel() < 2) {
			zhengzhan_icon.setVisibility(View.INVISIBLE);
		} else {
			zhengzhan_icon.setVisibility(View.VISIBLE);
		}
		
		if(App.KILLBOSS == 1){
			taofa_icon.setVisibility(View.VISIBLE);
		}else{
			taofa_icon.setVisibility(View.INVISIBLE);
		}
	}
}
