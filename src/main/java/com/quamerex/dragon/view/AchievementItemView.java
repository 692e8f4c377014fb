/*
 * Shows one achievement as an icon with a count label, inside a layout inflated and added to this
 * LinearLayout. setUrl asks the ResourceManager singleton for the icon bitmap and passes this
 * view's hash code with the request. A bitmap that has already finished loading is shown at once.
 * Otherwise this view registers as its listener, and httpResouseCompelte shows the image when it
 * completes. setNum writes the count as "X" followed by the number.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Achievement;

public class AchievementItemView extends LinearLayout implements
		ResourceLisenter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ImageView iconIv;
	private TextView numTv;

	// 图标下载器实体
	private IBitmap icon;

	/**
	 * The data argument is not read here; both constructors only store the context and run init.
	 */
	public AchievementItemView(Context context, Achievement data) {
		super(context);
		mContext = context;
		init();
	}

	public AchievementItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * initUtil must run before initUi, because initUi inflates the layout with the inflater that
	 * initUtil creates.
	 */
	private void init() {
		initUtil();
		initUi();
		initValue();
	}

	// 初始化一些工具类
	private void initUtil() {
		mInflater = LayoutInflater.from(mContext);
	}

	public void setImage(IBitmap bitmap) 
	{
		Drawable bd = new BitmapDrawable(bitmap.getBitmap());
		// This sets the bitmap as the background, while setUrl and the load callback set the image
		// content, so both can be visible at once.
		iconIv.setBackgroundDrawable(bd);
	}
	
	// 图片需要下载后再设置
	public void setUrl(String url) {
		icon = ResourceManager.getInstance().getBitmap(url, hashCode());
		// A null result leaves the icon empty and registers no listener.
		if (icon != null) {
			if (icon.isCompleted()) {
				iconIv.setImageBitmap(icon.getBitmap());
			} else {
				icon.setListener(this);
			}
		}
	}
	
	public void setNum(int num)
	{
		numTv.setText("X" + num);
	}

	// 初始化ui
	private void initUi() {
		View layoutView = mInflater.inflate(R.layout.achievement_item, null);

		iconIv = (ImageView) layoutView.findViewById(R.id.iv);
		numTv = (TextView) layoutView.findViewById(R.id.num_tv);

		setTextTypeface();

		addView(layoutView);
	}

	// 初始化数值
	public void initValue() {

	}
	
	// 设置字体
	private void setTextTypeface() {
		numTv.setTypeface(App.tf);
	}

	@Override
	public void httpResouseCompelte(String url, IBitmap bitmap) {
		// An identity check against the latest requested bitmap, so a bitmap from an earlier
		// setUrl call that finishes later is ignored.
		if (bitmap == icon) {
			iconIv.setImageBitmap(icon.getBitmap());
		}
	}

}
