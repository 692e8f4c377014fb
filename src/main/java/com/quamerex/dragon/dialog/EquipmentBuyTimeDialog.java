/*
 * Shows an item the player obtained, driven by a two-step main button. windowState starts at FAIL;
 * the first press loads the item from goodsSlot into the title, text and icon and switches to
 * SUCCEED, and the next press closes the dialog. Without a goodsSlot, the first press simply
 * closes it. The back button is hidden in onCreate and the base class makes the dialog
 * non-cancelable, so the main button is the only way to close it. The public setters act on views
 * found in onCreate, so they work only after the dialog is shown.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

public class EquipmentBuyTimeDialog extends DragonBaseDialog implements
		View.OnClickListener {
	private Context mContext;
	private TextView titleTxt;
	private ImageView imageView;
	private TextView infoTxt;
	private Button button;
	private Button exitBtn;
	private GoodsSlot goodsSlot;

	/**
	 * Stays FAIL until the first main-button press with a goodsSlot present; after that it is
	 * SUCCEED, which makes the next press close the dialog.
	 */
	private int windowState = FAIL;
	private static final int SUCCEED = 0;
	private static final int FAIL = 1;

	public EquipmentBuyTimeDialog(Context context) {
		super(context);
		mContext = context;
	}
	/**
	 * goodsSlot is only stored here; its contents reach the views in initValue on the first button
	 * press, not in onCreate.
	 */
	public EquipmentBuyTimeDialog(Context context,GoodsSlot goodsSlot) {
		super(context);
		mContext = context;
		this.goodsSlot = goodsSlot;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.equipment_buy_time_dialog);
		LinearLayout bg = (LinearLayout) findViewById(R.id.bg);
		bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
				"/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
		
		exitBtn = (Button) findViewById(R.id.equipment_buy_time_dialog_back_btn);
		// Hidden, so its onClick case runs only if a caller makes the button visible again.
		exitBtn.setVisibility(View.GONE);
		titleTxt = (TextView) findViewById(R.id.equipment_buy_time_dialog_title);
		imageView = (ImageView) findViewById(R.id.equipment_buy_time_dialog_image);
		infoTxt = (TextView) findViewById(R.id.equipment_buy_time_dialog_infoooo);
		button = (Button) findViewById(R.id.equipment_buy_time_dialog_btn);
		exitBtn.setOnClickListener(this);
		button.setOnClickListener(this);
		setTypeface();
	}

	private void setTypeface() {
		titleTxt.setTypeface(App.tf);
		infoTxt.setTypeface(App.tf);
		button.setTypeface(App.tf);
	}

	private void initValue() {
		titleTxt.setText("恭喜你获得");
		infoTxt.setText(""+goodsSlot.getGoodsName());
		button.setText("确定");
		// A slot without an icon URL gets its image view hidden instead of having its bitmap read.
		if(goodsSlot.getIconUrl()==null)
		{
			imageView.setVisibility(View.GONE);
		}
		else
		{
			imageView.setImageBitmap(goodsSlot.getIcon().getBitmap());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.equipment_buy_time_dialog_back_btn:
			dismiss();
			break;
		case R.id.equipment_buy_time_dialog_btn:
			if (windowState == SUCCEED) {
				dismiss();
			} else if (windowState == FAIL) {

				if (windowState == SUCCEED) {
					dismiss();
					final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
					dialog.show();
					dialog.setContentText("您当前背包无该商品，您可以选择进入商城购买该道具！");
					dialog.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.GOLDSHOPACTIVITY");
							mContext.startActivity(intent);
						}
					});
				} else if(windowState == FAIL && goodsSlot == null) {
					// With no slot there is nothing to show, so the first press closes the dialog.
					dismiss();
				} else if(windowState == FAIL) {
					// 首次点击切换为获得物品的展示
					windowState = SUCCEED;
					// Runs after windowState has changed, so the following press takes the SUCCEED
					// path and closes the dialog.
					initValue();
				}
			}
			break;

		default:
			break;
		}
		
		
	}
	
	public Button getButton() {
		return button;
	}

	public void setButton(Button button) {
		// Replaces only the field; the button already on screen and its click listener stay as
		// they are.
		this.button = button;
	}

	/**设置button的文字内容*/
	public void setButtonText(String txt) {
		button.setText(txt);
	}
	
	/**设置标题的文字提示*/
	public void setTitleTxt(String titleTxt) {
		this.titleTxt.setText(titleTxt);
	}
	/**设置图片*/
	public void setImageView(Drawable id) {
		this.imageView.setImageDrawable(id);
	}

	/**设置信息的文字显示*/
	public void setInfoTxt(String infoTxt) {
		this.infoTxt.setText(infoTxt);
	}

}
