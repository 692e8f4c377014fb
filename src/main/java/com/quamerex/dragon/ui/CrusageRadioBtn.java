/*
 * A radio button that neither takes focus nor handles clicks, so touches reach the enclosing row.
 * It reports checked from its activated state instead of its own.
 */
package com.quamerex.dragon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 远征任务列表行的选中标记：点击交给所在行，选中即该行在列表中被选中(单选列表激活该行)
 */
public class CrusageRadioBtn extends RadioButton {

	public CrusageRadioBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
		setClickable(false);
	}

	@Override
	public boolean isChecked() {
		return isActivated();
	}
}
