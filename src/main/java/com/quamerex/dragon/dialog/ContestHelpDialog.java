/*
 * Shows a help dialog whose text and buttons come from a layout, with a background image loaded
 * through the resource manager. onCreate runs init before setImg because setImg looks up bg_iv in
 * the content view that init installs. Both the close and the confirm button play a sound and
 * dismiss the dialog.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.mp3.MP3PlayerManager;

public class ContestHelpDialog extends DragonBaseDialog implements View.OnClickListener {

	private Button closeBtn;
	private Button confirmBtn;
	private TextView contentTv;

	public ContestHelpDialog(Context context) {
		super(context, R.style.GlobalDialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setImg();
	}
	private void setImg(){
		ImageView setImageImg=(ImageView) findViewById(R.id.bg_iv);
		// The bitmap is requested with this dialog's hashCode as its key.
		BitmapDrawable bkBitmapDrawable =(BitmapDrawable) ResourceManager.getInstance().getBitmap("/swf/dialog_bg_590.swf",hashCode()).getBitmapDrawable();
		setImageImg.setBackgroundDrawable(bkBitmapDrawable);
	}
	private void init(){
		// requestFeature has to run before setContentView, since Android rejects window features
		// requested after content is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.contest_help_dialog);
		
		closeBtn = (Button)findViewById(R.id.close_btn);
		confirmBtn = (Button)findViewById(R.id.confirm_btn);
		contentTv =(TextView)findViewById(R.id.content_tv);
		closeBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		setTypeface();
	}
	
	private void setTypeface(){
		confirmBtn.setTypeface(App.tf);
		contentTv.setTypeface(App.tf);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.confirm_btn:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			dismiss();
			break;
		case R.id.close_btn:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			dismiss();
			break;	
		}
		// Any click reaching this handler ends with dismiss, whichever branch ran.
		dismiss();
	}

}
