/*
 * A dialog for composing and sending a horn (broadcast) message of at most cMaxLength valid
 * characters. onCreate builds the views, attaches a HyTextWatcher that limits input and updates
 * the counter, and routes every button and emotion icon to onClick. Emotion icons insert
 * "/E"-prefixed codes at the cursor through setText. The send button validates the text and passes
 * it to sendSpeakerRequest, which submits command 1046 using the id and code set earlier through
 * setId and setCode.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.MainActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.HyTextWatcher;
import com.quamerex.dragon.view.TextFrame;

/**
 * 发送喇叭对话框
 */

public class HornInputDialog extends DragonBaseDialog implements android.view.View.OnClickListener{

	/**
	 * Used both as the input watcher's limit and as the ceiling rechecked on send, so changing it
	 * moves both.
	 */
	public static final int cMaxLength = 50;
	EditText mInputEditText;
	TextView mName1TextView;
	TextView mName2TextView;
	TextFrame mCountTextFrame;
	Button send;
	public static byte sendMsgState;   //发送信息状态，默认为0

	//可以设置的参数
	String name1=null;
	/**
	 * name1 and name2 keep whatever setNmae received, so names set before onCreate can still be
	 * shown once the views exist.
	 */
	String name2=null;
	/**
	 * Target id written into the request; it stays 0 unless setId is called before sending.
	 */
	long id=0;
	/**
	 * Written as the last request field; it stays null unless setCode is called.
	 */
	String code=null;

