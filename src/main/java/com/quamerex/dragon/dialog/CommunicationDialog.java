/*
 * Shows a message list with one other role, in one of two layouts: a chat layout with an input box
 * and send button, or a system-message layout that only lists entries. initValue takes the other
 * role from a Communication, sets up the adapter and synchronously requests the list. The server's
 * replies arrive through handleCommand, which refills the shared itemInfoList and refreshes the
 * adapter. A shared PublicTimer ticks timerTaskRun, which counts ticks after each successful load
 * and asks for the list again when the count reaches 100. A successful send also triggers a
 * reload.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quamerex.ui.util.PublicTimer;
import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.adapter.CommTalkItemAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.CommRegex;
import com.quamerex.dragon.util.HyTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class CommunicationDialog extends DragonBaseDialog implements
		OnScrollListener, OnClickListener , PublicTimer.TimerListener{

	/**
	 * Values for dlgType: the chat type builds the input views in init, and any other value gets
	 * the system-message layout.
	 */
	public static final int comm_dlg_chattype = 1;
	public static final int comm_dlg_sysinfotype = 2;
	private long otherId;
	private EditText comm_et;
	private Button comm_send;
	private TextView titleTv;
	private ListView listView;
	private List<Communication> itemInfoList;
	private CommTalkItemAdapter itemAdapter;
	private Button comm_dlgclose_btn;
	/**
	 * Tick counter for the periodic reload: -1 keeps it idle until the first list arrives, 0
	 * restarts it after each load, and 101 is set after a successful send.
	 */
	private int timeCount = -1;
	private Context context;
	private int dlgType;

	public CommunicationDialog(Context context,int theme,int dlgType) {
		super(context,theme);
		this.context = context;
		this.dlgType = dlgType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		PublicTimer.getInstance().setListener(this);
	}

	/**
	 * Must run after onCreate, because listView is only assigned in init. Each call builds a new
	 * list and adapter, so earlier entries are dropped until the server answers.
	 */
	public void initValue(Communication comm) {
		itemInfoList = new ArrayList<Communication>();
		itemAdapter = new CommTalkItemAdapter(context, itemInfoList,dlgType);
		listView.setAdapter(itemAdapter);
		otherId = comm.getFromRole().getId();
		sendCommunicationListRequest(true, otherId);
	}

	private void refresh() {
		itemAdapter.notifyDataSetChanged();
	}

	/**
	 * The views that exist depend on dlgType. comm_et and comm_send stay null for the
	 * system-message type, which is why release checks comm_et for null.
	 */
	private void init() {
		getWindow()
		.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_670.swf", this.hashCode())
				.getBitmapDrawable());
		if(dlgType == comm_dlg_chattype){
			setContentView(R.layout.comm_chat_dlg);
			comm_send = (Button) findViewById(R.id.comm_send);
			comm_send.setOnClickListener(this);
			comm_et = (EditText) findViewById(R.id.comm_input_msg);
			comm_et.setBackgroundDrawable(ResourceManager.getInstance()
					.getBitmap("/swf/bag_goods_gift_dialog_eidt_bg.swf", this.hashCode())
					.getBitmapDrawable());
			// The watcher caps input at 50 through setMax.
			HyTextWatcher watcher = new HyTextWatcher(getContext(), comm_et, null);
			watcher.setMax(50);
			comm_et.addTextChangedListener(watcher);
			comm_send.setTypeface(App.tf);
			comm_et.setTypeface(App.tf);
		}else{
			setContentView(R.layout.comm_sysmsg_dlg);
		}
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setTypeface(App.tf);
		comm_dlgclose_btn = (Button) findViewById(R.id.comm_dlgclose_btn);
		comm_dlgclose_btn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setSelector(R.color.transparent);
		listView.setOnScrollListener(this);
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Text that is empty or only whitespace gets a toast and no request. Otherwise the untrimmed
	 * text is sent.
	 */
	private void sendMsg() {
		String content = comm_et.getText().toString();
		if (content.trim().equals("")) {
			Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			sendLetterRequest(otherId, content);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_send:  //发送按钮
			MP3PlayerManager.playMusic(getContext(), false, 2);
			sendMsg();
			break;
		case R.id.comm_dlgclose_btn:   //关闭按钮
			MP3PlayerManager.playMusic(getContext(), false, 2);
			dismiss();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Stops the shared timer from calling this dialog after it is hidden, then drops the window
	 * and input backgrounds.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		PublicTimer.getInstance().removeListener(this);
		release();
	}

	private void release(){
		getWindow().setBackgroundDrawable(null);
		if(comm_et!=null){
			comm_et.setBackgroundDrawable(null);
		}
	}

	/**
	 * Writes the sender's id, the recipient's id and the text, then two zero bytes, as command
	 * 1045. The reply comes back through handleMsg.
	 */
	private void sendLetterRequest(long toPeopleId, String content) {
		ClientCommand cc = new ClientCommand((short) 1045);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(toPeopleId);
		cc.writeString(content);
		cc.writeByte((byte) 0);
		cc.writeByte((byte) 0);
		cc.submit(getContext(), true);
	}

	private void sendCommunicationListRequest(boolean isSync,long id) {
		ClientCommand cc = new ClientCommand((short) 1047);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(id);
		cc.submit(getContext(), isSync);
	}

	/**
	 * Returns true for the two command ids this dialog handles (1045 and 1047). Any other id goes
	 * to the base class, whose result is returned.
	 */
	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean handled = true;
		final int cmd = sc.cmdId();
		switch (cmd) {
		case 1045: 
			handleMsg(sc);
			break;
		case 1047: 
			handleCheckList(sc);
			break;
		default:
			handled = super.handleCommand(sc);
		break;	
		}
		return handled;
	}

	/**
	 * Fields are read in exactly the server's order, so any change here must match the reply
	 * layout. Each entry is passed through CommRegex.analysizeComm before it is added. On a
	 * nonzero state, a short is skipped before the error text, the text is shown, and the dialog
	 * closes.
	 */
	private void handleCheckList(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			int count = sc.readInt();
			itemInfoList.clear();
			for (int i = 0; i < count; i++) {
				Communication comm = new Communication();
				Role role = new Role();
				role.setName(sc.readString());
				role.setVocation(sc.readShort());
				role.setSex(sc.readByte());
				role.setIsVip(sc.readByte());
				role.setIsAdimistrator(sc.readByte());
				comm.setId(sc.readLong());
				role.setId(sc.readLong());
				comm.setFromRole(role);
				comm.setTime(sc.readString());
				comm.setContent(sc.readString());
				comm.setHasAttachment(sc.readByte());
				comm = CommRegex.analysizeComm(comm, true);
				itemInfoList.add(comm);
			}
			getCheckListSuccess();
		} else {
			sc.readShort();
			String errorInfo = sc.readString();
			Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
			getCheckListFailed();
		}
	}

	private void handleMsg(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			sendMsgSuccess();
		} else {
			sc.readShort();
			String errorInfo = sc.readString();
			Toast.makeText(getContext(), "handleMsg:" + errorInfo,
					Toast.LENGTH_SHORT).show();
			sendMsgFailed();
		}
	}

	/**
	 * Setting 101 keeps the counter past 100, so the timer won't fire a second reload while this
	 * one is pending. When the list reply arrives, getCheckListSuccess resets the count to 0.
	 */
	private void sendMsgSuccess() {
		timeCount = 101;
		sendCommunicationListRequest(false, otherId); //获取邮件列表
		comm_et.setText("");
		showSendMsgSuccessDialog();
	}

	private void showSendMsgSuccessDialog() {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
		dialog.show();
		dialog.setContentText("发送信息成功！");
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void sendMsgFailed() {
		Toast.makeText(getContext(), "发送消息失败，请重新发送！",
				Toast.LENGTH_SHORT).show();
	}

	private void getCheckListSuccess() {
		timeCount = 0;
		refresh();
	}

	private void getCheckListFailed() {
		dismiss();
		Toast.makeText(getContext(), "获取消息列表失败！",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * After each successful load the count goes 0, 1, … and at 100 an asynchronous reload is sent.
	 * The count keeps rising until that reply resets it. While it is -1 nothing happens.
	 */
	@Override
	public void timerTaskRun() { 
		if (timeCount == 100) {
			updateTime();
		}
		if(timeCount!=-1){
			timeCount++;
		}
	}

	private void updateTime() {
		sendCommunicationListRequest(false, otherId);
	}

}
