/*
 * Shows another user's medals in a sideways-scrolling gallery with arrow buttons. onCreate reads
 * the target id and creates the list and adapter via initUtils, binds views in initUI, then sends
 * request 1076. The reply comes back through handleCommand, handleMedalData appends each parsed
 * Achievement to the shared achievements list, and initValue either attaches the adapter or shows
 * the empty-state tip. The adapter and the arrow listener both read that same list, so it must be
 * filled before initValue runs.
 */
package com.quamerex.dragon.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Achievement;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.view.GridGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * 别人的勋章界面
 */
public class OtherPageMedalActivity extends DragonBaseActivity implements
		View.OnClickListener {
	private GridGallery medalGallery;// 可以滑动的gallery
	private Button leftBtn;// 左边的箭头按钮
	private Button rightBtn;// 右边的箭头按钮
	private Button backBtn;// 返回按钮
	private Adapter adapter;// 勋章列表的adapter
	private TextView titleTv;// 标题
	private List<Achievement> achievements;// 获取到的勋章列表。
	private TextView tipsTv;// 没有勋章的时候显示的提示
	private RelativeLayout contentLayout;// 内容部分的layout
	/**
	 * Compared with -1 in onCreate; initUtils replaces it with the "userId" intent extra, whose
	 * fallback is 0.
	 */
	private long userId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_page_medal);
		RelativeLayout login_rl_mainForm = (RelativeLayout) findViewById(R.id.layout_bg);
		login_rl_mainForm.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dragon_char_select_bg.swf", hashCode())
				.getBitmapDrawable());
		// initUtils has to come first: it reads the userId the request sends and creates the list
		// that handleMedalData appends to.
		initUtils();
		initUI();
		if (userId != -1) {
			sendGetMedalRequest(userId);
		}
	}

	/**
	 * 测试用例
	 */
	private void test() {
		for (int i = 0; i < 10; i++) {
			Achievement achievement = new Achievement();
			achievement.setAchievementDetail("dsafdklajglagafd");
			achievement.setAchievementName("dsgaqa");
			achievement.setAchievementProgress((short) 10);
			achievements.add(achievement);
		}
		initValue();
	}

	/**
	 * 初始化工具类
	 */
	private void initUtils() {
		userId = getIntent().getLongExtra("userId", 0);
		adapter = new Adapter();
		achievements = new ArrayList<Achievement>();
	}

	/**
	 * 初始化ui
	 */
	private void initUI() {
		titleTv = (TextView) findViewById(R.id.title_tv);
		medalGallery = (GridGallery) findViewById(R.id.medal_gallery);
		leftBtn = (Button) findViewById(R.id.left_btn);
		rightBtn = (Button) findViewById(R.id.right_btn);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		backBtn = (Button) findViewById(R.id.back_btn);
		tipsTv = (TextView) findViewById(R.id.tips_tv);
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		backBtn.setOnClickListener(this);
		// 设置字体
		titleTv.setTypeface(App.tf);
		tipsTv.setTypeface(App.tf);
	}

	/**
	 * 初始化数据
	 */
	private void initValue() {
		// Runs after a successful reply; with zero medals the content area is made INVISIBLE,
		// keeping its space, and only the tip shows.
		if (achievements != null && achievements.size() > 0) {
			tipsTv.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			medalGallery.setAdapter(adapter);
			medalGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					// Arrows hide at the ends: with 3 medals, position 2 hides the right arrow and
					// position 0 the left; with a single medal both hide.
					if (position >= achievements.size() - 1) {
						rightBtn.setVisibility(View.INVISIBLE);
					} else {
						rightBtn.setVisibility(View.VISIBLE);
					}
					if (position == 0) {
						leftBtn.setVisibility(View.INVISIBLE);
					} else {
						leftBtn.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			tipsTv.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			// Both arrows play the same sound, then feed the gallery a D-pad key so it moves one
			// item and fires onItemSelected, which updates the arrows.
			MP3PlayerManager.playMusic(this, false, 2);
			medalGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			break;
		case R.id.right_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			medalGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}

	/**
	 * 发送获取勋章列表的请求
	 * 
	 * @param userId
	 */
	private void sendGetMedalRequest(long userId) {
		// The write order is the message layout: target user id, page number 1, page size 100, so
		// one page of up to 100 medals is asked for.
		ClientCommand cc = new ClientCommand((short) 1076);
		cc.writeLong(userId);
		cc.writeInt(1);// 页码
		cc.writeShort((short) 100);// 每页的数量
		cc.submit(this, true);
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		int cmd = sc.cmdId();
		boolean success = false;
		switch (cmd) {
		case 1076:
			// 获取勋章列表
			handleMedalData(sc);
			success = true;
			break;
		default:
			success = super.handleCommand(sc);
			break;
		}
		return success;
	}

	/**
	 * 处理获取的勋章列表
	 * 
	 * @param sc
	 */
	private void handleMedalData(ServerCommand sc) {
		// Fields are read in the order the reply carries them: status byte, count, then code,
		// name, progress and detail per medal, then the page total; a non-zero status carries a
		// short and an error message instead.
		int state = sc.readByte();
		if (state == 0) {
			short count = sc.readShort();
			for (int i = 0; i < count; i++) {
				Achievement achievement = new Achievement();
				achievement.setAchievementCode(sc.readString());
				achievement.setAchievementName(sc.readString());
				achievement.setAchievementProgress(sc.readShort());
				achievement.setAchievementDetail(sc.readString());
				achievements.add(achievement);
			}
			// Read only to consume the field, since just page 1 is requested.
			sc.readInt();// 总页数
			getMedalDataSuccess();
		} else {
			sc.readShort();
			String errorInfo = sc.readString();
			getMedalDataFailed(errorInfo);
		}
	}

	/**
	 * 获取勋章列表成功
	 */
	private void getMedalDataSuccess() {
		initValue();
	}

	/**
	 * 获取勋章列表失败
	 * 
	 * @param errorInfo
	 */
	private void getMedalDataFailed(String errorInfo) {
		Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
	}

	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return achievements == null ? 0 : achievements.size();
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
			// A recycled view keeps its ViewHolder in the tag, so the child lookups run once per
			// inflated item.
			if (convertView == null) {
				convertView = View.inflate(OtherPageMedalActivity.this,
						R.layout.other_task_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
				convertView.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rebound on every call, because a recycled view may still hold an earlier item.
			holder.achievement = achievements.get(position);
			initHolder(holder);
			return convertView;
		}

		/**
		 * 初始化holder
		 * 
		 * @param holder
		 */
		private void initHolder(ViewHolder holder) {
			if (holder.achievement != null) {
				holder.titleTv.setText(holder.achievement.getAchievementName());
				// Integer division by 100 gives the shown percent: 5000 becomes 50 and displays
				// "50%", 9999 becomes 99; the bar's max is 100.
				int progress = holder.achievement.getAchievementProgress() / 100;
				holder.progressPb.setProgress(progress);
				holder.progressTv.setText(progress + "%");
				holder.detailTv.setText(holder.achievement
						.getAchievementDetail());
			}
		}
	}

	/**
	 * 任务item的ViewHolder
	 */
	private class ViewHolder {
		TextView titleTv;
		ProgressBar progressPb;
		TextView progressTv;
		TextView detailTv;
		TextView progressNameTv;
		Achievement achievement;

		/**
		 * 构造方法
		 * 
		 * @param v
		 */
		ViewHolder(View v) {
			titleTv = (TextView) v.findViewById(R.id.task_title);
			progressPb = (ProgressBar) v.findViewById(R.id.task_progress);
			progressPb.setMax(100);
			progressTv = (TextView) v.findViewById(R.id.task_progress_text);
			detailTv = (TextView) v.findViewById(R.id.task_prompt);
			progressNameTv = (TextView) v.findViewById(R.id.task_progress_name);
			setTypeface();
		}

		private void setTypeface() {
			titleTv.setTypeface(App.tf);
			progressNameTv.setTypeface(App.tf);
			progressTv.setTypeface(App.tf);
			detailTv.setTypeface(App.tf);
		}
	}
}
