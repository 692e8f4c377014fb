package com.quamerex.dragon.bean;

import android.widget.TextView;

import com.quamerex.dragon.ui.CrusageRadioBtn;

/**
 * <p>
 * CrusageViewHolder
 * </p>
 * <p>
 * 远征ViewHolder模型
 * </p>
 */
public class CrusageViewHolder {
	/**
	 * Both views start null and are filled by whoever builds the row.
	 */
	public TextView tv = null;
	public CrusageRadioBtn cb = null;
}
