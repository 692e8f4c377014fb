/*
 * Shows reward entries for the current role, switching between two server-fed lists and a web
 * page. Each list tab sends a ClientCommand carrying the role id. The matching ServerCommand reply
 * reaches handleCommand, which parses it into boxList and installs a TempAdapter whose flag picks
 * the row layout. Flag 0 rows carry a claim button that sends command 10006 and records the row
 * index in tTemp. The 10006 success reply then removes that row from the shared boxList and
 * refreshes ta.
 */
package com.quamerex.dragon.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.BoxItem;
import com.quamerex.dragon.bean.BoxPresent;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.util.DragonLog;

import java.util.ArrayList;
import java.util.List;

public class CampaignActivity extends DragonBaseActivity implements
		OnClickListener {
	private Button back_btn;
	private Button box, everyday, nominate;
	private TextView tag_tv;
	private LayoutInflater mInflater;
	private ListView last_item_lv;
	private WebView web_view;


	/**
	 * Replaced on every 10005 reply and on every successful 10007 reply. The adapter holds this
	 * same list object, so removing an entry here changes the rows it reports.
	 */
	private List<BoxItem> boxList;
	/**
	 * Row index of the claim button pressed last. The 10006 reply reads it to decide which entry
	 * to remove.
	 */
	private int tTemp;
	/**
	 * Set only by the 10005 reply and null until then. While it is null, the 10006 handler skips
	 * the removal.
	 */
	private TempAdapter ta;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campain_layout);
		RelativeLayout layout_bg = (RelativeLayout) findViewById(R.id.layout_bg);
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());

		// Must be set before any adapter is attached, because TempAdapter.getView inflates every
		// row through it.
		mInflater = LayoutInflater.from(this);
		initUI();
		// Loads the flag-0 list as soon as the screen opens, the same request the box tab sends.
		initValue();



	}

	/**
	 * Sends command 10005 with the role id as a long. The reply is parsed in handleCommand case
	 * 10005 and shown with flag 0.
	 */
	private void initValue() {
		ClientCommand getBox = new ClientCommand((short) 10005);
		getBox.writeLong(RoleInf.getInstance().getId());
		getBox.submit(CampaignActivity.this, true);
	}

	/**
	 * Sends command 10007 with the role id. Its reply carries times, state and present lists per
	 * entry and is shown with flag 1.
	 */
	private void initEveryDay() {
		ClientCommand getEveryday = new ClientCommand(
				(short) 10007);
		getEveryday.writeLong(RoleInf.getInstance().getId());
		getEveryday.submit(CampaignActivity.this, true);
	}

	private void initUI() {
		tag_tv = (TextView) findViewById(R.id.tag_tv);
		tag_tv.setText("礼包和奖励");
		tag_tv.setTypeface(App.tf);

		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		last_item_lv = (ListView) findViewById(R.id.last_item_lv);

		web_view = (WebView) findViewById(R.id.web_view);
		web_view.setBackgroundColor(Color.TRANSPARENT);
		

		box = (Button) findViewById(R.id.box);
		box.setTypeface(App.tf);
		box.setOnClickListener(this);
		everyday = (Button) findViewById(R.id.everyday);
		everyday.setTypeface(App.tf);
		everyday.setOnClickListener(this);
		nominate = (Button) findViewById(R.id.nominate);
		nominate.setTypeface(App.tf);
		nominate.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.box:
			// Both list tabs show the list, hide the web view and request fresh data. The nominate
			// tab does the reverse and loads the page instead.
			last_item_lv.setVisibility(View.VISIBLE);
			web_view.setVisibility(View.GONE);
			initValue();
			break;
		case R.id.everyday:
			last_item_lv.setVisibility(View.VISIBLE);
			web_view.setVisibility(View.GONE);
			initEveryDay();
			break;
		case R.id.nominate:
			last_item_lv.setVisibility(View.GONE);
			web_view.setVisibility(View.VISIBLE);
			
			handler = new Handler();
			// The load is posted to a Handler on the main thread, so it runs after this click
			// handler returns rather than inside it.
			handler.post(new Loading());

			
			break;
		default:
			break;
		}
	}
	
	private class Loading implements Runnable{

		@Override
		public void run() {
			web_view.loadUrl("http://activities.example/forsys/activities.aspx");
		}
		
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Returning true marks the reply as consumed here. Unknown ids fall through to the base
		// class.
		boolean handleCmd = true;
		int cmd = sc.cmdId();
		switch (cmd) {
		case 10005:

			// Status byte 0 means success. Any other value leaves boxList empty.
			if (sc.readByte() == 0) {

				// Entries are read in wire order: a long id, then a name. A count of zero or less
				// leaves the list empty.
				int num = sc.readShort() + 0;

				boxList = new ArrayList<BoxItem>();
				for (int i = 0; i < num; i++) {
					BoxItem item = new BoxItem();
					item.setId(sc.readLong());
					item.setName(sc.readString());

					boxList.add(item);
				}
				
			} else {
				boxList = new ArrayList<BoxItem>();
			}
			// This runs whatever the status. On failure boxList is empty, and
			// TempAdapter then reports zero rows.
			ta = new TempAdapter(0, boxList);
			last_item_lv.setAdapter(ta);
			break;
		case 10006:

			// Reply to a claim. On success the claimed entry is removed. With a single entry left,
			// index 0 is removed whatever tTemp holds. Example: with three rows and row 1 claimed,
			// remove(1) leaves two rows and notifyDataSetChanged redraws them.
			if (sc.readByte() == 0) {

				if (ta != null) {
					DragonLog.e("tTemp", tTemp + "");
					DragonLog.e("ta", boxList.size()+"");

					if (boxList.size() == 1) {
						boxList.remove(0);
					}else{
						boxList.remove(tTemp);
					}

					ta.notifyDataSetChanged();

				}

			} else {
				
				// The short is read and discarded so that the read position reaches the message
				// string that follows it.
				sc.readShort();
				Toast.makeText(this, sc.readString(), Toast.LENGTH_SHORT)
						.show();

			}

			break;

		case 10007:
			DragonLog.e("截获协议 ：", "10007");
			// Unlike 10005, a nonzero status here leaves the current list and adapter in place.
			if (sc.readByte() == 0) {

				int num = sc.readShort() + 0;

				boxList = new ArrayList<BoxItem>();
				for (int i = 0; i < num; i++) {
					BoxItem item = new BoxItem();
					item.setId(sc.readLong());
					item.setName(sc.readString());
					
					item.setBegin(sc.readString());
					item.setEnd(sc.readString());
					item.setState(sc.readString());

					// Each entry ends with a short count of presents. Each present is a name
					// string followed by a short quantity.
					int productNum = sc.readShort();
					List<BoxPresent> getPresentList = new ArrayList<BoxPresent>();
					for (int j = 0; j < productNum; j++) {
						BoxPresent bp = new BoxPresent();
						bp.setPresent_Name(sc.readString());
						bp.setPresent_number(sc.readShort());
						getPresentList.add(bp);
					}
					item.setList(getPresentList);
					
					boxList.add(item);
				}
				// This adapter is not stored in ta. A later 10006 reply therefore acts on boxList
				// through whichever adapter 10005 created, if any.
				TempAdapter tableAdapter = new TempAdapter(1, boxList);
				last_item_lv.setAdapter(tableAdapter);
			}

			break;

		default:
			handleCmd = super.handleCommand(sc);
			break;
		}
		return handleCmd;
	}

	/*******
	 * 表格适配器
	 *******/

	private class TempAdapter extends BaseAdapter {

		/**
		 * Holds the same list object the activity passes in. No copy is made.
		 */
		private List<BoxItem> mList;
		/**
		 * 0 selects the claim-button row; any other value selects the time, output and state row.
		 */
		private int flag = 0;

		public TempAdapter(int f, List<BoxItem> boxList) {

			flag = f;
			mList = boxList;
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return mList != null ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder h;
			BoxItem item = (BoxItem) getItem(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.campain_item_layer,
						null);
			}
			// The position is put in the tag before the ViewHolder is built, because the holder
			// reads its position back from that tag.
			convertView.setTag(position);

			// A new holder is built on every call, so every bind looks the views up again and
			// reloads the row background.
			h = new ViewHolder(convertView);
			h.setViewVisible(item);
			return convertView;
		}

		private class ViewHolder {
			private RelativeLayout compain_item_layout;
			private TextView campain_title;
			private TextView campain_time;
			private TextView campain_description;
			private TextView campain_kaifang;
			private Button campain_get;
			/**
			 * Copied from the view tag. The claim listener hands it to tTemp.
			 */
			private Integer position;

			public ViewHolder(View v) {
				position  = (Integer) v.getTag();
				compain_item_layout = (RelativeLayout) v.findViewById(R.id.compain_item_layout);
				compain_item_layout.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/jingling_chang_bf.swf", hashCode()).getBitmapDrawable());

				campain_title = (TextView) v.findViewById(R.id.campain_title);
				campain_time = (TextView) v.findViewById(R.id.campain_time);
				campain_description = (TextView) v
						.findViewById(R.id.campain_description);
				campain_kaifang = (TextView) v
						.findViewById(R.id.campain_kaifang);
				campain_get = (Button) v.findViewById(R.id.campain_get);

			}

			public void setViewVisible(final BoxItem item) {
				// 标题
				campain_title.setText(item.getName());
				campain_title.setTextColor(0xff000000);
				campain_title.setTypeface(App.tf);

				if (flag != 0) {
					campain_time.setVisibility(View.VISIBLE);
					campain_time.setText("开放时间：每天" + item.getBegin() + "-"
							+ item.getEnd());
					campain_time.setTextColor(0xff000000);
					campain_time.setTypeface(App.tf);

					// 描述
					campain_description.setVisibility(View.VISIBLE);
					campain_description.setTextColor(0xff000000);
					campain_description.setTypeface(App.tf);
					// Each present appends its name, an X, its count and a separator. The text
					// therefore ends with a trailing separator, and with no presents it shows only
					// the prefix.
					StringBuffer description = new StringBuffer("");
					description.append("产出：");
					for (int i = 0; i < item.getList().size(); i++) {
						description.append(item.getList().get(i)
								.getPresent_Name());
						description.append("X");
						description.append(item.getList().get(i)
								.getPresent_number());
						description.append("、 ");
					}
					campain_description.setText(description.toString());

					// 开放状态
					campain_kaifang.setVisibility(View.VISIBLE);
					campain_kaifang.setTextColor(0xff000000);
					campain_kaifang.setTypeface(App.tf);
					campain_kaifang.setText(item.getState());

					// 领取
					campain_get.setVisibility(View.INVISIBLE);

				} else {
					// 开放时间
					campain_time.setVisibility(View.INVISIBLE);
					// 描述
					campain_description.setVisibility(View.INVISIBLE);
					// 开放状态
					campain_kaifang.setVisibility(View.INVISIBLE);
					// 领取

					campain_get.setVisibility(View.VISIBLE);
					campain_get.setTypeface(App.tf);
					// The listener captures this row's item and position. It stores the position
					// in tTemp before submitting, so the 10006 reply can find the row to remove.
					campain_get.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ClientCommand cc = new ClientCommand((short) 10006);
							cc.writeLong(RoleInf.getInstance().getId());
							cc.writeLong(item.getId());

							tTemp = position;

							cc.submit(CampaignActivity.this, true);
						}
					});

				}
			}
		}

	}

}
