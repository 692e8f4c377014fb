/*
 * Base for dialogs, giving empty defaults for the drawable and input callbacks plus a timed close
 * test. show() stamps startTime, and isCanClose() is true only for a TYPE_SHORT_TIME dialog once
 * more than showTime milliseconds have passed since then, so TYPE_FOREVER dialogs never report
 * closable.
 */
package cn.quamerex.ui.dialog;

import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;

/**
 * 所有对话框必须继承于该类
 */
public abstract class AbsDialog extends AbstractDrawable implements
		DialogInterface {
	public static final byte TYPE_SHORT_TIME = 0;// 定时关闭类型
	public static final byte TYPE_FOREVER = 1;// 不定时关闭类型
	/**
	 * Defaults to 0, which is TYPE_SHORT_TIME, unless a subclass sets it.
	 */
	protected int type;// 弹出的类型，包括定时关闭和不定时关闭
	protected int showTime;// 短时间内弹出窗口的时间，毫秒为单位
	protected long startTime;// 起始时间,只要是短时间弹出框都使用该变量

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	@Override
	public void init() {

	}

	@Override
	public boolean isClicked(int x, int y) {

		return false;
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {

		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {

		return false;
	}

	@Override
	public void onUpdate() {

	}

	@Override
	public void close() {

	}

	@Override
	public void show() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public boolean isCanClose() {
		return type == TYPE_SHORT_TIME
				&& System.currentTimeMillis() - startTime > showTime;
	}
}
