package cn.quamerex.ui.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 
 * 页面接口
 * 
 */
public interface PageViewInterface {

	/**
	 * 在该页面第一次被创建时调用
	 */
	public void onCreated();

	/**
	 * 在该页面被销毁时调用
	 */
	public void onDestroyed();

	/**
	 * 改变时的页面宽和高
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	public void onSizeChanged(int width, int height);

	/**
	 * 初始化
	 */
	public void init();

	/**
	 * 触屏处理
	 * 
	 * @param event
	 *            触屏事件
	 * @return 是否打住了本次事件(true--打住,不往下传递触屏事件；false--不打住)
	 */
	public boolean onTouch(MotionEvent event);

	/**
	 * 按键事件处理
	 * 
	 * @param keyCode
	 *            按键类型
	 * @param keyEvent
	 *            按键事件
	 * @return 是否打住了本次事件(true--打住,不往下传递按键事件；false--不打住)
	 */
	public boolean onKey(int keyCode, KeyEvent keyEvent);

	/**
	 * 更新数据
	 */
	public void onUpdate();

	/**
	 * 绘制程序，在该方法中进行绘制
	 * 
	 * @param canvas
	 *            画布
	 * @param paint
	 *            画笔
	 */
	public void onDraw(Canvas canvas, Paint paint);

}
