/*
 * A settings dialog that opens sub-dialogs for binding a phone or identity number and for changing
 * the password, toggles background music, and leaves the hall screen to switch roles. Button
 * clicks create NumberBindDialog or PasswordChangeDialog with the same context, and those send
 * ClientCommand requests that start with the user id from RoleInf. Replies come back as
 * ServerCommand objects to the handleCommand overrides, which read a status byte, treat zero as
 * success, and otherwise read a short and a string before showing a message. The context must be a
 * HallActivity for role switching and for the age check after identity binding.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.HallActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.DragonLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingDialog extends DragonBaseDialog implements OnClickListener{
	private Button backBtn;
	private Button bindPhoneBtn;
	private Button bindIdentityBtn;
	private Button modifyPasswordBtn;
	private Button voiceBtn;
	private Button changeRoleBtn;
	private TextView tagTv;
	private TextView bindPhoneTv;
	private TextView bindIdentityTv;
	private TextView modifyPasswordTv;
	private TextView voiceTv;
	private TextView changeRoleTv;
	private boolean isMute;
	/**
	 * Kept so the child dialogs, toasts and the role-switch intent all use the activity that
	 * opened this dialog.
	 */
	private Context mContext;
	public SettingDialog(Context context) {
		super(context,R.style.GlobalDialog);
		mContext = context;
		// init runs from the constructor, so every view exists and every listener is set before
		// show is called.
		init();
	}
	/*
	 *初始化
	 */
	private void init(){
		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.setting_layout);
		backBtn = (Button) findViewById(R.id.back_btn);
		tagTv = (TextView) findViewById(R.id.tag_tv);
		bindPhoneTv = (TextView) findViewById(R.id.bind_phone_tv);
		bindPhoneBtn = (Button) findViewById(R.id.bind_phone_btn);
		bindIdentityBtn = (Button) findViewById(R.id.bind_identity_btn);
		bindIdentityTv = (TextView) findViewById(R.id.bind_identity_tv);
		modifyPasswordBtn = (Button) findViewById(R.id.modify_password_btn);
		modifyPasswordTv = (TextView) findViewById(R.id.modify_password_tv);
		voiceBtn = (Button) findViewById(R.id.voice_btn);
		voiceTv = (TextView) findViewById(R.id.voice_tv);
		changeRoleBtn = (Button) findViewById(R.id.change_role_btn);
		changeRoleTv = (TextView) findViewById(R.id.change_role_tv);
		backBtn.setOnClickListener(this);
		bindPhoneBtn.setOnClickListener(this);
		bindIdentityBtn.setOnClickListener(this);
		modifyPasswordBtn.setOnClickListener(this);
		voiceBtn.setOnClickListener(this);
		changeRoleBtn.setOnClickListener(this);
		setTypeface();
		setImg();
		// initVoice runs once here and again after each toggle, so the button label always matches
		// the current playing flag.
		initVoice();
	}
	/*
	 *初始化图片 
	 */
	private void setImg(){
		((ImageView)findViewById(R.id.bg_iv))
		.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_590.swf", hashCode()).getBitmapDrawable());
	}
	
	/**
	 * 初始化【开启】、【关闭】按钮文字
	 */
	private void initVoice(){
		// A true playing flag gives the label "开启" and a false flag gives "关闭".
		if(MP3PlayerManager.getPlaying()){
			voiceBtn.setText("开启");
		}else{
			voiceBtn.setText("关闭");
		}
	}
	/*
	 * 设置字体
	 */
	private void setTypeface(){
		tagTv.setTypeface(App.tf);
		bindPhoneTv.setTypeface(App.tf);
		bindPhoneBtn.setTypeface(App.tf);
		bindIdentityBtn.setTypeface(App.tf);
		bindIdentityTv.setTypeface(App.tf);
		modifyPasswordBtn.setTypeface(App.tf);
		voiceBtn.setTypeface(App.tf);
		changeRoleBtn.setTypeface(App.tf);
		changeRoleTv.setTypeface(App.tf); 
		voiceTv.setTypeface(App.tf);
		modifyPasswordTv.setTypeface(App.tf);
	}
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.back_btn:
			dismiss();
			break;
		case R.id.bind_phone_btn:  //手机绑定按钮
			// The second argument is the bind type read by NumberBindDialog: 0 sends command 8011
			// with phone wording, and 1 sends command 8012 with identity wording.
			new NumberBindDialog(mContext,0).show();  
			break;
		case R.id.bind_identity_btn: //身份证绑定按钮
			new NumberBindDialog(mContext,1).show();
			break;
		case R.id.modify_password_btn:  //修改密码按钮
			PasswordChangeDialog mEditPasswordDialog = new PasswordChangeDialog(
					mContext);
			mEditPasswordDialog.show();
			MP3PlayerManager.playMusic(mContext, false, 2);
			break;
		case R.id.voice_btn:  //声音开关按钮
			// The shared playing flag is flipped first, so playBackgroundMusic sees the new value,
			// and then initVoice relabels the button.
			if(MP3PlayerManager.getPlaying()){
				MP3PlayerManager.setPlaying(false);
			}else{
				MP3PlayerManager.setPlaying(true);
			}
			MP3PlayerManager.playBackgroundMusic(mContext, true, 0);
			initVoice();
			break;
		case R.id.change_role_btn:  //切换角色按钮
			// Stops the hall through stopActivity, starts the activity registered for this action
			// string, then finishes the hall and closes this dialog; both casts throw
			// ClassCastException if the context is not a HallActivity.
			Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY");
			((HallActivity)mContext).stopActivity();
			mContext.startActivity(intent);
			((HallActivity)mContext).finish();
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		switch (sc.cmdId()) {
		case 8011:
			// The first byte is a status code, with 0 for success; for any other value the short
			// and the string that follow are read and dropped, so only a fixed failure toast
			// appears.
			if (sc.readByte() == 0) {
				Toast toast_updatePassword = Toast.makeText(mContext,
						"密码修改成功。", Toast.LENGTH_LONG);
				toast_updatePassword.show();
			} else {
				sc.readShort();
				sc.readString();
				Toast toast_updatePassword = Toast.makeText(mContext,
						"修改密码失败。", Toast.LENGTH_LONG);
				toast_updatePassword.show();
			}
			// Returns true to mark 8011 as handled here; every other id returns false.
			return true;
		default:
			return false;
		}
	}
	
	private class NumberBindDialog extends DragonBaseDialog implements View.OnClickListener {
		private TextView bind_title;
		private TextView bind_clew;
		private EditText bind_edit;
		private Button bind_ensure;
		private Button dentifying_cancel;
		private Context mContext;
		/**
		 * 0 means phone binding and 1 means identity binding; the value is set once in the
		 * constructor and read in onCreate and onClick.
		 */
		private int flag = 0;
		@Override
		public boolean handleCommand(ServerCommand sc) {
			switch(sc.cmdId()){
			case 8011:
				// On failure the short is skipped and the server's string becomes the toast text.
				int temp = sc.readByte();
				if (temp == 0) {
					dismiss();
				}else{
					sc.readShort();
					Toast.makeText(mContext, sc.readString(), Toast.LENGTH_LONG).show();
				}
				return true;
			case 8012:
				int temp1 = sc.readByte();
				if (temp1 == 0) {
					dismiss();
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String now = sDateFormat.format(new Date());
					// Y is the current year and D is the month and day joined as MMDD, so D can be
					// compared with bDay, which is taken from characters 10 to 13 of the entered
					// number, while bYear comes from characters 6 to 9.
					int Y = Integer.parseInt(now.substring(0, 4));
					int D = Integer.parseInt(now.substring(5, 7)+now.substring(8, 10));
					int bYear = Integer.parseInt(bind_edit.getText().toString().substring(6,10));
					// The entered text needs at least 14 characters with digits at these
					// positions. The prompt shows when the year difference is below 18, or exactly
					// 18 while D is below bDay: for example, a difference of 18 with D=315 and
					// bDay=401 shows it, while D=401 or a difference of 19 hides it.
					int bDay = Integer.parseInt(bind_edit.getText().toString().substring(10,14));
					// 未满18周岁时显示防沉迷提示
					if(Y-bYear<=18&&!(Y-bYear==18&&D>=bDay)){

						((HallActivity)mContext).getFang_wollow().setVisibility(View.VISIBLE);
					}else{
						((HallActivity)mContext).getFang_wollow().setVisibility(View.INVISIBLE);
						// Only the adult branch clears App.fang_wallow; the minor branch leaves it
						// unchanged.
						App.fang_wallow = false;
					}
				}else{
					sc.readShort();
					Toast.makeText(mContext, sc.readString(), Toast.LENGTH_LONG).show();
				}
				return true;
			default:
				// Any other command id falls through to DragonBaseDialog's handling.
				return super.handleCommand(sc);
			}
			
		}

		public NumberBindDialog(Context context, int bindType) {
			super(context, R.style.GlobalDialog);
			flag = bindType;
			mContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Views are built in onCreate, so they exist only after show has run; the title and
			// hint text depend on flag.
			setContentView(R.layout.num_bind_dialog_layer);
			RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
			bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
					"/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
			bind_title = (TextView) findViewById(R.id.bind_title);
			bind_clew = (TextView) findViewById(R.id.bind_clew);
			if (flag == 0) {
				bind_title.setText("手机号码绑定：");
				bind_clew.setText("提示：只有绑定手机号码才能找回密码！");
			} else {
				bind_title.setText("身份证号码绑定：");
				bind_clew.setText("提示：只有绑定身份证号码才能找回密码！");
			}
			bind_title.setTypeface(App.tf);
			bind_clew.setTypeface(App.tf);
			bind_edit = (EditText) findViewById(R.id.bind_edit);
			bind_ensure = (Button) findViewById(R.id.bind_ensure);
			bind_ensure.setOnClickListener(this);
			dentifying_cancel = (Button) findViewById(R.id.dentifying_cancel);
			dentifying_cancel.setOnClickListener(this);
			bind_ensure.setTypeface(App.tf);
		}

		@Override
		public void onClick(View v) {
			ClientCommand cc_register = null;
			switch (v.getId()) {
			case R.id.dentifying_cancel:
				dismiss();
				break;
			case R.id.bind_ensure:
				// Both branches write the user id and then the raw input text; only the command id
				// differs.
				if (flag == 1) {
					cc_register = new ClientCommand((short) 8012);
					cc_register.writeString(RoleInf.getInstance().getUserId());
					cc_register.writeString(bind_edit.getText().toString());
				} else if (flag == 0) {
					cc_register = new ClientCommand((short) 8011);
					cc_register.writeString(RoleInf.getInstance().getUserId());
					cc_register.writeString(bind_edit.getText().toString());
				}
				// One submit call serves both branches and passes the dialog's context and true.
				cc_register.submit(mContext, true);
				break;
			}
		}

	}
	private class PasswordChangeDialog extends DragonBaseDialog implements
	View.OnClickListener {

private TextView et_oldpassword;
private TextView et_oldpassword1;
private TextView et_oldpassword2;
private EditText mOldPasswordEditText;
private EditText mNewPasswordEditText1;
private EditText mNewPasswordEditText2;
/**
 * Never assigned elsewhere, so the old-password field always starts empty.
 */
private String mOldPassword = "";
/**
 * Holds the new password from editPassword until a successful 8001 reply saves it to preferences.
 */
private String mNewPassword = "";

private Context mContext;

public PasswordChangeDialog(Context context) {
	super(context);
	mContext = context;
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// requestFeature has to come before setContentView, because the window rejects feature
	// requests once content is set.
	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	getWindow().setContentView(R.layout.login_editpassword_dialog);
	
	RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
	bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
			"/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
	et_oldpassword = (TextView) findViewById(R.id.et_oldpassword);
	et_oldpassword.setTypeface(App.tf);
	et_oldpassword1 = (TextView) findViewById(R.id.et_oldpassword1);
	et_oldpassword1.setTypeface(App.tf);
	et_oldpassword2 = (TextView) findViewById(R.id.et_oldpassword2);
	et_oldpassword2.setTypeface(App.tf);
	mOldPasswordEditText = (EditText) findViewById(R.id.login_editpassworddialog_et_oldpassword);
	mNewPasswordEditText1 = (EditText) findViewById(R.id.login_editpassworddialog_et_newpassword1);
	mNewPasswordEditText2 = (EditText) findViewById(R.id.login_editpassworddialog_et_newpassword2);
	findViewById(R.id.login_editpassworddialog_btn_close)
			.setOnClickListener(this);
	findViewById(R.id.login_editpassworddialog_btn_ok).setOnClickListener(
			this);
	((Button)findViewById(R.id.login_editpassworddialog_btn_ok)).setTypeface(App.tf);
	mOldPasswordEditText.setText(mOldPassword);
}

	@Override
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
	@Override
	public boolean handleCommand(ServerCommand sc) {
			switch (sc.cmdId()) {
			case 8001:
				if (sc.readByte() == 0) {
					Toast toast_updatePassword = Toast.makeText(mContext,
							"密码修改成功。", Toast.LENGTH_LONG);
					toast_updatePassword.show();
					// On success the new password is stored under key "password" in the
					// preferences file named "UserInfo_" plus the user id; this relies on
					// editPassword having set mNewPassword, otherwise an empty string is stored.
					SharedPreferences.Editor editor = mContext.getSharedPreferences(
							"UserInfo_" + RoleInf.getInstance().getUserId(),
							Context.MODE_PRIVATE).edit();
					if (editor != null) {
						editor.putString("password", mNewPassword);
						editor.commit();
					}
					dismiss();
				} else {
					sc.readShort();
					sc.readString();
					Toast toast_updatePassword = Toast.makeText(mContext,
							"修改密码失败。", Toast.LENGTH_LONG);
					toast_updatePassword.show();
				}
				return true;
			}
		return false;
	}



private void editPassword() {
	DragonLog.e("修改密码", "start");
	
	// The checks run in order: any empty field shows "请输入密码", then differing new-password fields
	// show a mismatch toast, and only when both pass is the request sent.
	if (mOldPasswordEditText.getText().length() == 0 || mNewPasswordEditText1.getText().length() == 0 || mNewPasswordEditText2.getText().length() == 0) {
                Toast toast = Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT);
                toast.show();
    } else if (!mNewPasswordEditText1.getText().toString().equals(mNewPasswordEditText2.getText().toString())) {
            Toast toast = Toast.makeText(mContext, "两次输入的密码不一致", Toast.LENGTH_SHORT);
            toast.show();
    } else {
    	    DragonLog.e("修改密码", "sending");
            // Command 8001 carries the user id, the old password and the new password, in that
            // order, matching what handleCommand expects back for the same id.
            ClientCommand cc = new ClientCommand((short) 8001);
            cc.writeString(RoleInf.getInstance().getUserId());
            cc.writeString(mOldPasswordEditText.getText().toString());
            cc.writeString(mNewPasswordEditText1.getText().toString());

            cc.submit();
            DragonLog.e("", "submint");

            // The new password is copied after submit so that handleCommand can save it when the
            // success reply arrives.
            mNewPassword = mNewPasswordEditText1.getText().toString();
            DragonLog.e("need to", "edit");
    }
  }
}
}
