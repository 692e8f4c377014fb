/*
 * Lays the adapter's views out side by side in one row, pages through them with horizontal drags
 * and flings, and gives each off-center child a depth effect. Touch events go to a
 * GestureDetector: onScroll moves the content directly, while onFling and a release without a
 * fling both go through scrollToScreen, which starts a Scroller that computeScroll plays out.
 * During drawing, getChildStaticTransformation pushes each child back along the z axis in
 * proportion to its distance from the view's center.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Scroller;

public class TreasureScrollFlow extends ViewGroup implements
		GestureDetector.OnGestureListener {

	private GestureDetector mDetector;
	private Scroller mScroller;
	private boolean isScroll,isLayoutChange, fling;
	
	private int childWidth,childHeight, viewCenter, curItemIndex, mMinimumVelocity;
	private BaseAdapter mAdapter;
	/**
	 * tan(pi/8), about 0.414: a child 100 pixels off center is pushed back about 41.4 units.
	 */
	private double depthRatio = Math.tan(0.39269908169872414);
	private Camera mCamera;
	private Context mContext;

	public TreasureScrollFlow(Context context) {
		super(context);
		init();
	}

	/**
	 * Rebuilds all children from the adapter, passing no convertView or parent to getView;
	 * resetting isScroll lets the next onLayout place the new children.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.mAdapter = adapter;
		removeAllViews();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				isScroll = false;
				addView(mAdapter.getView(i, null, null));
			}
		}
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		final int childCenter = getCenterOfView(child);
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// The centered child needs no transform; returning false draws it unchanged.
		if (childCenter == viewCenter) {
			return false;
		}
		transformImageBitmap(child, t, childCenter - viewCenter);
		return true;
	}

	private int getCenterOfView(View v) {
		return v.getWidth() / 2 + v.getLeft() - getScrollX();
	}

	private void transformImageBitmap(View child, Transformation t,
			int deltaCenter) {
		mCamera.save();
		final Matrix matrix = t.getMatrix();
		final int cHeight = child.getHeight();
		final int cWidth = child.getWidth();
		// Moving the camera along z draws farther children smaller.
		final float sZoom = (float) getDepth(deltaCenter);
		if (sZoom != 0) mCamera.translate(0, 0, sZoom);
		mCamera.getMatrix(matrix);
		// The pre and post translations make the camera's projection act about the child's center
		// instead of its top-left corner.
		matrix.preTranslate(-(cWidth/2), -(cHeight/2));
		matrix.postTranslate(cWidth/2, (cHeight/2));
		mCamera.restore();
	}

	private double getDepth(int deltaCenter) {
		return Math.abs(deltaCenter) * depthRatio;
	}

	private void init() {
		mContext = getContext();
		mScroller = new Scroller(mContext, new DecelerateInterpolator(0.5f));
		final ViewConfiguration configuration = ViewConfiguration
				.get(mContext);
		// Flings slower than the platform's minimum fling velocity are ignored by onFling.
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mDetector = new GestureDetector(mContext, this);
		// Needed for getChildStaticTransformation to be called at all.
		setStaticTransformationsEnabled(true);
		mCamera = new Camera();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDetector.onTouchEvent(event);
		// On release, a fling has already chosen a target, so snapping only runs when onFling did
		// not set the flag; the flag is then cleared for the next gesture.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!fling) snapToDestination();
			fling = false;
		}
		return true;
	}
	
	private void snapToDestination() {
		// Before the first layout childWidth is 0, and the division below would throw.
		if (childWidth == 0) return;
		// Rounds the offset to the nearest item: with childWidth 200 and scrollX 250, (250 + 100)
		// / 200 = 1.
		int posnum = (getScrollX() + (childWidth / 2)) / childWidth;
		scrollToScreen(posnum);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Drags move only while the offset is inside 0 to childWidth*(count-1), though one step
		// may pass the edge by its own distance; dragging does not change curItemIndex.
		if ((distanceX > 0 && getScrollX() < (childWidth*(getChildCount()-1))) || (distanceX < 0 && getScrollX() > 0)) {
				scrollBy((int) distanceX, 0);
		} 
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (Math.abs(velocityX) > mMinimumVelocity) {
			// A positive velocityX, with the finger moving right, goes back one item, and a
			// negative one goes forward, bounded by the first and last child.
			if (velocityX > 0 && curItemIndex > 0) {
				fling = true;
				scrollToScreen(curItemIndex-1);
			} else if (velocityX < 0 && curItemIndex < getChildCount() - 1) {
				fling = true;
				scrollToScreen(curItemIndex+1);
			}
		}
		return true;
	}

	public void scrollToScreen(int whichScreen) {
		// Drops focus from the item being left, so focus does not stay on a child that is scrolled
		// away.
		if (whichScreen != curItemIndex && getFocusedChild() != null
				&& getFocusedChild() == getChildAt(curItemIndex)) {
			getFocusedChild().clearFocus();
		}
		final int delta = childWidth * whichScreen - getScrollX();
		// The 20 ms duration makes the settle almost instant; curItemIndex changes at once, before
		// the scroll ends.
		mScroller.startScroll(getScrollX(), 0, delta, 0, 20);
		invalidate();
		curItemIndex = whichScreen;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
			// Once a scroll has run, onLayout stops repositioning children until setAdapter()
			// runs again.
			isScroll = true;
		}
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Refreshed on every layout because the static transformation measures offsets from
			// it.
			viewCenter = getWidth() / 2;
			if(!isScroll){
			int left = 0;
			int top = 0;
			for (int i = 0; i < getChildCount(); i++) {
				final View child = getChildAt(i);
				measureView(child);
				// The size comes from the first child measured and is reused for all, so every
				// item gets the same slot width.
				if (childHeight <= 0 || childWidth <= 0) {
					childWidth = child.getMeasuredWidth();
					childHeight = child.getMeasuredHeight();
				}
				// The centering shift is applied to the first child only. For
				// example, a width of 480 and childWidth of 200 start the first child at 140.
				if (i == 0) {
					left += viewCenter - childWidth / 2;
				}
				child.layout(left, top, (left + childWidth), top + childHeight);
				left += childWidth;
			}
			}
	}
	
	/**
	 * An explicit width or a positive height is measured exactly; otherwise the zero parent spec
	 * leaves that dimension unspecified.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	public TreasureScrollFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
}
