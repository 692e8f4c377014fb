/*
 * Keeps an editable text within max characters by deleting the tail in afterTextChanged. Each text
 * within the limit is copied into an optional TextView.
 */
package com.quamerex.dragon.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入字数限制：超出 max 的部分删去，内容同步到 mContentTextView(可为空)
 */
public class HyTextWatcher implements TextWatcher {
	private TextView mContentTextView;
	private int max;

	/**
	 * Only contentTextView is stored; context and editText are not kept.
	 */
	public HyTextWatcher(Context context, EditText editText, TextView contentTextView) {
		mContentTextView = contentTextView;
	}

	/**
	 * Until this is called max is 0, so afterTextChanged deletes every character typed.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	public void setmContentTextView(TextView contentTextView) {
		mContentTextView = contentTextView;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (s.length() > max) {
			// The delete calls this method again with the text at max.
			s.delete(max, s.length());
			return;
		}
		if (mContentTextView != null) {
			mContentTextView.setText(s.toString());
		}
	}
}
