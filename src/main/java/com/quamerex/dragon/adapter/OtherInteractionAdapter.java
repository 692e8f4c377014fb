/*
 * Binds Communication interaction records to rows of the interaction_item layout, using a recycled
 * ViewHolder. For each row, initInteractionValue picks an icon from the message subtype and sets
 * the content. initHolder then fills the sender's level, friend marker, name, head icon and VIP
 * badge, or clears those views when the message has no sender role. Tapping the head icon calls
 * showTaInfoDialog, which opens an OtherPageInfDialog for any role other than the current one. It
 * passes 1 when that role's id equals otherId and 4 otherwise.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.OtherPageInfDialog;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.TextFrame;

import java.util.List;

public class OtherInteractionAdapter extends BaseAdapter {

	private Context mContext;
	private List<Communication> mList;
	private Communication checkComm;
	/**
	 * Compared with the sender's id in showTaInfoDialog to choose the dialog's second argument.
	 */
	private long otherId;

	public OtherInteractionAdapter(Context mContext, List<Communication> mList,long otherId) {
		this.mContext = mContext;
		this.mList = mList;
		this.otherId = otherId;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and wires a row only when no recycled view is supplied.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.interaction_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The head-icon listener reads holder.communication when clicked, so after rebinding it
		// follows the row's new message.
		holder.communication = mList.get(position);
		initHolder(holder);
		return convertView;
	}

	private void initHolder(final ViewHolder holder) {
		if (holder.communication != null) {
			// The subtype icon and content are set even when the sender role is null. In that case
			// the role-dependent views are cleared.
			initInteractionValue(holder);
			if (holder.communication.getFromRole() != null) {
				// For example, a sender at level 12 shows "Lv12".
				holder.lvTv.setText("Lv"
						+ holder.communication.getFromRole().getLevel());
				// A friend flag of 0 hides the marker; any other value shows it.
				if (holder.communication.getFromRole().getIsFriend() == 0) {
					holder.friendIv.setVisibility(View.INVISIBLE);
				} else {
					holder.friendIv.setVisibility(View.VISIBLE);
				}
				holder.nameTv.setText(holder.communication.getFromRole()
						.getName());
				holder.timeTv.setText(holder.communication.getPastTimeStr());
				int vocation = holder.communication.getFromRole()
						.getVocation();
				int sex = holder.communication.getFromRole().getSex();
				// The head icon is chosen from the sender's vocation and sex together.
				holder.headIv.setImageDrawable(Utils
						.getComm_RoleIcon(vocation, sex, hashCode()));
				// Each bind replaces the previous listener. A listener is attached only on this
				// branch, so showTaInfoDialog always receives a non-null role.
				holder.headIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showTaInfoDialog(holder.communication.getFromRole());
					}
				});
				// When the sender is not VIP, the badge is removed from the layout (GONE) instead
				// of only hidden, so it takes no space; 5 would show "V5".
				byte vip = holder.communication.getFromRole().getIsVip();
				if (vip != 0) {
					holder.vipTv.setVisibility(View.VISIBLE);
					holder.vipTv.setText("V" + vip);
				} else {
					holder.vipTv.setVisibility(View.GONE);
				}
			} else {
				// Every role-dependent view is cleared so a recycled row shows no earlier sender.
				// Removing the listener makes the blank head icon do nothing when tapped.
				holder.lvTv.setText("");
				holder.friendIv.setVisibility(View.INVISIBLE);
				holder.nameTv.setText("");
				holder.timeTv.setText(holder.communication.getPastTimeStr());
				holder.headIv.setImageDrawable(null);
				holder.headIv.setOnClickListener(null);
				holder.vipTv.setVisibility(View.GONE);
			}
		}
	}

	private void initInteractionValue(ViewHolder holder) {

		// Subtypes 10/20, 30/40, 50/60 and 70/80 each share one icon, and 90 has its own. Any
		// other subtype sets no image, leaving whatever envelopIv already shows.
		switch (holder.communication.getSubType()) {
		case 10:
			holder.envelopIv.setImageDrawable(Utils.getDrawable("jingjizhandou", hashCode()));
			break;
		case 20:
			holder.envelopIv.setImageDrawable(Utils.getDrawable("jingjizhandou", hashCode()));
			break;
		case 30:
			holder.envelopIv.setImageDrawable(Utils.getDrawable("qiangduoshoucangpin", hashCode()));
			break;
		case 40:
			holder.envelopIv.setImageDrawable(Utils.getDrawable("qiangduoshoucangpin", hashCode()));
			break;
		case 50:
			holder.envelopIv.setImageDrawable(Utils.getDrawable("jingjichangyongbing", hashCode()));
			break;
		case 60:
			holder.envelopIv.setImageDrawable(Utils.getDrawable("jingjichangyongbing", hashCode()));
			break;
		case 70:
			holder.envelopIv.setImageDrawable(Utils.getDrawable("leitai", hashCode()));
			break;
		case 80:
			holder.envelopIv.setImageDrawable(Utils.getDrawable("leitai", hashCode()));
			break;
		case 90:
			holder.envelopIv.setImageDrawable(Utils.getDrawable("tansuo", hashCode()));
			break;
		}
		// The content text is set for every subtype, including ones with no icon.
		String content = holder.communication.getContent();
		holder.outlineTv.setText(content);
	}

	public Communication getCheckComm() {
		return checkComm;
	}

	/**
	 * Caches one row's child views and the message currently bound to it.
	 */
	private class ViewHolder {
		Button rightBtn;
		ImageView headIv;
		ImageView friendIv;
		ImageView envelopIv;
		TextView lvTv;
		TextView nameTv;
		TextFrame outlineTv;
		TextView timeTv;
		Communication communication;
		TextView vipTv;

		public ViewHolder(View view) {
			view.setBackgroundDrawable(Utils.getDrawable("jioaliubianxinxi_bg",
					hashCode()));
			headIv = (ImageView) view.findViewById(R.id.head_iv);
			friendIv = (ImageView) view.findViewById(R.id.friend_iv);
			lvTv = (TextView) view.findViewById(R.id.lv_in);
			nameTv = (TextView) view.findViewById(R.id.name_tv);
			timeTv = (TextView) view.findViewById(R.id.time_tv);
			envelopIv = (ImageView) view.findViewById(R.id.envelop_iv);
			// The grid frame is set once as the background, and initInteractionValue draws the
			// subtype icon over it as the image.
			envelopIv.setBackgroundDrawable(Utils.getDrawable("grid_1", hashCode()));
			outlineTv = (TextFrame) view.findViewById(R.id.outline_tv);
			rightBtn = (Button) view.findViewById(R.id.right_btn);
			vipTv = (TextView) view.findViewById(R.id.vip_tv);
			// The right button is hidden at creation and never shown by this adapter.
			rightBtn.setVisibility(View.GONE);
			setTypeface();
		}

		private void setTypeface() {
			nameTv.setTypeface(App.tf);
			timeTv.setTypeface(App.tf);
			outlineTv.setTypeface(App.tf);
			rightBtn.setTypeface(App.tf);
			lvTv.setTypeface(App.tf);
			vipTv.setTypeface(App.tf);
		}
	}

	/**
	 * Nothing opens when the role is the current role. Otherwise the second argument is 1 for the
	 * role matching otherId, and 4 for anyone else.
	 */
	private void showTaInfoDialog(Role role) {
		if (RoleInf.getInstance().getId() != role.getId()) {
			if(otherId == role.getId()){
				OtherPageInfDialog dialog = new OtherPageInfDialog(mContext,
						1, role.getId());
				dialog.show();
			}else{
				OtherPageInfDialog dialog = new OtherPageInfDialog(mContext,
						4, role.getId());
				dialog.show();
			}
		}
	}

}
