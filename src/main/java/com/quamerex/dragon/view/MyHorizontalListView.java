/*
 * Shows an adapter's items in a horizontal strip while keeping at most maxShowingCount item views,
 * plus an optional footer, in one LinearLayout. setAdapter builds the first window on a worker
 * thread and posts it as ADD_VIEW; the handler installs the views and copies the pending Next
 * bounds into mFirstItem, mLastItem and mShowingChildsWidth. Drags move mScroller and post
 * SCROLL_FINISH, which waits for the scroller to stop and slides the window by up to addPerTime
 * items, recycling views from the far end. computeScroll keeps X from going below zero, or past
 * getMaxShowXLeft once the footer is shown, and tells the listener.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;

import java.util.ArrayList;
import java.util.List;

public class MyHorizontalListView extends HorizontalScrollView {
    private BaseAdapter mAdapter;
    /**
     * Adapter positions of the first and last item child in childLayout, or -1 before any window
     * is installed; the Next pair is written by addViewToLayout on the builder thread and copied
     * over only when its ADD_VIEW message is applied.
     */
    private int mFirstItem = -1, mNextFristItem = -1;
    private int mLastItem = -1, mNextLastItem = -1;
    /**
     * Counts the windows built. Each ADD_VIEW carries its own count in arg2, so a window whose
     * Next values a later setAdapter has already overwritten is not applied.
     */
    private int mBuiltWindows;

    /**
     * Sum of the measured widths of the item children, plus the footer while it is attached;
     * getMaxShowXLeft turns it into the right-hand scroll limit.
     */
    private int mNextShowingChildsWidth, mShowingChildsWidth;

    /**
     * Window size: the initial build keeps only this many trailing items, and handleAdapterData
     * shifts the window without changing its size.
     */
    private int maxShowingCount = 30;
    private LinearLayout childLayout;
    /**
     * Set when a window is installed while the scroller is still running, so the next
     * computeScroll frame keeps the current X instead of a position computed against the old
     * children.
     */
    private boolean isSetingAdapter = false;
    private Context mContext;
    private VelocityTracker mVelocityTracker;
    private float mLastMotionX;
    private Scroller mScroller;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private static final int INVALID_POSITION = -1;
    private Rect mTouchFrame;
    private OnHorizontalStateChangedListener listener;
    private View footerView;
    private boolean showFooterView = false;
    /**
     * addPerTime is the most items one window shift moves; temp is the pixel inset used when
     * probing the first and last visible items.
     */
    private int addPerTime = 10, temp = 10;
    public static final int ADD_VIEW = 1;
    public static final int SCROLL_FINISH = 2;
    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * view; window installs and window shifts both happen there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_VIEW:
                    // The new window is installed only when the last visible item is at or past
                    // mLastItem. Before the first window both sides are -1, because
                    // pointToPosition finds no child in an empty layout, so the first build passes
                    // this test.
                    int last = getLastShowingItemPosition();
                    if (last >= mLastItem) {
                        @SuppressWarnings("unchecked")
                        List<View> list = (List<View>) msg.obj;
                        synchronized (MyHorizontalListView.this) {
                            // Same monitor as the synchronized addViewToLayout, so the Next fields
                            // are not copied while a builder thread is still writing them.
                            if (msg.arg2 != mBuiltWindows) {
                                list = null;
                            } else if (list != null) {
                                mFirstItem = mNextFristItem;
                                mLastItem = mNextLastItem;
                                mShowingChildsWidth = mNextShowingChildsWidth;
                            }
                        }
                        if (list != null) {
                            isSetingAdapter = !mScroller.isFinished();
                            childLayout
                                    .removeAllViews();
                            for (View v : list) {
                                childLayout.addView(v);
                            }
                            // The footer counts as shown only if the builder appended it, which it
                            // does when footerView was set at build time.
                            showFooterView = list.contains(footerView);
                            // arg1 is minus the width of items dropped from the front between the
                            // old and new first positions, so content that was visible stays put.
                            // Example: a window 0 to 29 rebuilt for 45 items starts at 15; items 0
                            // to 14 drop out and at 100 px each the view scrolls by -1500.
                            scrollBy(msg.arg1, 0);
                            invalidate();
                        }
                    } else {
                        // Window not replaced: the footer flag is resynced from whether the footer
                        // is actually attached, then its attachment is matched to the current
                        // mLastItem.
                        showFooterView = footerView != null && footerView.getParent() != null;
                        changeFooterViewState();
                    }
                    // Reached for every ADD_VIEW message, whether the window was installed,
                    // discarded as stale or skipped.
                    GameGuideManager.getInstance().move2NextStep();
                    break;
                case SCROLL_FINISH:
                    // wait until the scroller stops before swapping item views
                    if (mScroller.isFinished()) {
                        handleAdapterData();
                    } else {
                        // Polls every 200 ms; each drag step past the slop posts another
                        // SCROLL_FINISH, so several may be pending and each runs handleAdapterData
                        // once the scroller stops.
                        handler.sendMessageDelayed(handler
                                .obtainMessage(SCROLL_FINISH), 200);
                    }
                    break;
            }
        };
    };

    public MyHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public MyHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MyHorizontalListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void removeFooterView() {
        showFooterView = false;
        footerView = null;
    }

    /**
     * Each call starts a new builder thread; builds run one at a time under the view's lock, and a
     * window whose build was followed by a later one is discarded by the arg2 check.
     */
    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        new initThread().start();
    }

    /**
     * Clears the installed children and the pending window so the next ADD_VIEW passes the
     * mLastItem test; the footer reference is dropped too, so addFooterView must be called again
     * to get one.
     */
    public void refresh() {
        mShowingChildsWidth = 0;
        mLastItem = -1;
        mNextFristItem = -1;
        mNextLastItem = -1;
        mNextShowingChildsWidth = 0;
        isSetingAdapter = false;
        footerView = null;
        showFooterView = false;
        childLayout.removeAllViews();
    }

    /**
     * Runs on initThread, one thread at a time. It keeps only the last maxShowingCount items.
     * Example: 45 items with a limit of 30 gives positions 15 to 44.
     */
    private synchronized void addViewToLayout() {
        // Width of the old window's items that fall before the new first position; sent as the
        // scroll correction.
        int scrollLeft = 0;
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            mNextFristItem = (count - maxShowingCount) > 0 ? (count - maxShowingCount)
                    : 0;
            mNextLastItem = count - 1;
            mNextShowingChildsWidth = 0;
            // Holds a view made for a position outside the window and is passed back as
            // convertView for the next such position; it is cleared once a view is kept, so a view
            // in the list is not handed to the adapter again.
            View currentView = null;
            List<View> list = new ArrayList<View>();
            for (int i = 0; i < count; i++) {
                View v = mAdapter.getView(i, currentView, null);
                if (currentView == null) {
                    currentView = v;
                }
                // Every position is measured, even outside the window, because skipped widths feed
                // scrollLeft.
                measureView(v);
                int width = v.getMeasuredWidth();
                if (i < mNextFristItem) {
                    if (i >= mFirstItem) {
                        scrollLeft += width;
                    }
                } else {
                    mNextShowingChildsWidth += width;
                    list.add(v);
                    currentView = null;
                }
            }
            if (footerView != null) {
                measureView(footerView);
                mNextShowingChildsWidth += footerView.getMeasuredWidth();
                list.add(footerView);
            }
            Message msg = handler.obtainMessage(ADD_VIEW);
            msg.obj = list;
            msg.arg1 = -scrollLeft;
            // Incremented under the method lock; the handler compares it with its current value to
            // spot windows superseded by a later build.
            msg.arg2 = ++mBuiltWindows;
            handler.sendMessage(msg);
        }
    }

    /**
     * Hit-tests childLayout's children from last to first and maps child index i to adapter
     * position mFirstItem + i: with mFirstItem 15, a hit on child 3 gives 18, and a hit on a
     * footer after 30 items gives 45. Returns INVALID_POSITION when no visible child contains the
     * point.
     */
    public int pointToPosition(int x, int y) {
        Rect frame = mTouchFrame;
        if (frame == null) {
            mTouchFrame = new Rect();
            frame = mTouchFrame;
        }

        final int count = childLayout.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = childLayout.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return mFirstItem + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    public void setOnHorizontalStateChangedListener(
            OnHorizontalStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Measures a view that may have no parent: since the parent spec is zero, MATCH_PARENT or
     * WRAP_CONTENT width becomes UNSPECIFIED and a pixel width becomes EXACTLY; a positive height
     * is exact and any other height unspecified.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void init() {

        // Flings and drags both run through this Scroller; the 0.5 factor gives a milder slowdown
        // than the default decelerate curve.
        mScroller = new Scroller(mContext, new DecelerateInterpolator(0.5f));
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // The single direct child that HorizontalScrollView expects; its default horizontal
        // orientation lines the items up in a row.
        childLayout = new LinearLayout(mContext);
        addView(childLayout);
    }

    @Override
    public void computeScroll() {

        Scroller scroller = mScroller;
        // Maps the scroller's X onto this view; scroll bars are woken whenever the raw X leaves
        // the range 0 to max.
        if (scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int x = scroller.getCurrX();
            int max = getMaxShowXLeft();
            boolean awaken = false;
            // For one frame after a window install the old X is kept instead of the scroller's.
            if (isSetingAdapter) {
                isSetingAdapter = false;
                x = oldX;
            }
            if (x < 0 || x > max) {
                awaken = true;
            }
            // The listener is told on every frame whose raw X is negative, and on every frame at
            // or past max while the footer is shown; past max without the footer, X is not clamped
            // here.
            if (x < 0) {
                x = 0;
                if (listener != null) {
                    listener.onScrollToBegin();
                }
            } else if (x >= max && showFooterView) {
                x = max;
                if (listener != null) {
                    listener.onScrollToEnd();
                }
            }
            scrollTo(x, 0);
            if(awaken){
                awakenScrollBars();
            }

        }
    }

    /**
     * Probes temp pixels inside the left edge of the viewport so the hit lands inside a child
     * rather than on a boundary.
     */
    private int getFirstShowingItemPosition() {
        return pointToPosition(getScrollX() + temp, 0);
    }

    /**
     * Same probe, temp pixels inside the right edge of the viewport.
     */
    private int getLastShowingItemPosition() {
        return pointToPosition(getScrollX() + getMeasuredWidth() - temp,
                0);
    }

    /**
     * Builder thread: it prepares a Looper for itself and, having no Runnable, super.run() does
     * nothing before the build runs.
     */
    private class initThread extends Thread {

        @Override
        public void run() {
            Looper.prepare();
            super.run();

            addViewToLayout();
        }

    }

    /**
     * When the first visible item reaches the window start, up to addPerTime earlier items are
     * prepended, and the symmetric rule applies at the end. The window size stays constant, so
     * index mLastItem - mFirstItem is always the last item child, before the footer. Each scrollBy
     * offsets the width added or removed at the start so the on-screen content does not move.
     */
    private void handleAdapterData() {
        if (mAdapter != null) {
            int first = getFirstShowingItemPosition();
            int last = getLastShowingItemPosition();
            // Start side: the window moves back one item per step, up to addPerTime steps,
            // stopping at position 0. Example with window 15 to 44: each step recycles the last
            // item child at index 29, inserts the new view at 0 and scrolls right by its width,
            // ending at 5 to 34.
            if (first <= mFirstItem) {
                for (int i = 0; i < addPerTime; i++) {
                    if (mFirstItem > 0) {
                        mLastItem--;
                        mFirstItem--;
                        View v = mAdapter.getView(mFirstItem, childLayout
                                .getChildAt(mLastItem - mFirstItem), null);
                        measureView(v);
                        mShowingChildsWidth -= childLayout.getChildAt(
                                mLastItem - mFirstItem).getWidth();
                        // The recycled child is removed before v is added, so the adapter may
                        // return the convertView itself.
                        childLayout.removeViewAt(mLastItem - mFirstItem);
                        childLayout.addView(v, 0);
                        mShowingChildsWidth += v.getMeasuredWidth();
                        scrollBy(v.getMeasuredWidth(), 0);
                    }

                }
                changeFooterViewState();
            } else if (last >= mLastItem) {
                // End side, mirrored: up to addPerTime steps, stopping at the adapter's last
                // position. Example with window 15 to 44 of 60 items: child 0 is recycled for the
                // new last item, which goes in at index 29, before an attached footer, and the
                // view scrolls left by the removed width, ending at 25 to 54.
                for (int i = 0; i < addPerTime; i++) {
                    if (mLastItem < mAdapter.getCount() - 1) {
                        mLastItem++;
                        mFirstItem++;
                        View v = mAdapter.getView(mLastItem, childLayout
                                .getChildAt(0), null);
                        measureView(v);
                        int removedWidth = childLayout.getChildAt(0).getWidth();
                        mShowingChildsWidth -= removedWidth;
                        mShowingChildsWidth += v.getMeasuredWidth();
                        childLayout.removeViewAt(0);
                        childLayout.addView(v, mLastItem - mFirstItem);
                        scrollBy(-removedWidth, 0);
                    }
                }
                changeFooterViewState();
            }

        }

    }

    /**
     * Detaches the footer while the window ends before the adapter's last position and reattaches
     * it at the end once the window reaches it, adjusting mShowingChildsWidth by the footer's
     * measured width each time; the getParent check keeps it from being added twice.
     */
    private void changeFooterViewState() {
        if (mLastItem < mAdapter.getCount() - 1) {
            if (showFooterView && footerView != null) {
                mShowingChildsWidth -= footerView.getMeasuredWidth();
                childLayout.removeView(footerView);
                showFooterView = false;
            }
        } else {
            if (!showFooterView && footerView != null) {
                showFooterView = true;
                if (footerView.getParent() == null) {
                    mShowingChildsWidth += footerView.getMeasuredWidth();
                    childLayout.addView(footerView);
                }

            }
        }
    }

    /**
     * Right-hand scroll limit: children's width plus padding minus the view's width. Example: 3000
     * px of children, no padding and a 720 px view give 2280; it is negative when the content is
     * narrower than the view, and fling clamps that to 0.
     */
    private int getMaxShowXLeft() {
        return mShowingChildsWidth + getPaddingLeft() + getPaddingRight()
                - getMeasuredWidth();
    }

    /**
     * Flings on mScroller within 0 to the limit; computeScroll then applies each position.
     */
    @Override
    public void fling(int velocityX) {
        int max = getMaxShowXLeft();
        mScroller.fling(getScrollX(), getScrollY(), velocityX, 0, 0, Math.max(0,
                max), 0, 0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward later items.
                final int deltaX = (int) (mLastMotionX - x);
                // Nothing happens until the finger has moved more than the touch slop from the
                // last anchor; the anchor then moves to the current X and the whole delta is
                // applied at once by a zero-duration startScroll.
                if (Math.abs(deltaX) > mTouchSlop) {
                    mLastMotionX = x;

                    mScroller.startScroll(getScrollX(), getScrollY(), deltaX, 0,
                            0);
                    invalidate();
                    // Each applied drag step queues a window check for when scrolling stops.
                    handler.sendMessage(handler.obtainMessage(SCROLL_FINISH));
                }
                break;
            case MotionEvent.ACTION_UP:

                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity in pixels per second, capped at the system maximum; it is negated
                // because a rightward finger should scroll toward the start.
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int initialVelocity = (int) velocityTracker.getXVelocity();

                if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
                    fling(-initialVelocity);
                }

                // The tracker is recycled on each ACTION_UP and obtained again on the next event.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;

        }

        // Every event is consumed, including ACTION_DOWN, so the rest of the gesture reaches this
        // view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // On down, a running fling is stopped and the drag anchor is set; whether to intercept is
        // left to HorizontalScrollView.
        if ((action == MotionEvent.ACTION_DOWN)) {
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            mLastMotionX = event.getX();
        }

        return super.onInterceptTouchEvent(event);
    }

}
