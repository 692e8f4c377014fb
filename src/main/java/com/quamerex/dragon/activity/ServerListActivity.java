/*
 * Fetches the server list for a user and returns the chosen server to the login screen. onCreate
 * reads the user ID and current server from the intent, builds the views, then submits command
 * 8802 carrying the user ID; the reply arrives in handleCommand, which fills the history and full
 * lists, shows the first history entry at the top and binds one TempAdapter to each ListView.
 * Tapping the top entry or a row, the back key and the back button all go through select, which
 * starts the login activity with a server extra and finishes this one. handleCommand also parses
 * an 8002 role list and passes 1002 to LoginHandler.
 */
package com.quamerex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.ServerItem;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.LoginHandler;

import java.util.ArrayList;
import java.util.List;

public class ServerListActivity extends DragonBaseActivity {

	private RelativeLayout server_last_text_layer;
	private TextView server_last_text, server_last_state ;
	private ListView server_history_listview, server_list_listview;
	/**
	 * Filled only by the 8802 reply, in the order the server sends entries; index 0 of the history
	 * list is the one shown in the top slot.
	 */
	private List<ServerItem> server_history_list, server_list_list;
	private TempAdapter adapter1, adapter2;
	private LayoutInflater mLayoutInflater;
	private LoginHandler handler;
	private String userId;
	private String userPassword;
	/**
	 * Server received in the "server" extra; back navigation sends it back unchanged so the login
	 * screen keeps its earlier choice.
	 */
	private ServerItem item;

	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// Returning true consumes the key, so the default back handling does not also run after
		// select has already finished the activity.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			select(item);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The two lists are created before getDateFromServer is called, because the 8802 reply appends
	 * to them.
	 */
	private void initUI() {
		Button server_last_title = (Button) findViewById(R.id.server_last_title);
		server_last_title.setTypeface(App.tf);
		TextView server_last_last = (TextView) findViewById(R.id.server_last_last);
		server_last_last.setTypeface(App.tf);
		TextView server_last_most = (TextView) findViewById(R.id.server_last_most);
		server_last_most.setTypeface(App.tf);
		TextView server_last_server_list = (TextView) findViewById(R.id.server_last_server_list);
		server_last_server_list.setTypeface(App.tf);

		server_last_text_layer = (RelativeLayout) findViewById(R.id.server_last_text_layer);
		server_last_text = (TextView) findViewById(R.id.server_last_text);
		server_last_text.setTypeface(App.tf);
		server_last_state = (TextView) findViewById(R.id.server_last_state);
		server_last_state.setTypeface(App.tf);
		server_last_text_layer.setOnClickListener(mlistener);

		server_history_listview = (ListView) findViewById(R.id.server_history_listview);
		server_list_listview = (ListView) findViewById(R.id.server_list_listview);
		server_history_list = new ArrayList<ServerItem>();
		server_list_list = new ArrayList<ServerItem>();

		getDateFromServer();
	}
	
	/**
	 * Points MainHandler at the address stored in App and resets its session ID before submitting
	 * command 8802, whose only payload is the user ID; the answer comes back through
	 * handleCommand.
	 */
	private void getDateFromServer() {
		MainHandler.getInstance().setDefaultHttpUrl(App.serverIp,
				App.serverPort, App.serverPath);
		MainHandler.getInstance().resetSessionID();
		DragonLog.e("获取服务器userID", "" + userId);
		ClientCommand getServer = new ClientCommand((short) 8802);
		DragonLog.e("获得列表", "userId ： " + userId);
		getServer.writeString(userId);
		getServer.submit(this, true);
	}

	public void clickBackBtn(View view) {
		select(item);
	}

