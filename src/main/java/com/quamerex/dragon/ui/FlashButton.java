package com.quamerex.dragon.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 闪烁按钮：闪烁时背景在普通图和闪烁图之间交替
 */
public class FlashButton extends Button {
	private Drawable normalDrawable;
	private Drawable flashDrawable;
	private Drawable stateDrawable;// 不闪烁时的背景
	private boolean isFlashing;
	private boolean isFlashShown;
	private Runnable flashRunnable = new Runnable() {
		public void run() {
			isFlashShown = !isFlashShown;
			setBackgroundDrawable(isFlashShown ? flashDrawable : normalDrawable);
			postDelayed(this, 500);
		}
	};

	public FlashButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initFlashBtn(int normalRes, int flashRes, int pressedRes, boolean isPressedState) {
		initFlashBtn(getResources().getDrawable(normalRes), getResources().getDrawable(flashRes),
				getResources().getDrawable(pressedRes), isPressedState);
	}

	/**
	 * When not flashing the background is normal with pressed on touch if isPressedState, else
	 * pressed itself (e.g. a selector of its own).
	 */
	public void initFlashBtn(Drawable normal, Drawable flash, Drawable pressed, boolean isPressedState) {
		normalDrawable = normal;
		flashDrawable = flash;
		if (isPressedState) {
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
			bg.addState(new int[0], normal);
			stateDrawable = bg;
		} else {
			stateDrawable = pressed;
		}
		setBackgroundDrawable(stateDrawable);
	}

	public void startFlash() {
		if (!isFlashing) {
			isFlashing = true;
			post(flashRunnable);
		}
	}

	/**
	 * Puts back the background of initFlashBtn; a button that is not flashing is left as it is.
	 */
	public void stopFlash() {
		if (isFlashing) {
			isFlashing = false;
			removeCallbacks(flashRunnable);
			setBackgroundDrawable(stateDrawable);
		}
	}
}
