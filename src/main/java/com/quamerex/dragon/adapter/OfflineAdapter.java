/*
 * Lists offline messages, one row each with the time since the message and its content. Views are
 * inflated once per row, and later calls reuse them through the view tag.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Communication;

import java.util.Vector;

/**
 * 离线信息适配器
 */
public class OfflineAdapter extends BaseAdapter
{

	private Context					mContext;
	private LayoutInflater			inflater;
	private Vector<Communication>	offLineInfList;
	/**
	 * Reassigned on every getView call, so it only holds the row being bound in that call.
	 */
	private ViewHolder				holder;

	public OfflineAdapter(Context context , Vector<Communication> offLineInfList)
	{
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.offLineInfList = offLineInfList;
	}

	@Override
	public int getCount()
	{
		// The vector must be non-null because size() is called on it directly.
		return this.offLineInfList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position , View convertView , ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.offline_dialog_item , null);
			holder = new ViewHolder();
			holder.inf_time=(TextView) convertView.findViewById(R.id.offine_inf_time);
			holder.inf_content = (TextView) convertView.findViewById(R.id.offine_inf_content);
			
			holder.inf_time.setTypeface(App.tf);
			holder.inf_content.setTypeface(App.tf);
			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// With a null time, inf_time is cleared so the recycled row shows no time.
		if(offLineInfList.get(position).getTime()!=null)
		{
			holder.inf_time.setText(new StringBuilder()
					.append(offLineInfList.get(position).getPastTimeStr())
					.append(":").toString());
		}
		else
		{
			holder.inf_time.setText("");
		}

		// Content gets a trailing "!", e.g. "X" becomes "X!", just as the time above gets a
		// trailing ":".
		holder.inf_content.setText(new StringBuilder()
				.append(offLineInfList.get(position).getContent()).append("!")
				.toString());

		return convertView;
	}

	static class ViewHolder
	{
		TextView inf_time;
		TextView inf_content;
	}
}
