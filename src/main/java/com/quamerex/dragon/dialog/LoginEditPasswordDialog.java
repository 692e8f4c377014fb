/*
 * Lets the user change a password. The caller sets the user id, and optionally the old password,
 * before the dialog is shown; the old password is then pre-filled. OK checks that all three fields
 * are filled and that the two new entries match. It then sends command 8803 with the user id, the
 * old password and the new password, keeps the new password for getNewPassword, and closes the
 * dialog. Close only dismisses.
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
import com.quamerex.dragon.util.DragonLog;

public class LoginEditPasswordDialog extends DragonBaseDialog implements android.view.View.OnClickListener {

	private EditText mOldPasswordEditText;
	private EditText mNewPasswordEditText1;
	private EditText mNewPasswordEditText2;
	
	/**
	 * The defaults are empty strings, so the old-password field starts empty when only the
	 * one-argument setter was called.
	 */
	private String userId = "";
	private String mOldPassword = "";
	private String mNewPassword = "";
	private TextView et_oldpassword,et_oldpassword1,et_oldpassword2;
	
	public LoginEditPasswordDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(
				ResourceManager.getInstance()
						.getBitmap("/swf/dialog_bg_410.swf", hashCode())
						.getBitmapDrawable());
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.login_editpassword_dialog);
		
        et_oldpassword = (TextView) findViewById(R.id.et_oldpassword);
        et_oldpassword.setTypeface(App.tf);
        et_oldpassword1 = (TextView) findViewById(R.id.et_oldpassword1);
        et_oldpassword1.setTypeface(App.tf);
        et_oldpassword2 = (TextView) findViewById(R.id.et_oldpassword2);
        et_oldpassword2.setTypeface(App.tf);
        
        
		mOldPasswordEditText = (EditText) findViewById(R.id.login_editpassworddialog_et_oldpassword);
		mNewPasswordEditText1 = (EditText) findViewById(R.id.login_editpassworddialog_et_newpassword1);
		mNewPasswordEditText2 = (EditText) findViewById(R.id.login_editpassworddialog_et_newpassword2);
		
		findViewById(R.id.login_editpassworddialog_btn_close).setOnClickListener(this);
		findViewById(R.id.login_editpassworddialog_btn_ok).setOnClickListener(this);

		((Button) findViewById(R.id.login_editpassworddialog_btn_ok)).setTypeface(App.tf);
		
		// The pre-fill is read when the dialog is created, so setOldPassword must be called before
		// show for the value to appear.
		mOldPasswordEditText.setText(mOldPassword);
	}

	public void setOldPassword(String userid, String password) {
		userId = userid;
		mOldPassword = password;
	}

	/**
	 * Sets only the user id and leaves any stored old password unchanged.
	 */
	public void setOldPassword(String userid) {
		userId = userid;
	}

	/**
	 * Returns an empty string until OK has passed validation, because the field is only written
	 * after the request is sent.
	 */
	public String getNewPassword() {
		return mNewPassword;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_editpassworddialog_btn_close:
			dismiss();
			break;
		case R.id.login_editpassworddialog_btn_ok:
			editPassword();
			break;
		}
	}

	private void editPassword() {
		DragonLog.e("修改密码","start");
		// The empty-field check comes first, so a missing entry gives the "empty" toast even when
		// the two new entries also differ.
		if (mOldPasswordEditText.getText().length() == 0 || mNewPasswordEditText1.getText().length() == 0
				|| mNewPasswordEditText2.getText().length() == 0) {
			Toast toast = Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT);
			toast.show();
		} else if (!mNewPasswordEditText1.getText().toString().equals(mNewPasswordEditText2.getText().toString())) {
			Toast toast = Toast.makeText(getContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			DragonLog.e("修改密码","sending");
			ClientCommand cc = new ClientCommand((short) 8803);
			// The fields are written as user id, old password and new password, an order the
			// receiver depends on.
			cc.writeString(userId);
			cc.writeString(mOldPasswordEditText.getText().toString());
			cc.writeString(mNewPasswordEditText1.getText().toString());
			cc.submit();
			
			
			DragonLog.e("", "submint");
			// The new password is saved and the dialog closed right after sending, without waiting
			// for any server reply.
			mNewPassword=mNewPasswordEditText1.getText().toString();
			DragonLog.e("", "edit");
			dismiss();
		}

	}
	
	

}
