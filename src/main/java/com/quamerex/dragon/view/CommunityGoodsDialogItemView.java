/*
 * One goods entry in the exchange dialog, showing the icon, count and name in an inflated layout
 * that uses the App.tf typeface. initValue fills it from a CommunicationGoods: a finished icon is
 * shown at once, and otherwise an ItemResourceListener holding the image view and bitmap is
 * attached to set it later. A null icon leaves only the grid frame.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.CommunicationGoods;
import com.quamerex.dragon.listener.ItemResourceListener;
import com.quamerex.dragon.util.Utils;

/**
 * @description 交流界面的物品信息
 * */
public class CommunityGoodsDialogItemView extends RelativeLayout {

	private Context mContext;
	// 物品图标
	private ImageView goodsIv;
	// 物品数量
	private TextView numTv;
	// 物品名字
	private TextView nameTv;

	public CommunityGoodsDialogItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// All three constructors build the same layout, so the views exist before initValue is
		// called.
		createLayout();
	}

	public CommunityGoodsDialogItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		createLayout();
	}

	public CommunityGoodsDialogItemView(Context context) {
		super(context);
		mContext = context;
		createLayout();
	}

	// 创建布局
	private void createLayout() {
		View view = View.inflate(mContext, R.layout.communication_goods_dialog_item, null);
		goodsIv = (ImageView) view.findViewById(R.id.goods_iv);
		// The frame goes in the background and the goods icon is set as image content, so the icon
		// is drawn over the frame.
		goodsIv.setBackgroundDrawable(Utils.getDrawable("grid_1", hashCode()));
		numTv = (TextView) view.findViewById(R.id.num_tv);
		nameTv = (TextView) view.findViewById(R.id.name_tv);
		numTv.setTypeface(App.tf);
		nameTv.setTypeface(App.tf);
		addView(view);
	}
	// 初始化数值
	public void initValue(CommunicationGoods goods)
	{
		IBitmap bitmap = goods.getIcon();
		if(bitmap != null)
		{
			if(bitmap.isCompleted())
			{
				goodsIv.setImageBitmap(bitmap.getBitmap());
			}else{
				// The listener gets both the target view and the bitmap, so it can set the image
				// when loading completes.
				bitmap.setListener(new ItemResourceListener(goodsIv, bitmap));
			}
		}
		// The count is shown as "X" followed by the number, matching the achievement item.
		numTv.setText("X" + goods.getNum());
		nameTv.setText(goods.getName());
	}

}
