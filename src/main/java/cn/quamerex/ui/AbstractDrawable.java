/*
 * Base for self-drawn components: it keeps bounds in an XRect created lazily by the first position
 * or size call, a drawer, a visibility flag and a listener list. Geometry getters return zero
 * while no bounds exist. The x,y draw overload stores the position and then calls the two-argument
 * draw, which subclasses supply along with init, update, key and touch handling.
 */
package cn.quamerex.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.quamerex.ui.drawable.IDrawableListener;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.XRect;
import cn.hy.resource.drawer.BitmapDrawer;
import cn.hy.resource.drawer.BitmapDrawerParam;
import cn.hy.resource.drawer.DrawerInterface;

import java.util.Vector;

public abstract class AbstractDrawable implements DrawableInterface {
	protected DrawerInterface drawer;
	protected XRect rect;
	// 是否使用总控来失效画图
	private boolean isShow = true;

	/**
	 * Stays null until the first listener is added.
	 */
	protected Vector<IDrawableListener> listeners;

	public XRect getRect() {
		return rect;
	}

	@Override
	public int getWidth() {
		int w = 0;
		if (rect != null) {
			w = rect.getWidth();
		}
		return w;
	}

	@Override
	public int getHeight() {
		int h = 0;

		if (rect != null) {
			h = rect.getHeight();
		}
		return h;
	}

	@Override
	public int getX() {
		int x = 0;

		if (rect != null) {
			x = rect.getX();
		}
		return x;
	}

	@Override
	public int getY() {
		int y = 0;

		if (rect != null) {
			y = rect.getY();
		}
		return y;
	}

	@Override
	public void setPosition(int x, int y) {
		if (rect == null) {
			// A bounds object created here has zero size until setSize or setBound runs.
			rect = new XRect(x, y, 0, 0);
		} else {
			rect.setXY(x, y);
		}
	}

	@Override
	public void setBound(int x, int y, int width, int height) {
		if (rect == null) {
			rect = new XRect(x, y, width, height);
		} else {
			rect.setXY(x, y);
			rect.setWH(width, height);
		}
	}
	
	/* （非 Javadoc）
	 * @see cn.quamerex.ui.DrawableInterface#isClicked(int, int)
	 */
	@Override
	public boolean isClicked(int x, int y) {
		// With no bounds yet, a point never counts as a click.
		return rect != null ? rect.isContains(x, y) : false;
	}


	@Override
	public void onDestroy() {
		// Resources are released under this object's hash code.
		ResourceManager.getInstance().releaseResource(hashCode(), true);
	}

	@Override
	public void setSize(int width, int height) {
		if (rect == null) {
			rect = new XRect(0, 0, width, height);
		} else {
			rect.setWH(width, height);
		}
	}

	@Override
	public void onDraw(Canvas canvas, int x, int y, Paint paint) {
		// The position is kept, so getX and getY report where the component was last drawn.
		setPosition(x, y);
		onDraw(canvas, paint);
	}

	@Override
	public void setListener(IDrawableListener listener) {
		if (listeners == null) {
			listeners = new Vector<IDrawableListener>();
		}
		// A listener already present, by equals, is not added twice.
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	protected void noticeOnTouch() {
		if (listeners != null) {
			// Subclasses call this to notify every listener, in the order added, that this
			// component was touched.
			for (int i = 0; i < listeners.size(); i++) {
				listeners.elementAt(i).drawableOnTouch(this);
			}
		}
	}

	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	public DrawerInterface getDrawer() {
		return drawer;
	}

	@Override
	public void setDrawer(DrawerInterface drawer) {
		this.drawer = drawer;
	}

	/**
	 * @param drawerParam
	 * 
	 *            将param设置进去，使用自已的bitmapDrawer进行绘图
	 */
	@Override
	public void setDrawerParam(BitmapDrawerParam drawerParam) {
		// A BitmapDrawer is created only when no drawer exists; a drawer set earlier keeps being
		// used and just receives the new parameters.
		if (getDrawer() == null) {
			setDrawer(new BitmapDrawer(null));
		}
		getDrawer().setDrawerParam(drawerParam);
	}
}
