/*
 * Base page that owns an ordered list of child drawables and passes page events on to them.
 * Drawing and updates run first to last, so later children paint over earlier ones. Touches run
 * last to first so the topmost child is asked first, and keys run first to last; both stop at the
 * first child that returns true. onDestroyed destroys every child, empties the list and then
 * releases resources kept under this page's hashCode.
 */
package cn.quamerex.ui.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.DrawableInterface;
import cn.hy.resource.ResourceManager;

import java.util.Vector;

/**
 * 页面基类
 */
public abstract class PageView implements PageViewInterface {
	private Vector<DrawableInterface> childs = new Vector<DrawableInterface>();

	/**
	 * 增加子绘图对象
	 * 
	 * @param moduleInterface
	 *            子绘图对象
	 */
	public void addChild(DrawableInterface moduleInterface) {
		if (moduleInterface != null) {
			childs.add(moduleInterface);
		}
	}

	/**
	 * 删除子绘图对象
	 * 
	 * @param drawableInterface
	 *            子绘图对象
	 */
	public void removeChild(DrawableInterface drawableInterface) {
		// onDestroy is called even if the child is not in the list.
		drawableInterface.onDestroy();
		childs.removeElement(drawableInterface);
	}

	/**
	 * 删除所有绘图对象
	 */
	public void removeAllChilds() {
		if (childs != null) {
			// 每次都取第一个元素，删除后后续元素前移
			int i = 0;
			// i stays 0; each pass removes the element at the front, since removeElement drops the
			// first equal entry, and the loop ends when the list is empty.
			while (i < childs.size()) {
				DrawableInterface drawableInterface = childs.elementAt(i);
				drawableInterface.onDestroy();
				childs.removeElement(drawableInterface);
			}
		}
	}

	/**
	 * 将绘图元件置于顶部
	 * 
	 * @param drawable
	 *            绘图元件
	 */
	public void upChild2Top(DrawableInterface drawable) {
		if (childs.contains(drawable)) {
			childs.removeElement(drawable);
			// Moving the child to the end makes it draw last and be asked first about touches.
			childs.addElement(drawable);
		}
	}

	/**
	 * 调用具体子对象的绘制方法
	 * 
	 * @param canvas
	 *            画布
	 * @param paint
	 *            画笔
	 */
	protected void onDrawChilds(Canvas canvas, Paint paint) {
		synchronized (childs) {
			for (int i = 0; i < childs.size(); i++) {
				DrawableInterface moduleInterface = childs.elementAt(i);
				moduleInterface.onDraw(canvas, paint);
			}
		}

	}

	protected boolean onKeyChilds(int keyCode, KeyEvent keyEvent) {
		boolean result = false;
		for (int i = 0; i < childs.size(); i++) {
			DrawableInterface moduleInterface = childs.elementAt(i);
			result = moduleInterface.onKey(keyCode, keyEvent);
			if (result)// 当前控件打住了本次按键，则返回
				break;
		}
		return result;
	}

	protected boolean onTouchChilds(MotionEvent event) {
		// Coordinates are cut to int before each child's hit test.
		int x = (int) event.getX();
		int y = (int) event.getY();
		boolean result = false;
		for (int i = childs.size() - 1; i >= 0; i--) {
			DrawableInterface moduleInterface = childs.elementAt(i);
			result = moduleInterface.onTouch(event, x, y);
			if (result) {
				break;
			}
		}
		return result;
	}

	protected void onUpdateChilds() {
		for (int i = 0; i < childs.size(); i++) {
			DrawableInterface moduleInterface = childs.elementAt(i);
			moduleInterface.onUpdate();
		}
	}

	@Override
	public void onDestroyed() {
		if (childs != null) {
			synchronized (childs) {
				for (int i = 0; i < childs.size(); i++) {
					DrawableInterface drawableInterface = childs.elementAt(i);
					drawableInterface.onDestroy();
				}
				childs.removeAllElements();
			}
		}
		ResourceManager.getInstance().releaseResource(hashCode());
	}

}
