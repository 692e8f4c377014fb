/*
 * Offers a choice of payment channels in a dialog: a first item, a second image and a third image
 * each close the dialog and start the activity for their action string, and an exit button only
 * closes it. onCreate loads the recharge_dialog layout, paints the background image and registers
 * this dialog as the click listener on those four views. onClick plays a sound before handling any
 * of them.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.mp3.MP3PlayerManager;

/**
 * 充值方式选择对话框
 */
public class RechargeDialog extends DragonBaseDialog implements
		View.OnClickListener {

	private Button exitBtn;
	private Context mContext;
	private LinearLayout yeepayLl;
	private ImageView bgIv;
	private LinearLayout recharge_dialog_second_item;
	private TextView yeepayTv;
	private ImageView yeepayIv;
	private ImageView recharge_dialog_second_iv;
	private ImageView recharge_dialog_thirdly_iv;

	public RechargeDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_dialog);
		bgIv = (ImageView) findViewById(R.id.recharg_dialog_bg);
		// Background comes from the larger dialog_bg_590 asset, set on an ImageView rather than on
		// the root layout.
		bgIv.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
				"/swf/dialog_bg_590.swf", this.hashCode()).getBitmapDrawable());
		exitBtn = (Button) findViewById(R.id.recharge_dialog_exit_btn);
		yeepayLl = (LinearLayout) findViewById(R.id.recharge_dialog_first_item);
		recharge_dialog_second_item = (LinearLayout) findViewById(R.id.recharge_dialog_second_item);
		recharge_dialog_second_iv = (ImageView) findViewById(R.id.recharge_dialog_second_iv);
		recharge_dialog_second_iv.setOnClickListener(this);
		recharge_dialog_thirdly_iv = (ImageView) findViewById(R.id.recharge_dialog_thirdly_iv);
		recharge_dialog_thirdly_iv.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		yeepayLl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so the sound plays for every registered view, the exit button
		// included.
		MP3PlayerManager.playMusic(getContext(), false, 2);
		switch (v.getId()) {

		case R.id.recharge_dialog_first_item:
			// Each payment branch follows the same order: close this dialog, then start the target
			// activity by its implicit action through the stored Context, which must be able to
			// start activities.
			dismiss();
			Intent intent = new Intent(
					"COM_QUAMEREX_DRAGON_ACTIVITY_YEEPAYACTIVITY");
			mContext.startActivity(intent);
			break;
		case R.id.recharge_dialog_second_iv:
			dismiss();
			Intent intentYinlian = new Intent(
					"COM_QUAMEREX_DRAGON_ACTIVITY_YINLIANACTIVITY");
			mContext.startActivity(intentYinlian);
			break;
		case R.id.recharge_dialog_thirdly_iv:
			dismiss();
			Intent intentZhifubao = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_ZHIFUBAOACTIVITY");
			mContext.startActivity(intentZhifubao);
			break;
		// The only branch that closes the dialog without starting another activity.
		case R.id.recharge_dialog_exit_btn:
			dismiss();
			break;
		}

	}

}
