/*
 * Composite component that forwards drawing, updates, key and touch input, and destruction to its
 * children. Drawing holds the child vector's lock for the whole pass; the other loops do not. Key
 * and touch dispatch stop at the first child that reports the event handled, so later children do
 * not see it. The container counts as clicked only when one of its children is hit, not by its own
 * bounds.
 */
package cn.quamerex.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.hy.resource.ResourceManager;

import java.util.Vector;

/**
 * 自绘的容器类。画图的时候，负责画子项
 */
public abstract class DrawableContainer extends AbstractDrawable {
	/**
	 * Children in draw order, so later entries draw on top. Key and touch checks visit earlier
	 * entries first; click checks visit later entries first.
	 */
	protected Vector<DrawableInterface> childs;

	public DrawableContainer() {
		childs = new Vector<DrawableInterface>();
	}

	protected void onDrawChilds(Canvas canvas, Paint paint) {
		// Locking the vector makes other threads' Vector calls on it wait until the whole draw
		// pass ends.
		synchronized (childs) {
			for (int i = 0; i < childs.size(); i++) {
				childs.elementAt(i).onDraw(canvas, paint);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Children are destroyed but stay in the list; removeAllChilds both destroys and empties
		// it.
		for (int i = 0; i < childs.size(); i++) {
			childs.elementAt(i).onDestroy();
		}
		ResourceManager.getInstance().releaseResource(hashCode());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.quamerex.ui.AbstractDrawable#onDraw(android.graphics.Canvas,
	 * android.graphics.Paint)
	 */
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		onDrawChilds(canvas, paint);
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		return onKeyChilds(keyCode, keyEvent);
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
		return onTouchChilds(event, x, y);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.quamerex.ui.AbstractDrawable#onUpdate()
	 */
	@Override
	public void onUpdate() {
		onUpdataChilds();
	}

	public void onUpdataChilds() {
		for (int i = 0; i < childs.size(); i++) {
			childs.elementAt(i).onUpdate();
		}
	}

	protected void addChild(DrawableInterface drawable) {
		childs.addElement(drawable);
	}

	protected void remove(DrawableInterface drawableInterface) {
		childs.remove(drawableInterface);
	}

	protected void removeAllChilds() {
		for (int i = 0; i < childs.size(); i++) {
			childs.elementAt(i).onDestroy();
		}
		childs.removeAllElements();
	}

	/**
	 * 判断子项是否被按下。返回按下的索引，没有则返回-1
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int getClickedChildIdx(int x, int y) {
		// If children 0 and 1 both contain the point, 1 is returned because it was drawn on top.
		for (int i = childs.size() - 1; i >= 0; i--) {
			boolean isUsed = childs.elementAt(i).isClicked(x, y);
			if (isUsed) {
				return i;
			}
		}
		return -1;
	}

	public void upChild2Top(DrawableInterface drawable) {
		// Moving a child to the end makes it draw last and win click tests; a drawable not in the
		// list is ignored.
		if (childs.contains(drawable)) {
			childs.removeElement(drawable);
			childs.addElement(drawable);
		}
	}

	protected DrawableInterface getCihld(int idx) {
		// Any index outside the list, such as -1 from getClickedChildIdx, gives null.
		return idx > -1 && idx < childs.size() ? childs.elementAt(idx) : null;
	}

	/**
	 * @param keyCode
	 * @param keyEvent
	 * @return
	 * 
	 *         子项的按键消息
	 */
	public boolean onKeyChilds(int keyCode, KeyEvent keyEvent) {
		for (int i = 0; i < childs.size(); i++) {
			boolean isUsed = childs.elementAt(i).onKey(keyCode, keyEvent);
			if (isUsed) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param event
	 * @param x
	 * @param y
	 * @return
	 * 
	 *         处理子项的点击事件
	 */
	public boolean onTouchChilds(MotionEvent event, int x, int y) {
		for (int i = 0; i < childs.size(); i++) {
			// A true result means the child consumed the event, so the loop ends there.
			boolean isUsed = childs.elementAt(i).onTouch(event, x, y);
			if (isUsed) {
				return true;
			}
		}
		return false;
	}

	/* （非 Javadoc）
	 * @see cn.quamerex.ui.DrawableInterface#isClicked(int, int)
	 */
	@Override
	public boolean isClicked(int x, int y) {
		// Ignores the container's own bounds; an empty container is never clicked.
		return getClickedChildIdx(x, y) != -1;
	}
}
