/*
 * Shows a two-level help browser: a worker thread downloads a JSON map of help categories from the
 * game server, then the category buttons along the bottom, the topic list on the left and the web
 * view on the right are filled on the UI thread. Each category gets its zero-based index as id,
 * and its topics go into the matching list_0 to list_4 field, so only the first five categories
 * have topics. Choosing a category swaps the left adapter. Choosing a topic, or showing the first
 * row of a newly set list, loads that topic's content page into the web view by its id.
 */
package com.quamerex.dragon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.SmallHelperItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class SmallHelperActivity extends DragonBaseActivity {

	private TextView tag_tv;
	private Button back_btn;
	private ImageView left_bg;
	private ImageView right_bg;
	private TextView left_title_tv;
	private ListView left_lv;
	private WebView small_helper_view;
	private LayoutInflater mInflater;
	private Handler handler;
	/**
	 * Category name to topic rows as parsed from the server JSON; each row array holds the topic
	 * id at index 0 and its name at index 1.
	 */
	private HashMap<String, List<String[]>> jieguo;
	private String mainUrl;
	/**
	 * One entry per category in JSON key order, whose id is the category's index as a string;
	 * filled on the worker thread and read on the UI thread only after GetString posts its
	 * runnable.
	 */
	private List<SmallHelperItem> bottomList;
	private LinearLayout bottomLayout;
	/**
	 * Topic lists for categories 0 to 4; a category at index 5 or higher gets a button but no
	 * list, and a list stays null until the download assigns it, which the adapters treat as zero
	 * rows.
	 */
	private List<SmallHelperItem> list_0;
	private List<SmallHelperItem> list_1;
	private List<SmallHelperItem> list_2;
	private List<SmallHelperItem> list_3;
	private List<SmallHelperItem> list_4;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.small_helper_layer);
		//背景
		RelativeLayout login_rl_mainForm = (RelativeLayout) findViewById(R.id.layout_bg);
		login_rl_mainForm.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", this.hashCode()).getBitmapDrawable());
		mInflater = LayoutInflater.from(this);
		initUI();
		// Both the list and the handler must exist before the worker starts, since GetString adds
		// to the one and posts through the other.
		bottomList = new ArrayList<SmallHelperItem>();
		handler = new Handler();
		// Network access runs off the UI thread; every view change comes back through handler.
		new Thread(new GetString()).start();
	}

	private void initUI() {
		tag_tv = (TextView) findViewById(R.id.tag_tv);
		tag_tv.setTypeface(App.tf);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		left_bg = (ImageView) findViewById(R.id.left_bg);
		left_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/haoyouxinxizuobian_bg.swf", this.hashCode()).getBitmapDrawable());
		right_bg = (ImageView) findViewById(R.id.right_bg);
		right_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/task_bg.swf", this.hashCode()).getBitmapDrawable());
		left_title_tv = (TextView) findViewById(R.id.left_title_tv);
		left_title_tv.setTypeface(App.tf);
		left_lv = (ListView) findViewById(R.id.left_lv);
		small_helper_view = (WebView) findViewById(R.id.small_helper_view);
		// Transparent, so the background image behind the web view shows through.
		small_helper_view.setBackgroundColor(0);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
	}

	/**
	 * 底部列表Adapter
	 * 
	 */
	private class BottomListAdapter extends BaseAdapter {
		private List<SmallHelperItem> mList;

		public BottomListAdapter(List<SmallHelperItem> list) {
			mList = list;
		}

		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		public long getItemId(int position) {
			return mList != null ? position : 0;
		}

		/**
		 * Called directly by GetString with a null convertView and parent rather than through a
		 * list view, so each call inflates a new button, and the click listener is attached only
		 * on that inflate path; the item is set as the tag so the caller can read the category id
		 * back.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final SmallHelperItem hItem = (SmallHelperItem) getItem(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.small_helper_type,null);
				Button small_helper_type_btn = (Button) convertView.findViewById(R.id.small_helper_type_btn);
				small_helper_type_btn.setText(hItem.getName());
				small_helper_type_btn.setTypeface(App.tf);
				small_helper_type_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The id is the category index set in GetString, so for example the button
						// with id "2" shows list_2; ids above 4 leave the left list unchanged.
						switch (Integer.parseInt(hItem.getId())) {
						case 0:
							left_lv.setAdapter(new LeftListAdapter(list_0));
							break;
						case 1:
							left_lv.setAdapter(new LeftListAdapter(list_1));
							break;
						case 2:
							left_lv.setAdapter(new LeftListAdapter(list_2));
							break;
						case 3:
							left_lv.setAdapter(new LeftListAdapter(list_3));
							break;
						case 4:
							left_lv.setAdapter(new LeftListAdapter(list_4));
							break;

						default:
							break;
						}
					}
				});
			}
			convertView.setTag(hItem);
			return convertView;
		}
	}

	/**
	 * LeftListAdapter
	 * 
	 */
	private class LeftListAdapter extends BaseAdapter {
		private List<SmallHelperItem> mList;

		public LeftListAdapter(List<SmallHelperItem> list) {
			mList = list;
		}

		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		public long getItemId(int position) {
			return mList != null ? position : 0;
		}

		/**
		 * Row 0 posts a content load only when its view is first inflated, so setting a new
		 * adapter shows the category's first topic; a recycled row-0 view does not reload.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final SmallHelperItem hItem = (SmallHelperItem) getItem(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.small_helper_type,null);
				if (position == 0) {
					handler.post(new LoadWeb(hItem.getId()));
				}
			}
			Button small_helper_type_btn = (Button) convertView.findViewById(R.id.small_helper_type_btn);
			small_helper_type_btn.setText(hItem.getName());
			small_helper_type_btn.setTypeface(App.tf);
			// The listener is reattached on every bind because a recycled view may now show a
			// different topic.
			small_helper_type_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					handler.post(new LoadWeb(hItem.getId()));
				}
			});

			return convertView;
		}
	}

	private class GetString implements Runnable {
		private URL url = null;
		private HttpURLConnection httpURLConnection = null;
		private InputStream is;

		public void run() {
			try {
				// The response is expected to be a JSON object whose keys are category names and
				// whose values are arrays of [id, name] string pairs.
				url = new URL("http://game.example:8080/Dragon_Server_Manager/help/helptitles.jsp");
				httpURLConnection = (HttpURLConnection) url.openConnection();

				is = httpURLConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader( is));
				StringBuilder sb = new StringBuilder();
				// Lines are joined without separators, which JSON parsing tolerates.
				for (String line = null; (line = reader.readLine()) != null;) {
					sb.append(line);
				}
				is.close();
				String ret = sb.toString().trim();
				// LinkedHashMap keeps the server's key order, so category indexes and button order
				// follow the response.
				Type t = new TypeToken<LinkedHashMap<String, List<String[]>>>() {}.getType();
				Gson gson = new Gson();
				jieguo = gson.fromJson(ret, t);
				SmallHelperItem sIt;
				Iterator<String> it = jieguo.keySet().iterator();
				int i = 0;
				while (it.hasNext()) {
					sIt = new SmallHelperItem();
					sIt.setId(i + "");
					String fuck = it.next().toString();
					sIt.setName(fuck);
					bottomList.add(sIt);
					List<String[]> l = jieguo.get(fuck);

					// Example: a response {"Quests":[["12","Daily"]],"Items":[]} gives button
					// "Quests" with id "0" and list_0 holding one topic with id "12" and name
					// "Daily", then button "Items" with id "1" and an empty list_1.
					switch (i) {
					case 0:
						list_0 = new ArrayList<SmallHelperItem>();
						for (int j = 0; j < l.size(); j++) {
							SmallHelperItem st = new SmallHelperItem();
							st.setId(l.get(j)[0]);
							st.setName(l.get(j)[1]);
							list_0.add(st);
						}
						break;
					case 1:
						list_1 = new ArrayList<SmallHelperItem>();
						for (int j = 0; j < l.size(); j++) {
							SmallHelperItem st = new SmallHelperItem();
							st.setId(l.get(j)[0]);
							st.setName(l.get(j)[1]);
							list_1.add(st);
						}
						break;
					case 2:
						list_2 = new ArrayList<SmallHelperItem>();
						for (int j = 0; j < l.size(); j++) {
							SmallHelperItem st = new SmallHelperItem();
							st.setId(l.get(j)[0]);
							st.setName(l.get(j)[1]);
							list_2.add(st);
						}
						break;
					case 3:
						list_3 = new ArrayList<SmallHelperItem>();
						for (int j = 0; j < l.size(); j++) {
							SmallHelperItem st = new SmallHelperItem();
							st.setId(l.get(j)[0]);
							st.setName(l.get(j)[1]);
							list_3.add(st);
						}
						break;
					case 4:
						list_4 = new ArrayList<SmallHelperItem>();
						for (int j = 0; j < l.size(); j++) {
							SmallHelperItem st = new SmallHelperItem();
							st.setId(l.get(j)[0]);
							st.setName(l.get(j)[1]);
							list_4.add(st);
						}
						break;

					default:
						break;
					}
					i++;
				}

				// Posting after the loop ensures list_0 to list_4 are assigned before any adapter
				// on the UI thread reads them.
				handler.post(new Runnable() {
					public void run() {
				BottomListAdapter da = new BottomListAdapter(bottomList);
				for (int f = 0; f < bottomList.size(); f++) {
					// Each call inflates a fresh button, which is appended to the bottom bar in
					// category order.
					View v = da.getView(f, null, null);
					bottomLayout.addView(v);
					// Only the first category is preselected, which in turn loads its first topic
					// through LeftListAdapter.
					if (f == 0 && v.getTag() != null) {
						switch (Integer.parseInt(((SmallHelperItem) v.getTag()).getId())) {
						case 0:
							left_lv.setAdapter(new LeftListAdapter(list_0));
							break;
						case 1:
							left_lv.setAdapter(new LeftListAdapter(list_1));
							break;
						case 2:
							left_lv.setAdapter(new LeftListAdapter(list_2));
							break;
						case 3:
							left_lv.setAdapter(new LeftListAdapter(list_3));
							break;
						case 4:
							left_lv.setAdapter(new LeftListAdapter(list_4));
							break;

						default:
							break;
						}

					}
				}
					}
				});

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The normal path has already closed the stream; this close also covers a read
				// that threw first.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// After a failure nothing is posted, so the bottom bar and topic list stay empty.
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
		}
	}

	private class LoadWeb implements Runnable {
		private String mId = "";

		public LoadWeb(String id) {
			this.mId = id;
		}

		public void run() {
			// The topic id is appended as the hid query parameter of the help content page.
			small_helper_view
					.loadUrl("http://game.example:8080/Dragon_Server_Manager/help/helpcontent.jsp?hid="+ mId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
