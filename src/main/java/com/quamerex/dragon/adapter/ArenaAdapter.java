/*
 * Shows arena opponents, one Role per row: getView reuses row views through a ViewHolder, and
 * initHolder writes the role's name, fight value, win rate, mercenary count, level, vocation,
 * portrait and athletics icon into them. The duel button starts a fight through FightHandler. The
 * portrait opens the opponent's info dialog, and both taps play a sound. The list is kept by
 * reference, so later changes to it show up only after notifyDataSetChanged.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.dialog.OtherPageInfDialog;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.FightHandler;
import com.quamerex.dragon.util.Utils;

import java.util.List;

public class ArenaAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Role> mList;

    public ArenaAdapter(Context context, List<Role> list) {
	mContext = context;
	mList = list;
	mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
	// A null list is shown as zero rows instead of failing.
	return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
	// Returns the position itself, not the Role; code that needs the role has to index the list.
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
	    // Only a fresh row is inflated and given a holder. A recycled row keeps its holder in the
	    // tag, so the view lookups and the visibility and typeface setup in ViewHolder run once
	    // per row view.
	    convertView = mInflater.inflate(R.layout.friend_info_item, null);
	    holder = new ViewHolder(convertView);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// The role is stored on the holder first because initHolder reads it from there and its click
	// listeners capture it.
	holder.role = mList.get(position);
	initHolder(holder);
	return convertView;
    }

    /**
     * Caches the row's views and applies settings shared by every arena row. The delete button is
     * hidden but keeps its space, the spare button is removed from the layout, and the athletics
     * block is shown with black 12sp text.
     */
    private class ViewHolder {
	public ViewHolder(View v) {
	    deleteBtn = (Button) v.findViewById(R.id.friend_item_but_delete);
	    deleteBtn.setVisibility(View.INVISIBLE);
	    nameTv = (TextView) v.findViewById(R.id.friend_item_name);
	    fightTv = (TextView) v.findViewById(R.id.friend_item_fight);
	    winTv = (TextView) v.findViewById(R.id.friend_item_win);
	    mercenaryTv = (TextView) v.findViewById(R.id.friend_item_mercenary);
	    // 弃用的button
	    btn1 = (Button) v.findViewById(R.id.friend_item_btn1);
	    btn1.setVisibility(View.GONE);

	    // 决斗button
	    fightBtn = (Button) v.findViewById(R.id.friend_item_btn2);

	    headIv = (ImageView) v.findViewById(R.id.friend_item_head);
	    levelTv = (TextView) v.findViewById(R.id.friend_item_level);
	    vocationTv = (TextView) v.findViewById(R.id.friend_item_vocation);

	    // 体能
	    athleticsView = v.findViewById(R.id.friend_item_layout_athletics);
	    athleticsView.setVisibility(View.VISIBLE);
	    athleticsIv = (ImageView) v
		    .findViewById(R.id.friend_item_athletics);
	    athleticsTv = (TextView) v
		    .findViewById(R.id.friend_item_tv_athletics);
	    athleticsTv.setTextColor(Color.BLACK);
	    athleticsTv.setTextSize(12f);
	    athleticsTv.setVisibility(View.VISIBLE);
	    athleticsIv.setVisibility(View.VISIBLE);

	    v.findViewById(R.id.friend_item_bg).setBackgroundDrawable(
		    Utils.getDrawable("haoyouxinxizuobian_bg", hashCode()));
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
	    athleticsTv.setTypeface(App.tf);
	}

	Button deleteBtn;
	ImageView headIv;
	TextView nameTv;
	TextView fightTv;
	TextView winTv;
	TextView mercenaryTv; // 佣兵数量
	TextView vocationTv;
	TextView levelTv;
	Button btn1;
	Button fightBtn;

	View athleticsView;
	ImageView athleticsIv;
	TextView athleticsTv;

	Role role;
    }

    /**
     * A null role returns early, leaving whatever a recycled row showed before.
     */
    private void initHolder(final ViewHolder holder) {
	final Role role = holder.role;
	if (role == null)
	    return;
	holder.nameTv.setText(role.getName());
	if (role.getIsMyMercenary() == 1) {// 是自己的佣兵
	    holder.nameTv.setTextColor(Color.RED);
	} else {
	    holder.nameTv.setTextColor(Color.BLACK);
	}

	holder.fightTv.setText(Utils.formatString(mContext,
		R.string.boss_layout_fight, role.getFightValue() + ""));
	int winRate = role.getWinRate();
	// A zero win rate is shown as the bare number. Otherwise the value is divided by 100 with
	// integer division and given a percent sign, so 7550 shows as 75% and 99 shows as 0%.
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
	holder.fightBtn.setText("决斗");
	// 给button分配功能
	holder.fightBtn.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// The button disables itself on the first tap, so a double tap submits only one fight. The
		// setOnClickListener call on the next bind makes the button clickable again.
		if (holder.fightBtn.isClickable()) {
		    holder.fightBtn.setClickable(false);
		    long otherId = role.getId();
		    // 播放声音
		    MP3PlayerManager.playMusic(mContext, false, 2);
		    FightHandler fightHandler = new FightHandler(mContext,
			    otherId, 1, (byte) 0);
		    fightHandler.setBattleReturnType(2);
		    fightHandler.submit();
		}
	    }
	});
	holder.headIv.setImageDrawable(Utils.get_touxiang(role.getVocation(),
		role.getSex(), hashCode()));
	// Only vocation codes 10 and 20 have a label; any other code leaves the previous text in
	// place.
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

	// 体能
	holder.athleticsIv.setImageResource(Utils.getSmallAthleticsResId(role
		.getAthleticsStep()));
    }
}
