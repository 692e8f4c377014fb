/*
 * Runs account login and entry into the game over the socket layer. login points the HTTP gateway
 * at the chosen server and sends the credentials along with any pending captcha; handleCommand
 * routes reply 8002 to handleLogin and reply 1002 to handleRoleDetail. handleLogin rebuilds the
 * role list and the global flags, then opens the tutorial, or calls reqRole for the first role,
 * whose reply handleRoleDetail loads into the RoleInf singleton before switching to the hall
 * activity. Login errors either close MainActivity and reopen the login activity with an extra
 * (when to is 1), or show a dialog in place. DentifyingDialog fetches a captcha image on a worker
 * thread and stores the typed code in the static yanzhengma for the next login.
 */
package com.quamerex.dragon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.http.HttpConnection;
import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.MainActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.DragonBaseDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoginHandler {

	public static final int LIMIT_USER = 10001;// 用户账号异常
	public static final int LIMIT_ROLE = 10002;// 角色账号异常
	public static final int FAILED_CODE_RELOGIN = 10003;// 验证码错误稍后再试
	public static final int FAILED_CODE_ERROR = 10004;// 验证码错误请重新输入
	public static final int FAILED_ID_DIFF = 10005;// 用户角色同时异常
	public static final int FAILED_REQUEST_SPEED = 10006;// 请求过于频繁

	private Context mContext;

	/**
	 * Static so the code typed in DentifyingDialog is still there when the next login call sends
	 * it; login resets it to empty afterwards.
	 */
	private static String yanzhengma = "";

	public LoginHandler(Context context) {
		this.mContext = context;
	}

	/**
	 * Saved by login and later used by handleLogin as the RoleInf user id and for any captcha
	 * dialog it opens.
	 */
	private String uid;

	/**
	 * 登录服务器
	 * 
	 */
	public void login(String uid, String pwd, long serverId, String serverAddress) {
		this.uid = uid;
		HttpConnection conn = (HttpConnection) MainHandler.getInstance().getConnection();
		String defaultUrl = conn.getDefaultUrl();
		// The gateway is re-pointed and the session reset only when the server address changes, so
		// logging in again to the same server keeps the current session.
		if (!defaultUrl.contains(serverAddress + "/generalProGateApi")) {
			MainHandler.getInstance().setDefaultHttpUrl(serverAddress, (short) 0, "/generalProGateApi");
			MainHandler.getInstance().resetSessionID();
		}

		RoleInf.getInstance().setServerId(serverId);
		RoleInf.getInstance().setServerUrl(serverAddress);
		// 登录服务器
		ClientCommand cc = new ClientCommand((short) 8002);
		cc.writeString(uid);
		cc.writeString(pwd);
		cc.writeString(yanzhengma);
		// This fourth string is always written empty; it keeps its place because the server reads
		// the fields in this order.
		cc.writeString("");
		cc.writeLong(serverId);
		cc.submit(mContext, true);
		// Cleared right after submitting, so a captcha goes out with one login attempt only.
		yanzhengma = "";
	}

	/**
	 * 登录角色
	 * 
	 */
	public boolean handleCommand(ServerCommand sc, int to) {
		// Returns false for ids it does not handle, so the caller can route them elsewhere.
		boolean isCommand = true;
		switch (sc.cmdId()) {
		case 8002:// 返回登陆角色集合
			handleLogin(sc, to);
			break;
		case 1002:// 返回主界面的数据
			DragonLog.e("Loging", "this");
			handleRoleDetail(sc);
			break;
		default:
			isCommand = false;
			break;
		}
		return isCommand;
	}

	/**
	 * 进入游戏
	 */

	public void reqRole(String userId, long roleId, Context context) {
		DragonLog.e("Role Id : ", " ----       " + roleId + "          ----------");

		// App.fang_wallow is set from the login reply in handleLogin, so this setup runs only when
		// that reply set the flag.
		if (App.fang_wallow) {
			Utils.init_FangWallow(context, userId);
		}
		ClientCommand cc_getrole = new ClientCommand((short) 1002);
		cc_getrole.writeString(userId);
		DragonLog.e("真实进入的Role id", "" + roleId);
		cc_getrole.writeLong(roleId);
		cc_getrole.submit(context, true);
	}

	/**
	 * 获取角色
	 * 
	 */
	public void handleRoleDetail(ServerCommand sc) {
		DragonLog.e("Get role info", " start to here");
		// Only a zero state is handled; any other state leaves the reply unread and the current
		// screen open.
		byte state = sc.readByte();
		if (state == 0) {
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
			role.setAchleticsPoints(sc.readInt());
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
			role.setTotalEnergyValue(sc.readInt());
			role.setMercenaryCount(sc.readShort());
			role.setAchievementPoint(sc.readInt());
			role.setFightRank(sc.readInt());
			role.setSpreadNum(sc.readString());
			// mContext must be an Activity, since it is finished once the hall screen has started.
			mContext.startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.HAllACTIVITY").putExtra(
					"isFirstLogin", true));
			((Activity) mContext).finish();

		}
	}

	/**
	 * 返回登陆角色集合
	 * 
	 * @param sc
	 * @return
	 */
	public int handleLogin(ServerCommand sc, int to) {
		byte state = sc.readByte();
		int intTemp;
		int length;
		if (state == 0) {
			// 成功
			intTemp = sc.readByte();
			length = sc.readByte();
			// Cleared first so that repeated logins do not append duplicate roles.
			Role.cAllRoles.clear();
			for (int i = 0; i < length; i++) {
				Role role = new Role();
				role.setId(sc.readLong());
				short vocation = sc.readShort();
				short level = sc.readShort();
				role.setLevel(level);
				role.setVocation(vocation);
				byte sex = sc.readByte();
				// Only 0 and 1 are copied; any other value leaves the Role's default sex.
				switch (sex) {
				case 0:
					role.setSex((byte) 0);
					break;
				case 1:
					role.setSex((byte) 1);
					break;
				}
				role.setName(sc.readString());
				// Overwritten for each role, so after the loop it holds the last role's value;
				// App.huodong below behaves the same way.
				App.fang_wallow = sc.readByte() != 0;
				// The first role becomes the current RoleInf, and it is the one entered
				// automatically when intTemp is 2.
				if (i == 0) {
					RoleInf.getInstance().setId(role.getId());
					RoleInf.getInstance().setVocation(role.getVocation());
					RoleInf.getInstance().setSex(role.getSex());

				}
				long onLineLength;
				// Both branches read the long so the stream stays aligned for the next role; it is
				// stored only when the flag is set.
				if (App.fang_wallow) {
					onLineLength = sc.readLong();
					App.OnLine_Length = onLineLength;
				} else {
					onLineLength = sc.readLong();
				}

				App.huodong = sc.readByte() + 0 != 0;

				Role.cAllRoles.add(role);
			}
			RoleInf.getInstance().setUserId(uid);
			if (intTemp == 1) {
				mContext.startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TEACHBATTLEACTIVITY"));
				((Activity) mContext).finish();
				return state;
			} else if (intTemp == 2) {
				if (Utils.canLogin(mContext, uid)) {
					Role r = RoleInf.getInstance();
					// The list needs at least one role here, because get(0) on an empty list
					// throws.
					r.setId(Role.cAllRoles.get(0).getId());
					reqRole(r.getUserId(), r.getId(), mContext);
				}
			}
			return state;
		} else {
			// 失败
			short errorState = sc.readShort();
			String errorInfo = sc.readString();
			// When to is 1, mContext must be a MainActivity: it is finished and the login activity
			// reopens with the message or captcha flag as an extra. Otherwise the dialog opens in
			// the current context.
			switch (errorState) {
			case LIMIT_USER:// 用户账号异常
				if (to == 1) {
					((MainActivity) mContext).finish();
					Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY");
					intent.putExtra("toLoginActivity", "您当前角色异常，请尽快联系客服解决！");
					mContext.startActivity(intent);
				} else {
					Utils.showDialog(mContext, "您当前角色异常，请尽快联系客服解决！");
				}
				break;
			case LIMIT_ROLE:// 角色账号异常
				if (to == 1) {
					((MainActivity) mContext).finish();
					Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY");
					intent.putExtra("toLoginActivity", "您当前角色异常，请尽快联系客服解决！");
					mContext.startActivity(intent);

				} else {
					Utils.showDialog(mContext, "您当前角色异常，请尽快联系客服解决！");
				}
				break;
			// Both captcha errors either ask the login activity to show the captcha dialog or open
			// DentifyingDialog directly with the saved uid.
			case FAILED_CODE_RELOGIN:
				if (to == 1) {
					((MainActivity) mContext).finish();
					Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY");
					intent.putExtra("showDentifyingDialog", true);
					mContext.startActivity(intent);
				} else {
					new DentifyingDialog(mContext, uid).show();
				}
				break;
			case FAILED_CODE_ERROR:// 验证码错误请重新输入
				if (to == 1) {
					((MainActivity) mContext).finish();
					Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY");
					intent.putExtra("showDentifyingDialog", true);
					mContext.startActivity(intent);
				} else {
					new DentifyingDialog(mContext, uid).show();
				}
				break;
			case FAILED_ID_DIFF:// 用户角色同时异常
				if (to == 1) {
					((MainActivity) mContext).finish();
					Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY");
					intent.putExtra("toLoginActivity", "您当前角色异常，请尽快联系客服解决！");
					mContext.startActivity(intent);
				} else {
					Utils.showDialog(mContext, "您当前角色异常，请尽快联系客服解决！");
				}
				break;
			case FAILED_REQUEST_SPEED:
				if (to == 1) {
					((MainActivity) mContext).finish();
					Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY");
					intent.putExtra("toLoginActivity", "请求太过频繁！");
					mContext.startActivity(intent);
				} else {
					Utils.showDialog(mContext, "请求太过频繁！");
				}
				break;
			// Codes not listed above show the server's own message text.
			default:
				if (to == 1) {
					((MainActivity) mContext).finish();
					Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY");
					intent.putExtra("toLoginActivity", errorInfo);
					mContext.startActivity(intent);
				} else {
					Utils.showDialog(mContext, errorInfo);
				}
				break;
			}
		}
		return state;
	}

	/**
	 * 验证码对话框
	 * 
	 */
	public static class DentifyingDialog extends DragonBaseDialog implements View.OnClickListener {
		private TextView dentifying_get;

		private ImageView dentifying_image;
		@SuppressWarnings("unused")
		private Button dentifying_cancel, dentify_ensure;
		private TextView dentifying_title, dentifying_description;
		@SuppressWarnings("unused")
		private EditText dentifying_edit;
		private Bitmap yanzhengmaBitmap;

		/**
		 * Created in onCreate on the UI thread, so GetDentify can post the decoded bitmap back to
		 * that thread.
		 */
		private Handler mHandler;
		private String uid;

		public DentifyingDialog(Context context, String uid) {
			super(context, R.style.GlobalDialog);
			this.uid = uid;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dentifying_layer);
			RelativeLayout dintifying_layer = (RelativeLayout) findViewById(R.id.dintifying_layer);
			Drawable d = ResourceManager.getInstance().getBitmap("/swf/dialog_bg_590.swf", this.hashCode())
					.getBitmapDrawable();
			dintifying_layer.setBackgroundDrawable(d);
			dentifying_cancel = (Button) findViewById(R.id.dentifying_cancel);
			dentifying_cancel.setOnClickListener(this);
			dentifying_title = (TextView) findViewById(R.id.dentifying_title);
			dentifying_description = (TextView) findViewById(R.id.dentifying_description);
			dentifying_edit = (EditText) findViewById(R.id.dentifying_edit);
			dentifying_image = (ImageView) findViewById(R.id.dentifying_image);
			dentifying_get = (TextView) findViewById(R.id.dentifying_get);
			dentifying_get.setOnClickListener(this);
			dentify_ensure = (Button) findViewById(R.id.dentify_ensure);
			dentify_ensure.setOnClickListener(this);
			setUISytle();
			mHandler = new Handler();
			// The first image is fetched as soon as the views are bound.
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
			// 取消
			case R.id.dentifying_cancel:
				dismiss();
				break;
			// 换一张
			case R.id.dentifying_get:
				new Thread(new GetDentify()).start();
				break;
			// 确定
			case R.id.dentify_ensure:
				// Written to the outer static field as well, so the next login call sends this
				// code.
				yanzhengma = dentifying_edit.getText().toString();
				sendVerificationCodeReq();
				break;
			default:
				break;
			}
		}

		private void sendVerificationCodeReq() {
			ClientCommand cc = new ClientCommand((short) 8014);
			cc.writeString(uid);
			cc.writeString(yanzhengma);
			cc.submit(this.getContext(), true);
		}

		@Override
		public boolean handleCommand(ServerCommand sc) {
			boolean isCommand = true;
			switch (sc.cmdId()) {
			// A zero result closes the dialog. Otherwise the error short is skipped, the message
			// is toasted and a fresh image is requested.
			case 8014:
				byte reqResult = sc.readByte();
				if (reqResult == 0) {
					dismiss();
				} else {
					sc.readShort();
					Toast.makeText(this.getContext(), sc.readString(), Toast.LENGTH_SHORT).show();
					new Thread(new GetDentify()).start();
				}
				break;

			default:
				// Other command ids are left to DragonBaseDialog.
				isCommand = super.handleCommand(sc);
				break;
			}
			return isCommand;
		}

		/**
		 * Worker task: it GETs /ImageCodeTestApi on the stored server address, decodes the body
		 * into a Bitmap and posts it to the UI thread through mHandler.
		 */
		private class GetDentify implements Runnable {

			HttpURLConnection httpURLConnection;

			@Override
			public void run() {
				try {
					URL url = new URL("http://" + RoleInf.getInstance().getServerUrl() + "/ImageCodeTestApi");
					httpURLConnection = (HttpURLConnection) url.openConnection();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Sends the current MainHandler session id as the Cookie header.
				httpURLConnection.setRequestProperty("Cookie", MainHandler.getInstance().getSessionID());
				InputStream is = null;
				try {
					is = httpURLConnection.getInputStream();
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
				// Copied into a final local for the posted Runnable; if decodeStream returned
				// null, setImageBitmap(null) leaves the view with no image.
				final Bitmap bitmap = yanzhengmaBitmap;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						dentifying_image.setImageBitmap(bitmap);
					}
				});

			}

		}
	}

}
