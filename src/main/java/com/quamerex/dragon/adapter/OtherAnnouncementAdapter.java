/*
 * Binds a list of Communication messages to rows of the communication_item layout, reusing one
 * ViewHolder per recycled row. getView stores the row's message on the holder, and initHolder then
 * picks the system layout when the sender's administrator flag is nonzero, or the normal layout
 * otherwise. Each branch sets the visibility of the other branch's views, so a recycled row never
 * keeps views from its previous kind. In normal rows the sender name opens a
 * CommunicationPopupWindow carrying otherId, except when the sender is the current role.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.CommunicationPopupWindow;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.TextFrame;

import java.util.List;

public class OtherAnnouncementAdapter extends BaseAdapter {

	private Context mContext;
	private List<Communication> mList;
	private LayoutInflater mInflater;
	private Communication checkComm;
	/**
	 * Set once at construction and passed to every popup opened from a sender name.
	 */
	private long otherId;

	public OtherAnnouncementAdapter(Context mContext, List<Communication> mList,long otherId) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
		this.otherId = otherId;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the Communication at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows get their
		// holder back from the view tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.communication_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The message is replaced on every bind. The click listener reads holder.communication
		// when it fires, so it acts on the row's current message.
		holder.communication = mList.get(position);
		initHolder(holder);
		return convertView;
	}

	private void initHolder(final ViewHolder holder) {
		if (holder.communication != null) {
			// The sender role is read without a null check, so every message reaching this point
			// must carry one.
			if (holder.communication.getFromRole().getIsAdimistrator() == 0) {
				initNormal(holder);
			} else {
				initSystem(holder);
			}
		}
	}

	private void initSystem(final ViewHolder holder) {
		String content = holder.communication.getContent();
		// System rows show only the system name and outline views. The elapsed time is appended to
		// the content instead, so timeTv is removed from the layout.
		holder.vipTv.setVisibility(View.INVISIBLE);
		holder.nameBtn.setVisibility(View.INVISIBLE);
		holder.outlineTv.setVisibility(View.INVISIBLE);
		holder.systemNameTv.setVisibility(View.VISIBLE);
		holder.systemOutlineTv.setVisibility(View.VISIBLE);
		holder.timeTv.setVisibility(View.GONE);
		// For example, content "Hello" and an elapsed-time string "5m" give "Hello (5m)".
		content = content + " (" + holder.communication.getPastTimeStr() + ")";
		holder.systemOutlineTv.setText(content);
	}

	private void initNormal(final ViewHolder holder) {
		String content = holder.communication.getContent();
		// These views must be reset here because a recycled row may last have shown a system
		// message, which hid them.
		holder.systemNameTv.setVisibility(View.INVISIBLE);
		holder.systemOutlineTv.setVisibility(View.INVISIBLE);
		holder.nameBtn.setVisibility(View.VISIBLE);
		holder.outlineTv.setVisibility(View.VISIBLE);
		holder.timeTv.setVisibility(View.VISIBLE);
		holder.nameBtn.setText(holder.communication.getFromRole().getName());
		// A new listener is set on every bind and replaces the one left by the row's previous
		// message.
		holder.nameBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the current role's own name does nothing.
				if (holder.communication.getFromRole().getId() == RoleInf
						.getInstance().getId()) {

				} else {
					// The name stays selected while the popup is open, and the dismiss listener
					// clears it. The popup is given the name view, its width, and minus twice its
					// height.
					holder.nameBtn.setSelected(true);
					CommunicationPopupWindow pw = new CommunicationPopupWindow(
							mContext, holder.communication);
					pw.setOtherId(otherId);
					PopupWindow popupWindow = pw.showPopupWindow(v,
							v.getWidth(), -v.getHeight() * 2);
					popupWindow
							.setOnDismissListener(new PopupWindow.OnDismissListener() {

								@Override
								public void onDismiss() {
									holder.nameBtn.setSelected(false);
								}
							});
				}
			}
		});
		holder.timeTv.setText(" (" + holder.communication.getPastTimeStr()
				+ ")");
		holder.outlineTv.setText(content);
		// A VIP value of 0 hides the badge; any other value is shown after "V", so 3 shows "V3".
		byte vip = holder.communication.getFromRole().getIsVip();
		if (vip == 0) {
			holder.vipTv.setVisibility(View.INVISIBLE);
		} else {
			holder.vipTv.setVisibility(View.VISIBLE);
			holder.vipTv.setText("V" + vip);
		}
	}

	public Communication getCheckComm() {
		return checkComm;
	}

	/**
	 * Caches one row's child views together with the message currently bound to that row.
	 */
	private class ViewHolder {
		TextView nameBtn;
		TextView vipTv;
		TextFrame outlineTv;
		TextView attachmentTv;
		TextView systemNameTv;
		TextFrame systemOutlineTv;
		TextView timeTv;
		Communication communication;

		public ViewHolder(View view) {
			view.setBackgroundDrawable(Utils.getDrawable("jioaliubianxinxi_bg",
					hashCode()));
			nameBtn = (TextView) view.findViewById(R.id.name_tv);
			vipTv = (TextView) view.findViewById(R.id.vip_tv);
			outlineTv = (TextFrame) view.findViewById(R.id.outline_tv);
			attachmentTv = (TextView) view.findViewById(R.id.attachement_tv);
			systemNameTv = (TextView) view.findViewById(R.id.system_name_tv);
			systemOutlineTv = (TextFrame) view
					.findViewById(R.id.system_outline_tv);
			timeTv = (TextView) view.findViewById(R.id.time_tv);
			// The attachment view is hidden once at creation, and the binding code never shows it.
			attachmentTv.setVisibility(View.INVISIBLE);
			setTypeface();
		}

		/**
		 * Runs once per inflated row, not on each bind, so every text view in the row uses App.tf.
		 */
		private void setTypeface() {
			nameBtn.setTypeface(App.tf);
			outlineTv.setTypeface(App.tf);
			attachmentTv.setTypeface(App.tf);
			systemNameTv.setTypeface(App.tf);
			systemOutlineTv.setTypeface(App.tf);
			timeTv.setTypeface(App.tf);
			vipTv.setTypeface(App.tf);
		}
	}
}
