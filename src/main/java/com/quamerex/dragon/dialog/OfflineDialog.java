/*
 * Shows a modal list of offline messages through OfflineAdapter, with a background image loaded by
 * path. Both constructors build the whole UI at once through init, which runs initUi and then
 * initValue, so setup does not wait for onCreate. Each of the two buttons plays a sound, clears
 * the static RoleInf.offlineIdentify flag and closes the dialog. The OK button also starts an
 * activity by its action string with a windowState extra of 1 before closing.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.adapter.OfflineAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;

import java.util.Vector;

public class OfflineDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private TextView offlineTitle;
	private ListView offlineList;
	private ImageView deleteBtn;
	private Button okBtn;
	private Vector<Communication> offLineInfList;
	
	public OfflineDialog(Context context, Vector<Communication> offLineInfList) {
		
		super(context, R.style.GlobalDialog);
		mContext = context;
		this.offLineInfList = offLineInfList;
		init();
	}
	
	/**
	 * This constructor never assigns offLineInfList, so initValue hands the adapter a null list.
	 */
	protected OfflineDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		init();
	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.offline_delete_btn:
			MP3PlayerManager.playMusic(App.application, false, 2);
			// The instance returned here is unused, and the flag written below is static.
			RoleInf.getInstance();
			RoleInf.offlineIdentify = false;
			dismiss();
			break;

		case R.id.offline_ok_btn:
			// An implicit intent addressed only by its action string, which the matching activity
			// must declare.
			Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY");
			intent.putExtra("windowState", 1);
			mContext.startActivity(intent);
			MP3PlayerManager.playMusic(App.application, false, 2);
			RoleInf.getInstance();
			RoleInf.offlineIdentify = false;
			dismiss();
			break;
			
		}
		
	}
	
	
	/**
	 * initUi must run first, because initValue sets the adapter on the list view that initUi
	 * finds.
	 */
	public void init() {
		
		initUi();
		initValue();
	}
	
	
	public void initUi() {
		this.setContentView(R.layout.offline_dialog);
		
		RelativeLayout layout_bg = (RelativeLayout) findViewById(R.id.layout_bg);
		Drawable d = ResourceManager.getInstance().getBitmap("/swf/dialog_bg_590.swf", this.hashCode()).getBitmapDrawable();
		layout_bg.setBackgroundDrawable(d);
		
		offlineTitle = (TextView) findViewById(R.id.offine_title);
		offlineList = (ListView) findViewById(R.id.offline_inf_list);
		deleteBtn = (ImageView) findViewById(R.id.offline_delete_btn);
		okBtn = (Button) findViewById(R.id.offline_ok_btn);
		
		// Runs only after the title and OK button have been found above, since it sets their
		// typeface directly.
		setTextTypeface();
		
		deleteBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}
	
	
	public void initValue() {
		OfflineAdapter adapter = new OfflineAdapter(mContext, offLineInfList);
		offlineList.setAdapter(adapter);
	}
	
	/**
	 * deleteBtn is an ImageView, so only the two text-bearing views get the shared typeface.
	 */
	public void setTextTypeface(){
		offlineTitle.setTypeface(App.tf);
		okBtn.setTypeface(App.tf);
	}
	
}
