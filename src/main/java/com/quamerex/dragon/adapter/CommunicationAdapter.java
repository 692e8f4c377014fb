/*
 * Renders a list of Communication messages as rows, binding each row through a ViewHolder cached
 * on the row view. getView inflates or reuses a row, stores the current message in the holder, and
 * initHolder picks the normal or system layout from the sender's administrator flag and sets the
 * attachment marker and the read or unread background. Clicking a type 0 row opens a
 * CommunicationDialog; dismissing it marks the message read and calls notifyDataSetChanged, so the
 * row is rebound with the read background. Click listeners read holder.communication when clicked,
 * so they act on whichever message the row currently shows.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.content.DialogInterface;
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
import com.quamerex.dragon.dialog.CommunicationDialog;
import com.quamerex.dragon.dialog.CommunicationPopupWindow;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.TextFrame;

import java.util.List;

/**
 * 通讯界面的Adapter
 */
public class CommunicationAdapter extends BaseAdapter {
	private Communication checkComm;
	private LayoutInflater mInflater;
	private Context mContext;
	private List<Communication> mList;

	public CommunicationAdapter(Context context, List<Communication> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty rather than failing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the Communication; callers that need the message must read
		// it from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.communication_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reassigned on every bind because recycled rows keep their holder; the click listeners
		// set below read this field at click time.
		holder.communication = mList.get(position);
		initHolder(holder);

		return convertView;
	}

	private void initHolder(final ViewHolder holder) {
		if (holder.communication != null) {
			// Reset before the subtype check so a recycled row never keeps the marker from the
			// message it showed before.
			holder.attachmentTv.setVisibility(View.INVISIBLE);
			// 这些子类型的消息带有附件
			if (holder.communication.getType() == 0) {
				switch (holder.communication.getSubType()) {
				case 20:
				case 40:
				case 60:
					holder.attachmentTv.setVisibility(View.VISIBLE);
					break;
				}
			}
			// An administrator flag of 0 selects the normal sender layout; any other value selects
			// the system layout.
			if (holder.communication.getFromRole().getIsAdimistrator() == 0) {
				initNormal(holder);
			} else {
				initSystem(holder);
			}
			// Only type 0 messages react to a click; the listener is replaced on every bind, so
			// other types get a listener that does nothing.
			holder.view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (holder.communication.getType() == 0) {
						showCommunicationDialog(holder.communication);
					}
				}
			});

			// Unread means type 0 with a state of "0" after trimming; showCommunicationDialog sets
			// the state to "1", which switches the row to the plain background on the next bind.
			if (holder.communication.getType() == 0
					&& holder.communication.getState().trim().equals("0")) {
				holder.view.setBackgroundDrawable(Utils.getDrawable(
						"jioaliubianxinxi_bg_unread", hashCode()));
			} else {
				holder.view.setBackgroundDrawable(Utils.getDrawable(
						"jioaliubianxinxi_bg", hashCode()));
			}
		}
	}

	/**
	 * 系统
	 * 
	 * @param holder
	 */
	private void initSystem(ViewHolder holder) {
		String content = holder.communication.getContent();

		// The system layout always hides the VIP badge, the sender name and the normal outline,
		// whatever the sender's VIP level.
		holder.vipTv.setVisibility(View.INVISIBLE);// 隐藏VIP标识
		holder.nameBtn.setVisibility(View.INVISIBLE);
		holder.outlineTv.setVisibility(View.INVISIBLE);
		holder.systemNameTv.setVisibility(View.VISIBLE);
		holder.systemOutlineTv.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, since the elapsed time is appended to the system text
		// itself.
		holder.timeTv.setVisibility(View.GONE);

		// For example, content "Welcome" with a past-time string of "5m" is shown as "Welcome
		// (5m)".
		content = content + " (" + holder.communication.getPastTimeStr() + ")";
		holder.systemOutlineTv.setText(content);
	}

	/**
	 * 普通
	 * 
	 * @param holder
	 */
	private void initNormal(final ViewHolder holder) {
		String content = holder.communication.getContent();
		holder.systemNameTv.setVisibility(View.INVISIBLE);
		holder.systemOutlineTv.setVisibility(View.INVISIBLE);

		holder.nameBtn.setVisibility(View.VISIBLE);
		holder.outlineTv.setVisibility(View.VISIBLE);
		holder.timeTv.setVisibility(View.VISIBLE);

		holder.nameBtn.setText(holder.communication.getFromRole().getName());
		holder.nameBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup opens only for senders other than the current role; tapping your own
				// name does nothing.
				if (holder.communication.getFromRole().getId() != RoleInf
						.getInstance().getId()) {
					holder.nameBtn.setSelected(true);
					CommunicationPopupWindow pw = new CommunicationPopupWindow(
							mContext, holder.communication);
					// Placed one view-width to the right and twice the view height above; a 100x40
					// name button gives offsets (100, -80).
					PopupWindow pop = pw.showPopupWindow(v, v.getWidth(),
							-(v.getHeight() * 2));
					// The name stays in the selected state while the popup is open and is cleared
					// only when the popup is dismissed.
					pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							holder.nameBtn.setSelected(false);
						}
					});
				}
			}
		});

		holder.timeTv.setText(" (" + holder.communication.getPastTimeStr() + ")");
		holder.outlineTv.setText(content);

		byte vip = holder.communication.getFromRole().getIsVip();
		// A VIP level of 0 hides the badge; any other level is shown with a "V" prefix, so 3 reads
		// "V3".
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
	 * 创建并初始化CommunicationDialog
	 * 
	 * @param comm 通讯类
	 */
	private void showCommunicationDialog(final Communication comm) {
		CommunicationDialog dialog = null;
		if (comm.getFromRole().getIsAdimistrator() == 0) {
			// The third constructor argument is 1 for normal senders and 2 for administrators; in
			// both branches initValue runs after show().
			dialog = new CommunicationDialog(mContext, R.style.communication_dialog, 1);
			dialog.show();
			dialog.initValue(comm);
		} else {
			dialog = new CommunicationDialog(mContext, R.style.communication_dialog, 2);
			dialog.show();
			dialog.initValue(comm);
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Marks the message read and clears its unread count, then notifyDataSetChanged
				// rebinds the rows so the unread background disappears.
				comm.setState("1");
				comm.setUnreadMsgNum((short)0);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * 保存View对象
	 * 
	 */
	private class ViewHolder {
		View view;

		TextView nameBtn;// 发件人姓名
		TextView vipTv;// 玩家的VIP显示信息
		TextFrame outlineTv;// 消息的描述
		TextView attachmentTv;// 是否有附件的显示
		TextView systemNameTv;// 系统的title
		TextFrame systemOutlineTv;// 系统的描述
		TextView timeTv;// 时间

		Communication communication;// 通讯类

		public ViewHolder(View view) {
			this.view = view;

			// The view lookups run once per inflated row; recycled rows reuse them through the tag
			// set in getView.
			nameBtn = (TextView) view.findViewById(R.id.name_tv);
			vipTv = (TextView) view.findViewById(R.id.vip_tv);
			outlineTv = (TextFrame) view.findViewById(R.id.outline_tv);
			attachmentTv = (TextView) view.findViewById(R.id.attachement_tv);
			systemNameTv = (TextView) view.findViewById(R.id.system_name_tv);
			systemOutlineTv = (TextFrame) view.findViewById(R.id.system_outline_tv);
			timeTv = (TextView) view.findViewById(R.id.time_tv);

			setTypeface();
		}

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
