/*
 * Shows a message with an icon and a single OK button. The text must be given through setContent
 * before the dialog is created, because init copies it into the view only once, in onCreate. OK
 * dismisses the dialog, sets TreasureExecuteSurfaceView.executeBtnControl back to false and
 * finishes the hosting activity.
 */
package com.quamerex.dragon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.view.TreasureExecuteSurfaceView;

public class limiteDialog extends Dialog implements View.OnClickListener {

	private TextView text;
	private ImageView icon;
	private Button image;
	private Context mContext;

	private LinearLayout layout;
	private String content;


	public limiteDialog(Context context) {
		super(context, R.style.GlobalDialog);
		this.mContext = context;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ok_btn:
			this.dismiss();
			// The static flag on TreasureExecuteSurfaceView is shared by the whole app, so it is
			// reset here before the activity closes.
			TreasureExecuteSurfaceView.executeBtnControl = false;
			((Activity)mContext).finish();
			break;
		}
	}

	public void setContent(String text) {
		this.content = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	};

	private void init() {
		this.setContentView(R.layout.limite_dialog);
		text = (TextView) findViewById(R.id.detail_text);
		image = (Button) findViewById(R.id.ok_btn);
		layout = (LinearLayout) findViewById(R.id.limite_layout);
		icon = (ImageView) findViewById(R.id.limite_role_icon);
		layout.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_410.swf", hashCode())
				.getBitmapDrawable());
		icon.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/limite_role_icon.swf", hashCode())
				.getBitmapDrawable());
		// If setContent was never called, content is null and the TextView shows no text.
		text.setText(content);
		image.setOnClickListener(this);
	}
}
