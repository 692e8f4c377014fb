/*
 * Application subclass holding process-wide state in static fields: server address, screen size,
 * device identifiers, typeface, feature switch bytes and preference keys. onCreate records
 * available memory, fills the device fields through AppProperty, then configures the resource
 * layer, starts the public timer and registers itself with MainHandler to receive server commands.
 * exit, and beKicked with true, send command 8009. The process then ends on the server's 8009
 * reply or when a one-second Timer fires, whichever comes first. exitGame also sets an alarm that
 * broadcasts a start action three days later.
 */
package com.quamerex.dragon.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

import cn.quamerex.ui.util.PublicTimer;
import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.CommandListener;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.constant.ResConstant;
import cn.hy.resource.constant.ResourceConfig;

import com.quamerex.dragon.activity.DragonBaseActivity;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.CtxLifeManager;
import com.quamerex.dragon.util.PublicCommandHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class App extends Application implements CommandListener {
	public static Application application;
	public static final String CAPTCHA_SRC_PATH = "/";
	public static final String NORMAL_SRC_PATH = "/generalProGateApi";

	public static byte app_version = 1;
	public static String app_qudao = "46";
	public static String app_version_string = "V 1.002.025 beta";

	public final static String main_http = "http://";

	public final static String main_yanzheng = "/ImageCodeTestApi";
	public final static String main_serverIp = "server.example:8080/Dragon_Server_Manager";
	public final static short main_serverPort = 0;
	public final static String main_serverPath = "/GeneralUcServerApi";

	/**
	 * Mutable copies that start at the main_* defaults.
	 */
	public static String serverIp = main_serverIp;
	public static short serverPort = main_serverPort;
	public static String serverPath = main_serverPath;

	public static Typeface tf;

	public static int screenWidth;
	public static int screenHeight;

	public static String deviceImei;
	public static String deviceBrand;
	public static String deviceVersion;
	public static String deviceSdk;
	public static String deviceIMSI;
	public static String deviceModel;

	/**
	 * Preference keys: WALLOW is joined with the user id to name the preferences file, and
	 * BE_KICKED_TIME is a key inside it.
	 */
	public static String WALLOW = "WALLOW";
	public static String ONLINE_TIME ="ONLINE_TIME";
	public static String FIRST_WORK_TIME = "FIRST_WORK_TIME";
	public static String BE_KICKED_TIME = "BE_KICKED_TIME";
	public static String LOGINTIME = "LOGINTIME";
	public static boolean huodong = false;
	public static int H_TIME = 0;
	public static boolean fang_wallow = true;
	
	public static long OnLine_Length;
	private static Timer timer;
	/**
	 * The last context passed to exit or beKicked; handleCommand and MyTask read it, so one of
	 * those must run before 8009 arrives.
	 */
	public static Context mContext;
	
	public static byte CAPTURE = (byte) 0;
	public static byte KILLBOSS = (byte) 0;		//挑战暗之神殿开关
	public static byte CONTEST = (byte) 0;		//竞技场开关
	public static byte NUMEN_tansuo_lueduo = (byte) 0;	//探索掠夺开关
	public static byte TREASURE = (byte) 0;				//挂机历练开关
	public static byte NUMEN_qianghua_fengjie_hechegn = (byte) 0;			//强化封洁合成开关
	public static byte TROPHY = (byte) 0;						//战利品开关

	@Override
	public void onCreate() {
		super.onCreate();
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memInfo);
		// Available memory is sampled first and stored in DragonBaseActivity.startMemory.
		DragonBaseActivity.startMemory = memInfo.availMem;
		// Runs before init, so App.tf and the screen size are set before any other work in
		// onCreate.
		getDeviceProperty();
		init();
	}

	private void init() {
		application = this;
		// The ResourceConfig built with 1.5f is published through ResConstant before the timer
		// starts and commands are handled.
		ResourceConfig mResourceConfig = new ResourceConfig(1.5f, application);
		ResConstant.resourceConfig = mResourceConfig;
		
		
		PublicTimer.getInstance().start();
		// Registers this listener so handleCommand receives server commands such as 8009.
		MainHandler.getInstance().registHandler(this);
		PublicCommandHandler.getInstance();
		
	}
	
	public void getDeviceProperty() {
		AppProperty.setDeviceScreen(this);
		AppProperty.setDeviceImei(this);
		AppProperty.setDeviceBrand();
		AppProperty.setDeviceVersion();
		AppProperty.setDeviceIMSI(this);
		AppProperty.setDeviceSDK();
		AppProperty.setDeviceModel();
		AppProperty.typeface(this);
	}

	public void showPromptToast(String promptContent) {
		Toast promptToast = Toast.makeText(this, promptContent, Toast.LENGTH_LONG);
		promptToast.show();
	}
	public static void  exit (final Context context) {
		
		//退出装备等相关推荐状态标志；
		GameGuideManager.guideNextStepFlag = true;
		GameGuideManager.gameGuideSendStartFlag = false;
		GameGuideManager.GUIDEFINISH = false;
		
		mContext = context;
		PersonalInfoDialog pid = new PersonalInfoDialog(context);
		pid.show();
		pid.setContentText("确认退出暗之龙域？");
		pid.setBtnVisible(View.INVISIBLE);
		pid.setLeftBtn("确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Command 8009 carries the role id, then the user id. With a null or empty user id
				// the game exits at once without sending. Otherwise the command is submitted and a
				// one-second timer is armed as a fallback exit.
				ClientCommand game_exit = new ClientCommand(
						(short) 8009);					
				game_exit.writeLong(RoleInf.getInstance().getId());
				game_exit.writeString(RoleInf.getInstance().getUserId());
				if (RoleInf.getInstance().getUserId()==null) {
					exitGame(mContext);
				}else if(RoleInf.getInstance().getUserId().equals("")){
					exitGame(mContext);
				}else{
					game_exit.submit();
					timer = new Timer();
				    timer.schedule(new MyTask(), 1000); 
				}
				
			}
		});
		// The cancel button uses the dialog itself as its click listener.
		pid.setRightBtn("取消", pid);
	}
	
	@Override
	public void connectionBroken() {}

	@Override
	public void connectionTimeout() {}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Only 8009 triggers an exit, and true is returned for every command id.
		switch (sc.cmdId()) {
		case 8009:
			exitGame(mContext);
			break;
		}
		return true;
	}
	/**
	 * Fallback exit run on the Timer's own thread one second after scheduling.
	 */
	private static class MyTask extends TimerTask{

			@Override
		public void run() {
				exitGame(mContext);
		}
		
	}
	
	/**
	 * 用闹钟在3天后发送启动游戏的广播
	 */
	public static void startControll(Context context) {
		AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("android.intent.action.START_MY_APP");
		// Broadcast PendingIntent with request code 0 and flags value 1.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 1);
		// 3 days in milliseconds is 259,200,000, which fits in an int.
		final int startTime = 3 * 24 * 60 * 60 * 1000;
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + startTime, pi);
	}
	
	private static void exitGame(Context context) {
		App.startControll(context);
		// Finishes every activity tracked in CtxLifeManager.appCtxs before the process is killed.
		for (Activity at : CtxLifeManager.appCtxs) {
			at.finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage(context.getPackageName());
	}

	public static void beKicked(Context context, boolean be_kickeds) {
		mContext = context;
		ClientCommand game_exit = new ClientCommand(
				(short) 8009);
		// With true, the kick time is saved as "yyyy-MM-dd HH:mm:ss" in the WALLOW+userId
		// preferences file, commit writes it synchronously, and then 8009 is sent. With false, the
		// process is ended immediately.
		if (be_kickeds) {
			game_exit.writeLong(RoleInf.getInstance().getId());
			game_exit.writeString(RoleInf.getInstance().getUserId());
			
			SharedPreferences notificationTimeStamp;
			notificationTimeStamp =context.getSharedPreferences(App.WALLOW + RoleInf.getInstance().getUserId(), Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = notificationTimeStamp
					.edit();
			SimpleDateFormat  sDateFormat  =   new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //精确到秒 
			editor.putString(App.BE_KICKED_TIME,
					sDateFormat.format(new Date()));
			editor.commit();
			game_exit.submit();
		}else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(context.getPackageName());
		}
		// Arms the one-second fallback, so exit happens even if no 8009 reply arrives.
		timer = new Timer();
		timer.schedule(new MyTask(), 1000); 
	}

}
