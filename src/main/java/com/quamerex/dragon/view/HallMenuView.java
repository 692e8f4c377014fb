/*
 * Builds the scrolling function menu of the hall screen. It inflates the hall_menu_view layout and
 * paints a background bitmap on it. It also hooks the enclosing MenuScrollView so that the left
 * and right arrow images follow the scroll position. scrollToScreen lets callers move the menu
 * from outside.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.MenuScrollStateChangeListener;

/**
 * 主页面功能菜单
 */
public class HallMenuView extends BaseView implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private LinearLayout menu_layout;
	private ImageView left_arrow,right_arrow;

	public HallMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public HallMenuView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public void onClick(View v) {
		
	}

	private void init() {
		initUtil();
		initUi();
	}

	private void initUtil() {
		mInflater = LayoutInflater.from(mContext);
	}

	private void initUi() {
		View layoutView = mInflater.inflate(R.layout.hall_menu_view, null);
		layoutView.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/menu_view_bg.swf", hashCode()).getBitmapDrawable());
		left_arrow = (ImageView) layoutView.findViewById(R.id.menu_left_arrow);
		right_arrow = (ImageView) layoutView.findViewById(R.id.menu_right_arrow);
		menu_layout = (LinearLayout) layoutView.findViewById(R.id.menu_layout);
		// Registers the menu container id under its string name in the shared Config map, as the
		// other hall views do with their clickable ids. The following lines cast the container's
		// parent, so in the layout that parent must be a MenuScrollView.
		Config.ClickAbleViewNames.put("R.id.menu_layout", R.id.menu_layout);
		((MenuScrollView)menu_layout.getParent()).setHorizontalScrollBarEnabled(false);
		((MenuScrollView)menu_layout.getParent()).setOnHorizontalStateChangedListener(new MenuScrollStateChangeListener() {
			// At the end only the left arrow is visible, at the start only the right, and in the
			// middle both, so each arrow shows only on a side the menu can still scroll toward.
			public void onScrollToEnd() {
				left_arrow.setVisibility(View.VISIBLE);
				right_arrow.setVisibility(View.INVISIBLE);
			}

			public void onScrollToBegin() {
				left_arrow.setVisibility(View.INVISIBLE);
				right_arrow.setVisibility(View.VISIBLE);
			}

			public void onScrollToMiddle() {
				left_arrow.setVisibility(View.VISIBLE);
				right_arrow.setVisibility(View.VISIBLE);
			}
		});
		addView(layoutView);
	}
	
	/**
	 * Delegates to the parent MenuScrollView; menu_layout is set in initUi, which every
	 * constructor runs.
	 */
	public void scrollToScreen(int index){
		((MenuScrollView)menu_layout.getParent()).scrollToScreen(index);
	}

}
