/*
 * Builds the game's menu page from an inflated layout of icon and label views and routes icon taps
 * to activities or dialogs. The constructors call init, which creates the inflater and then runs
 * initUi, so initUi always has an inflater to use. initUi looks up every icon and label and gives
 * each label the shared typeface App.tf. It registers this view as the click listener of each
 * icon, records two icon ids by name in Config.ClickAbleViewNames, and adds the inflated tree as a
 * child. onClick switches on the tapped view's id and starts an activity by its action string or
 * shows a dialog, and most branches also play sound 2 through MP3PlayerManager.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.dialog.FeedBackDialog;
import com.quamerex.dragon.dialog.SettingDialog;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.DragonLog;

/**
 * 菜单页View<br/>
 */
public class MenuItemLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Kept for starting activities and dialogs in onClick, so it must be a context that can start
	 * activities.
	 */
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Icons are the tap targets; each one is handled by onClick by its id.
	 */
	private ImageView menu_remind_icon;// 提醒
	private ImageView menu_exchange_icon;//任务
	private ImageView menu_shop_icon;//商店
	private ImageView menu_collection_icon;// 战利品
	private ImageView menu_friend_icon;//好友信息
	private ImageView menu_bag_icon;//背包
	private ImageView menu_achievement_icon;//成就
	private ImageView menu_rank_icon;//排名
	private ImageView menu_help_icon;//帮助
	private ImageView menu_small_help_icon;//小帮手
	private ImageView menu_setting_icon;//设置
	private ImageView menu_feedback_icon;//反馈
	private ImageView menu_partner_icon;//合作页

	/**
	 * Labels are kept only to apply the shared typeface in initUi.
	 */
	private TextView menu_exchange_text;//兑换
	private TextView menu_shop_text;//商店
	private TextView menu_collection_text;//战利品
	private TextView menu_friend_text;//好友
	private TextView menu_bag_text;//背包
	private TextView menu_achievement_text;//成就
	private TextView menu_rank_text;//排名
	private TextView menu_help_text;//帮助
	private TextView menu_small_help_text;//小帮手
	private TextView menu_setting_text;//设置
	private TextView menu_feedback_text;//反馈

	public MenuItemLayout(Context context) {
		super(context);
		mContext = context;
		init();
		DragonLog.e("AAA", "menu Item Layout start  1");
	}

	public MenuItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
		DragonLog.e("AAA", "menu Item Layout start  2");

	}

	@Override
	public void onClick(View v) {
		// Ids not listed here fall into default and do nothing.
		switch (v.getId()) {
		case R.id.menu_exchange_icon:
			// windowState 1 is passed as an extra to the communication activity.
			Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY");
			intent.putExtra("windowState", 1);
			mContext.startActivity(intent);
			MP3PlayerManager.playMusic(mContext, false, 2);
			break;

		case R.id.menu_bag_icon:
			mContext.startActivity(new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY"));
			MP3PlayerManager.playMusic(mContext, false, 2);
			break;
		case R.id.menu_help_icon:
			MP3PlayerManager.playMusic(mContext, false, 2);
			mContext.startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.HELPACTIVITY"));
			break;
		case R.id.menu_shop_icon:
			mContext.startActivity(new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.SHELLSHOPACTIVITY"));
			MP3PlayerManager.playMusic(mContext, false, 2);
			break;
		// The reminder and partner icons open the same activity, told apart by FLAG 1 or 0, and
		// neither plays a sound.
		case R.id.menu_remind_icon:
			Intent xiting = new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.MEDIACOOPERATIONACTIVITY");
			xiting.putExtra("FLAG", 1);
			mContext.startActivity(xiting);
			break;
		case R.id.menu_collection_icon:
			mContext.startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TROPHYACTIVITY"));
			MP3PlayerManager.playMusic(mContext, false, 2);
			break;
		case R.id.menu_friend_icon:
			mContext.startActivity(new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.FRIENDINFOACTIVITY"));
			MP3PlayerManager.playMusic(mContext, false, 2);
			break;
		case R.id.menu_achievement_icon:
			mContext.startActivity(new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.ACHIEVEMENTTASKACTIVITY"));
			MP3PlayerManager.playMusic(mContext, false, 2);
			break;
		case R.id.menu_rank_icon:
			mContext.startActivity(new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.RANKINGACTIVITY"));
			MP3PlayerManager.playMusic(mContext, false, 2);
			break;
		// The settings and feedback entries open dialogs on mContext instead of starting an
		// activity.
		case R.id.menu_setting_icon:
			MP3PlayerManager.playMusic(mContext, false, 2);
			SettingDialog dialog = new SettingDialog(mContext);
			dialog.show();
			break;
		case R.id.menu_small_help_icon:
			mContext.startActivity(new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.SMALLHELPERACTIVITY"));
			MP3PlayerManager.playMusic(mContext, false, 2);
			break;
		case R.id.menu_partner_icon:
			Intent hezuo = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.MEDIACOOPERATIONACTIVITY");
			hezuo.putExtra("FLAG", 0);
			mContext.startActivity(hezuo);
			break;
		case R.id.menu_feedback_icon:
			FeedBackDialog feedBackDialog = new FeedBackDialog(mContext);
			feedBackDialog.show();
			MP3PlayerManager.playMusic(mContext, false, 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: initUi uses the inflater that initUtil creates.
	 */
	private void init() {
		initUtil();
		initUi();
		initValue();
	}

	private void initUtil() {
		mInflater = LayoutInflater.from(mContext);
	}

	private void initUi() {
		// Inflated without a parent, so the root's layout params from XML are not applied; the
		// tree is attached later by addView.
		View layoutView = mInflater.inflate(R.layout.menu_itme_layout, null);
		menu_remind_icon = (ImageView) layoutView
				.findViewById(R.id.menu_remind_icon);
		menu_exchange_icon = (ImageView) layoutView
				.findViewById(R.id.menu_exchange_icon);
		menu_shop_icon = (ImageView) layoutView
				.findViewById(R.id.menu_shop_icon);
		menu_collection_icon = (ImageView) layoutView
				.findViewById(R.id.menu_collection_icon);
		//定制引导根据名称来区别按钮
		Config.ClickAbleViewNames.put("R.id.menu_collection_icon", R.id.menu_collection_icon);
		menu_friend_icon = (ImageView) layoutView
				.findViewById(R.id.menu_friend_icon);
		menu_bag_icon = (ImageView) layoutView.findViewById(R.id.menu_bag_icon);
		//定制引导根据名称来区别按钮
		Config.ClickAbleViewNames.put("R.id.menu_bag_icon", R.id.menu_bag_icon);
		menu_achievement_icon = (ImageView) layoutView
						.findViewById(R.id.menu_achievement_icon);
		menu_rank_icon = (ImageView) layoutView
				.findViewById(R.id.menu_rank_icon);
		menu_help_icon = (ImageView) layoutView
				.findViewById(R.id.menu_help_icon);
		menu_small_help_icon = (ImageView) layoutView
				.findViewById(R.id.menu_small_help_icon);
		menu_setting_icon = (ImageView) layoutView
				.findViewById(R.id.menu_setting_icon);
		menu_feedback_icon = (ImageView) layoutView
				.findViewById(R.id.menu_feedback_icon);
		menu_partner_icon = (ImageView) layoutView
				.findViewById(R.id.menu_partner_icon);

		menu_exchange_text = (TextView) layoutView
				.findViewById(R.id.menu_exchange_text);
		menu_shop_text = (TextView) layoutView
				.findViewById(R.id.menu_shop_text);
		menu_collection_text = (TextView) layoutView
				.findViewById(R.id.menu_collection_text);
		menu_friend_text = (TextView) layoutView
				.findViewById(R.id.menu_friend_text);
		menu_bag_text = (TextView) layoutView.findViewById(R.id.menu_bag_text);
		menu_achievement_text = (TextView) layoutView
						.findViewById(R.id.menu_achievement_text);
		menu_rank_text = (TextView) layoutView
				.findViewById(R.id.menu_rank_text);
		menu_help_text = (TextView) layoutView
				.findViewById(R.id.menu_help_text);
		menu_small_help_text = (TextView) layoutView
				.findViewById(R.id.menu_small_help_text);
		menu_setting_text = (TextView) layoutView
				.findViewById(R.id.menu_setting_text);
		menu_feedback_text = (TextView) layoutView
				.findViewById(R.id.menu_feedback_text);
		// 设置字体
		menu_exchange_text.setTypeface(App.tf);
		menu_shop_text.setTypeface(App.tf);
		menu_collection_text.setTypeface(App.tf);
		menu_friend_text.setTypeface(App.tf);
		menu_bag_text.setTypeface(App.tf);
		menu_achievement_text.setTypeface(App.tf);
		menu_rank_text.setTypeface(App.tf);
		menu_help_text.setTypeface(App.tf);
		menu_small_help_text.setTypeface(App.tf);
		menu_setting_text.setTypeface(App.tf);
		menu_feedback_text.setTypeface(App.tf);

		// 设置监听器
		menu_remind_icon.setOnClickListener(this);
		menu_exchange_icon.setOnClickListener(this);
		menu_shop_icon.setOnClickListener(this);
		menu_collection_icon.setOnClickListener(this);
		menu_friend_icon.setOnClickListener(this);
		menu_bag_icon.setOnClickListener(this);
		menu_achievement_icon.setOnClickListener(this);
		menu_rank_icon.setOnClickListener(this);
		menu_help_icon.setOnClickListener(this);
		menu_small_help_icon.setOnClickListener(this);
		menu_setting_icon.setOnClickListener(this);
		menu_feedback_icon.setOnClickListener(this);
		menu_partner_icon.setOnClickListener(this);

		// The inflated tree becomes the only child added here, so every lookup above searches
		// layoutView rather than this view.
		addView(layoutView);
	}

	private void initValue() {

	}
}
