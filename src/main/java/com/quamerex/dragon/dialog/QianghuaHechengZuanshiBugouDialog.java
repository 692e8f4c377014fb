/*
 * Shows a no-title dialog telling the player an operation failed because they lack an item
 * (diamonds by default), with a back button and a recharge button. onCreate looks up the views
 * from the equipment_buy_time_dialog layout, registers this dialog as the click listener of both
 * buttons and fills the fixed title, item and button texts. onClick either just dismisses or
 * dismisses and then starts an activity by an action string. setInfoTxt lets callers change the
 * item text once the views exist.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.GoodsSlot;
import com.quamerex.dragon.global.Config;

/**
 * 强化合成钻石不足提示框
 */
public class QianghuaHechengZuanshiBugouDialog extends DragonBaseDialog implements View.OnClickListener {
	private ImageView imageView;
	private Button exitBtn;
	private TextView titleTxt;
	private TextView infoTxt;
	private Button button;

	private static final int SUCCEED = 0;
	private static final int FAIL = 1;

	private int windowState = FAIL;
	private Context mContext;
	private GoodsSlot goodsSlot;

	public QianghuaHechengZuanshiBugouDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	public QianghuaHechengZuanshiBugouDialog(Context context,GoodsSlot goodsSlot) {
		super(context);
		mContext = context;
		this.goodsSlot = goodsSlot;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before content is set on the window, which is why
		// this comes ahead of setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.equipment_buy_time_dialog);

		// 背景
		LinearLayout bg = (LinearLayout) findViewById(R.id.bg);
		// The background is loaded through ResourceManager from the dialog_bg_410 asset, with this
		// dialog's hashCode passed as the second argument.
		bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
				"/swf/dialog_bg_410.swf", this.hashCode()).getBitmapDrawable());

		exitBtn = (Button) findViewById(R.id.equipment_buy_time_dialog_back_btn);

		titleTxt = (TextView) findViewById(R.id.equipment_buy_time_dialog_title);

		imageView = (ImageView) findViewById(R.id.equipment_buy_time_dialog_image);

		infoTxt = (TextView) findViewById(R.id.equipment_buy_time_dialog_infoooo);

		button = (Button) findViewById(R.id.equipment_buy_time_dialog_btn);
		
		// Records the button id in the shared Config.ClickAbleViewNames map under its
		// resource-name string, using the same id the button is wired with just below.
		Config.ClickAbleViewNames.put("R.id.equipment_buy_time_dialog_btn", R.id.equipment_buy_time_dialog_btn);

		exitBtn.setOnClickListener(this);
		button.setOnClickListener(this);

		setTypeface();

		titleTxt.setText("对不起，操作失败，您缺少：");
		infoTxt.setText("钻石");
		button.setText("充值");
	}

	/**
	 * 设置字体
	 */
	private void setTypeface() {
		titleTxt.setTypeface(App.tf);

		infoTxt.setTypeface(App.tf);

		button.setTypeface(App.tf);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.equipment_buy_time_dialog_back_btn:
			dismiss();
			break;

		case R.id.equipment_buy_time_dialog_btn:
			// Dismisses first, then launches an implicit intent by action name through the
			// constructor's Context; no extras are attached.
			dismiss();
			Intent intent = new Intent(
					"COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
			mContext.startActivity(intent);
			break;
		}
	}

	public void setInfoTxt(String str){
		
		// infoTxt is only assigned in onCreate, so a call made before the dialog is first shown is
		// silently ignored, and onCreate would then set "钻石" anyway; after showing, the given
		// string replaces "钻石".
		if(infoTxt != null){
			infoTxt.setText(str);
		}
		
	}
	
	

}