	/**
	 * The top entry's tag is set only when the 8802 reply has at least one history entry; until
	 * then getTag returns null and select puts a null server in the intent.
	 */
	private View.OnClickListener mlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.server_last_text_layer:
				select((ServerItem) server_last_text.getTag());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_list_layer);

		RelativeLayout login_rl_mainForm = (RelativeLayout) findViewById(R.id.layout_bg);
		login_rl_mainForm.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());

		mLayoutInflater = LayoutInflater.from(this);
		// The extras must be read before initUI, since initUI submits the request using userId.
		userId = getIntent().getStringExtra("USERID");
		userPassword = getIntent().getStringExtra("USERPASSWORD");
		item = (ServerItem) getIntent().getSerializableExtra("server");
		handler = new LoginHandler(this);

		initUI();
		findViewById(R.id.server_last_layout).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/server_last_bg.swf", hashCode()).getBitmapDrawable());
		findViewById(R.id.servier_history_layout).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/server_history_bg.swf", hashCode()).getBitmapDrawable());
		findViewById(R.id.server_list_layout).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/server_list_bg.swf", hashCode()).getBitmapDrawable());
	}

	/**
	 * Reads a separate preferences file per user, named "UserInfo_" plus the ID; returns "" when
	 * NEW_DYNAMIC is absent, and the log records only whether the key exists.
	 */
	private String getDynamic(String userId) {// 读取存储的动态密码
		DragonLog.e("ID", "" + userId);
		SharedPreferences sp = this.getSharedPreferences("UserInfo_" + userId,
				Context.MODE_PRIVATE);
		DragonLog.e("登录的时候要获取的校验码", sp.contains("NEW_DYNAMIC") ? "exists" : "missing");
		return sp.getString("NEW_DYNAMIC", "");
	}

	// 点击选区后返回登录界面
	private void select(ServerItem item2) {
		// The target activity is found by action string; the server goes under the same "server"
		// key that onCreate reads, and finish removes this screen from the back stack.
		Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY");
		intent.putExtra("server", item2);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// 1002 and 8002 are consumed by returning true; 8802 and all other IDs fall through to the
		// base class.
		switch (sc.cmdId()) {
		case 1002: {
			handler.handleRoleDetail(sc);
			return true;
		}
		case 8002: {
			// A status byte of 0 means success; otherwise a short is read and dropped, and the
			// following string is shown as a toast.
			if (sc.readByte() == (byte) 0) {
				// Mode byte: 1 opens character selection, 2 requests details of the first role,
				// whose reply arrives as 1002; any other value only stores the roles.
				int intTemp = sc.readByte();
				DragonLog.e("intTemp", intTemp + "");
				int length = sc.readByte();
				// The count is a signed byte, and the shared role list is cleared so the reply
				// replaces it rather than adding to it.
				Role.cAllRoles.clear();
				for (int i = 0; i < length; i++) {
					Role tempRole = new Role();
					long roleId = sc.readLong();
					tempRole.setId(roleId);

					short vocation = sc.readShort();
					short level = sc.readShort();
					tempRole.setLevel(level);
					tempRole.setVocation(vocation);

					// Each role is read as long ID, short vocation, short level, sex byte and name
					// string; a sex byte other than 0 or 1 leaves the sex unset.
					switch (sc.readByte()) {
					case 0:
						tempRole.setSex((byte) 0);
						break;
					case 1:
						tempRole.setSex((byte) 1);
						break;
					}
					tempRole.setName(sc.readString());
					// Only the first role is copied into the RoleInf singleton.
					if (i == 0) {
						RoleInf.getInstance().setId(tempRole.getId());
						RoleInf.getInstance().setVocation(
								tempRole.getVocation());
						RoleInf.getInstance().setSex(tempRole.getSex());
					}
					Role.cAllRoles.add(tempRole);
				}
				RoleInf.getInstance().setUserId(userId);
				if (intTemp == 1) {
					DragonLog.e("", "Here  --------1");
					startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.CHARSELECTACTIVITY"));
					finish();
					return true;

				} else if (intTemp == 2) {
					DragonLog.e("", "Here  --------2");
					Role r = RoleInf.getInstance();
					r.setId(Role.cAllRoles.get(0).getId());
					handler.reqRole(r.getUserId(), r.getId(), this);
				}
				return true;
			} else {
				sc.readShort();
				Toast toast_login = Toast.makeText(this, sc.readString(),
						Toast.LENGTH_LONG);
				toast_login.show();
				return true;
			}
		}
		case 8802: {
			// Layout on success: history count, then per entry long number, name, address and
			// state byte; then full-list count with the same fields plus a recommend byte. A
			// non-zero status reads nothing more and changes no view.
			byte responseId = sc.readByte();
			DragonLog.e("ServerList_responseId", responseId + "");
			if (responseId == (byte) 0) {
				// Counts are read as unsigned bytes, so each list may hold up to 255 entries.
				int historyNum = sc.readByte() & 0xFF;
				for (int i = 0; i < historyNum; i++) {
					ServerItem si = new ServerItem();
					si.setServer_num(sc.readLong());
					si.setServer_name(sc.readString());
					si.setServer_address(sc.readString());
					si.setServer_state(sc.readByte());
					server_history_list.add(si);
				}
				int listNum = sc.readByte() & 0xFF;
				for (int i = 0; i < listNum; i++) {
					ServerItem si = new ServerItem();
					si.setServer_num(sc.readLong());
					si.setServer_name(sc.readString());
					si.setServer_address(sc.readString());
					si.setServer_state(sc.readByte());
					si.setRecommend(sc.readByte());
					server_list_list.add(si);
				}
				adapter1 = new TempAdapter(server_history_list, false);
				if (server_history_list.size() > 0) {
					server_last_text.setText(server_history_list.get(0)
							.getServer_name());
					server_last_text.setTextColor(getResources().getColor(R.color.black));
					server_last_text.setTag(server_history_list.get(0));
					// State 1 shows "流畅" in black, 0 shows "未开放" and any other value shows "爆满",
					// both in red; for example state 2 gives "爆满" in red.
					server_last_state.setText(server_history_list.get(0)
							.getServer_state() == 1 ? "流畅"
							: server_history_list.get(0).getServer_state() == 0 ? "未开放"
									: "爆满");
					server_last_state
							.setTextColor(server_history_list.get(0)
									.getServer_state() == 1 ? Color.BLACK
									: Color.RED);
				}
				server_history_listview.setAdapter(adapter1);
				adapter2 = new TempAdapter(server_list_list, true);
				server_list_listview.setAdapter(adapter2);

			}

			break;
		}
		}
		return super.handleCommand(sc);
	}

	/**
	 * Adapter over one of the two server lists; its flag is forwarded to every row's holder.
	 */
	private class TempAdapter extends BaseAdapter {
		private List<ServerItem> mList;
		private boolean mIsFullList;

		public TempAdapter(List<ServerItem> list, boolean b) {
			mList = list;
			mIsFullList = b;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return mList != null ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, but a new ViewHolder is built on every call, looking up
			// the child views again and replacing the click listener.
			if (null == convertView) {
				convertView = mLayoutInflater.inflate(
						R.layout.server_list_item, null);
			}
			ViewHolder holder = new ViewHolder(convertView);
			ServerItem item = (ServerItem) getItem(position);
			holder.setHolder(item, mIsFullList);
			return convertView;
		}

		private class ViewHolder {

			private RelativeLayout server_list_item_layout;
			private TextView server_list_item_name, server_list_item_state;
			private ImageView server_list_item_recommond;

			public ViewHolder(View view) {
				server_list_item_layout = (RelativeLayout) view
						.findViewById(R.id.server_list_item_layout);
				server_list_item_name = (TextView) view
						.findViewById(R.id.server_list_item_name);
				server_list_item_state = (TextView) view
						.findViewById(R.id.server_list_item_state);
				server_list_item_recommond = (ImageView) view
						.findViewById(R.id.server_list_item_recommond);
			}

			/**
			 * Uses the same state-to-label and colour mapping as the top entry.
			 */
			public void setHolder(ServerItem item, boolean b) {
				server_list_item_name.setText(item.getServer_name().toString());
				server_list_item_name.setTextColor(Color.BLACK);
				server_list_item_name.setTypeface(App.tf);
				server_list_item_layout.setTag(item);
				server_list_item_layout.setOnClickListener(listener);
				server_list_item_state
						.setText(item.getServer_state() == 1 ? "流畅"
								: item.getServer_state() == 0 ? "未开放" : "爆满");
				server_list_item_state.setTypeface(App.tf);
				server_list_item_state.setTextColor(item.getServer_state() == 1 ? Color.BLACK
						: Color.RED);

			}

			/**
			 * Reads the tag from this holder's layout, which holds the item bound most recently by
			 * setHolder.
			 */
			private View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.server_list_item_layout:
						select((ServerItem) server_list_item_layout.getTag());
						break;
					default:
						break;
					}

				}
			};
		}
	}
}
