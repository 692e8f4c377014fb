/*
 * Runs the game's login screen: it fills the form from saved account data, sends login and
 * registration commands through ClientCommand, and reacts to server replies in handleCommand by
 * saving account data, unlocking the form or moving on to the server list. One account's state is
 * held in the inner UserInfo and stored in a preferences file named "UserInfo_" plus the user id.
 * The ids of known accounts live in a static Vector that is mirrored to the "AllUserId" file. The
 * chosen server comes from an Intent extra, or onResume rebuilds it from saved preferences, and
 * setServerTxt shows it. A verification-code dialog loads an image on a background thread and
 * keeps the typed code in identifyingCode for the next login request.
 */
package com.quamerex.dragon.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.ServerItem;
import com.quamerex.dragon.dialog.LoginEditPasswordDialog;
import com.quamerex.dragon.dialog.LoginFindPasswordDialog;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.AsyncHttpTask;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.LoginHandler;
import com.quamerex.dragon.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Server replies reach this screen through handleCommand, which overrides the base activity's
 * handler; commands it does not handle are passed to super.
 */
public class LoginActivity extends DragonBaseActivity {

	private EditText mUserIdEditText;
	private EditText mPasswordEditText;
	private LinearLayout mLoginFrame;
	private LinearLayout mRegisterSucceedFrame;
	private Button mChangeServerBtn;
	/**
	 * Account being shown or logged in. It is replaced by a new UserInfo on each login,
	 * registration or pick from the id list, and handleCommand creates it if it is still null so
	 * reply cases can write into it.
	 */
	private UserInfo mUserInfoTemp;
	private LoginEditPasswordDialog mEditPasswordDialog;
	/**
	 * Set from the "stopAutoLogin" extra. While it is true, saveUserInfo stores isAutoLogin as
	 * false. Tapping the auto-login row clears it.
	 */
	private boolean mStopAutoLogin;
	/**
	 * Null until an Intent brings a server or onResume rebuilds one from saved preferences; log()
	 * sends no request while it is null.
	 */
	private ServerItem serverInf;
	private LoginHandler handler;
	private TextView mCurServerTv;// 当前选择的服务器
	/**
	 * Sent as the last string of the 8801 registration command; nothing in this class assigns it.
	 */
	private String tuijianma = "";
	/**
	 * Preference key in each per-user file under which the server-issued dynamic code is stored
	 * and read back by getDynamic.
	 */
	private final String NEW_DYNAMIC = "NEW_DYNAMIC";

	private String identifyingCode = "";// 需要输入验证码的时候需要的验证码
	/**
	 * Used once only: saveUserInfo writes it under NEW_DYNAMIC and then resets it to "".
	 */
	private String dynamicCode = "";// 登录成功后服务器返回的动态校验码

