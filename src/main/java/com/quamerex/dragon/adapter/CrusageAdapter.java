package com.quamerex.dragon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.CrusageViewHolder;
import com.quamerex.dragon.ui.CrusageRadioBtn;

import java.util.HashMap;
import java.util.List;

/**
 * 远征任务列表适配器，行的 tag 是 CrusageViewHolder
 */
public class CrusageAdapter extends SimpleAdapter {
	/**
	 * Row position to selected, kept by the task list screen. The row's mark itself shows the
	 * list's single choice (CrusageRadioBtn).
	 */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public CrusageAdapter(Context context, List<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (view.getTag() == null) {
			CrusageViewHolder holder = new CrusageViewHolder();
			holder.tv = (TextView) view.findViewById(R.id.item_tv);
			holder.cb = (CrusageRadioBtn) view.findViewById(R.id.item_cb);
			view.setTag(holder);
		}
		return view;
	}
}
