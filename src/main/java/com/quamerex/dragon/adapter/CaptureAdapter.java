/*
 * Lists capture targets, either other players or bosses, in rows that share one layout. The byte
 * given to the constructor picks the binding: 1 binds player rows and any other value binds boss
 * rows. Both bindings give the row a capture button whose Listener starts a fight through
 * FightHandler while the player has fights left. When none are left, it opens a dialog offering
 * consumable goods instead. Tapping the portrait opens the player's info page or the boss info
 * dialog and plays a sound.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.BossInfoDialog;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.dialog.OtherPageInfDialog;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.BossUtil;
import com.quamerex.dragon.util.FightHandler;
import com.quamerex.dragon.util.Utils;

import java.util.List;

public class CaptureAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Role> mList;
	/**
	 * Set only in the constructor, so every row of one adapter is bound the same way; that is why
	 * hiding mercenaryTv for bosses never has to be undone.
	 */
	private byte type;

	public CaptureAdapter(Context context, List<Role> list, byte type) {
		mContext = context;
		mList = list;
		this.type = type;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; reused rows keep their
			// ViewHolder in the tag.
			convertView = mInflater.inflate(R.layout.capture_info_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.role = mList.get(position);
		if (type == 1) {
			initUserHolder(holder);
		} else {
			// boss
			initBossHolder(holder);
		}
		return convertView;
	}

	/**
	 * Boss rows show current HP where player rows show the win rate, and they drop the mercenary
	 * count. The vocation label reads Boss, and the portrait comes from BossUtil by the boss
	 * picture id. A null role returns early without touching the recycled row.
	 */
	private void initBossHolder(final ViewHolder holder) {
		final Role role = holder.role;
		if (role == null)
			return;
		holder.nameTv.setText(role.getName());
		holder.fightTv.setText(Utils.formatString(mContext,
				R.string.boss_layout_fight, role.getFightValue() + ""));
		holder.winTv.setText("血量：" + role.getCurHp());

		holder.mercenaryTv.setVisibility(View.GONE);
		// 设置显示
		holder.fightBtn.setText("俘虏");
		// 给button分配功能
		holder.fightBtn.setOnClickListener(new Listener(role));
		holder.vocationTv.setText("Boss");
		holder.headIv.setImageDrawable(BossUtil.getBossImg(role.getPicId(),
				"_touxiang", hashCode()));
		holder.levelTv.setText(role.getLevel() + "");

		// Read at bind time. The head listener set here replaces the one from any earlier bind, so
		// a recycled row opens the boss it now shows.
		final long roleId = role.getId();

		holder.headIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BossInfoDialog bossInfoDialog = new BossInfoDialog(mContext,
						roleId);
				bossInfoDialog.show();
				// 播放声音
				MP3PlayerManager.playMusic(mContext, false, 2);
			}
		});
	}

	/**
	 * Player rows are bound the same way as arena rows. A nonzero win rate is divided by 100 with
	 * integer division before the percent sign is added, so 4200 shows as 42%.
	 */
	private void initUserHolder(ViewHolder holder) {
		final Role role = holder.role;
		if (role == null)
			return;
		holder.nameTv.setText(role.getName());

		holder.fightTv.setText(Utils.formatString(mContext,
				R.string.boss_layout_fight, role.getFightValue() + ""));
		int winRate = role.getWinRate();
		if (winRate == 0) {
			holder.winTv.setText(Utils.formatString(mContext,
					R.string.personal_info_win_rate, role.getWinRate() + ""));
		} else {
			holder.winTv.setText(Utils.formatString(mContext,
					R.string.personal_info_win_rate, role.getWinRate() / 100
							+ "%"));
		}
		holder.mercenaryTv.setText(Utils.formatString(mContext,
				R.string.friend_info_layout_mercenary, role.getMercenaryNum()
						+ ""));

		// 设置显示
		holder.fightBtn.setText("俘虏");
		// 给button分配功能
		holder.fightBtn.setOnClickListener(new Listener(role));
		holder.headIv.setImageDrawable(Utils.get_touxiang(role.getVocation(),
				role.getSex(), hashCode()));
		// Vocation codes other than 10 and 20 leave the label as it was.
		switch (role.getVocation()) {
		case 10:
			holder.vocationTv.setText("战");
			break;
		case 20:
			holder.vocationTv.setText("刺");
			break;

		}
		holder.levelTv.setText(role.getLevel() + "");

		holder.headIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OtherPageInfDialog otherPageInfDialog = new OtherPageInfDialog(
						mContext, 4, role.getId());
				otherPageInfDialog.show();
				// 播放声音
				MP3PlayerManager.playMusic(mContext, false, 2);
			}
		});
	}

	/**
	 * Caches the row's views and applies the background, loaded through ResourceManager, and the
	 * app typeface once per inflated row.
	 */
	private class ViewHolder {
		public ViewHolder(View v) {
			nameTv = (TextView) v.findViewById(R.id.friend_item_name);
			fightTv = (TextView) v.findViewById(R.id.friend_item_fight);
			winTv = (TextView) v.findViewById(R.id.friend_item_win);
			mercenaryTv = (TextView) v.findViewById(R.id.friend_item_mercenary);

			fightBtn = (Button) v.findViewById(R.id.friend_item_btn2);
			headIv = (ImageView) v.findViewById(R.id.friend_item_head);
			levelTv = (TextView) v.findViewById(R.id.friend_item_level);
			vocationTv = (TextView) v.findViewById(R.id.friend_item_vocation);

			((ImageView) v.findViewById(R.id.friend_item_bg))
					.setBackgroundDrawable(ResourceManager
							.getInstance()
							.getBitmap(
									"/swf/haoyouxinxizuobian_bg.swf",
									hashCode()).getBitmapDrawable());
			setTypeface();
		}

		private void setTypeface() {
			nameTv.setTypeface(App.tf);
			fightTv.setTypeface(App.tf);
			winTv.setTypeface(App.tf);
			mercenaryTv.setTypeface(App.tf);
			fightBtn.setTypeface(App.tf);
			levelTv.setTypeface(App.tf);
			vocationTv.setTypeface(App.tf);
		}

		TextView nameTv;
		TextView fightTv;
		TextView winTv;
		TextView mercenaryTv; // 佣兵数量
		ImageView headIv; // 头像
		TextView vocationTv;
		TextView levelTv;
		Button fightBtn;

		Role role;
	}

	/**
	 * A new instance is made on every bind and holds the role it was made for, so the button acts
	 * on the role the row currently shows.
	 */
	private class Listener implements android.view.View.OnClickListener {

		private Role role;

		public Listener(Role r) {
			role = r;
		}

		@Override
		public void onClick(View arg0) {
			// The remaining fight count is read at tap time. At zero, no fight is submitted and
			// the goods dialog opens instead.
			boolean canFight = RoleInf.getInstance().getCurFightCount() > 0;
			if (canFight) {
				FightHandler fightHandler = new FightHandler(mContext,
						role.getId(), 3, (byte) 0);
				fightHandler.setBattleReturnType(4);
				fightHandler.setPicId(role.getPicId());
				fightHandler.submit();
			} else {
				showNeedConsumableDialog();
			}
		}

		private void showNeedConsumableDialog() {
			ConsumeGoodsDialog d = new ConsumeGoodsDialog(mContext,
					ConsumeGoodsDialog.Fight);
			d.show();
		}
	}
}
