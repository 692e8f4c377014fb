package cn.quamerex.ui.drawable;

import cn.quamerex.ui.DrawableInterface;

/**
 * 绘图对象监听器
 */
public interface IDrawableListener {
	/**
	 * 绘图对象被触屏事件
	 * 
	 * @param drawableInterface
	 *            绘图元件
	 * @return 是否拦截或消费事件(true--拦截或消费, false--不消费)
	 */
	public boolean drawableOnTouch(DrawableInterface drawableInterface);
}
