/*
 * Shows the daily or weekly boss ranking in a list. curType holds the board in view (1 for day, 2
 * for week). onCreate and the two tab buttons set it and send command 2402 with the role id and
 * that type. handleCommand passes the 2402 reply to handleRankList, which refills datas and
 * updates the player's rank, the title and the tab state, and then attaches a new RankAdapt over
 * datas. Holder binds one row and highlights the player's own row.
 */
package com.quamerex.dragon.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;

import java.util.Vector;

public class KillBossRankActivity extends DragonBaseActivity implements
		View.OnClickListener {

	/**
	 * One ranking row: num is the rank, and record is total damage on the day board or points on
	 * the week board.
	 */
	public static class KillBossRankData {
		public int num;
		public int level;
		public String name;
		public int record;

		public KillBossRankData(int num, String name, int level, int record) {
			this.num = num;
			this.level = level;
			this.name = name;
			this.record = record;
		}
	}

	private ListView listView;
	private Vector<KillBossRankData> datas;
	private TextView rankTitle;
	private Button weekBtn;
	private Button dayBtn;
	private TextView rankTitleRecord; // 总伤害或积分
	private TextView myRank;
	private Button close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.datas = new Vector<KillBossRankData>();
		this.setContentView(R.layout.kill_boss_rank_layout);
		RelativeLayout layout_bg = (RelativeLayout)findViewById(R.id.layout_bg);
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf",
				hashCode()).getBitmapDrawable());
		initUI();
		// The request below sends this value, and handleRankList reads it again when the reply
		// arrives.
		curType = 1;
		sendRequestRankList(curType);
	}

	/**
	 * handleRankList chooses labels from this field, not from the reply, so the title follows
	 * whichever type was set last when the reply is handled.
	 */
	private byte curType = 1;

	private void sendRequestRankList(byte type) {
		ClientCommand cc = new ClientCommand((short) 2402);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeByte(type);
		cc.submit();
	}

	private void handleRankList(ServerCommand sc) {
		byte state = sc.readByte();
		if (state == 0) {
			short num = sc.readShort();
			// Cleared only on success; after a failed reply datas keeps the previous board and
			// handleCommand still rebuilds the adapter over those old rows.
			datas.removeAllElements();
			// Each row arrives as int rank, string name, short level and int record, in that
			// order; the short level widens to the int field.
			for (int i = 0; i < num; i++) {
				int top = sc.readInt();
				String name = sc.readString();
				short level = sc.readShort();
				int totalDamage = sc.readInt();
				KillBossRankData data = new KillBossRankData(top, name, level,
						totalDamage);
				datas.addElement(data);
			}
			// After the rows come the player's own rank, where 0 is shown as outside the top ten,
			// and the date string used in the title.
			int myRankTest = sc.readInt();
			String date = sc.readString();

			if (myRankTest == 0) {
				myRank.setText("我的当前排名：10开外");
			} else {
				myRank.setText("我的当前排名：" + myRankTest);
			}

			// The active tab is made unclickable so tapping it again sends no new request, and the
			// other tab is enabled again.
			if (curType == 1) {
				rankTitle.setText("日排行榜 " + date);
				dayBtn.setClickable(false);
				dayBtn.setSelected(true);
				weekBtn.setClickable(true);
				weekBtn.setSelected(false);
				rankTitleRecord.setText("总伤害");
			} else {
				rankTitle.setText("周排行榜  " + date);
				dayBtn.setClickable(true);
				weekBtn.setClickable(false);
				weekBtn.setSelected(true);
				dayBtn.setSelected(false);
				rankTitleRecord.setText("积分");
			}
		}

	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean b;
		switch (sc.cmdId()) {
		case 2402:
			b = true;
			handleRankList(sc);
			// A fresh adapter is attached on every reply, even a failed one.
			listView.setAdapter(new RankAdapt());
			break;
		default:
			b = super.handleCommand(sc);
			break;
		}
		return b;
	}

	private void initUI() {
		LinearLayout relativeLayout = (LinearLayout)findViewById(R.id.kill_boss_rank_main);
		IBitmap bitmap = ResourceManager.getInstance().getBitmap(
				"/swf/paihang_bg.swf", hashCode());
		relativeLayout.setBackgroundDrawable(bitmap.getBitmapDrawable());

		rankTitle = (TextView) findViewById(R.id.kill_boss_rank_title);
		rankTitle.setTypeface(App.tf);
		TextView rankTitleName = (TextView) findViewById(R.id.kill_boss_rank_title_name);
		rankTitleName.setTypeface(App.tf);
		TextView rankTitleNum = (TextView) findViewById(R.id.kill_boss_rank_title_number);
		rankTitleNum.setTypeface(App.tf);
		TextView rankTitleLevel = (TextView) findViewById(R.id.kill_boss_rank_title_level);
		rankTitleLevel.setTypeface(App.tf);

		this.rankTitleRecord = (TextView) findViewById(R.id.kill_boss_rank_title_record);
		rankTitleRecord.setTypeface(App.tf);

		this.myRank = (TextView) findViewById(R.id.kill_boss_rank_my);
		myRank.setTypeface(App.tf);

		this.listView = (ListView) findViewById(R.id.kill_boss_rank_list);

		rankTitle = (TextView) findViewById(R.id.kill_boss_rank_title);
		weekBtn = (Button) findViewById(R.id.kill_boss_rank_week);
		dayBtn = (Button) findViewById(R.id.kill_boss_rank_day);

		this.weekBtn.setOnClickListener(this);
		dayBtn.setOnClickListener(this);

		close = (Button) findViewById(R.id.rank_back_btn);
		close.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference, so only these three views react.
		if (v == weekBtn) {
			curType = 2;
			sendRequestRankList(curType);
		} else if (v == dayBtn) {
			curType = 1;
			sendRequestRankList(curType);
		} else if (v == close) {
			this.finish();
		}
	}

	private class RankAdapt extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Only a newly inflated row builds a Holder; a recycled row takes its Holder back from
			// the tag.
			if (convertView == null) {
				convertView = View
						.inflate(getApplicationContext(),
								R.layout.kill_boss_rank_item, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// The row data must be set before init, which reads it.
			holder.bossRankData = datas.elementAt(position);
			holder.init(position);
			return convertView;
		}
	}

	class Holder {
		public TextView num;
		public TextView name;
		public TextView level;
		public TextView record;
		public KillBossRankData bossRankData;
		public View view;
		/**
		 * The layout's original colours are kept so that a recycled row, once highlighted yellow,
		 * can be reset to them.
		 */
		private ColorStateList nameColors;
		private ColorStateList levelColors;
		private ColorStateList recordColors;

		public Holder(View view) {
			this.num = (TextView) view.findViewById(R.id.kill_boss_rank_num);
			this.name = (TextView) view.findViewById(R.id.kill_boss_rank_name);
			this.level = (TextView) view
					.findViewById(R.id.kill_boss_rank_level);
			this.record = (TextView) view
					.findViewById(R.id.kill_boss_rank_record);
			this.num.setTypeface(App.tf);
			this.name.setTypeface(App.tf);
			this.level.setTypeface(App.tf);
			this.record.setTypeface(App.tf);
			this.nameColors = this.name.getTextColors();
			this.levelColors = this.level.getTextColors();
			this.recordColors = this.record.getTextColors();
		}

		public void init(int position) {
			name.setText(bossRankData.name);
			num.setText(String.valueOf(bossRankData.num));
			level.setText(String.valueOf(bossRankData.level));
			record.setText(String.valueOf(bossRankData.record));

			// 自己的那一行高亮显示，前三名的名次标红
			if (RoleInf.getInstance().getName().trim()
					.equals(bossRankData.name)) {
				// The player's row is found by comparing the trimmed role name exactly with the
				// row name; all four cells turn light yellow, and its number is not turned red
				// even in the top three.
				name.setTextColor(getResources().getColor(R.color.light_yellow));
				num.setTextColor(getResources().getColor(R.color.light_yellow));
				level.setTextColor(getResources().getColor(R.color.light_yellow));
				record.setTextColor(getResources().getColor(R.color.light_yellow));
			} else {
				// The number cell is not reset from saved colours because it is always set
				// explicitly below.
				name.setTextColor(nameColors);
				level.setTextColor(levelColors);
				record.setTextColor(recordColors);
				// position is the list index, not num, so rows 0 to 2 as sent by the server get
				// red numbers.
				if (position < 3) {
					num.setTextColor(Color.RED);
				} else {
					num.setTextColor(getResources().getColor(
							R.color.new_labelColor));
				}
			}
		}
	}

}