	@Override
	protected void onNewIntent(Intent intent) {
		// Applies the new Intent's server, message and dialog flag. onNewIntent does not replace
		// getIntent(), so later calls to getIntent() still return the launching Intent.
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	// 处理传递过来的消息，包括弹框的显示和手机验证码的显示
	private void handleIntent(Intent intent) {
		// Overwrites serverInf even when the extra is absent, leaving it null; onResume then falls
		// back to the server saved for the current user.
		serverInf = (ServerItem) intent.getSerializableExtra("server");
		if (serverInf != null) {
			setServerTxt(serverInf);
		}
		if (intent.getExtras() != null) {
			String info = intent.getExtras().getString(
					"toLoginActivity");
			if (info != null) {
				Utils.showDialog(this, info);
			}
		}
		// This flag opens LoginHandler's own verification dialog for the current user id, not the
		// private DentifyingDialog declared below.
		boolean showDentifyingDialog = intent.getBooleanExtra(
				"showDentifyingDialog", false);
		if (showDentifyingDialog) {
			new LoginHandler.DentifyingDialog(this, mUserInfoTemp.userId)
					.show();
		}
	}

	/**
	 * 保存登录时的服务器信息.
	 */
	private void saveServerInfo() {
		// Copies the selected server into the current user record and writes it to that user's
		// file; does nothing unless both the user and the server are set.
		if (mUserInfoTemp != null && serverInf != null) {
			mUserInfoTemp.server = serverInf.getServer_name();
			mUserInfoTemp.serverId = serverInf.getServer_num();
			mUserInfoTemp.serverAddress = serverInf.getServer_address();
			mUserInfoTemp.serverState = serverInf.getServer_state();
			mUserInfoTemp.saveServerInfo();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		RelativeLayout login_rl_mainForm = (RelativeLayout) findViewById(R.id.login_rl_mainForm);
		login_rl_mainForm.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dragon_char_select_bg.swf", hashCode())
				.getBitmapDrawable());

		((TextView)findViewById(R.id.version)).setTypeface(App.tf);
		((TextView) findViewById(R.id.version)).setText(App.app_version_string);

		// An explicit stop request shows the auto-login box unchecked; saveUserInfo later honours
		// the same flag.
		mStopAutoLogin = getIntent().getBooleanExtra("stopAutoLogin", false);
		if (mStopAutoLogin) {
			((ImageView) findViewById(R.id.login_iv_autologin))
					.setBackgroundResource(R.drawable.login_checkbox_unchecked);
		}
		// 界面初始化控件
		findViewById(R.id.login_ll_rememberpassword).setOnClickListener(
				mButtonClickListener);
		findViewById(R.id.login_ll_autologin).setOnClickListener(
				mButtonClickListener);
		findViewById(R.id.login_bt_register).setOnClickListener(
				mButtonClickListener);
		((Button) findViewById(R.id.login_bt_register)).setTypeface(App.tf);
		findViewById(R.id.login_bt_login)
				.setOnClickListener(mButtonClickListener);
		((Button) findViewById(R.id.login_bt_login)).setTypeface(App.tf);
		findViewById(R.id.login_bt_findpassword).setOnClickListener(
				mButtonClickListener);
		((Button) findViewById(R.id.login_bt_findpassword)).setTypeface(App.tf);
		findViewById(R.id.login_bt_editpassword).setOnClickListener(
				mButtonClickListener);
		((Button) findViewById(R.id.login_bt_editpassword)).setTypeface(App.tf);
		findViewById(R.id.login_bt_entergame).setOnClickListener(
				mButtonClickListener);
		((Button) findViewById(R.id.login_bt_entergame)).setTypeface(App.tf);
		findViewById(R.id.login_iv_showidlist).setOnClickListener(
				mButtonClickListener);

		mUserIdEditText = (EditText) findViewById(R.id.login_et_useridinput);
		mPasswordEditText = (EditText) findViewById(R.id.login_et_passwordinput);
		mLoginFrame = (LinearLayout) findViewById(R.id.login_login_frame);
		mRegisterSucceedFrame = (LinearLayout) findViewById(R.id.login_registersucceed_frame);

		// The form always starts on the login frame; the 8000 and 8801 replies switch it to the
		// registration-success frame.
		mLoginFrame.setVisibility(View.VISIBLE);
		mRegisterSucceedFrame.setVisibility(View.GONE);

		((TextView) findViewById(R.id.login_et_userid_title)).setTypeface(App.tf);
		((TextView) findViewById(R.id.login_et_userpw_title)).setTypeface(App.tf);
		((TextView) findViewById(R.id.login_rememberpassword_title))
						.setTypeface(App.tf);
		((TextView) findViewById(R.id.login_iv_autologin_title)).setTypeface(App.tf);
		((TextView) findViewById(R.id.login_registersucceed_tps1_text))
				.setTypeface(App.tf);
		((TextView) findViewById(R.id.login_tv_registersucced_userid))
				.setTypeface(App.tf);
		((TextView) findViewById(R.id.login_tv_registersucced_password))
						.setTypeface(App.tf);
		((TextView) findViewById(R.id.login_registersucceed_tps2_text))
				.setTypeface(App.tf);

		findViewById(R.id.login_iv_000001)
				.setBackgroundDrawable(
						ResourceManager.getInstance()
								.getBitmap("/swf/xingxiangguanggao.swf",
										hashCode()).getBitmapDrawable());
		findViewById(R.id.login_iv_000002)
				.setBackgroundDrawable(
						ResourceManager.getInstance()
								.getBitmap("/swf/login_logo.swf", hashCode())
								.getBitmapDrawable());
		findViewById(R.id.login_ll_000003)
				.setBackgroundDrawable(
						ResourceManager.getInstance()
								.getBitmap("/swf/loginframe.swf", hashCode())
								.getBitmapDrawable());

		mChangeServerBtn = (Button) findViewById(R.id.change_server_btn);
		mChangeServerBtn.setTypeface(App.tf);
		mChangeServerBtn.setOnClickListener(mButtonClickListener);
		mCurServerTv = (TextView) findViewById(R.id.cur_server_tv);
		mCurServerTv.setTypeface(App.tf);
		// Sets the HTTP endpoint that onResume passes, together with App.serverPort, to
		// MainHandler.
		App.serverIp = "login.example:8080/Dragon_Server_Manager";
		App.serverPath = "/GeneralUcServerApi";
		// 加载用户信息
		loadUserIdList();
		// The last id in the list is the one that logged in most recently, because
		// resortAndSaveUserIdList moves each successful login to the end. Its saved data fills the
		// form.
		if (cUserIdList.size() > 0) {
			mUserInfoTemp = new UserInfo(cUserIdList.elementAt(cUserIdList
					.size() - 1));
			mUserInfoTemp.loadUserInfo();
			mUserInfoTemp.showUserInfo();
		}
		// Runs last so that the form and mUserInfoTemp are already set up when the Intent's
		// message or dialog flag is handled.
		handleIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Each time the screen comes back, the HTTP target is reapplied and the session is
		// dropped, so any request sent from here starts without an old session.
		MainHandler.getInstance().setDefaultHttpUrl(App.serverIp,
				App.serverPort, App.serverPath);
		MainHandler.getInstance().resetSessionID();// 只要到了这里应该就清除session
		// Without a server from an Intent, the server saved in the last user's file is rebuilt.
		// For example, on a fresh launch with a stored user, the saved name, number, address and
		// state are shown.
		if (serverInf == null) {
			if (mUserInfoTemp != null) {
				mUserInfoTemp.loadServerInfo();
				serverInf = new ServerItem();
				serverInf.setServer_address(mUserInfoTemp.serverAddress);
				serverInf.setServer_name(mUserInfoTemp.server);
				serverInf.setServer_num(mUserInfoTemp.serverId);
				serverInf.setServer_state((byte) mUserInfoTemp.serverState);
			}
		}
		if (serverInf != null) {
			setServerTxt(serverInf);
		}
		super.onResume();
	}

	/**
	 * Marks auto-login as selected and hands the credentials to a new LoginHandler. The button
	 * handlers lock the form only when serverInf is set, because no request is sent without it.
	 */
	private void log(String uid, String pwd) {
		findViewById(R.id.login_iv_autologin).setSelected(true);
		handler = new LoginHandler(this);
		if(serverInf != null)
		{
			handler.login(uid, pwd, serverInf.getServer_num(),
					serverInf.getServer_address());
		}
	}

	private void changeServer() {
		// Opens the server list inside this package by its action name, passing the typed
		// credentials and the current server, and then closes this screen.
		Intent itent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.SERVERLISTACTIVITY");
		itent.setPackage(getPackageName());
		itent.putExtra("USERID", mUserIdEditText.getText().toString());
		itent.putExtra("USERPASSWORD", mPasswordEditText.getText().toString());
		itent.putExtra("server", serverInf);
		startActivity(itent);
		finish();
	}

	/**
	 * Builds HTML for the server label. State 1 gives the name plus black "流畅" (smooth). State 0
	 * gives red "未开放" (not open). Any other value, for example 2, gives red "爆满" (full).
	 */
	private void setServerTxt(ServerItem item) {
		String txt;
		if (item.getServer_state() == 1) {// 流畅
			txt = item.getServer_name() + " <font color = black>流畅</font>";
		} else {
			txt = item.getServer_name() + " <font color = red>"
					+ ((item.getServer_state() == 0) ? "未开放" : "爆满")
					+ "</font>";
		}
		mCurServerTv.setText(Html.fromHtml(txt));
	}

	/**
	 * Sends command 8002 with the typed id and password, then locks the form until the 8002 reply
	 * unlocks it. Empty fields only show a toast.
	 */
	private void login() {
		if (mUserIdEditText.getText().length() != 0
				&& mPasswordEditText.getText().length() != 0) {
			// Starts a fresh record from the typed values, with remember-password on and
			// auto-login off.
			mUserInfoTemp = new UserInfo("");
			mUserInfoTemp.getUserInfo();

			ClientCommand cc_login = new ClientCommand((short) 8002);
			cc_login.writeString(mUserIdEditText.getText().toString());// 登录用户名
			cc_login.writeString(mPasswordEditText.getText().toString());// 登录密码
			cc_login.submit(this, true);

			lockView();
		} else {
			Toast toast = Toast.makeText(this, "用户名/密码不能为空",
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	private void newLogin() {
		if (mUserIdEditText.getText().length() != 0
				&& mPasswordEditText.getText().length() != 0) {
			mUserInfoTemp = new UserInfo("");
			mUserInfoTemp.getUserInfo();

			// Command 8800 writes its fields in a fixed order: id, password, verification code,
			// dynamic code, product, version, device and channel data, then OS name and SDK. The
			// reading side depends on this order.
			ClientCommand cc_login = new ClientCommand((short) 8800);
			cc_login.writeString(mUserIdEditText.getText().toString());// 登录用户名
			cc_login.writeString(mPasswordEditText.getText().toString());// 登录密码
			cc_login.writeString(identifyingCode);// 验证码
			// The stored dynamic code is sent only when no verification code was typed. A typed
			// code is sent once with an empty dynamic code and then cleared, so the next attempt
			// goes back to the dynamic code.
			if (identifyingCode.equals("")) {

				cc_login.writeString(getDynamic(mUserIdEditText.getText()
						.toString()));// 动态验证码

			} else {
				cc_login.writeString("");// 动态验证码
				identifyingCode = "";
			}

			cc_login.writeString("P1001");// 产品号
			cc_login.writeShort((short) App.app_version);// 版本号
			cc_login.writeString(App.deviceImei);// imei号
			cc_login.writeString(App.deviceIMSI);// imsi
			cc_login.writeShort((short) App.screenWidth);// 分辨率
			cc_login.writeShort((short) App.screenHeight);
			cc_login.writeString(App.app_qudao);// 渠道号
			cc_login.writeString("通道号");// 通道号
			cc_login.writeString(App.deviceModel);// 型号
			// Maps the SDK level string to a readable OS name, for example "10" to "Android
			// 2.3.3". Any value outside 3, 4 and 7 to 15 leaves the name empty.
			String sdk_version = "";
			if (App.deviceSdk.equals("3")) {
				sdk_version = "Android 1.5";
			} else if (App.deviceSdk.equals("4")) {
				sdk_version = "Android 1.6";
			} else if (App.deviceSdk.equals("7")) {
				sdk_version = "Android 2.1";
			} else if (App.deviceSdk.equals("8")) {
				sdk_version = "Android 2.2";
			} else if (App.deviceSdk.equals("9")) {
				sdk_version = "Android 2.3.1";
			} else if (App.deviceSdk.equals("10")) {
				sdk_version = "Android 2.3.3";
			} else if (App.deviceSdk.equals("11")) {
				sdk_version = "Android 2.3.7";
			} else if (App.deviceSdk.equals("12")) {
				sdk_version = "Android 3.1";
			} else if (App.deviceSdk.equals("13")) {
				sdk_version = "Android 3.2";
			} else if (App.deviceSdk.equals("14")) {
				sdk_version = "Android 4.0";
			} else if (App.deviceSdk.equals("15")) {
				sdk_version = "Android 4.0.3";
			}

			cc_login.writeString(sdk_version);// 系统
			cc_login.writeString(App.deviceSdk);// 版本号
			DragonLog.e(App.serverIp, App.serverPath);
			cc_login.submit(this, true);

			lockView();

			MP3PlayerManager.playMusic(this, false, 5);
		} else {
			Toast toast = Toast.makeText(this, "用户名/密码不能为空",
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Requests a new account with device data only; the 8801 reply supplies the generated id and
	 * password. Remember-password is set first so that showUserInfo displays the returned
	 * password.
	 */
	private void newRes() {
		mUserInfoTemp = new UserInfo("");

		mUserInfoTemp.isRememberPassword = true;
		mUserInfoTemp.showUserInfo();
		// The session is cleared before the request, so registration starts without any logged-in
		// session.
		MainHandler.getInstance().resetSessionID();
		ClientCommand cc_register = new ClientCommand((short) 8801);
		cc_register.writeString("P1001");// 产品号
		cc_register.writeShort((short) App.app_version);// 版本号
		cc_register.writeString(App.deviceImei);// imei号
		cc_register.writeString(App.deviceIMSI);// imsi
		cc_register.writeShort((short) App.screenWidth);// 分辨率
		cc_register.writeShort((short) App.screenHeight);
		cc_register.writeString(App.app_qudao);// 渠道号
		cc_register.writeString("通道号");// 通道号
		cc_register.writeString(App.deviceModel);// 型号
		cc_register.writeString("android 版本号");// 系统
		cc_register.writeString(App.deviceSdk);// 系统版本号
		cc_register.writeString(tuijianma);// 推荐码

		cc_register.submit(this, true);
		lockView();
		MP3PlayerManager.playMusic(this, false, 5);
	}

	// ---------------------------------发送消息-----------------------------
	private void editPassword() {
	}

	// ---------------------------------业务逻辑-----------------------------
	private String getDynamic(String userId) {
		DragonLog.e("ID", "" + userId);
		SharedPreferences sp = this.getSharedPreferences("UserInfo_" + userId,
				Context.MODE_PRIVATE);// 读取的时候一律使用userInfo存储的数据
		return sp.getString(NEW_DYNAMIC, "");
	}

	private RelativeLayout rl;

	/**
	 * Holds one account's login and server fields. Each load and save method opens the file
	 * "UserInfo_" plus userId, so userId must be set before any of them is called.
	 */
	class UserInfo {
		String userId;
		String password;
		long serverId;
		boolean isAutoLogin;
		String serverAddress;
		boolean isRememberPassword;
		int serverState;
		String server;

		/**
		 * init runs first so the flags get their defaults: remember-password off and auto-login
		 * on.
		 */
		UserInfo(String uid) {
			init();
			userId = uid;
		}

		void init() {
			userId = "";
			password = "";
			isRememberPassword = false;
			isAutoLogin = true;
		}

		/**
		 * Writes the password, both flags and the pending dynamic code to this user's file.
		 */
		void saveUserInfo() {
			SharedPreferences.Editor editor = LoginActivity.this
					.getSharedPreferences("UserInfo_" + userId,
							Context.MODE_PRIVATE).edit();

			if (editor != null) {
				editor.putString("password", password);
				editor.putBoolean("isRememberPassword", isRememberPassword);
				editor.putBoolean("isAutoLogin", isAutoLogin);
				// A pending stop request overrides the stored auto-login value after it has been
				// written.
				if (mStopAutoLogin) {
					editor.putBoolean("isAutoLogin", false);
				}
				editor.putString(NEW_DYNAMIC, dynamicCode);
				dynamicCode = "";
				editor.commit();
			}
		}
		/**
		 * 保存服务器信息.
		 */
		void saveServerInfo() {
			SharedPreferences.Editor editor = LoginActivity.this
					.getSharedPreferences("UserInfo_" + userId,
							Context.MODE_PRIVATE).edit();
			if (editor != null) {
				editor.putString("serverPrefix", serverAddress);
				editor.putLong("serverId", serverId);
				editor.putInt("serverState", serverState);
				editor.putString("server", server);
				editor.commit();
			}
		}

		/**
		 * 加载服务器信息.
		 */
		void loadServerInfo() {
			SharedPreferences sp = LoginActivity.this.getSharedPreferences(
					"UserInfo_" + userId, Context.MODE_PRIVATE);// 读取的时候一律使用userInfo存储的数据
			if (sp != null) {
				serverId = sp.getLong("serverId", 0);
				serverAddress = sp.getString("serverPrefix", null);
				serverState = sp.getInt("serverState", 0x01);
				server = sp.getString("server", "");
			}
		}

		/**
		 * Defaults are an empty password and auto-login off. Remember-password is forced to true
		 * after the read, so the stored flag never changes the result.
		 */
		void loadUserInfo() {
			SharedPreferences sp = LoginActivity.this.getSharedPreferences(
					"UserInfo_" + userId, Context.MODE_PRIVATE);// 读取的时候一律使用userInfo存储的数据
			if (sp != null) {
				password = sp.getString("password", "");
				isRememberPassword = sp.getBoolean("isRememberPassword", true);
				isAutoLogin = sp.getBoolean("isAutoLogin", false);
				isRememberPassword = true;
			}
		}

		/**
		 * Fills both the login fields and the registration-success labels. The password label
		 * changes only when the password is remembered.
		 */
		private void showUserInfo() {
			mUserIdEditText.setText(userId);
			if (isRememberPassword) {
				mPasswordEditText.setText(password);
			} else {
				mPasswordEditText.setText("");
			}
			findViewById(R.id.login_iv_rememberpassword).setSelected(
					isRememberPassword);
			findViewById(R.id.login_iv_autologin).setSelected(isAutoLogin);
			((TextView) findViewById(R.id.login_tv_registersucced_userid))
					.setText("账号：" + userId);
			if (isRememberPassword) {
				((TextView) findViewById(R.id.login_tv_registersucced_password))
						.setText("密码：" + password);
			}
		}

		/**
		 * Takes the current text of the two input fields. Remember-password is fixed on and
		 * auto-login off.
		 */
		private void getUserInfo() {
			this.userId = mUserIdEditText.getText().toString();
			this.password = mPasswordEditText.getText().toString();
			isRememberPassword = true;
			isAutoLogin = false;
		}
	}

	// 用户id列表
	private static Vector<String> cUserIdList = new Vector<String>();

	/**
	 * Shows a drop-down of known ids over the main form. Nothing happens when the list is empty.
	 */
	private void showUserIdList() {
		if (cUserIdList.size() > 0) {

			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard so it does not cover the list.
			if (imm.isActive() && getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			// 弹出包含用户id的ScrollView

			rl = new RelativeLayout(this);
			// A full-screen clickable layer: a tap anywhere outside an item removes the overlay.
			rl.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			rl.setClickable(true);
			rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((RelativeLayout) rl.getParent()).removeView(rl);
				}
			});
			((RelativeLayout) findViewById(R.id.login_rl_mainForm)).addView(rl);

			ScrollView sv = new ScrollView(this);
			// Height is the id field's height times the id count, capped at 4, plus 8 for the
			// 4-pixel padding on each side. With a 60 px field, 2 ids give 128 and 6 ids give 248
			// with scrolling.
			sv.setLayoutParams(new ViewGroup.LayoutParams(
					mUserIdEditText.getWidth(), mUserIdEditText.getHeight()
							* (cUserIdList.size() > 3 ? 4 : cUserIdList.size())
							+ 8));
			sv.setBackgroundResource(R.drawable.login_userid_list_bg);
			sv.setPadding(4, 4, 4, 4);

			LinearLayout ll = new LinearLayout(this);
			ll.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			ll.setOrientation(LinearLayout.VERTICAL);
			sv.addView(ll);

			int[] location = new int[2];
			mUserIdEditText.getLocationInWindow(location);
			// Uses window coordinates and top-left padding to place the list directly under the id
			// field.
			rl.setPadding(location[0], location[1]
					+ mUserIdEditText.getHeight(), 0, 0);

			rl.addView(sv);

			// Picking an id closes the overlay and loads that account's saved data into the form.
			View.OnClickListener useridItemOnclick = new View.OnClickListener() {
				public void onClick(View v) {
					((RelativeLayout) rl.getParent()).removeView(rl);
					// 切换上一个登录账号
					mUserInfoTemp = new UserInfo(((TextView) v).getText()
							.toString());
					mUserInfoTemp.loadUserInfo();
					mUserInfoTemp.showUserInfo();
				}
			};
			// Runs backwards so that the most recent id appears first.
			for (int i = cUserIdList.size(); i > 0; i--) {
				TextView tv = new TextView(this);
				tv.setTextSize(mUserIdEditText.getTextSize());
				tv.setTextColor(getResources().getColor(R.color.white));
				tv.setLayoutParams(new ViewGroup.LayoutParams(mUserIdEditText
						.getWidth() - 8, mUserIdEditText.getHeight()));
				tv.setPadding(16, 0, 0, 0);
				tv.setBackgroundResource(R.drawable.wanjiaid_bg);
				tv.setText(cUserIdList.elementAt(i - 1));
				tv.setClickable(true);
				tv.setOnClickListener(useridItemOnclick);
				ll.addView(tv);
			}
		}
	}

	/**
	 * The count is stored under "UserIdNumber" and ids under "UserId0", "UserId1" and so on. A
	 * missing entry is read as "".
	 */
	private void loadUserIdList() {
		cUserIdList.clear();
		SharedPreferences sp = this.getSharedPreferences("AllUserId",
				Context.MODE_PRIVATE);
		if (sp != null) {
			int num = sp.getInt("UserIdNumber", 0);
			if (num > 0) {
				for (int i = 0; i < num; i++) {
					cUserIdList.add(sp.getString("UserId" + i, ""));
				}
			}
		}
	}

	/**
	 * Remove then add moves an id to the end without duplicates. For example, [a, b, c] after a
	 * login as b becomes [a, c, b]; a new id d gives [a, b, c, d].
	 */
	void resortAndSaveUserIdList(UserInfo user) {
		// 将最近登录的用户放在最后上
		cUserIdList.remove(user.userId);
		cUserIdList.add(user.userId);

		// 保存用户id列表
		SharedPreferences.Editor editor = this.getSharedPreferences(
				"AllUserId", Context.MODE_PRIVATE).edit();
		if (editor != null) {
			// Clearing first drops entries at indices beyond the new count that a longer earlier
			// list left behind.
			editor.clear();
			editor.putInt("UserIdNumber", cUserIdList.size());
			for (int i = 0; i < cUserIdList.size(); i++) {
				editor.putString("UserId" + i, cUserIdList.elementAt(i));
			}
			editor.commit();
		}
	}

	/**
	 * Disables every input and button while a request is pending; unLockView reverses each of
	 * these.
	 */
	private void lockView() {
		mUserIdEditText.setEnabled(false);
		mPasswordEditText.setEnabled(false);
		mChangeServerBtn.setEnabled(false);
		findViewById(R.id.login_ll_rememberpassword).setEnabled(false);
		findViewById(R.id.login_ll_autologin).setEnabled(false);
		findViewById(R.id.login_bt_register).setEnabled(false);
		findViewById(R.id.login_bt_findpassword).setEnabled(false);
		findViewById(R.id.login_bt_login).setEnabled(false);
		findViewById(R.id.login_bt_entergame).setEnabled(false);
		findViewById(R.id.login_bt_editpassword).setEnabled(false);
	}

	private void unLockView() {
		mUserIdEditText.setEnabled(true);
		mPasswordEditText.setEnabled(true);
		mChangeServerBtn.setEnabled(true);
		findViewById(R.id.login_ll_rememberpassword).setEnabled(true);
		findViewById(R.id.login_ll_autologin).setEnabled(true);
		findViewById(R.id.login_bt_register).setEnabled(true);
		findViewById(R.id.login_bt_findpassword).setEnabled(true);
		findViewById(R.id.login_bt_login).setEnabled(true);
		findViewById(R.id.login_bt_entergame).setEnabled(true);
		findViewById(R.id.login_bt_editpassword).setEnabled(true);
	}

	/**
	 * Filled from the 8800 replies with codes -1 and -2.
	 */
	private String updateMessage;
	private String updateURL;

	// --------------------------------接收消息---------------------------------
	@Override
	public boolean handleCommand(ServerCommand sc) {
		if (null == mUserInfoTemp) {
			mUserInfoTemp = new UserInfo("");
		}
		switch (sc.cmdId()) {
		// Role detail goes to the LoginHandler that the latest log() call created.
		case 1002:
			DragonLog.e("Loging", "this");
			handler.handleRoleDetail(sc);
			break;
		// Status 0 is followed by the new id and password. Any other status is followed by a short
		// and a message string, which is shown as a toast.
		case 8000:
			byte b_reg = sc.readByte();
			if (0 == b_reg) {
				mUserInfoTemp.userId = sc.readString();
				mUserInfoTemp.password = sc.readString();
				mUserInfoTemp.showUserInfo();

				unLockView();
				mLoginFrame.setVisibility(View.GONE);
				mRegisterSucceedFrame.setVisibility(View.VISIBLE);
				mUserInfoTemp.saveUserInfo();
				saveServerInfo();
			} else {
				// The short is read and dropped so that the next read returns the message.
				sc.readShort();
				Toast toast_reg = Toast.makeText(this, sc.readString(),
						Toast.LENGTH_LONG);
				toast_reg.show();
				unLockView();
			}
			break;
		// Handled only while this screen is on top. On success, the new password is taken from the
		// edit dialog opened by the edit-password button.
		case 8001:
			if (mIsInTop) {
				byte b_updatePassword = sc.readByte();
				if (0 == b_updatePassword) {
					Toast toast_updatePassword = Toast.makeText(this,
							"密码修改成功。", Toast.LENGTH_LONG);
					toast_updatePassword.show();
					mUserInfoTemp.password = mEditPasswordDialog
							.getNewPassword();
					mUserInfoTemp.showUserInfo();
				} else {// 出错
					sc.readShort();
					sc.readString();
					Toast toast_updatePassword = Toast.makeText(this,
							"修改密码失败。", Toast.LENGTH_LONG);
					toast_updatePassword.show();
				}
			}
			break;
		// A state of 0 from handleLogin means success. The typed credentials and current server
		// are then saved, and the id is moved to the end of the list.
		case 8002:
			unLockView();
			int state = handler.handleLogin(sc, 0);
			if (state == 0) {
				mLoginFrame.setVisibility(View.VISIBLE);
				mRegisterSucceedFrame.setVisibility(View.GONE);
				mUserInfoTemp.userId = mUserIdEditText.getText().toString();
				mUserInfoTemp.password = mPasswordEditText.getText().toString();
				mUserInfoTemp.saveUserInfo();
				// 保存服务器信息
				saveServerInfo();
				resortAndSaveUserIdList(mUserInfoTemp);
			}
			break;
		case 8003:
			byte b_findPassword = sc.readByte();
			if (0 == b_findPassword) {
				Toast toast_updatePassword = Toast.makeText(this,
						"请求已发送，我们将以短信形式通知。", Toast.LENGTH_LONG);
				toast_updatePassword.show();
			} else {// 出错
				Toast toast_updatePassword = Toast.makeText(this,
						"密码找回失败，请检查手机号输入是否有误。", Toast.LENGTH_LONG);
				toast_updatePassword.show();
			}
			break;
		// Reply codes: 0 is success, 1 is a failure with a reason code and message, -1 carries
		// update data for a download, and -2 carries update data plus a dynamic code.
		case 8800:
			unLockView();
			byte responseCode = sc.readByte();
			DragonLog.e("responseCode---------------------", responseCode + "");
			if (responseCode == 0) {
				// The server-issued code is saved with the account, and the next newLogin for this
				// id sends it through getDynamic.
				dynamicCode = sc.readString();
				mUserInfoTemp.saveUserInfo();
				resortAndSaveUserIdList(mUserInfoTemp);
				Intent itent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.SERVERLISTACTIVITY");
				itent.setPackage(getPackageName());
				itent.putExtra("USERID", mUserIdEditText.getText().toString());
				itent.putExtra("USERPASSWORD", mPasswordEditText
						.getText().toString());
				startActivity(itent);
				finish();
				Toast.makeText(this, "临时测试", 0);
			} else if (responseCode == 1) {
				DragonLog.e("", "返回值为1");
				short fallCode = sc.readShort();
				String failString = sc.readString();
				// Codes 1002 and 1003 open the verification dialog, 1001 is only logged, and the
				// message is shown as a toast in every case.
				if (fallCode == 1001)
				{
					DragonLog.e("", "101用户账户已被屏");
				} else if (fallCode == 1002)
				{
					DragonLog.e("", "这个地方需要验证码图片");
					new DentifyingDialog(this).show();
				} else if (fallCode == 1003)
				{
					DragonLog.e("", "验证码错误");
					new DentifyingDialog(this).show();
				}

				Toast.makeText(this, failString, Toast.LENGTH_SHORT).show();
			} else if (responseCode == -1) {
				DragonLog.e("", "返回值为-1");
				updateMessage = sc.readString();
				updateURL = sc.readString();
				DragonLog.e("LoginActivity", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"
						+ updateURL);
				// Starts AsyncHttpTask on the update URL that the server sent.
				AsyncHttpTask downloadTask = AsyncHttpTask.getInstance(this);
				downloadTask.execute(new String[] { updateURL });
			} else if (responseCode == -2) {
				DragonLog.e("", "返回值为-2");
				updateMessage = sc.readString();
				updateURL = sc.readString();
				DragonLog.e("LoginActivity", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"
						+ updateURL);
				dynamicCode = sc.readString();

			}
			return super.handleCommand(sc);
		// Works like 8000, but also adds the id to the known list and hides the server controls.
		case 8801:
			DragonLog.e("新注册成功", "OK");
			byte b_reg_new = sc.readByte();
			if (0 == b_reg_new) {
				mUserInfoTemp.userId = sc.readString();
				mUserInfoTemp.password = sc.readString();
				mUserInfoTemp.showUserInfo();

				unLockView();
				resortAndSaveUserIdList(mUserInfoTemp);
				mLoginFrame.setVisibility(View.GONE);
				mRegisterSucceedFrame.setVisibility(View.VISIBLE);
				mChangeServerBtn.setVisibility(View.INVISIBLE);
				mCurServerTv.setVisibility(View.INVISIBLE);
				mUserInfoTemp.saveUserInfo();
				saveServerInfo();
			} else {
				sc.readShort();
				Toast toast_reg = Toast.makeText(this, sc.readString(),
						Toast.LENGTH_LONG);
				toast_reg.show();
				unLockView();
			}
			break;
		// Works the same way as 8001.
		case 8803:
			if (mIsInTop) {
				byte b_updatePassword_new = sc.readByte();
				if (0 == b_updatePassword_new) {
					Toast toast_updatePassword = Toast.makeText(this,
							"密码修改成功。", Toast.LENGTH_LONG);
					toast_updatePassword.show();
					mUserInfoTemp.password = mEditPasswordDialog
							.getNewPassword();
					mUserInfoTemp.showUserInfo();
				} else {// 出错
					sc.readShort();
					sc.readString();
					Toast toast_updatePassword = Toast.makeText(this,
							"修改密码失败。", Toast.LENGTH_LONG);
					toast_updatePassword.show();
				}
			}
			break;
		// Status 0 confirms the request; any other value shows an error toast and reads nothing
		// more.
		case 8804:
			byte b_findPassword_new = sc.readByte();
			if (0 == b_findPassword_new) {
				Toast toast_updatePassword = Toast.makeText(this,
						"请求已发送，我们将以短信形式通知。", Toast.LENGTH_SHORT);
				toast_updatePassword.show();
			} else {// 出错
				Toast toast_updatePassword = Toast.makeText(this,
						"密码找回失败，您输入的身份验证信息有误。", Toast.LENGTH_SHORT);
				toast_updatePassword.show();
			}
			break;
		default:
			return super.handleCommand(sc);
		}
		return true;
	}

	/**
	 * Reads the role fields in a fixed order into the RoleInf singleton, so the order must match
	 * the sender's. A nonzero status returns false without changing the role. The achievement
	 * point is read twice, and the later value is the one kept.
	 */
	public static boolean accessRole(ServerCommand sc) {
		byte b_ok = sc.readByte();
		if (0 == b_ok) {
			RoleInf role = RoleInf.getInstance();
			role.setId(sc.readLong());
			role.setName(sc.readString());
			role.setVocation(sc.readShort());
			role.setSex(sc.readByte());
			role.setIsVip(sc.readByte());
			role.setAthleticsStep(sc.readShort());
			role.setAthleticsLever(sc.readShort());
			role.setAthleticsName(sc.readString());
			role.setAthleticsUrl(sc.readString());
			role.setCurAchleticsExp(sc.readInt());
			role.setNextAchleticsExp(sc.readInt());
			role.setAchievementPoint(sc.readInt());
			role.setCurHp(sc.readInt());
			role.setLevel(sc.readShort());
			role.setCurExpValue(sc.readInt());
			role.setNextExpValue(sc.readInt());
			role.setCurFightCount(sc.readShort());
			role.setTotalFightCount(sc.readShort());
			role.setFightValue(sc.readInt());
			role.setShellCoin(sc.readInt());
			role.setGold(sc.readInt());
			role.setCurEnergyValue(sc.readInt());
			role.setMercenaryCount(sc.readShort());
			role.setAchievementPoint(sc.readInt());
			role.setFightRank(sc.readInt());
			return true;
		}
		return false;
	}

	@Override
	public void connectionBroken() {

	}

	@Override
	public void connectionTimeout() {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 退出游戏
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back exits the whole app instead of going to a previous screen.
			App.exit(this);
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.change_server_btn:
				changeServer();
				break;
			case R.id.login_iv_showidlist:
				showUserIdList();
				MP3PlayerManager.playMusic(LoginActivity.this, false, 2);
				break;
			// Only toggles the checkbox view; the saved flag comes from UserInfo, not from this
			// view.
			case R.id.login_ll_rememberpassword: {
				findViewById(R.id.login_iv_rememberpassword)
						.setSelected(
								!findViewById(R.id.login_iv_rememberpassword)
										.isSelected());
				MP3PlayerManager.playMusic(LoginActivity.this, false, 2);
			}
				break;
			// Clearing the stop request lets the next saveUserInfo keep the auto-login value.
			case R.id.login_ll_autologin: {
				findViewById(R.id.login_iv_autologin).setSelected(
						!findViewById(R.id.login_iv_autologin).isSelected());
				mStopAutoLogin = false;
				MP3PlayerManager.playMusic(LoginActivity.this, false, 2);
			}
				break;
			case R.id.login_bt_findpassword: {
				Utils.limitButton(findViewById(R.id.login_bt_findpassword));
				LoginFindPasswordDialog findPasswordDialog = new LoginFindPasswordDialog(
						LoginActivity.this);
				findPasswordDialog.show();
				MP3PlayerManager.playMusic(LoginActivity.this, false, 2);
			}
				break;
			// Empty fields show a toast. Otherwise the login runs, and the form is locked only
			// when a server is set, since log() sends nothing without one.
			case R.id.login_bt_login: {
				if (mUserIdEditText.getText().length() == 0
						|| mPasswordEditText.getText().length() == 0) {
					Toast toast = Toast.makeText(LoginActivity.this,
							"用户名/密码不能为空", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					log(mUserIdEditText.getText().toString(), mPasswordEditText
							.getText().toString());
					if (serverInf != null) {
						lockView();
					}
				}
			}
				break;
			case R.id.login_bt_register:
				newRes();
				break;
			// The dialog is given the current id and password; the 8001 and 8803 replies later
			// read the new password from it.
			case R.id.login_bt_editpassword:
				mEditPasswordDialog = new LoginEditPasswordDialog(
						LoginActivity.this);
				if (null == mUserInfoTemp) {
					mUserInfoTemp = new UserInfo("");
				}
				mEditPasswordDialog.setOldPassword(mUserInfoTemp.userId,
						mUserInfoTemp.password);
				mEditPasswordDialog.show();
				MP3PlayerManager.playMusic(LoginActivity.this, false, 2);
				break;
			// Uses the saved record's id and password rather than the text fields, after storing
			// the current server for that user.
			case R.id.login_bt_entergame:
				saveServerInfo();
				log(mUserInfoTemp.userId, mUserInfoTemp.password);
				if (serverInf != null) {
					lockView();
				}
				break;
			default:
				break;
			}
		}
	};

	// 验证码的dialog
	private class DentifyingDialog extends Dialog implements View.OnClickListener {

		private TextView dentifying_get;
		private Button dentifying_cancel;
		private EditText dentifying_edit;
		private TextView dentifying_title;
		private TextView dentifying_description;
		private ImageView dentifying_image;
		private Button dentify_ensure;
		private Bitmap yanzhengmaBitmap;
		/**
		 * Created in onCreate on the UI thread, so the image loader can post the bitmap back to
		 * it.
		 */
		private Handler mHandler;

		public DentifyingDialog(Context context) {
			super(context, R.style.GlobalDialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dentifying_layer);

			RelativeLayout dintifying_layer = (RelativeLayout) findViewById(R.id.dintifying_layer);
			Drawable d = ResourceManager
					.getInstance()
					.getBitmap("/swf/dialog_bg_590.swf",
							hashCode()).getBitmapDrawable();
			dintifying_layer.setBackgroundDrawable(d);

			dentifying_cancel = (Button) this.findViewById(R.id.dentifying_cancel);
			dentifying_cancel.setOnClickListener(this);

			dentifying_title = (TextView) this.findViewById(R.id.dentifying_title);
			dentifying_description = (TextView) this.findViewById(R.id.dentifying_description);
			dentifying_edit = (EditText) this.findViewById(R.id.dentifying_edit);
			dentifying_image = (ImageView) this.findViewById(R.id.dentifying_image);
			dentifying_get = (TextView) this.findViewById(R.id.dentifying_get);
			dentifying_get.setOnClickListener(this);

			dentify_ensure = (Button) this.findViewById(R.id.dentify_ensure);
			dentify_ensure.setOnClickListener(this);

			setUISytle();

			mHandler = new Handler();
			// Loads the first image as soon as the dialog is built; the "get" text loads a new
			// one.
			new Thread(new GetDentify()).start();
		}

		private void setUISytle() {
			dentifying_title.setTypeface(App.tf, Typeface.BOLD);
			dentifying_description.setTypeface(App.tf);
			dentifying_get.setTypeface(App.tf);
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.dentifying_cancel:
				this.dismiss();
				break;
			case R.id.dentifying_get:
				// 重新获取验证码图片
				new Thread(new GetDentify()).start();

				break;
			case R.id.dentify_ensure:

				// Only stores the code; it goes to the server with the next newLogin, which then
				// clears it.
				identifyingCode = dentifying_edit.getText().toString();
				this.dismiss();
				break;
			default:
				break;

			}

		}

		/**
		 * Loads the verification image from the role's server and sends MainHandler's session id
		 * as the cookie so the image belongs to the same session.
		 */
		private class GetDentify implements Runnable {
			HttpURLConnection httpURLConnection;

			public void run() {
				try {
					URL url = new URL("http://"
							+ RoleInf.getInstance().getServerUrl() + "/ImageCodeTestApi");
					httpURLConnection = (HttpURLConnection) url
							.openConnection();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				httpURLConnection.setRequestProperty("Cookie", MainHandler
						.getInstance().getSessionID());

				InputStream is = null;
				try {
					is = httpURLConnection.getInputStream();
					// BitmapFactory returns null for data it cannot decode, and null then clears
					// the image view.
					yanzhengmaBitmap = BitmapFactory.decodeStream(is);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					httpURLConnection.disconnect();
				}
				// Copied into a final local so that the posted UI-thread task can use it.
				final Bitmap bitmap = yanzhengmaBitmap;
				mHandler.post(new Runnable() {
					public void run() {
						dentifying_image.setImageBitmap(bitmap);
					}
				});
			}

		}
	}
}