	public HornInputDialog(Context context) {
		super(context,R.style.GlobalDialog);
	}
	/*
	 * 设置文字字形
	 */
	private void setTypeface()
	{
		mInputEditText.setTypeface(App.tf);
		mName1TextView.setTypeface(App.tf);
		mName2TextView.setTypeface(App.tf);
		mCountTextFrame.setTypeface(App.tf);
		send.setTypeface(App.tf);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.horn_input_dialog);
		mCountTextFrame = (TextFrame)findViewById(R.id.horn_inputdialog_tf_content);
		mInputEditText = (EditText)findViewById(R.id.horn_inputdialog_et_content);
		// The watcher enforces cMaxLength on typed input and writes the running count into
		// mCountTextFrame.
		HyTextWatcher watcher = new HyTextWatcher(getContext(), mInputEditText,null);
		watcher.setMax(cMaxLength);          //最大输入字数限制为50
		watcher.setmContentTextView(mCountTextFrame);
		mInputEditText.addTextChangedListener(watcher);
		mName1TextView = (TextView) findViewById(R.id.horn_inputdialog_tv_name1);
		mName2TextView=(TextView) findViewById(R.id.horn_inputdialog_tv_name2);
		// onCreate shows the raw stored names, while setNmae adds the colon and the prefix only
		// when the views already exist.
		if(name1!=null)
		{
			mName1TextView.setText(name1);
		}
		if(name2!=null)
		{
			mName2TextView.setText(name2);
		}
		send = (Button) findViewById(R.id.horn_inputdialog_bt_send);
		findViewById(R.id.horn_inputdialog_btn_close).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_cb_emotion_mail).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_bt_send).setOnClickListener(this);

		// The fifteen icons form three rows of five, and onClick maps icon iv_rc to emotion index
		// r*5+c.
		findViewById(R.id.horn_inputdialog_iv_00).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_01).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_02).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_03).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_04).setOnClickListener(this);

		findViewById(R.id.horn_inputdialog_iv_10).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_11).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_12).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_13).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_14).setOnClickListener(this);

		findViewById(R.id.horn_inputdialog_iv_20).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_21).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_22).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_23).setOnClickListener(this);
		findViewById(R.id.horn_inputdialog_iv_24).setOnClickListener(this);
		// Must run after every findViewById above, because it dereferences all five views.
		setTypeface();
		((ImageView)findViewById(R.id.bg_iv)).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_400.swf", hashCode()).getBitmapDrawable());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.horn_inputdialog_cb_emotion_mail:{
			MP3PlayerManager.playMusic(getContext(), false,2);
			// Flipping the selected state makes this view a toggle, and its new state decides
			// whether the emotion table is shown.
			v.setSelected(!v.isSelected());
			if (v.isSelected()) {
				findViewById(R.id.horn_inputdialog_ll_emotion_table).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.horn_inputdialog_ll_emotion_table).setVisibility(View.GONE);
			}
			break;
		}
		case R.id.horn_inputdialog_bt_send:{
			MP3PlayerManager.playMusic(getContext(), false,2);
			String content = mInputEditText.getText().toString();			
			// Length is measured with TextFrame.getValidCharLength rather than String.length; text
			// over cMaxLength only raises a toast, and the dialog stays open.
			if(TextFrame.getValidCharLength(content) > cMaxLength){
				Toast toast = Toast.makeText(getContext(), "输入内容太长，不能发送！", Toast.LENGTH_LONG);
				toast.show();
			}
			else
			{
				// A whitespace-only message counts as empty and opens a confirm dialog rather than
				// a request.
				if(content.trim().equals(""))
					{
					final PersonalInfoDialog dialog=new PersonalInfoDialog(getContext());
					dialog.show();
					dialog.setContentText("发送内容不能为空，请重新输入！");
					dialog.setButtonTxt("确定");
					dialog.setClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
					}
				else
				{
					// The dialog closes as soon as the request is submitted, without waiting for
					// the server's reply.
					sendSpeakerRequest(id, content);
					dismiss();
				}
			}
			break;
		}
		// Example: iv_13 is row 1, column 3, giving index 1*5+3 = 8.
		case R.id.horn_inputdialog_iv_00: setText(MainActivity.cAllEmotionNmae[0]); break;
		case R.id.horn_inputdialog_iv_01: setText(MainActivity.cAllEmotionNmae[1]); break;
		case R.id.horn_inputdialog_iv_02: setText(MainActivity.cAllEmotionNmae[2]); break;
		case R.id.horn_inputdialog_iv_03: setText(MainActivity.cAllEmotionNmae[3]); break;
		case R.id.horn_inputdialog_iv_04: setText(MainActivity.cAllEmotionNmae[4]); break;
		case R.id.horn_inputdialog_iv_10: setText(MainActivity.cAllEmotionNmae[5]); break;
		case R.id.horn_inputdialog_iv_11: setText(MainActivity.cAllEmotionNmae[6]); break;
		case R.id.horn_inputdialog_iv_12: setText(MainActivity.cAllEmotionNmae[7]); break;
		case R.id.horn_inputdialog_iv_13: setText(MainActivity.cAllEmotionNmae[8]); break;
		case R.id.horn_inputdialog_iv_14: setText(MainActivity.cAllEmotionNmae[9]); break;
		case R.id.horn_inputdialog_iv_20: setText(MainActivity.cAllEmotionNmae[10]); break;
		case R.id.horn_inputdialog_iv_21: setText(MainActivity.cAllEmotionNmae[11]); break;
		case R.id.horn_inputdialog_iv_22: setText(MainActivity.cAllEmotionNmae[12]); break;
		case R.id.horn_inputdialog_iv_23: setText(MainActivity.cAllEmotionNmae[13]); break;
		case R.id.horn_inputdialog_iv_24: setText(MainActivity.cAllEmotionNmae[14]); break;
		case R.id.horn_inputdialog_btn_close: {
			MP3PlayerManager.playMusic(getContext(), false,2);
			dismiss();
			break;
		}
		}
	}
	
	private void handleSendSpeaker(ServerCommand sc) {
			int state=sc.readByte();
			String errorInf;
			if (state==0)
			{
				Toast.makeText(getContext(), "发送喇叭成功！", Toast.LENGTH_SHORT).show();
			} else {
				state=sc.readShort();
				errorInf=sc.readString();
				Toast.makeText(getContext(), "发送喇叭失败！原因：" +errorInf, Toast.LENGTH_SHORT).show();
			}
			sendMsgState=(byte)state;
			dismiss();
	}

	/**
	 * Stores both names for onCreate and, if the views exist, shows name1 followed by a colon and
	 * name2 after a source label.
	 */
	public void setNmae(String name1, String name2)
	{
		this.name1=name1;
		this.name2=name2;
		if(mName1TextView!=null)			mName1TextView.setText(name1+"：");
		if(mName2TextView!=null)			mName2TextView.setText("来自于："+name2);
	}
	/**
	 * Fills name1 with a fixed label, so only the sender name varies.
	 */
	public void setName(String name2)
	{
		setNmae("所有人", name2);
	}
	public void setId(long id)
	{
		this.id=id;
	}
	public void setCode(String code)
	{
		this.code=code;
	}

	/**
	 * 在光标处添加文字
	 * @param txt
	 */
	private void setText(String txt) {
		// Example: text "ab" with the cursor at 1 and emotion X becomes "a/EXb". A cursor at the
		// end, or a selection start of -1, goes to the append branch instead.
		int index = mInputEditText.getSelectionStart();
		Editable edit = mInputEditText.getEditableText();

		if (index >= 0 && index < edit.length()) {
			edit.insert(index, "/E"+txt);
		}
		else {
			edit.append("/E"+txt);
		}
		
		// Each insertion closes the emotion panel and clears the toggle, keeping the two in step
		// with the toggle logic in onClick.
		findViewById(R.id.horn_inputdialog_cb_emotion_mail).setSelected(false);
		findViewById(R.id.horn_inputdialog_ll_emotion_table).setVisibility(View.GONE);
	}

	/**
	 * 发送喇叭请求
	 */
	private void sendSpeakerRequest(long id, String content) {
		// Field order for command 1046: own role id, message text, target id, code.
		ClientCommand cc = new ClientCommand((short) 1046);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeString(content);
		cc.writeLong(id);
		cc.writeString(code);
		cc.submit(getContext(), true);
	}
}
