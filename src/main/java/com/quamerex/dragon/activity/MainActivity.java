/*
 * Launch screen that checks for a network, sets up the HTTP connection and the text renderer, then
 * logs in with the last user stored on the device. onCreate starts a background thread that
 * animates the progress bar, then calls start(), which reads the saved user and server and submits
 * command 8810. Server replies arrive in handleCommand, and each reply adds 33 to progress_len,
 * which the progress thread reads to decide where to pause. handleStartGame handles the 8810
 * reply: it logs in through LoginHandler, opens an update dialog, or moves to the login or
 * server-list screen, and MyTask runs the delayed follow-up.
 */
package com.quamerex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.http.HttpConnection;
import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.ServerItem;
import com.quamerex.dragon.dialog.VersionUpdateDialog;
import com.quamerex.dragon.global.CtxLifeManager;
import com.quamerex.dragon.util.LoginHandler;
import com.quamerex.dragon.view.TextFrame;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends DragonBaseActivity{
	private HttpConnection connection;
	private int connectionTime = 0;
	 private ProgressBar pb;   //进度条
	 private TextView tipTv;   //进度条上显示的字符
	 /**
	  * The loop runs i from 0 to count-1 with one step every `time` ms, so a run with no pauses
	  * takes about 3 seconds (100 × 30 ms).
	  */
	 private int count = 100;  //设置百分之百的进度
	 private int time = 30;    //进度条间隔的时间ms  
	 private static final int STOP = 2;
	 private static final int NEXT = 3;
	 //返回的主服务器
	private ServerItem serverInf;
	private boolean getInf=false;
	/**
	 * Error code from the last failed 8810 reply. MyTask reads it later to choose where to go.
	 */
	private int errorState;
	/**
	 * Created only by gotoHallActivity. While it is null, 8002 and 1002 replies fall through to
	 * the base class.
	 */
	private LoginHandler handler;
	private Timer timer;
	//第一页的布局，用于设置背景图片
	private RelativeLayout main_layout;
	/**
	 * Raised by 33 on every server reply and set directly by some branches. The progress thread
	 * reads it on every step, from its own thread, to decide where to hold.
	 */
	private int progress_len=0;
	/**
	 * Stays empty until getUserInf finds a stored user. An empty value sends error 6 and MyTask
	 * case 3 to the login screen.
	 */
	private String uid = "";
	private String pwd = "";

	 /**
	  * Runs on the thread that created the activity, so the views are only touched there. NEXT
	  * carries the percentage in arg1, and STOP hides the bar.
	  */
	 private Handler mHandler = new Handler() { 
	        @Override 
	        public void handleMessage(Message msg) { 
	            switch (msg.what) { 
	            case STOP: 
	            	pb.setVisibility(ProgressBar.GONE);
	            	pb.setVisibility(ProgressBar.GONE);
	            	Thread.currentThread().interrupt();
	                break; 

	            case NEXT: 
	            	if(!Thread.currentThread().isInterrupted()){ 
	            		pb.setProgress(msg.arg1); 
	            		tipTv.setText(msg.arg1+"%"); 
	            	} 
	                break; 
	            } 
	            super.handleMessage(msg); 
	        } 
	    };
	 
	    /**
	     * Emotion codes, paired by index with cAllEmotionImageId. Both arrays must keep the same
	     * length and order because onCreate joins them into one map.
	     */
	    public static final String[] cAllEmotionNmae = new String[] { "hy", "hx", "jy", "ka", "ll",
		"pz", "ss", "xx", "zk", "zh", "tx", "dx", "nb", "sm", "kl" };
	    public static final int[] cAllEmotionImageId = new int[] { R.drawable.em_hy_s, R.drawable.em_hx_s,
		R.drawable.em_jy_s, R.drawable.em_ka_s, R.drawable.em_ll_s, R.drawable.em_pz_s,
		R.drawable.em_ss_s, R.drawable.em_xx_s, R.drawable.em_zk_s, R.drawable.em_zh_s,
		R.drawable.em_tx_s, R.drawable.em_dx_s, R.drawable.em_nb_s, R.drawable.em_sm_s,
		R.drawable.em_kl_s };

	    /**
	     * Color codes, paired by index with cAllColorId. The ARGB strings are parsed once, when
	     * the class loads.
	     */
	    public static final String[] cAllColorName = new String[] { "NL", "LY", "RE", "GR", "GY" };
	    public static final int[] cAllColorId = new int[] { Color.parseColor("#FF2e180e"),
		Color.parseColor("#fffff68f"), Color.parseColor("#FFE92909"), Color.parseColor("#FF82EF18"),
		Color.parseColor("#FFFFCC02") };
	    

	private void initUI(){
		pb = (ProgressBar)findViewById(R.id.pb); 
        tipTv = (TextView)findViewById(R.id.tip_tv); 
        startPB();
	}
	
	private void startPB()
	{
		 pb.setMax(100); 
	     pb.setProgress(0); 
	 	 new Thread(new Runnable() { 
	         @Override 
	         public void run() { 
	             //每次休眠一段时间 
	             //然后将进度条的进度增加1 
	             for(int i = 0; i < count; i++) { 
	                 try { 
	                     Thread.sleep(time); 
	                 } catch (InterruptedException e) { 
	                     e.printStackTrace(); 
	                 } 
	                 if(progress_len==0)
	                 {
	                	  if(i==33){
		                 	if(i<33)
		                 	{
		                 		i=33;
		                 	}
		                 	i=i-1;
		                     //获取更新UI的一个消息，同时设置进度条的进度
		                     Message msg = new Message(); 
		                     msg.what = NEXT; 
		                     msg.arg1 = i+1; 
		                     mHandler.sendMessage(msg); 
		                 } 
		                 else
		                 {
		                	 	//获取更新UI的一个消息，同时设置进度条的进度
		                     Message msg = new Message(); 
		                     msg.what = NEXT; 
		                     msg.arg1 = i+1; 
		                     mHandler.sendMessage(msg); 
		                 }
	                 }
	                 else if(progress_len==66)
	                 {
	                	 if(i==progress_len){
		                 	i=i-1;
		                     //获取更新UI的一个消息，同时设置进度条的进度
		                     Message msg = new Message(); 
		                     msg.what = NEXT; 
		                     msg.arg1 = i+1; 
		                     mHandler.sendMessage(msg); 
		                 } 
		                 else
		                 {
		                	 	//获取更新UI的一个消息，同时设置进度条的进度
		                     Message msg = new Message(); 
		                     msg.what = NEXT; 
		                     msg.arg1 = i+1; 
		                     mHandler.sendMessage(msg); 
		                 }
	                 }
	                 else
	                 {
	                	 if (i == count-2) {
	                     i=i-1;
	                 } else if (i == count) {
	                     //获取更新UI的一个消息，同时设置进度条的进度
	                     Message msg = new Message(); 
	                     msg.what = STOP; 
	                     mHandler.sendMessage(msg); 
	                 } else {
	                     //获取更新UI的一个消息，同时设置进度条的进度
	                     Message msg = new Message(); 
	                     msg.what = NEXT; 
	                     msg.arg1 = i+1; 
	                     mHandler.sendMessage(msg); 
	                 }
	                 }
	               
	             } 
	         } 
	     }).start();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// 设置背景图片
		main_layout=(RelativeLayout)findViewById(R.id.main_layout);
		main_layout.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/logo.swf", hashCode()).getBitmapDrawable());
		//判断是否有网络
				if(!inConnectingToInternet()) {
					Toast.makeText(MainActivity.this, "您当前网络存在异常，请调整网络再行登录！", Toast.LENGTH_LONG).show();
					Timer t = new Timer();
					t.schedule(new TimerTask() {
						@Override
						public void run() {
							finish();
							t.cancel();
						}
					}, 5000);
					
					return;
				}		
		
		try {
			// Failures here are only printed, and startup continues.
			CtxLifeManager.initClasses(this);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		initUI();
		
		// The connection is started, given the default URL and a fresh session before start()
		// submits the first command.
		connection = new HttpConnection(App.serverIp, App.serverPort, App.serverPath, MainHandler.getInstance());
		MainHandler.getInstance().start(connection);
		MainHandler.getInstance().setDefaultHttpUrl(App.serverIp, App.serverPort, App.serverPath);
		MainHandler.getInstance().resetSessionID();
		
		// Maps each emotion code to its drawable and each color code to its color for TextFrame.
		// The emotion code passed last is the one at index 7.
		HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
        for (int i = 0; i < MainActivity.cAllEmotionNmae.length; i++)
        {
            hashMap.put(MainActivity.cAllEmotionNmae[i], MainActivity.cAllEmotionImageId[i]);
        }

        HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
        for (int i = 0; i < MainActivity.cAllColorName.length; i++)
        {
            colorMap.put(MainActivity.cAllColorName[i], MainActivity.cAllColorId[i]);
        }

        TextFrame.init(this, colorMap, null, hashMap, MainActivity.cAllEmotionNmae[7]);
        
		//读取本地用户并请求开始游戏
		start();
	}

	/**
	 * serverInf must exist before getUserInf runs, because loadUserInfo fills it. startGame then
	 * sends whatever was stored, or the defaults when nothing was.
	 */
	private void start(){
		serverInf = new ServerItem();
		getUserInf();
		startGame(uid, serverInf.getServer_num(), serverInf.getServer_address());
		
	}


	//读取本机存在的用户信息
	private void getUserInf(){
		SharedPreferences sp = getSharedPreferences("AllUserId", Context.MODE_PRIVATE);
		if(sp != null){
			// UserIdNumber counts the stored users, and the newest one sits at index num-1. With
			// no users the key becomes UserId-1, which is absent, so uid stays empty.
			int num = sp.getInt("UserIdNumber", 0);
			uid = sp.getString("UserId"+(num-1), "");
			loadUserInfo(uid);
		}
	}
	//获取本地的用户的相关信息
	private void loadUserInfo(String uid){
		// Per-user settings are kept in a preferences file named after the uid. Any missing key
		// falls back to 0 or an empty string.
		SharedPreferences sp = getSharedPreferences("UserInfo_"+uid, Context.MODE_PRIVATE);
		if(sp != null){
			serverInf.setServer_num(sp.getLong("serverId", 0));
			serverInf.setServer_name(sp.getString("server", ""));
			serverInf.setServer_state((byte)sp.getInt("serverState",0));
			serverInf.setServer_address(sp.getString("serverPrefix", ""));
			
			pwd = sp.getString("password", "");
		}
	}

	
	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean handleReturn = false;
		// Every reply advances progress_len by 33, whatever its id. The first reply frees the
		// progress thread from its hold at 33, and the second lands it on the hold at 66.
		progress_len+=33;
		switch (sc.cmdId()) 
		{
			// Reply 8808 carries a verdict byte. 0 continues through MyTask(1) after 2.4 s, and 1
			// shows a recovery notice and finishes after 2.4 s. -1 shows a dialog in mode 0, the
			// mode update() uses for forced updates, and -2 shows mode 1 with MyTask(1) attached.
			case 8808:
				byte updateAppResponse = sc.readByte();
				if (updateAppResponse == 0){
					timer = new Timer();
		        	timer.schedule(new MyTask(1), 2400);
				}else if (updateAppResponse == 1) {
					Toast.makeText(MainActivity.this,"当前服务器正在恢复中...", Toast.LENGTH_SHORT).show();
					timer = new Timer();
		        	timer.schedule(new MyTask(0), 2400);
					}else if (updateAppResponse == -1) {
						VersionUpdateDialog forceUpdate = new VersionUpdateDialog(MainActivity.this);
						forceUpdate.setContent(sc.readString(), 0);
						forceUpdate.show();
					}else if (updateAppResponse == -2) {
						VersionUpdateDialog forceUpdate = new VersionUpdateDialog(MainActivity.this);
						forceUpdate.setContent(sc.readString(), 1);
						forceUpdate.setTimeTask(new MyTask(1));
						forceUpdate.show();
					}
				handleReturn = true;
				break;
			case 8810: 
				handleStartGame(sc);
				handleReturn = true;
				break;
			// 没有登录处理器时交给父类处理
			case 8002:
				if(handler!=null){
					handleReturn = handler.handleCommand(sc,1);
					break;
				}
			case 1002:
				if(handler!=null){
					handleReturn = handler.handleCommand(sc,1);
					break;
				}
			default: 
				handleReturn = super.handleCommand(sc);
		}
		return handleReturn;
	}
	
	private void startGame(String userId, long serverId, String serverPrefix){
		// The field order is the wire format of 8810 and must match what the server reads: product
		// code, version, device ids, screen size, channel, model, OS name, API level, then user
		// id, server id and server prefix.
		ClientCommand cc_login = new ClientCommand((short) 8810);
		cc_login.writeString("P1001");
		cc_login.writeShort((short)App.app_version);
		cc_login.writeString(App.deviceImei);
		cc_login.writeString(App.deviceIMSI);
		cc_login.writeShort((short)App.screenWidth);
		cc_login.writeShort((short)App.screenHeight);
		cc_login.writeString(App.app_qudao);
		cc_login.writeString("通道号");
		cc_login.writeString(App.deviceModel);
		// Maps the API level string to a release name. Levels not listed, including any above 15,
		// send an empty name, and the raw level is still sent in the next field.
		String sdk_version = "";
		if(App.deviceSdk.equals("3"))
		{
			sdk_version = "Android 1.5";
		}
		else if(App.deviceSdk.equals("4"))
		{
			sdk_version = "Android 1.6";
		}
		else if(App.deviceSdk.equals("7"))
		{
			sdk_version = "Android 2.1";
		}
		else if(App.deviceSdk.equals("8"))
		{
			sdk_version = "Android 2.2";
		}
		else if(App.deviceSdk.equals("9"))
		{
			sdk_version = "Android 2.3.1";
		}
		else if(App.deviceSdk.equals("10"))
		{
			sdk_version = "Android 2.3.3";
		}
		else if(App.deviceSdk.equals("11"))
		{
			sdk_version = "Android 2.3.7";
		}
		else if(App.deviceSdk.equals("12"))
		{
			sdk_version = "Android 3.1";
		}
		else if(App.deviceSdk.equals("13"))
		{
			sdk_version = "Android 3.2";
		}
		else if(App.deviceSdk.equals("14"))
		{
			sdk_version = "Android 4.0";
		}
		else if(App.deviceSdk.equals("15"))
		{
			sdk_version = "Android 4.0.3";
		}
		cc_login.writeString(sdk_version);
		cc_login.writeString(App.deviceSdk);
		cc_login.writeString(userId);
		cc_login.writeLong(serverId);
		cc_login.writeString(serverPrefix);
		cc_login.submit();
	}
	
	private void handleStartGame(ServerCommand sc){
		String url;
		// On failure the reply carries an error short and a string that is read and dropped. The
		// remaining fields differ by code and must be read in exactly this order; for example,
		// code 3 reads the URL before the server block.
		byte state = sc.readByte();
		if(state==0)//满足条件  进行登录
		{
			gotoHallActivity();
		}
		else //报错 
		{
			errorState = sc.readShort();
			sc.readString();
			switch (errorState) {
			case 2: //强制更新
				url = sc.readString();
				update(url);
				break;
			case 3:
				url = sc.readString();
				serverInfo(sc);
				softUpdate(url);
				break;
			case 4:
				url = sc.readString();
				softUpdate(url);
				break;
			case 5:
				url = sc.readString();
				serverInfo(sc);
				softUpdate(url);
				break;
			case 6:
				serverInfo(sc);
				// Set to 65 so the progress thread leaves its holds and runs on toward 98.
				progress_len=65;
				//没有本地用户时去登录页面
				if(uid.trim().equals(""))
				{
					gotoLoginActivity();
				}
				else
				{
					serverNotOpen();
				}
				break;
			case 7:
				gotoLoginActivity();
				break;
			case 8: //服务器维护中
				serverInfo(sc);
				serverNotOpen();
				break;
			case 10:
				url = sc.readString();
				softUpdate(url);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Timer job. Flag 0 just finishes the activity; otherwise it routes by the errorState of the
	 * last failed 8810 reply. With errorState still at 0, as on the 8808 path, no case matches.
	 */
	private class MyTask extends TimerTask 
	{
		int flag = 0;
		public MyTask(int a)
		{
			flag =  a;
		}

		@Override
		public void run() {
			if(flag == 0)
			{
				finish();
			}
			else
			{
				// This runs on the Timer thread, which has no Looper. Preparing one lets the Toast
				// in serverNotOpen be created here.
				Looper.prepare();
				switch (errorState) {
				case 3:

					if(uid.trim().equals(""))
					{
						gotoLoginActivity();
					}
					else
					{
						serverNotOpen();
					}
					break;
				case 4: 

					gotoLoginActivity();
					break;
				case 5:
					serverNotOpen();
					break;
				case 10:
					gotoHallActivity();
					break;
				default:
					break;
				}
			}
		}
	}
	
	private void gotoServerListActivity(){
		Intent itent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.SERVERLISTACTIVITY");
		// The implicit action is limited to this app's package, so the user's id and password go
		// only to a screen inside it.
		itent.setPackage(getPackageName());
		itent.putExtra("USERID", uid);
		itent.putExtra("USERPASSWORD", pwd);
		itent.putExtra("server", serverInf);
		startActivity(itent);
		finish();
	}
	
	
	private void gotoLoginActivity(){
		// Puts the progress thread on its final run toward 98 before leaving.
		progress_len=98;
		Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY");
		intent.putExtra("server", serverInf);
		startActivity(intent);
		finish();
	}
	private void gotoHallActivity(){
		// A new LoginHandler replaces any previous one. handleCommand routes the 8002 and 1002
		// login replies to it.
		handler = new LoginHandler(MainActivity.this);
		handler.login(uid, pwd, serverInf.getServer_num(), serverInf.getServer_address());
	}
	
	private void update(String url){	
		VersionUpdateDialog dialog = new VersionUpdateDialog(MainActivity.this);
		dialog.setContent(url, 0);
		dialog.show();
	}
	private void softUpdate(String url){
		VersionUpdateDialog softUpdate = new VersionUpdateDialog(MainActivity.this);
		softUpdate.setContent(url, 1);
		softUpdate.setTimeTask(new MyTask(1));
		softUpdate.show();
	}
	
	//服务器不开放时提示并进入服务器列表
	private void serverNotOpen(){
		Toast.makeText(MainActivity.this, "您当前服务器维护中，无法登陆！", Toast.LENGTH_SHORT).show();
		gotoServerListActivity();
	}
	
	 
	/**
	 * Replaces serverInf with the server block from the reply, read as id, name, address, then
	 * state. Callers must call this at the point where the block sits in the reply.
	 */
	private void serverInfo(ServerCommand sc){
		serverInf = new ServerItem();
		serverInf.setServer_num(sc.readLong());
		serverInf.setServer_name(sc.readString());
		serverInf.setServer_address(sc.readString());
		serverInf.setServer_state(sc.readByte());
	}
	//连接断开处理
	@Override
	public void connectionBroken() {
		super.connectionBroken();
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED. A missing service or network list
	 * gives false.
	 */
	public boolean inConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] iNetworkInfo = cm.getAllNetworkInfo();
			if (iNetworkInfo != null) {
				for (int i = 0; i < iNetworkInfo.length; i++) {
					if (iNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}

}
