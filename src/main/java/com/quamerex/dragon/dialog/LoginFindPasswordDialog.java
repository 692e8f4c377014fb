/*
 * Asks for a password reset. The account field is pre-filled from setUserId, the user enters a
 * phone number and an ID card number, and OK sends all three as strings in command 8804. If any
 * field is empty, OK only shows a toast and the dialog stays open. A valid submit closes the
 * dialog without waiting for a reply, and Close only dismisses.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;

public class LoginFindPasswordDialog extends DragonBaseDialog implements android.view.View.OnClickListener 
{
	private EditText mUserIdEditText;
	private EditText mUserPhoneEditText;
	private EditText mUserIdCardEditText;
	
	private String userId="";
	

	public LoginFindPasswordDialog(Context context) 
	{
		super(context);
	}
	
	/**
	 * The value is copied into the account field in onCreate, so it must be set before the dialog
	 * is first shown.
	 */
	public void setUserId(String userid)
	{
		this.userId = userid;
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow()
				.setBackgroundDrawable(
						ResourceManager
								.getInstance()
								.getBitmap(
										"/swf/dialog_bg_410.swf",
										hashCode()).getBitmapDrawable());
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getWindow().setContentView(R.layout.login_findpassword_dialog);  
		((TextView)findViewById(R.id.login_text1)).setTypeface(App.tf);
		((TextView)findViewById(R.id.login_text2)).setTypeface(App.tf);
		((TextView)findViewById(R.id.login_text3)).setTypeface(App.tf);
		((TextView)findViewById(R.id.login_description)).setTypeface(App.tf);
		
		((Button)findViewById(R.id.login_findpassworddialog_btn_ok)).setTypeface(App.tf);
		
		mUserIdEditText=(EditText)findViewById(R.id.login_findpassworddialog_et_userid);
		mUserPhoneEditText=(EditText)findViewById(R.id.login_findpassworddialog_et_phonenumber);
		mUserIdCardEditText=(EditText)findViewById(R.id.login_findpassworddialog_et_id_number);
		
		findViewById(R.id.login_findpassworddialog_btn_close).setOnClickListener(this);
		findViewById(R.id.login_findpassworddialog_btn_ok).setOnClickListener(this);	
		
		// Pre-fills the account field, which the user can still edit before submitting.
		mUserIdEditText.setText(userId);
	}

	public void onClick(View v) 
	{
		
		switch(v.getId())
		{
			case R.id.login_findpassworddialog_btn_ok:
			{
				getPassword();
			}
			break;
			case R.id.login_findpassworddialog_btn_close:
			{
				dismiss();
			}
			break;
		}
	}
	
	/**
	 * 提交账号、手机号和身份证号，请求找回密码
	 */
	private void getPassword()
	{
		// All three fields must be non-empty; a single blank field stops the request.
		if (mUserIdEditText.getText().length() == 0 || mUserPhoneEditText.getText().length() == 0|| mUserIdCardEditText.getText().length() == 0)
		{
			Toast toast = Toast.makeText(getContext(), "号码不能为空", Toast.LENGTH_SHORT);
			toast.show();
		}
		else
		{
			ClientCommand cc=new ClientCommand((short)8804);
			// The fields are written as account, phone number and ID card number, and the receiver
			// reads them in that order.
			cc.writeString(mUserIdEditText.getText().toString());
			cc.writeString(mUserPhoneEditText.getText().toString());
			cc.writeString(mUserIdCardEditText.getText().toString());
			cc.submit();
			// The dialog closes as soon as the command is submitted, so any result has to be shown
			// by code outside this dialog.
			dismiss();
		}
	}


}
