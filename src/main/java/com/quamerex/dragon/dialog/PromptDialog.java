/*
 * Shows a text message with an OK button and a close image, and cannot be cancelled. The text must
 * be set through setContent before the dialog is first shown, because init copies it into the view
 * once, in onCreate. When flagged as coming from a task, OK triggers TaskDataClass.sendGetAwardInf
 * and close sends TreasureCache's section and order through AgreementUtil; both buttons then
 * dismiss and play a sound.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.TreasureCache;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.AgreementUtil;
import com.quamerex.dragon.util.TaskDataClass;

/**
 * 通用提示Dialog
 */

public class PromptDialog extends Dialog implements View.OnClickListener {

	private ImageView delete_but;
	private Button ok_but;
	private TextView detail;
	private String text;
	private boolean isFromTask;
	private Context mContext;

	public PromptDialog(Context context) {
		super(context, R.style.GlobalDialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setCancelable(false);
	}

	/**
	 * Sets only the text; isFromTask keeps its previous value, which is false for a new dialog.
	 */
	public void setContent(String text) {
		this.text = text;
	};

	public void setContent(String text, boolean isFromTask) {
		this.text = text;
		this.isFromTask = isFromTask;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prompt_ok_but:
			if (isFromTask) {
				TaskDataClass.sendGetAwardInf();
			}
			dismiss();
			MP3PlayerManager.playMusic(mContext, false,
					2);
			break;
		case R.id.prompt_delete_but:
			if (isFromTask) {
				AgreementUtil.sendAwardInf(TreasureCache.getInstance()
						.getSection(), TreasureCache.getInstance().getOrder());
			}
			dismiss();
			MP3PlayerManager.playMusic(mContext, false,
					2);
			break;
		}

	}

	private void init() {

		setContentView(R.layout.prompt_dialog);

		RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
		bg.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_410.swf", hashCode())
				.getBitmapDrawable());
		delete_but = (ImageView) findViewById(R.id.prompt_delete_but);
		detail = (TextView) findViewById(R.id.prompt_content);
		ok_but = (Button) findViewById(R.id.prompt_ok_but);
		detail.setTypeface(App.tf);
		// text is read only here, so setContent calls made after creation do not change what is
		// displayed.
		detail.setText(text);
		delete_but.setOnClickListener(this);
		ok_but.setOnClickListener(this);
	}

	public void goneBackBtn() {
		delete_but.setVisibility(View.GONE);
	}

}
