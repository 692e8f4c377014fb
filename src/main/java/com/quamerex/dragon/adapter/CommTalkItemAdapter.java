/*
 * Fills a list of communication messages; each row shows the text, elapsed time, sender label and
 * sender portrait. Rows whose message has an attachment open a CommunicationGoodsDialog from
 * either the collect button or the row itself. When that dialog closes with the message in state
 * "2", the message is removed from the shared list and the list redraws.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.CommunicationGoodsDialog;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;

import java.util.List;

public class CommTalkItemAdapter extends BaseAdapter {

	private int dlgType;
	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<Communication> itemInfoList;
	/**
	 * Position of the last tapped row. The dismiss callback runs later and removes the message itself.
	 */
	private int selectedCommPosition;

	/**
	 * The list is kept by reference, so removing a collected message also changes the list the
	 * caller passed in.
	 */
	public CommTalkItemAdapter(Context context,
			List<Communication> applicationItemInfoList, int dlgType) {
		mContext = context;
		this.dlgType = dlgType;
		this.itemInfoList = applicationItemInfoList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return itemInfoList == null ? 0 : itemInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the message itself, unlike getItemId, which returns the position.
		return itemInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup vp) {
		ViewHolder holder = null;
		if (view == null) {
			// Inflation, the view lookups, the background and the typeface setup run only for new
			// rows; recycled rows reuse the holder stored in their tag.
			view = layoutInflater.inflate(
					R.layout.communication_detail_others_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.communication = itemInfoList.get(position);
		initHolder(holder, position);
		return view;
	}

	private class ViewHolder {
		public ViewHolder(View v) {
			view = v;
			getGoodsTv = (Button) v
					.findViewById(R.id.get_tv);
			contentTv = (TextView) v
					.findViewById(R.id.messagedetail_row_text);
			dateTv = (TextView) v
					.findViewById(R.id.messagedetail_row_date);
			goodsTv = (TextView) v.findViewById(R.id.goods_iv);
			layout = (RelativeLayout) v
					.findViewById(R.id.contentLayout);
			layout.setBackgroundDrawable(ResourceManager.getInstance()
					.getBitmap("/swf/communication_detail_default_bg.swf", hashCode())
					.getBitmapDrawable());
			nameTv=(TextView)v.findViewById(R.id.name_tv);
			
			headIv = (ImageView) v.findViewById(R.id.head_iv);
			headIv.setBackgroundDrawable(Utils.getDrawable(
					"grid_1", hashCode()));
			setTypeface();
		}

		private void setTypeface() {
			goodsTv.setTypeface(App.tf);
			dateTv.setTypeface(App.tf);
			contentTv.setTypeface(App.tf);
			getGoodsTv.setTypeface(App.tf);
			nameTv.setTypeface(App.tf);
		}

		View view;
		Button getGoodsTv;
		TextView contentTv;
		TextView dateTv;
		TextView nameTv;
		ImageView headIv;
		TextView goodsTv;
		RelativeLayout layout;
		Communication communication;

	}

	private void showGetDialog(final Communication comm) {
		CommunicationGoodsDialog scgd = new CommunicationGoodsDialog(mContext);
		scgd.show();
		scgd.initValue(comm);
		scgd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dialog 关闭后 如果领取附件的状态为已经领取则从应用消息列表中删除这一条消息
				// 同时 notify UI
				if (comm != null && comm.getState() != null
						&& comm.getState().trim().equals("2")) {
					// remove(Object) drops the first element equal to this message, so the right
					// entry goes even if the list has shifted since the row was bound.
					// notifyDataSetChanged then redraws the rows from the shorter list.
					itemInfoList.remove(comm);
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * position is the row index at bind time and is captured by both click listeners. A null
	 * message returns early and leaves the recycled row as it was.
	 */
	private void initHolder(final ViewHolder holder, final int position) {
		final Communication comm = holder.communication;
		if (comm == null)
			return;
		holder.contentTv.setText(comm.getContent());
		holder.dateTv.setText(comm.getPastTimeStr());
		// 系统（管理员）消息不显示发送者名称
		if (comm.getFromRole().getId() == RoleInf.getInstance().getId()) {
			// Messages whose sender id matches the current RoleInf id are labelled 我. Of the rest,
			// only senders whose getIsAdimistrator is 0 show their name; all others get an empty
			// label.
			holder.nameTv.setText("我");
		} else if (comm.getFromRole().getIsAdimistrator() == 0) {
		    holder.nameTv.setText(comm.getFromRole().getName());
		} else {
		    holder.nameTv.setText("");
		}

		// On attachment rows, the collect button and the whole row open the same dialog; only the
		// button passes through Utils.limitButton before the sound plays.
		if (holder.communication.getHasAttachment() == 1) {// 有附件
			holder.goodsTv.setVisibility(View.VISIBLE);
			holder.getGoodsTv.setVisibility(View.VISIBLE);
			holder.getGoodsTv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 设置为不可点击
							Utils.limitButton(v);
							// 播放声音
							MP3PlayerManager.playMusic(mContext, false, 2);

							// The position is recorded before the dialog opens.
							selectedCommPosition = position;
							showGetDialog(comm);
						}
					});
			// Setting this listener also makes the row clickable again, undoing
			// setClickable(false) from an earlier bind of a message without an attachment.
			holder.view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 播放声音
					MP3PlayerManager.playMusic(mContext, false, 2);

					selectedCommPosition = position;
					showGetDialog(comm);
				}
			});

		} else {
			// 设置无效点击
			holder.goodsTv.setVisibility(View.INVISIBLE);
			holder.getGoodsTv.setVisibility(View.GONE);
			// The row keeps any listener from an earlier bind, but while it is not clickable a tap
			// does nothing.
			holder.view.setClickable(false);
		}

		int sex = holder.communication.getFromRole().getSex();
		int vocation = holder.communication.getFromRole().getVocation();
		holder.headIv.setImageDrawable(Utils
				.get_zhandoutouxiangIcon(vocation, sex, hashCode()));

	}

}
