/*
 * Shows the player's friends two to a row in a list that loads more pages as the user scrolls, and
 * hands the tapped friend back to a GiftDialog. The constructor sends the request for page 1.
 * handleCommand routes each reply with command 1038 to handleFriendName, which appends the friends
 * to friendList and decides whether another page may be fetched. onScroll sends the next request
 * once the last row is visible. The adapter reads the same friendList; each click records the
 * selection and calls setFriendName on the GiftDialog set through setSuperDialog. handleFriendName
 * uses the prompt view and the adapter, which only exist after onCreate.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;

import java.util.ArrayList;
import java.util.List;

public class FriendNameDialog extends DragonBaseDialog implements AbsListView.OnScrollListener{
	/**
	 * Supplies the player's id that heads every friend request.
	 */
	private RoleInf inf = RoleInf.getInstance();
	
	/**
	 * Every click handler in the adapter passes the chosen Role to this dialog.
	 */
	private GiftDialog giftDialog; // 父Dialog，主DIalog
	
	private RelativeLayout dialog_bg;
	private Button closeBtn;
	private Button middleBtn;
	private TextView prompt;
	private ListView listView;
	
	private ListViewAdapter adapter;
	private Context mContext;
	/**
	 * The adapter is given this same list object, so pages appended here show up after
	 * notifyDataSetChanged.
	 */
	private List<Role> friendList = new ArrayList<Role>();
	/**
	 * Page size sent with each request.
	 */
	private short row = 10;
	private Role role;
	/**
	 * Index into friendList of the chosen friend, or -1 for none. The adapter compares it with 2r
	 * and 2r+1 for row r to pick the check-mark images.
	 */
	private int  selectedPosition = -1;
	/**
	 * Replaced by the total page count that the server sends in each successful reply.
	 */
	private int pageCount = 10;
	/**
	 * Number of the last page requested. It is incremented before sending, so the first request
	 * asks for page 1, and it is decremented again when the server reports an error.
	 */
	private int pageNum = 0;
	/**
	 * Also cleared while a request is in flight, so repeated scroll callbacks do not send
	 * duplicate requests.
	 */
	private boolean refreshable; //是否能刷新
	
	public FriendNameDialog(Context context) {
		super(context);
		this.mContext = context;
		// The first page is requested here, before the dialog is shown or its views exist.
		sendRequestFriendNumber();
	}

	/**
	 * 设置父Dialog，选中好友后调用其setFriendName方法
	 * @param giftDialog
	 */
	public void setSuperDialog(GiftDialog giftDialog){
		this.giftDialog = giftDialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		// The adapter holds friendList itself rather than a copy, so later appends need only a
		// notify.
		adapter = new ListViewAdapter(mContext, friendList);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 初始化UI
	 */
	private void initUI() {
		getWindow().setContentView(R.layout.friend_info_dialog);
		dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
		dialog_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_590.swf", hashCode()).getBitmapDrawable());
		closeBtn = (Button) findViewById(R.id.back_btn);
		middleBtn = (Button) findViewById(R.id.middle_btn);
		prompt = (TextView) findViewById(R.id.prompt_tv);
		listView = (ListView) findViewById(R.id.contentLayout);
		listView.setOnScrollListener(this);
		listView.setDivider(null);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Closes the dialog like the back button does. The selection has already been passed on
		// when the friend was tapped.
		middleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
	}

	/**
	 * 查询好友
	 */
	private void sendRequestFriendNumber(){
		// Sends command 1038 with the player id, the page number and the row count, in that order.
		ClientCommand cc = new ClientCommand((short) 1038);
		cc.writeLong(inf.getId());
		cc.writeInt(++pageNum);// 请求第N页
		cc.writeShort(row); // 取row条
		cc.submit(mContext, true);
	}
	
	/**
	 * Returns true for 1038 replies and lets the base dialog handle and report on any other
	 * command.
	 */
	public boolean handleCommand(ServerCommand sc) {
		boolean handled = true;
		int cmd = sc.cmdId();
		switch (cmd) {
		case 1038:
			handleFriendName(sc);
			break;
		default:
			handled = super.handleCommand(sc);
			break;
		}
		return handled;
	}

	@SuppressWarnings("static-access")
	private void handleFriendName(ServerCommand sc) {
		// Fields are read in the order the reply carries them. Status 0 is followed by a count,
		// then an id and a name for each friend, then the page total. Any other status is followed
		// by an error code and a text.
		byte state = sc.readByte();
		if (state == 0) {
			int count = sc.readInt();
			for(int i=0;i<count;i++){
				long id = sc.readLong();
				String name = sc.readString();
				Role friend = new Role();
				friend.setId(id);
				friend.setName(name);
				friendList.add(friend);
			}
			
			pageCount = sc.readInt();
			// With 3 pages in total, the reply to page 3 makes pageNum equal pageCount, so
			// scrolling stops requesting. Any earlier page re-enables scrolling.
			if(pageCount == pageNum){
				refreshable = false;
			}else{
				refreshable = true;
			}
			// An empty list shows the prompt text instead of rows.
			if(friendList.size() == 0){
				prompt.setVisibility(View.VISIBLE);
			}else{
				adapter.notifyDataSetChanged();
			}
		} else {
			// The error code is read only to move past it; only the text is shown.
			short errorCode = sc.readShort();
			String desc = sc.readString();
			// Rolls back the page number, so the next scroll to the bottom asks for the same page
			// again.
			--pageNum;
			refreshable = true;
			Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
		}
	}
	
	/*
	 * List适配器
	 * */
	class ListViewAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<Role> list;

		private Context mContext;
		private Button button1, button2;
		private int resource;
		private boolean even = true;

		public ListViewAdapter(Context context,List<Role> friendLsit){
			mContext = context;
			inflater = LayoutInflater.from(context);
			list = friendLsit;
		}
		
		/**
		 * Returns the row count, which is the friend count divided by two and rounded up. For
		 * example, 4 friends give 2 rows, 5 give 3 rows, and an empty list gives 0.
		 */
		public int getCount() {
			int count = 0;
			if(list.size() != 0){
				if(list.size() % 2 == 0) {
					count = list.size() / 2;
				}else{
					even = false;
					count = (list.size() / 2) + 1 ;
				}
			}
			return count;
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Reuses the ViewHolder stored in the row's tag when a recycled view arrives, then rebinds
		 * it to the new row position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			if(convertView != null){
				holder = (ViewHolder) convertView.getTag();
			}else{
				convertView = inflater.inflate(R.layout.friend_name_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			holder.position = position;
			
			initHolder(holder);
			
			return convertView;
		}
		
		/**
		 *组件下标设置
		 * @param holder
		 */
		private void initHolder(final ViewHolder holder){
			// Row r shows friend 2r on the left and 2r+1 on the right. With 5 friends, row 2 shows
			// index 4 and hides the right half, because 5 is not below the size.
			holder.leftTv.setText(list.get(holder.position * 2).getName());
			if((holder.position * 2) + 1 >= list.size()){
				System.out.println((holder.position * 2) + 1);
				holder.rightBtn.setVisibility(View.INVISIBLE);
				holder.rightTv.setVisibility(View.INVISIBLE);
			}else{
				System.out.println(((holder.position * 2) + 1)+"----->");
				holder.rightTv.setText(list.get(holder.position * 2 + 1).getName());
				holder.rightBtn.setVisibility(View.VISIBLE);
				holder.rightTv.setVisibility(View.VISIBLE);
			}
			// Only the half that matches selectedPosition gets the selected image; the other half
			// is reset, because recycled rows keep their old backgrounds.
			if(selectedPosition == (holder.position * 2)){
				holder.leftBtn.setBackgroundResource(R.drawable.duigou_btn_selected);
				holder.rightBtn.setBackgroundResource(R.drawable.duigou_btn_default);
			}else if(selectedPosition == (holder.position * 2)+1){
				holder.leftBtn.setBackgroundResource(R.drawable.duigou_btn_default);
				holder.rightBtn.setBackgroundResource(R.drawable.duigou_btn_selected);
			}else{
				holder.leftBtn.setBackgroundResource(R.drawable.duigou_btn_default);
				holder.rightBtn.setBackgroundResource(R.drawable.duigou_btn_default);
			}
			// Listeners are set again on each bind and read holder.position when clicked, so a
			// recycled row always acts on the friend it currently shows.
			holder.leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = (holder.position * 2);
					role = list.get(holder.position * 2);
					giftDialog.setFriendName(role);
					// Rebinds all rows so the check mark moves to the new selection.
					adapter.notifyDataSetChanged();
				}
			});
			holder.leftTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedPosition = (holder.position * 2);
					role = list.get(holder.position * 2);
					giftDialog.setFriendName(role);
					adapter.notifyDataSetChanged();
				}
			});
			holder.rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = (holder.position * 2) + 1;
					role = list.get((holder.position * 2) + 1);
					giftDialog.setFriendName(role);
					adapter.notifyDataSetChanged();
				}
			});
			holder.rightTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = (holder.position * 2) + 1;
					role = list.get((holder.position * 2) + 1);
					giftDialog.setFriendName(role);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	/*
	 * ViewHolder内部类
	 * */
	
	private class ViewHolder{
		/**
		 * Caches the row's two buttons and two text views, plus the row index they were last bound
		 * to.
		 */
		public Button leftBtn;
		public TextView leftTv;
		public Button rightBtn;
		public TextView rightTv;
		public int position;
		
		public ViewHolder(View view){
			leftBtn = (Button) view.findViewById(R.id.friend_name_first_btn);
			leftTv = (TextView) view.findViewById(R.id.friend_name_first_tv);
			rightBtn = (Button) view.findViewById(R.id.friend_name_second_btn);
			rightTv = (TextView) view.findViewById(R.id.friend_name_second_tv);
		}
	}

	/**
	 * Fires when the last adapter row is on screen, for example when the first visible row is 3, 4
	 * rows are visible and there are 7 rows in total. The zero check skips the empty list, and
	 * refreshable is cleared before sending so only one request runs at a time.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
		if(firstVisibleItem + visibleItemCount ==totalItemCount&& totalItemCount != 0){
			if(refreshable){
				refreshable=false;
				sendRequestFriendNumber();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
