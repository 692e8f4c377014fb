/*
 * Shows the given text in a plain TextView as a short toast centred on screen. Building one does
 * not display it until show() is called.
 */
package com.quamerex.dragon.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 战斗结束提示
 */
public class BattleEndToast extends Toast {

	public BattleEndToast(Context context, String txt) {
		super(context);
		TextView textView = new TextView(context);
		textView.setText(txt);
		setView(textView);
		setDuration(Toast.LENGTH_SHORT);
		setGravity(Gravity.CENTER, 0, 0);
	}
}
