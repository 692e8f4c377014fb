/*
 * Lists TreasurePage entries as rows with a chapter/section title, a completion percentage, a
 * finished or locked badge and, for limited-time pages, a live countdown. Each limited-time row's
 * holder owns a Handler that re-posts a Runnable every second. The adapter keeps those holders in
 * handlerList, so removeUpdateTimeThread can cancel every pending countdown at once. When a
 * countdown reaches zero, it asks AgreementUtil to request a fresh treasure list. Tapping an
 * unlocked row's button starts the execute screen for a result, with the page attached.
 */
package com.quamerex.dragon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.TreasurePage;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.util.AgreementUtil;

import java.io.Serializable;
import java.util.Vector;

public class TreasureAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private Vector<TreasurePage> pageItemList;
	/**
	 * Only the most recently bound holder; getView reassigns it on every call.
	 */
	private ViewHolder holder;
	/**
	 * Holders whose countdown Runnable has been posted, kept so they can be cancelled together.
	 */
	private Vector<ViewHolder> handlerList;

	public TreasureAdapter(Context c) {
		mContext = c;
		inflater = LayoutInflater.from(c);
		handlerList = new Vector<ViewHolder>();
	}

	/**
	 * Must be called before the list is displayed, since getCount and getView read this vector
	 * without a null check.
	 */
	public void setAdapter(Vector<TreasurePage> ItemList) {
		this.pageItemList = ItemList;
	}

	/**
	 * Cancels the pending callback of every tracked holder and then forgets them all; rows bound
	 * later register themselves again in getView.
	 */
	public void removeUpdateTimeThread() {
		for (int i = 0; i < handlerList.size(); i++) {
			ViewHolder handler = handlerList.get(i);
			handler.removeThread();
		}
		handlerList.clear();
	}

	public int getCount() {
		return pageItemList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.treasure_item_layout, null);
			// The row background comes from ResourceManager, with this adapter's hashCode passed
			// as the second argument.
			convertView.setBackgroundDrawable(ResourceManager.getInstance()
					.getBitmap("/swf/task_bg.swf", hashCode()).getBitmapDrawable());
			holder = new ViewHolder(mContext, pageItemList);
			holder.title = (TextView) convertView.findViewById(R.id.treasure_item_title);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.treasure_progress);
			holder.progress_text = (TextView) convertView.findViewById(R.id.treasure_progress_text);
			holder.complementFlag = (ImageView) convertView.findViewById(R.id.treasure_complement_state);
			holder.limiteFlag = (ImageView) convertView.findViewById(R.id.treasure_limite_flag);
			holder.button = (Button) convertView.findViewById(R.id.treasure_execute_but);
			holder.limite_time = (TextView) convertView.findViewById(R.id.treasure_limite_update_time);
			holder.limite_title = (TextView) convertView.findViewById(R.id.treasure_limite_caption);
			// Records the button id under its name in the shared Config.ClickAbleViewNames map;
			// repeated binds simply overwrite the same entry.
			Config.ClickAbleViewNames.put("R.id.treasure_execute_but", R.id.treasure_execute_but);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//标题
		StringBuffer titleText = new StringBuffer();
		// Example: section order 3, order 2, open level 15 and name "X" give "3章节2小节(15级)X".
		titleText.append(pageItemList.get(position).getSectionOrder() + "章节");
		titleText.append(pageItemList.get(position).getOrder() + "小节");
		titleText.append("(" + pageItemList.get(position).getOpenLever() + "级)");
		titleText.append(pageItemList.get(position).getSectionName());
		holder.title.setText(titleText.toString());
		
		//任务进度
		int progress = (pageItemList.get(position).getCompleteStep()
				* 100 / pageItemList.get(position)
						.getTotalStep());
		// Integer arithmetic with the multiplication done first: 7 of 9 steps gives 700 / 9 = 77,
		// where dividing first would give 0.
		holder.progress.setProgress(progress);
		holder.progress_text.setText(progress + "%");
		
		//任务完成状态
		if (pageItemList.get(position).getCompleteFlag() == 1) {
			// Finished takes priority over locked, and a row that is neither keeps the badge
			// invisible but still laid out.
			holder.complementFlag
					.setVisibility(android.view.View.VISIBLE);
			holder.complementFlag
					.setBackgroundResource(R.drawable.treasure_finish_icon);
		} else if (pageItemList.get(position).getClossFlag() == 1) {
			holder.complementFlag
					.setVisibility(android.view.View.VISIBLE);
			holder.complementFlag.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/task_lock.swf", hashCode()).getBitmapDrawable());
		} else {
			holder.complementFlag
					.setVisibility(android.view.View.INVISIBLE);
		}
		
		//限时任务
		if (pageItemList.get(position).getType() == 2) {
			// Type 2 marks a limited-time page. addUpdateThread cancels whatever countdown this
			// recycled holder was running and starts one for the new position.
			holder.limiteFlag.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/limite_flag.swf", hashCode()).getBitmapDrawable());
			holder.limite_time
			.setVisibility(android.view.View.VISIBLE);
			holder.limite_title
			.setVisibility(android.view.View.VISIBLE);
			holder.addUpdateThread(position);
			// A recycled holder may already be tracked, so the check keeps each holder in the list
			// once.
			if (!handlerList.contains(holder)) {
				handlerList.add(holder);
			}
		} else {
			holder.limiteFlag.setBackgroundDrawable(null);
			holder.limite_time
			.setVisibility(android.view.View.INVISIBLE);
			holder.limite_title
			.setVisibility(android.view.View.INVISIBLE);
			// updateHandler stays null until a holder first shows a limited page, so removeThread
			// is called only once a handler exists.
			if (holder.updateHandler != null) {
				holder.removeThread();
			}
			handlerList.remove(holder);
		}
		
		// Locked pages get their listener cleared, so a recycled button does not keep the previous
		// row's click action.
		if (pageItemList.get(position).getClossFlag() != 1) {
			holder.button.setOnClickListener(new MyButton(position));
		} else {
			holder.button.setOnClickListener(null);
		}
		return convertView;
	}

	class MyButton implements android.view.View.OnClickListener {

		/**
		 * The position is fixed at bind time, so a click opens the page the row showed when this
		 * listener was set.
		 */
		private int position = 0;

		public MyButton(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// Implicit intent by action string, with CALL_BACK set to 1 and the page passed as
			// Serializable. mContext is cast to Activity here, so the adapter must be built with
			// an Activity.
			Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TREASUREEXECUTEACTIVITY");
			intent.putExtra("CALL_BACK", 1);
			intent.putExtra("PAGE_INF", (Serializable) pageItemList.get(position));
			((Activity) mContext).startActivityForResult(intent, 0);
		}
	}

	/**
	 * Holds its own list and context references so its RefreshThread can read remaining time and
	 * send the refresh request.
	 */
	static class ViewHolder {

		TextView title;
		ProgressBar progress;
		TextView progress_text;
		ImageView complementFlag;
		ImageView limiteFlag;
		Button button;
		TextView limite_time;
		TextView limite_title;

		Handler updateHandler;
		RefreshThread timeThread;

		Vector<TreasurePage> pageItemList;
		Context mContext;

		public ViewHolder(Context context, Vector<TreasurePage> pageList) {
			this.pageItemList = pageList;
			this.mContext = context;
		}

		/**
		 * Removing the old callback first stops a recycled holder from running two countdowns. The
		 * new Handler binds to the calling thread's looper, which is the UI thread when called
		 * from getView.
		 */
		public void addUpdateThread(int position) {
			if (updateHandler != null) {
				updateHandler.removeCallbacks(timeThread);
			}
			updateHandler = new Handler();
			timeThread = new RefreshThread();
			timeThread.setPositon(position);
			timeThread.setVisibalView(limite_time);
			updateHandler.post(timeThread);
		}

		public void removeThread() {
			updateHandler.removeCallbacks(timeThread);
		}

		/**
		 * Formats a count of seconds as hh:mm:ss. For example, 3725 gives 62 minutes, which
		 * becomes 1 hour 2 minutes with 5 seconds left over, so "01:02:05". Hours of 100 or more
		 * print with more than two digits.
		 */
		public String showLimiteUpdateTime(short time) {
			int minutes = time / 60;
			int hours = 0;
			if (minutes >= 60) {
				hours = minutes/60;
				minutes = minutes%60;
			}
			
			int second = time % 60;
			String hh = hours >= 10 ? String.valueOf(hours) : "0" + hours;
			String mm = minutes >= 10 ? String.valueOf(minutes) : "0" + minutes;
			String ss = second >= 10 ? String.valueOf(second) : "0" + second;
			return hh + ":" + mm + ":" + ss;
		}

		class RefreshThread implements Runnable {

			private int position;
			private TextView textView;
			private short updateTime;

			public RefreshThread() {
			}

			public void setPositon(int pos) {
				this.position = pos;
				// Remaining seconds are copied from the page here, so later changes to the page do
				// not affect a running countdown.
				this.updateTime = pageItemList.get(position).getTime();
			}

			public void setVisibalView(TextView View) {
				this.textView = View;
			}

			@Override
			public void run() {
				// Decrements before displaying, so the first tick shows one second less than the
				// stored time, then re-posts itself a second later. At zero nothing is re-posted,
				// and a treasure list request is sent instead.
				if (updateTime > 0) {
					updateTime--;
					textView
							.setText(showLimiteUpdateTime(updateTime));
					updateHandler.postDelayed(this, 1000);
				} else {
					AgreementUtil.sendTreasureListRequest(mContext);
				}
			}
		}
	}
}
