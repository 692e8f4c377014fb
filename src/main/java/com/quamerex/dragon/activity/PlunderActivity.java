/*
 * Shows one trophy and a paged horizontal list of roles that can be plundered for it. onCreate
 * takes the trophy code from the intent, binds the views and sends command 4051 with that code and
 * the user id. handleCommand passes the reply to handleInfo, which loads the trophy icon, fills
 * trophyInf and then requests the first page of roles with command 4054. handleRole appends each
 * page to list, redraws friendLayout through FriendItemAdapter and sets refreshable while more
 * pages remain. onScrollToEnd uses that flag to ask for the next page once, and the icon is
 * cleared in onStop and put back in onRestart.
 */
package com.quamerex.dragon.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.adapter.FriendItemAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TrophyInf;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;
import com.quamerex.dragon.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class PlunderActivity extends DragonBaseActivity implements OnClickListener, OnHorizontalStateChangedListener {
	/** 背景布局 */
	private RelativeLayout bgRl;
	/** 背景图 */
	private LinearLayout infoBg;
	/**
	 * 图片
	 */
	private ImageView picture;
	/**
	 * 抢夺目标提示
	 */
	private TextView prompt;
	/** 关闭按钮 */
	private Button exitBtn;
	/** 横向滚动布局 */
	private MyHorizontalScrollView layout;
	/** 朋友界面layout */
	private LinearLayout friendLayout;

	/** 提示 */
	private TextView tv;

	/** 用户数据 */
	private RoleInf inf = RoleInf.getInstance();
	/** 战利品编码 */
	private String code = "10000";
	/** 用来保存战利品数据 */
	private TrophyInf trophyInf = new TrophyInf();
	/** 图片位图 */
	private IBitmap iBitmap;
	/** 页面参数 */
	private int pageNum = 0;
	/** 页面元素个数 */
	private short itemNum = 10;
	/** 分页总数 */
	private int pageCount;
	/** 是否可以刷新 */
	private boolean refreshable = false;
	/** 图片url */
	private String iconUrl;

	/**
	 * Holds the roles from every page received so far; it is never cleared, so each new page is
	 * appended and the whole list is drawn again.
	 */
	private List<RoleInf> list = new ArrayList<RoleInf>();
	private FriendItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.plunder_layout);
		// Replaces the field default before init and the first request, so both server commands
		// carry the code from the intent.
		code = getIntent().getStringExtra("TROPHY_INFO");
		init();
		setTypeface();
		// Sent after init because the reply handler writes into picture and the other views.
		sendRequestTrophyInfo(code);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the image is cleared; iBitmap is kept so onRestart can show it again.
		picture.setImageBitmap(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// iBitmap stays null until a successful 4051 reply has been handled.
		if (iBitmap != null) {
			picture.setImageBitmap(iBitmap.getBitmap());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		infoBg.setBackgroundDrawable(null);
		picture.setBackgroundDrawable(null);
	}

	/**
	 * 初始化
	 */
	private void init() {
		bgRl = (RelativeLayout) findViewById(R.id.plunder_layout_bg);
		// Every bitmap this activity asks ResourceManager for uses the same hashCode() key.
		bgRl.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode())
				.getBitmapDrawable());
		picture = (ImageView) findViewById(R.id.plunder_layout_picture);
		picture.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/grid_7.swf", hashCode()).getBitmapDrawable());
		infoBg = (LinearLayout) findViewById(R.id.plunder_layout_hean);
		infoBg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/jiemianliucheng_top_bg.swf", hashCode())
				.getBitmapDrawable());
		prompt = (TextView) findViewById(R.id.plunder_layout_prompt);
		exitBtn = (Button) findViewById(R.id.plunder_layout_btn_exit);
		layout = (MyHorizontalScrollView) findViewById(R.id.plunder_layout_scrollview);
		layout.setOnHorizontalStateChangedListener(this);
		friendLayout = (LinearLayout) findViewById(R.id.plunder_layout_content);
		tv = (TextView) findViewById(R.id.plunder_null_text);
		// 放进可点击统计表
		Config.ClickAbleViewNames.put("R.id.plunder_layout_content", R.id.plunder_layout_content);
		Config.ClickAbleViewNames.put("R.id.plunder_layout_btn_exit", R.id.plunder_layout_btn_exit);
		exitBtn.setOnClickListener(this);
	}

	/** 点击监听 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plunder_layout_btn_exit:
			// 关闭按钮
			finish();
			break;
		}
	}

	/**
	 * 请求掠夺数据
	 */
	private void sendRequestTrophyInfo(String code) {
		// Writes the trophy code first, then the user id, in the order the request is built.
		ClientCommand cc = new ClientCommand((short) 4051);
		cc.writeString(code); // 猎物编码
		cc.writeLong(inf.getId()); // 用户id
		cc.submit();
	}

	/**
	 * 请求角色信息
	 */
	private void sendRequestRole() {
		ClientCommand cc = new ClientCommand((short) 4054);
		cc.writeLong(inf.getId()); // 用户id
		cc.writeString(code); // 战利品编码
		// Pre-increment, so the first call asks for page 1 and pageNum always equals the last page
		// requested, which handleRole compares with pageCount.
		cc.writeInt(++pageNum); // 第几页
		cc.writeShort(itemNum); // 页面元素个数
		cc.submit(this, true);
	}

	/**
	 * 响应服务器命令
	 */
	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean ret = true;
		int cmd = sc.cmdId();
		switch (cmd) {
		case 4051:
			handleInfo(sc);
			break;
		case 4054:
			handleRole(sc);
			break;
		default:
			// Any other command id gets the handling and return value of DragonBaseActivity.
			ret = super.handleCommand(sc); // 让父类处理
		}
		return ret;
	}

	/**
	 * 接受服务器掠夺数据
	 */
	@SuppressWarnings("deprecation")
	private void handleInfo(ServerCommand sc) {
		// A state of 0 is success; any other value is followed by an error code and a message,
		// which are shown in a toast.
		byte state = sc.readByte();
		if (state == 0) {
			String name = sc.readString(); // 战利品名称
			String iconUrl = sc.readString(); // 图片url
			iBitmap = ResourceManager.getInstance().getBitmap(iconUrl, this.hashCode());
			picture.setImageBitmap(iBitmap.getBitmap());
			// These values are read and dropped only to move the stream forward, so the reads must
			// stay in this order to reach onlineTime and the later fields.
			sc.readShort();
			sc.readString();
			String onlineTime = sc.readString();

			sc.readString();

			sc.readString();

			// trophyInf is handed to the adapter in initFriend for every list item.
			trophyInf.setCode(code); // 战利品编码
			trophyInf.setIconUrl(iconUrl);
			trophyInf.setName(name);

			if (onlineTime.equalsIgnoreCase("10")) {
			} else if (onlineTime.equalsIgnoreCase("20")) {
			} else if (onlineTime.equalsIgnoreCase("30")) {
			}

			// 发送抢夺命令
			sendRequestRole();
		} else {
			short errorCode = sc.readShort();
			String errorMsg = sc.readString();
			Toast.makeText(this, errorCode + "失败" + errorMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 接受服务器 的朋友信息数据 用来显示朋友信息
	 */
	private void handleRole(ServerCommand sc) {

		byte type = sc.readByte(); // 返回结果 0：成功 其它：失败

		if (type == 0) {

			short contactsNum = sc.readShort(); // 角色数量

			// Each role record is ten fields read in a fixed order; changing one read shifts every
			// field after it.
			for (int i = 0; i < contactsNum; i++) {
				long userId = sc.readLong(); // 好友id
				short vocationId = sc.readShort(); // 职业
				byte sex = sc.readByte(); // 性别
				short level = sc.readShort(); // 等级
				String nickName = sc.readString(); // 昵称
				short athleticsStep = sc.readShort(); // 段阶
				byte athleticsLever = sc.readByte(); // 段级
				int fightValue = sc.readInt(); // 战斗力
				short winningRate = sc.readShort();// 胜率
				short master = sc.readShort();// 雇佣兵
				// 拼装好友数据
				RoleInf inf = new RoleInf();

				inf.setId(userId);
				inf.setVocation(vocationId);
				inf.setSex(sex);
				inf.setLevel(level);
				inf.setName(nickName);
				inf.setAthleticsStep(athleticsStep);
				inf.setAthleticsLever(athleticsLever);
				inf.setFightValue(fightValue);
				// Integer division drops the remainder, e.g. 5678 becomes 56.
				inf.setWinRate(winningRate / 100);
				inf.setMercenaryCount(master);

				list.add(inf);

			}

			// The total page count comes after all role records of this page.
			pageCount = sc.readInt(); // 总页数

		}

		// For example, after page 1 of 3 refreshable becomes true; on the last page it stays
		// false, because onScrollToEnd already reset it.
		if (pageNum < pageCount) {
			refreshable = true;
		}

		// The list is empty only if no page so far has delivered any role.
		if (list.size() != 0) {

			initFriend();
			tv.setVisibility(View.GONE);
			friendLayout.setVisibility(View.VISIBLE);
		} else {
			tv.setText("当前无可抢夺的用户！");
			tv.setVisibility(View.VISIBLE);
			friendLayout.setVisibility(View.GONE);
		}

		// 进入下个新手引导步骤
		GameGuideManager.getInstance().move2NextStep();
	}

	/** 显示朋友信息 */
	private void initFriend() {

		friendLayout.removeAllViews();

		// A new adapter is built over the whole list for every page, and the 5 is passed through
		// as it stands.
		adapter = new FriendItemAdapter(this, 5, list);
		adapter.trophyInf = trophyInf;
		int i = 0, count = adapter.getCount();
		while (i < count) {
			// Each item view is created without recycling and added at its own index.
			View view = adapter.getView(i, null, null);
			friendLayout.addView(view, i++);
		}

	}

	/** 设置文字字体风格 */
	private void setTypeface() {
		tv.setTypeface(App.tf);
		prompt.setTypeface(App.tf);
	}

	/** 翻页监听 */
	public void onScrollToBegin() {
	}

	public void onScrollToEnd() {
		// The flag is cleared before the request, so repeated end-of-scroll events send only one
		// request until handleRole sets it again.
		if (refreshable) {
			refreshable = false;
			sendRequestRole();
		}
	}

}
