/*
 * Hosts a toggle button that slides a menu panel in and out, plus left and right arrows that show
 * how far a horizontal MenuScrollView holding the RoundMenuItemLayout has been scrolled. The
 * constructors call init, which loads the two slide animations before initUi inflates the layout
 * and hooks up the listeners. menuIdentify records whether the panel is shown and flips on each
 * button click.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.listener.MenuScrollStateChangeListener;

public class RoundMenuView extends BaseView implements View.OnClickListener{

	private Context mContext;
	private LayoutInflater mInflater;

	private ImageView menu_btn;
	private ImageView left_arrow;
	private ImageView right_arrow;
	private LinearLayout menuLayoutEx;
	
   
    private Animation pushInAnimation;
    private Animation pushOutAnimation;
    /**
     * It is false at the start, so the first click on the button shows the panel.
     */
    private boolean menuIdentify;
	private RoundMenuItemLayout menu_layout;
    
	/**
	 * Forwards the flag only to the toggle button and to the item layout, which in turn passes it
	 * to every icon.
	 */
	@Override
	public void setClickable(boolean clickable) {
		menu_btn.setClickable(clickable);
		menu_layout.setClickable(clickable);
	}
	public RoundMenuView(Context context) {
		super(context);

		mContext = context;

		init();
	}

	public RoundMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		init();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		case R.id.menu_icon:
			menuIdentify = !menuIdentify;
			// Showing sets the panel VISIBLE, plays push_left_in and switches the button image to
			// menu_down; hiding reverses all three with push_left_out and menu_up.
			if (menuIdentify) {
				setMenuVisible();
			} else {
				setMenuInvisible();
			}
			break;
		}
	}

	private void init() {
		initUtil();
		initUi();
	}

	private void initUtil() {
		mInflater = LayoutInflater.from(mContext);
		pushInAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_left_in);
		pushOutAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_left_out);
	}

    private void setMenuVisible() {
        menuIdentify = true;
        menuLayoutEx.setVisibility(View.VISIBLE);
        menuLayoutEx.startAnimation(pushInAnimation);
        menu_btn.setBackgroundResource(R.drawable.menu_down);
    };

    private void setMenuInvisible() {
        menuLayoutEx.setVisibility(View.INVISIBLE);
        menuLayoutEx.startAnimation(pushOutAnimation);
        menu_btn.setBackgroundResource(R.drawable.menu_up);
    };

	private void initUi() {
		View layoutView = mInflater.inflate(R.layout.campaign_menu_view, null);
		menu_btn = (ImageView) layoutView.findViewById(R.id.menu_icon);
		left_arrow=(ImageView) layoutView.findViewById(R.id.menu_left_arrow);
		
		right_arrow=(ImageView) layoutView.findViewById(R.id.menu_right_arrow);
		menuLayoutEx = (LinearLayout) layoutView.findViewById(R.id.menulayout);

		menu_layout = (RoundMenuItemLayout) layoutView
				.findViewById(R.id.menu_layout);
		((MenuScrollView)menu_layout.getParent()).setHorizontalScrollBarEnabled(false);
		((MenuScrollView)menu_layout.getParent()).setOnHorizontalStateChangedListener(new MenuScrollStateChangeListener() {
			
			// At the right end only the left arrow shows, at the start only the right arrow shows,
			// and in between both show, so each visible arrow points toward content still hidden
			// in that direction.
			@Override
			public void onScrollToEnd() {
				left_arrow.setVisibility(View.VISIBLE);
				right_arrow.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onScrollToBegin() {
				left_arrow.setVisibility(View.INVISIBLE);
				right_arrow.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onScrollToMiddle() {
				left_arrow.setVisibility(View.VISIBLE);
				right_arrow.setVisibility(View.VISIBLE);
			}
		});
		menu_btn.setOnClickListener(this);
	
		addView(layoutView);
	}

}
