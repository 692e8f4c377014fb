/*
 * Shows a no-title reward dialog listing goods slots and an optional gold amount in a ListView,
 * with a single middle button that closes it. getData turns each GoodsSlot into a row map of icon,
 * "X"-prefixed count and name, then appends one gold row when gold is non-zero. onCreate binds
 * those maps to reward_dialog_item through a SimpleAdapter whose ViewBinder handles IBitmap icons,
 * either drawing them now or attaching a listener until they finish loading. Callers can replace
 * the middle button's listener and text or the title after the dialog has been shown.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.GoodsSlot;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.ItemResourceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 奖励弹出对话框
 */
public class RewardDialog extends DragonBaseDialog implements View.OnClickListener {
	private Button exitBtn;
	private Button button;
	private TextView titleTxt;
	private ListView mListView;

	private Context mContext;
	private List<GoodsSlot> goodsList;
	private int gold;

	public RewardDialog(Context context) {
		super(context);
		mContext = context;
	}

	public RewardDialog(Context context, List<GoodsSlot> list, int gold) {
		super(context);
		mContext = context;
		goodsList = list;
		this.gold = gold;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.reward_dialog);

		// 背景
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
		bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
				"/swf/dialog_bg_410.swf", this.hashCode()).getBitmapDrawable());

		exitBtn = (Button) findViewById(R.id.reward_dialog_back_btn);
		// The back button is hidden, so in practice only the middle button closes the dialog,
		// though its listener is still registered.
		exitBtn.setVisibility(View.GONE);
		titleTxt = (TextView) findViewById(R.id.reward_dialog_title);

		mListView = (ListView) findViewById(R.id.reward_dialog_listview);

		button = (Button) findViewById(R.id.middle_btn);
		Config.ClickAbleViewNames.put("R.id.middle_btn", R.id.middle_btn);
		exitBtn.setOnClickListener(this);
		button.setOnClickListener(this);

		setTypeface();

		// Keys "img", "number" and "text" map in order to the item layout's image, number and text
		// views.
		SimpleAdapter adapter = new SimpleAdapter(mContext, getData(),
				R.layout.reward_dialog_item, new String[] { "img", "number",
						"text" }, new int[] { R.id.reward_dialog_itemt_img,
						R.id.reward_dialog_itemt_number,
						R.id.reward_dialog_itemt_text });

		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
				// Handles only an ImageView paired with an IBitmap; returning false for everything
				// else, such as the gold row's Integer drawable id or the text strings, leaves
				// SimpleAdapter to bind it in its default way.
				if ((view instanceof ImageView) & (data instanceof IBitmap)) {
					ImageView i = (ImageView) view;
					IBitmap icon = (IBitmap) data;
					if (icon != null) {
						if (icon.isCompleted()) {
							i.setImageBitmap(icon.getBitmap());
						} else {
							// A bitmap still loading is not drawn now; an ItemResourceListener
							// holding the ImageView and the bitmap is attached to it instead.
							icon.setListener(new ItemResourceListener(i, icon));
						}
					}
					return true;
				}
				return false;
			}
		});

		mListView.setAdapter(adapter);
	}

	/**
	 * 设置字体
	 */
	private void setTypeface() {

		exitBtn.setTypeface(App.tf);

		titleTxt.setTypeface(App.tf);

		button.setTypeface(App.tf);
	}

	/**
	 * 获取数据
	 */
	private List<Map<String, Object>> getData() {
		// goodsList must have been supplied by the three-argument constructor, as the one-argument
		// constructor leaves it null.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < goodsList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", goodsList.get(i).getIcon());
			map.put("number", "X" + goodsList.get(i).getNumber());
			map.put("text", goodsList.get(i).getGoodsName());
			list.add(map);
		}

		// For gold 500 this adds a row with the task_small_gold drawable id as its image and
		// "X500" under "text", with no "number" entry; a gold of 0 adds no row.
		if (gold != 0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", R.drawable.task_small_gold);
			map.put("text", "X" + gold);
			list.add(map);
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.middle_btn:
			dismiss();
			break;

		case R.id.reward_dialog_back_btn:
			dismiss();
			break;
		}
	}

	public Button getButton() {
		return button;
	}

	/**
	 * onCreate reassigns this field from the layout, so a button set before the dialog is first
	 * shown is replaced.
	 */
	public void setButton(Button button) {
		this.button = button;
	}

	/**
	 * 设置点击事件
	 */
	public void setClickListener(View.OnClickListener l) {
		// The listener replaces this dialog's own, so the middle button will only dismiss if the
		// given listener does so; before onCreate the call does nothing.
		if (button != null) {
			button.setOnClickListener(l);
		}
	}

	/**
	 * 设置确定按钮文字
	 */
	public void setButtonText(String str) {
		// Unlike setClickListener there is no null check, so this and setTitleTxt must be called
		// after the dialog has been shown.
		button.setText(str);
	}

	public void setTitleTxt(String str) {
		titleTxt.setText(str);
	}

}
