/*
 * Contract for self-drawn components: setup in init, periodic work in onUpdate, resource release
 * in onDestroy, drawing with or without a position, and key and touch handlers that return true
 * when they consume the event. It also covers bounds, click tests, listeners, a visibility flag
 * and a drawer used for painting.
 */
package cn.quamerex.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.drawable.IDrawableListener;
import cn.hy.resource.drawer.BitmapDrawerParam;
import cn.hy.resource.drawer.DrawerInterface;

/**
 * 所有的自绘组件接口
 */
public interface DrawableInterface {

	/*
	 * 一些统一的初始化，比如画笔的初始化,或者从资源文件中load图片等等
	 */
	void init();

	/**
	 * @param canvas
	 * @param x
	 * @param y
	 * @param paint
	 * 
	 *            比较方便XRect可以用x,y参数画图.
	 */
	void onDraw(Canvas canvas, int x, int y, Paint paint);

	/*
	 * 画图方法
	 */
	void onDraw(Canvas canvas, Paint paint);

	/*
	 * 时间间隔之间的处理入口。可能执行自己的逻辑，或者将消息分发给子项去处理
	 */
	void onUpdate();

	/*
	 * 按键消息
	 */
	boolean onKey(int keyCode, KeyEvent keyEvent);

	/*
	 * 触摸消息
	 */
	boolean onTouch(MotionEvent event, int x, int y);

	/*
	 * 控件销毁之前需要释放的资源放在这里统一处理
	 */
	void onDestroy();

	/*
	 * 判断控件是否被点击
	 */
	public boolean isClicked(int x, int y);


	/**
	 * In AbstractDrawable, each of these three setters creates the bounds on first use, filling
	 * fields it does not take with zero.
	 */
	void setPosition(int x, int y);

	public void setSize(int width, int height);

	public void setBound(int x, int y, int width, int height);

	/**
	 * @param listener
	 * 
	 *            添加监听
	 */
	public void setListener(IDrawableListener listener);

	/**
	 * In AbstractDrawable, these four getters return zero until bounds exist.
	 */
	public int getWidth();

	public int getHeight();

	public int getX();

	public int getY();

	public boolean isShow();

	public void setShow(boolean isShow);

	public DrawerInterface getDrawer();

	public void setDrawer(DrawerInterface drawer);

	/**
	 * @param drawerParam
	 * 
	 *            将param设置进去，使用自已的bitmapDrawer进行绘图
	 */
	public void setDrawerParam(BitmapDrawerParam drawerParam);
}
