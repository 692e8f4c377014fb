/*
 * A general message dialog with a content area, a middle button, optional left and right buttons
 * and a close button. onCreate inflates the layout and looks up every view, so the setters that
 * touch views only work after the dialog has been created, for example after show. Before that,
 * setClickListener and setCloseClickListener do nothing and the other setters throw on a null
 * field. By default only the close button dismisses; the middle, left and right buttons get
 * listeners only from callers.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;

/**
 * 一个最简单的Dialog
 */
public class PersonalInfoDialog extends DragonBaseDialog implements
		View.OnClickListener {

	private Button closeBtn;
	private TextView contentTv;

	private Button middleBtn;

	private Button rightBtn;
	private Button leftBtn;
	private RelativeLayout contentLayout;
	private Context context;

	public void setCloseBtnVisibilty(int visibility) {
		closeBtn.setVisibility(visibility);
	}

	/**
	 * Shows the left button and replaces its text and listener; the listener is used as given, so
	 * it must dismiss the dialog itself if that is wanted.
	 */
	public void setLeftBtn(String s, android.view.View.OnClickListener listener) {
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setText(s);
		leftBtn.setOnClickListener(listener);
	}

	public void setRightBtn(String s,
			android.view.View.OnClickListener listener) {
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(s);
		rightBtn.setOnClickListener(listener);
	}

	public void setBtnVisible(int visiable) {
		middleBtn.setVisibility(visiable);
	}

	public PersonalInfoDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void setClickListener(android.view.View.OnClickListener listener) {
		if (middleBtn != null) {
			middleBtn.setOnClickListener(listener);
		}
	}

	/**
	 * Replaces the default listener, so after this call the close button no longer dismisses
	 * unless the new listener does it.
	 */
	public void setCloseClickListener(
			android.view.View.OnClickListener listener) {
		if (closeBtn != null) {
			closeBtn.setOnClickListener(listener);
		}
	}

	public void setButtonTxt(String s) {
		middleBtn.setText(s);
	}

	public void setButtonTxt(int resId) {
		middleBtn.setText(resId);
	}

	public void setContentText(String s) {
		contentTv.setText(s);
	}

	public void setContentTextHtml(String s) {
		contentTv.setText(Html.fromHtml(s));
	}

	public void setContentText(int resid) {
		contentTv.setText(resid);
	}

	/**
	 * Clears contentLayout first, so only the most recently added view is shown.
	 */
	public void addView(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initUtils();
		// Registers the close button id in the shared Config.ClickAbleViewNames map alongside the
		// middle button id added in initUtils.
		Config.ClickAbleViewNames.put("R.id.close_btn", R.id.close_btn);
	}

	@Override
	public void show() {
		super.show();
	}

	private void initUtils() {
		Config.ClickAbleViewNames.put("R.id.middle_btn", R.id.middle_btn);
	}

	private void init() {
		Window window = getWindow();
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setContentView(R.layout.personal_info_dialog);

		RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
		bg.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_410.swf", hashCode())
				.getBitmapDrawable());
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		closeBtn = (Button) findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(this);

		contentTv = (TextView) findViewById(R.id.content_tv);
		middleBtn = (Button) findViewById(R.id.middle_btn);
		rightBtn = (Button) findViewById(R.id.right_btn);
		leftBtn = (Button) findViewById(R.id.left_btn);
		// The left button carries this dialog as its tag, so a listener passed to setLeftBtn can
		// reach the dialog through v.getTag().
		leftBtn.setTag(this);

		setTypeface();
	}

	private void setTypeface() {
		contentTv.setTypeface(App.tf);
		middleBtn.setTypeface(App.tf);
		rightBtn.setTypeface(App.tf);
		leftBtn.setTypeface(App.tf);
	}

	@Override
	public void onClick(View v) {
		MP3PlayerManager.playMusic(this.getContext(), false,
				2);
		dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void goneExitBtn() {
		closeBtn.setVisibility(View.GONE);
	}

}
