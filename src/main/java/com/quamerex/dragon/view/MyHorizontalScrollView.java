/*
 * Scrolls a single LinearLayout child horizontally, telling a listener when the view reaches
 * either end, and after the next changed layout can jump to a chosen child. init fixes the view
 * width from the screen size and the activity's requested orientation; onScrollChanged compares it
 * with the child's width, and onLayout picks up the child and applies setSelectedPosition once.
 */
package com.quamerex.dragon.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;

public class MyHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout childLayout;
    private int                   selectedPosition = -1;
    private OnHorizontalStateChangedListener listener;
    private int width;

    private void init() {

        // The context must be an Activity. Landscape uses the larger of App.screenWidth and
        // App.screenHeight, any other requested orientation the smaller; with 1280 and 720 that is
        // 1280 or 720.
        int orientation = ((Activity) getContext()).getRequestedOrientation();

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (App.screenHeight > App.screenWidth) {
                width = App.screenHeight;
            } else {
                width = App.screenWidth;
            }
        } else {

            if (App.screenHeight < App.screenWidth) {
                width = App.screenHeight;
            } else {
                width = App.screenWidth;
            }
        }
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Ignored until the child is measured. End fires when l + width reaches the child's width,
        // for example l of 1280 or more with a 2000 px child and width 720; otherwise begin fires
        // at l of 0 or less, on every scroll change in either range.
        if (childLayout.getMeasuredWidth() > 0) {
            if (width + l >= childLayout.getMeasuredWidth()) {
                if (listener != null) {
                    listener.onScrollToEnd();
                }
            } else if (l <= 0) {
                if (listener != null) {
                    listener.onScrollToBegin();
                }
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            if (childLayout == null) {
                // Taken from the first child at the first changed layout; it must be a
                // LinearLayout.
                childLayout = (LinearLayout) getChildAt(0);
            }
            int x = getSelectedX();
            if (x != -1) {
                scrollTo(x, 0);
                // The selection is one-shot: it is cleared once applied.
                selectedPosition = -1;
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Sum of widths of the children before the selected one, with the index capped at the last
     * child: with 5 children, position 7 sums children 0 to 3. Returns -1 when nothing is
     * selected.
     */
    private int getSelectedX() {
        if (selectedPosition != -1) {
            int x = 0;
            int count = childLayout.getChildCount() - 1;
            int position = count > selectedPosition ? selectedPosition : count;
            for (int i = 0; i < position; i++) {
                View child = childLayout.getChildAt(i);
                x += child.getMeasuredWidth();
            }
            return x;
        }
        return -1;
    }

    public void setOnHorizontalStateChangedListener(
            OnHorizontalStateChangedListener listener) {
        this.listener = listener;
    }

}
