/*
 * Shows the bosses the current role can challenge in a paged grid and opens the boss screen for a
 * chosen one. onCreate and onRestart send command 2400 with the role id. handleCommand routes the
 * 2400 reply to handleBossList, which refills bossListDatas, and then builds a fresh adapter over
 * that same vector. A tap on an item stores it in selectedBoss and then either starts the boss
 * activity or shows a toast, depending on the item's lock byte.
 */
package com.quamerex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quamerex.ui.util.RandomUtil;
import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.adapter.GridGalleryAdapter;
import com.quamerex.dragon.adapter.KillBossListAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.listener.OnGridGalleryItemClickListener;
import com.quamerex.dragon.view.GridGallery;

import java.util.Vector;

public class KillBossListActivity extends DragonBaseActivity implements
		View.OnClickListener, OnGridGalleryItemClickListener {

	/**
	 * One parsed boss entry from the 2400 reply; the constructor fills only the fields the reply
	 * carries, so totalDamge, level and name keep their defaults (0, 0, null) unless their setters
	 * are called.
	 */
	public static class BossListData {
		private long id;
		private String nest; // 巢穴
		private String levelInterval; // 等级区间
		private byte isLock; // 是否锁住的
		private int totalDamge; // 总伤害
		private short level; // 等级
		private String name; // 名字
		private String code;
		private int picId; // 图片id
		
		
		public BossListData(String code, long id, String nest, String levelInterval, byte isLock,int pid) {
			this.setId(id);
			this.setNest(nest);
			this.setLevelInterval(levelInterval);
			this.setIsLock(isLock);
			this.setCode(code);
			this.setPicId(pid);
		}


		public int getPicId() {
			return picId;
		}


		public void setPicId(int picId) {
			this.picId = picId;
		}


		public long getId() {
			return id;
		}


		public void setId(long id) {
			this.id = id;
		}


		public String getNest() {
			return nest;
		}


		public void setNest(String nest) {
			this.nest = nest;
		}


		public String getLevelInterval() {
			return levelInterval;
		}


		public void setLevelInterval(String levelInterval) {
			this.levelInterval = levelInterval;
		}


		public byte getIsLock() {
			return isLock;
		}


		public void setIsLock(byte isLock) {
			this.isLock = isLock;
		}


		public int getTotalDamge() {
			return totalDamge;
		}


		public void setTotalDmage(int totalDamge) {
			this.totalDamge = totalDamge;
		}


		public short getLevel() {
			return level;
		}


		public void setLevel(short level) {
			this.level = level;
		}


		public String getName() {
			return name;
		}


		public void setName(String name) {
			this.name = name;
		}


		public String getCode() {
			return code;
		}


		public void setCode(String code) {
			this.code = code;
		}

	}

	private int spacing = 10;
	private TextView textView;
	private GridGalleryAdapter<BossListData> adapter;

	/**
	 * Static, so the last tapped entry stays readable after this activity starts the next screen;
	 * it is null until the first tap and is set even for bosses that cannot be challenged.
	 */
	public static BossListData selectedBoss;

	private GridGallery bossGG;
	private Button backBtn;
	/**
	 * handleBossList writes this vector and every adapter built by setAdapter reads it; it is the
	 * same instance each time.
	 */
	private Vector<BossListData> bossListDatas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the request goes out, so a reply can always be written into it.
		bossListDatas = new Vector<KillBossListActivity.BossListData>();
		this.setContentView(R.layout.kill_boss_list_layout);
		RelativeLayout layout_bg = (RelativeLayout)findViewById(R.id.layout_bg);
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf",
				hashCode()).getBitmapDrawable());
		initUI();
		sendRequestBossList();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// onRestart runs when the user comes back to this stopped activity, for example from the
		// boss screen, so asking again refreshes the lock flags.
		sendRequestBossList();
	}

	private String[] tips = {
		"Boss数据将于每天12点进行刷新",
		"在讨伐战中完成”首击“或”次击“均可获得永久属性提升道具！",
		"日排名和周排名进入前10均可获得超级礼包奖励！",
		"日排名奖励将于次日Boss数据更新时通过邮件形式发送！",
		"周排名奖励将于周排行数据生成时通过邮件形式发送！",
		"您只能选择和您角色等级对应的Boss进行挑战！",
		};
	private String getTips() {
		// The bounds passed to RandomUtil are 0 and tips.length-1, which is 0 and 5 for the six
		// tips.
		int idx = RandomUtil.rand(0, tips.length-1);
		return tips[idx];
	}
	
	private void initUI() {
		backBtn = (Button) findViewById(R.id.back_btn);
        bossGG = (GridGallery) findViewById(R.id.boss_gg);
        backBtn.setOnClickListener(this);
		textView = (TextView) findViewById(R.id.kill_boss_tips);
		textView.setTypeface(App.tf);
		// 0xFFFFFF00 is opaque yellow in ARGB.
		textView.setTextColor(0xFFFFFF00);
		textView.setText("小提示：" + getTips());
		bossGG.setSpacing(spacing);
	}

	/**
	 * Called after every reply, so a new adapter replaces the old one rather than notifying it of
	 * changes.
	 */
	private void setAdapter() {
		adapter = new GridGalleryAdapter<BossListData>(this, bossListDatas,
				new KillBossListAdapter(hashCode()));
		adapter.setListener(this);
		adapter.setSelectedPosition(-1, -1);
		adapter.setFillInPage(false);
		int numColumn = 4;
		adapter.setNumColumn(numColumn);
		// Two rows of four columns gives eight bosses per page.
		adapter.setNumPerPage(numColumn*2);
		bossGG.setAdapter(adapter);
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean b;
		switch (sc.cmdId()) {
		// Returning true marks the reply as consumed; any other id goes to the base class.
		case 2400:
			b = true;
			handleBossList(sc);
			// This runs even after a failed reply, where the list was just cleared, so the gallery
			// then shows no bosses.
			setAdapter();
			break;
		default:
			b = super.handleCommand(sc);
			break;
		}
		return b;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (bossListDatas.size() > 0) {
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Starts the boss activity through its action string and passes the boss's lock byte in the
	 * BOSSSTATE extra.
	 */
	private void toBossInfoActivity(int state) {
		Intent intent = new Intent(
				"COM.QUAMEREX.DRAGON.ACTIVITY.KILLBOSSACTIVITY");
		intent.putExtra("BOSSSTATE", state);
		startActivity(intent);
	}

	private void handleBossList(ServerCommand sc) {
		// Clearing first means stale entries never survive a refresh, whether the reply succeeds
		// or fails.
		bossListDatas.removeAllElements();
		byte state = sc.readByte();
		if (state == 0) {
			short bossNum = sc.readShort();
			// Fields must be read in the server's order: long id, code, nest, level interval, lock
			// byte, int picture id; reading one out of order shifts every field after it.
			for (int i = 0; i < bossNum; i++) {
				long bossId = sc.readLong();
				String code = sc.readString();
				String nest = sc.readString();
				String levelInterval = sc.readString();
				byte isLock = sc.readByte();
				int picId = sc.readInt(); // 图片id
				
				BossListData bossListData = new BossListData(code, bossId, nest, levelInterval, isLock,picId);
				bossListDatas.addElement(bossListData);
			}
		} else {
			// 读取并丢弃失败时的附加数据
			sc.readShort();
			sc.readString();
		}
		
	}

	/**
	 * The request body is only the role id as a long; the reply comes back through handleCommand.
	 */
	private void sendRequestBossList() {
		ClientCommand cc = new ClientCommand((short) 2400);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.submit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(int tag, int page, int item, int position) {
		// Ignores positions at or past the list size, so only real entries can be chosen.
		if (position < bossListDatas.size()) {
			selectedBoss = bossListDatas.elementAt(position);
			// A nonzero lock byte means the boss can be challenged, and that byte becomes the
			// state passed on; zero shows a level-mismatch toast and stays on this screen.
			if (selectedBoss.getIsLock() != 0) {
				toBossInfoActivity(selectedBoss.getIsLock());
			}else {
				Toast.makeText(this, "等级不符，不能挑战。", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
