/*
 * Sends a chat message to everyone. The player types into an edit field, a preview label copies
 * that text on each key event, and the send button posts command 1051 with the role id and the
 * text. handleCommand accepts only the 1051 reply, returning false for other ids.
 * handleChatAllMessage then shows a success toast or a PersonalInfoDialog with the server's error
 * text, and closes this dialog either way. The recipient label is fixed to 所有人, and the sender
 * label is the role name from RoleInf.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.util.HyTextWatcher;

public class ChatDialog extends DragonBaseDialog implements View.OnClickListener,View.OnKeyListener{

	private Context mContext;
	private ImageView closeBtn;
	private TextView letterTo;
	private TextView letterContent;
	private TextView letterFrom;
	private EditText edit;
	private Button sendBtn;
	
	
	public ChatDialog(Context context) {
		super(context, R.style.GlobalDialog);
		mContext = context;
	}
	/**
	 * Called at the end of initUi, since every view it styles must already be bound.
	 */
	private void setTypeface(){
		letterTo.setTypeface(App.tf);
		letterContent.setTypeface(App.tf);
		letterFrom.setTypeface(App.tf);
		edit.setTypeface(App.tf);
		sendBtn.setTypeface(App.tf);	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// 不可点击空白自动关闭窗口
		setCancelable(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.letter_close_btn:
			dismiss();
			break;
		case R.id.letter_send:
			sendChatAllMessageRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		
		// initUi must run before initValue, which writes into views that initUi binds.
		initUtil();
		initUi();
		initValue();
	}
	/**
	 * 初始化其他设置
	 */
	private void initUtil() {

	}
	/**
	 * 初始化UI
	 */
	private void initUi() {
		getWindow().setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_400.swf",hashCode()).getBitmapDrawable());
		setContentView(R.layout.letter_dialog);
		closeBtn = (ImageView)findViewById(R.id.letter_close_btn);
		letterTo = (TextView)findViewById(R.id.letter_to);
		letterContent =(TextView)findViewById(R.id.letter_content);
		letterFrom =(TextView)findViewById(R.id.letter_from);
		edit =(EditText)findViewById(R.id.letter_edit);
		HyTextWatcher watcher = new HyTextWatcher(mContext, edit, null);
		watcher.setMax(50);
		edit.addTextChangedListener(watcher);
		sendBtn =(Button)findViewById(R.id.letter_send);
		// Each key event in the edit field refreshes the preview label through onKey.
		edit.setOnKeyListener(this);
		closeBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		
		setTypeface();
	}
	/**
	 * 初始化数据
	 */
	private void initValue() {
		letterTo.setText("所有人");
		letterFrom.setText(RoleInf.getInstance().getName());	
	}
	
	public void sendChatAllMessageRequest(){
		String content= edit.getText().toString();
		// A blank or whitespace-only message gets a toast and no request. Otherwise the untrimmed
		// text is sent, so "  hi " goes out with its spaces.
		if(!content.trim().equals("")){
			ClientCommand cc=new ClientCommand((short) 1051);
			cc.writeLong(RoleInf.getInstance().getId());
			cc.writeString(content);
			cc.submit(mContext,true);
		}else{
			Toast.makeText(mContext, "请输入内容！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 处理消息
	 */
	@Override
	public boolean handleCommand(ServerCommand sc) {
		if(sc.cmdId()==1051){
			handleChatAllMessage(sc);
			return true;
		}
		return false;
	}

	private void handleChatAllMessage(ServerCommand sc) {
		// State 0 means success. Otherwise a short is read and discarded so the error string that
		// follows it can be read in order.
		int state=sc.readByte();
		if(state==0){
			Toast.makeText(mContext, "消息发送成功！", Toast.LENGTH_SHORT).show();
		}else{
			sc.readShort();
			String errorInfo= sc.readString();
			// The error dialog is shown first, then its text and button are set; its own button
			// closes only that dialog.
			final PersonalInfoDialog dialog =new PersonalInfoDialog(mContext);
			dialog.show();
			dialog.setContentText(errorInfo);
			dialog.setButtonTxt("确定");
			dialog.setClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		// Closes the chat dialog after any 1051 reply, success or failure; the error dialog stays
		// open on its own.
		dismiss();
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Copies the whole text on every key event, both press and release. Returning false lets
		// the EditText still handle the key itself.
		letterContent.setText(edit.getText().toString());
		return false;
	}
	
	
}
