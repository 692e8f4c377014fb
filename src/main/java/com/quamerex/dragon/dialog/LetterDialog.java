/*
 * A private-letter dialog: the caller sets the recipient name, id and sender name, and onCreate
 * shows them above a text field limited to 50 characters. Send submits command 1045 with sender
 * id, recipient id and text, and handleCommand answers the matching 1045 reply by closing and
 * showing a result notice. When opened from the task panel, closing the dialog requests award info
 * through TaskDataClass. Confirming the reply notice sends award info for TreasureCache's current
 * section and order.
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
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TreasureCache;
import com.quamerex.dragon.util.AgreementUtil;
import com.quamerex.dragon.util.HyTextWatcher;
import com.quamerex.dragon.util.TaskDataClass;

/**
 * 私信
 * 
 */
public class LetterDialog extends DragonBaseDialog implements
		android.view.View.OnClickListener, View.OnKeyListener {
	private ImageView closeBtn;
	private TextView letterTo;
	private TextView letterFrom;
	private EditText edit;
	private TextView letterContent;
	private Button sendBtn;
	private long fromPeopleId;
	private long toPeopleId;
	private String fromPeopleName;
	private String toPeopleName;
	private Context mContext;
	private RoleInf inf = RoleInf.getInstance();
	/**
	 * Set only by setLetterFromTask, and it decides whether the close and confirm paths also send
	 * award-related requests.
	 */
	private boolean isFromTask;//是否是来自任务面板的私聊

	public LetterDialog(Context context) {
		super(context, R.style.GlobalDialog);
		// Registers this dialog with the shared MainHandler. handleCommand is written to react to
		// 1045, the same id that sendRequestLetter submits.
		MainHandler.getInstance().registHandler(this);
		this.mContext = context;
		fromPeopleName = "海游达人";
		// The sender id always comes from RoleInf here, while the setters change only names and
		// the recipient id.
		fromPeopleId = inf.getId();
	}

	public void setLetterToAndFromPeopleName(String toName, String fromName) {
		this.toPeopleName = toName;
		this.fromPeopleName = fromName;
	}

	/**
	 * Sets the recipient and replaces the sender name with the current role's name.
	 */
	public void setLetterToAndFromPeopleNameAndId(String toName, long id) {
		this.toPeopleName = toName;
		this.toPeopleId = id;
		this.fromPeopleName = RoleInf.getInstance().getName();
	}

	/**
	 * 设置私信来自于某个任务
	 * @param toName
	 * @param id
	 */
	public void setLetterFromTask(String toName, long id)
	{
		// Same fields as setLetterToAndFromPeopleNameAndId, plus the task flag.
		this.toPeopleName = toName;
		this.toPeopleId = id;
		this.fromPeopleName = RoleInf.getInstance().getName();
		isFromTask = true;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.letter_close_btn:
			// Closing a task letter without sending still triggers the award-info request.
			if (isFromTask) {
				TaskDataClass.sendGetAwardInf();
			}
			dismiss();
			break;
		case R.id.letter_send:
			// An exactly empty text is refused, but whitespace-only text is sent.
			if (edit.getText().toString().equalsIgnoreCase(""))
				Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
			else
				sendRequestLetter();
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Mirrors the edit text into letterContent on each key event; returning false lets the
		// EditText still handle the key.
		letterContent.setText(edit.getText().toString());
		return false;
	}

	private void init() {
		initUtil();
		initUi();
		initValue();
	}

	private void initUtil() {

	}

	private void initUi() {
		getWindow()
				.setBackgroundDrawable(
						ResourceManager.getInstance()
								.getBitmap("/swf/dialog_bg_400.swf",
										hashCode()).getBitmapDrawable());
		setContentView(R.layout.letter_dialog);
		closeBtn = (ImageView) findViewById(R.id.letter_close_btn);
		letterTo = (TextView) findViewById(R.id.letter_to);
		letterContent = (TextView) findViewById(R.id.letter_content);
		letterFrom = (TextView) findViewById(R.id.letter_from);
		edit = (EditText) findViewById(R.id.letter_edit);
		sendBtn = (Button) findViewById(R.id.letter_send);
		// The watcher gets a 50-character limit but no count view.
		HyTextWatcher watcher = new HyTextWatcher(mContext, edit, null);
		watcher.setMax(50);
		edit.addTextChangedListener(watcher);

		edit.setOnKeyListener(this);
		closeBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
	}

	private void initValue() {
		letterTo.setText(toPeopleName);
		letterFrom.setText(fromPeopleName);
	}

	/**
	 * 发送私信请求
	 */
	private void sendRequestLetter() {
		// Field order for command 1045: sender id, recipient id, text, then two zero bytes.
		ClientCommand cc = new ClientCommand((short) 1045);
		cc.writeLong(fromPeopleId);// 发件人ID
		cc.writeLong(toPeopleId);// 接收人ID
		cc.writeString(edit.getText().toString());// 内容
		cc.writeByte((byte) 0);
		cc.writeByte((byte) 0);
		cc.submit(mContext, true);
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean result = false;
		String notice = "";
		// Only command 1045 is consumed and returns true; any other id falls through and returns
		// false.
		switch (sc.cmdId()) {
		case 1045:
			dismiss();
			result = true;
			// A state of 0 means success, and any other value is reported as a failure.
			byte state = sc.readByte();// 0：发送成功
			
			if (state == 0) {
				notice = "私信已经发送成功";
			} else {
				notice = "私信发送失败";
			}
			dismiss();
			final PersonalInfoDialog personalDialog = new PersonalInfoDialog(
					mContext);
			personalDialog.show();
			personalDialog.setButtonTxt("确定");
			personalDialog.setContentText(notice);
			personalDialog.setClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// For a task letter, the award info is sent when the user confirms the notice,
					// whether the send succeeded or failed.
					if (isFromTask) {
						AgreementUtil.sendAwardInf(TreasureCache.getInstance().getSection(), TreasureCache.getInstance().getOrder());
					}
					personalDialog.dismiss();
				}
			});
			break;
		}
		return result;
	}
}
