/*
 * Base class for the game's activities, wiring each one into the socket layer and shared app
 * state. onCreate records the activity in CtxLifeManager and App.mContext and registers it with
 * MainHandler; onDestroy undoes that registration and frees bitmaps keyed by hashCode. onResume
 * drives the game-guide requests, adds online time when App.fang_wallow is set and starts
 * background music, which onPause stops. Subclasses override handleCommand and return true for the
 * ids they consume, while the base version returns false.
 */
package com.quamerex.dragon.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Debug;
import android.text.format.Formatter;
import android.view.KeyEvent;

import cn.hy.network.socket.CommandListener;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.DragonBaseDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideListener;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.CtxLifeManager;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.PublicCommandHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 所有子Activity必须继承该父类
 * 在DragonBaseActivity里进行所子类相同行为的处理
 */
public class DragonBaseActivity extends Activity implements
       CommandListener , GameGuideListener
{
	public static final String DEBUG_MEMORY = "memory info";
	public static long startMemory;
	public Dialog dialog;
	
	GameGuideManager guideManager ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CtxLifeManager.setCallFunC(this);
		App.mContext=this;
		guideManager  = GameGuideManager.getInstance(this);
		MainHandler.getInstance().registHandler(this);
		DragonLog.e("DragonBaseActivity", "onCreate " + getClass().getSimpleName() + " hashCode: " + hashCode());
		
		System.gc();
	}
	
	/*累计在线时长*/
	private void updateLengthTime() {
		// Stops when no user id is set, since the preferences file is named App.WALLOW followed by
		// that id. Nothing is written when the stored login stamp is missing or is not 19
		// characters long, so this method never creates the first stamp.
		if(RoleInf.getInstance().getUserId() == null || RoleInf.getInstance().getUserId().equals(""))
			return ;
		SharedPreferences mInfo =  getSharedPreferences(App.WALLOW + RoleInf.getInstance().getUserId(), Activity.MODE_PRIVATE);  
		SharedPreferences.Editor  edit = mInfo.edit();
		
        SimpleDateFormat sDateFormat   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
        String now = sDateFormat.format(new   Date());  
        
	    SharedPreferences setting = getSharedPreferences(App.WALLOW + RoleInf.getInstance().getUserId(), Activity.MODE_PRIVATE);  
		long  time_length    	  = setting.getLong(App.ONLINE_TIME, 0);
		String login 			  = setting.getString(App.LOGINTIME, "");
		
		// Only a 19-character "yyyy-MM-dd HH:mm:ss" stamp is parsed; the whole stamp, date included,
		// is compared to the minute. For a login at 10:50 and now 11:05,
		// 15 minutes is added. LOGINTIME then becomes now, so the next
		// resume counts from here.
		if(login.length() == 19){
			long length;
			try {
				length = sDateFormat.parse(now).getTime() / 60000 - sDateFormat.parse(login).getTime() / 60000;
			} catch (ParseException e) {
				// A stamp that fails to parse adds 0 minutes, yet LOGINTIME is still reset to now.
				length = 0;
			}
			edit.putString(App.LOGINTIME, now);
			edit.putLong(App.ONLINE_TIME, length + time_length);
		}
		edit.commit();
	}
	public void releaseResource() {
		ResourceManager.getInstance().releaseResource(hashCode());
	}
	
	/**
	 * True from the end of onResume until onStop.
	 */
	protected boolean mIsInTop;

	@Override
	protected void onStop() {
		super.onStop();
		mIsInTop = false;
	}
	
	/**
	 * Lets subclasses reach Activity.onKeyUp directly, skipping the back-key finish in this
	 * class's onKeyUp.
	 */
	protected boolean superOnKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		displayBriefMemory();
		DragonLog.e("DragonBaseActivity", "onDestroy " + getClass().getSimpleName() + " hashCode: " + hashCode());
		super.onDestroy();
		// Bitmaps loaded under this.hashCode() are released after super.onDestroy. The activity is
		// then removed from MainHandler so no further replies reach it.
		releaseResource();
		MainHandler.getInstance().disregist(this);
	}
	
	private void displayBriefMemory()
	{
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		DragonLog.i(DEBUG_MEMORY, "**************************************************");
		DragonLog.i(DEBUG_MEMORY, getClass().getSimpleName());
		DragonLog.i(DEBUG_MEMORY, "程序大约使用内存:" + (startMemory - info.availMem) + " byte");
		DragonLog.i(DEBUG_MEMORY, "系统剩余内存:" + (info.availMem >> 10) + "k");
		DragonLog.i(DEBUG_MEMORY, "系统是否处于低内存运行：" + info.lowMemory);
		DragonLog.i(DEBUG_MEMORY, "当系统剩余内存低于" + info.threshold + "时就看成低内存运行");
	}

	@Override
	protected void onPause()
	{
		DragonLog.e("DragonBaseActivity", "onPause " + getClass().getSimpleName() + " hashCode: " + hashCode());
		// The call with false here pairs with the call with true at the end of onResume.
		MP3PlayerManager.playBackgroundMusic(this, false, 0);
		super.onPause();
	}
	
	@Override
	protected void onRestart()
	{
		DragonLog.e("DragonBaseActivity", "onRestart " + getClass().getSimpleName() + " hashCode: " + hashCode());
		super.onRestart();
		showMemoy(this);
	}
	
	@Override
	protected void onResume()
	{
		CtxLifeManager.onResumeClear(this);
		PublicCommandHandler.getInstance().setGameGuideListener(this);
		// LoginActivity always asks for a guide, and HallActivity sets gameGuideSendStartFlag
		// without asking. Once that flag is set, every other activity asks on each resume; for
		// example, after the hall has resumed once, opening the task list also requests a guide.
		if(this instanceof LoginActivity){
			GameGuideManager.requestGuide(this);
		}
		if(this instanceof HallActivity){
			GameGuideManager.gameGuideSendStartFlag = true;
		}
		if(GameGuideManager.gameGuideSendStartFlag && !(this instanceof HallActivity) ){
			GameGuideManager.requestGuide(this);
		}
		guideManager.check4ShowGuide(this);
		DragonLog.e("ctx", "1 " +
				this.getClass().getName());
		if(App.fang_wallow){
			updateLengthTime();
		}
		DragonLog.e("DragonBaseActivity", "onResume " + getClass().getSimpleName() + " hashCode: " + hashCode());
		super.onResume();
		MP3PlayerManager.playBackgroundMusic(this, true, 0);
		mIsInTop = true;
		showMemoy(this);
	}
	
	public static void showMemoy(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// dalvikPrivateDirty is given in kilobytes, so it is scaled by 1024 for Formatter, which
		// takes bytes.
		Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{ android.os.Process.myPid() });
		ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();  
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);    
		mActivityManager.getMemoryInfo(minfo); 
		
		DragonLog.e("Memory", "===UseMemory=" +Formatter.formatFileSize(context, 1024L * memoryInfo[0].dalvikPrivateDirty) + ",FreeMemory=" +Formatter.formatFileSize(context, minfo.availMem) + "===");
	}
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back finishes the activity on key release, and the event is still passed on to
		// Activity.onKeyUp.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Empty defaults for connection events; subclasses override the ones they need.
	 */
	@Override
	public void connectionBroken()
	{
		
	}

	@Override
	public void connectionTimeout()
	{
		
	}

	@Override
	public boolean handleCommand(ServerCommand sc)
	{
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = super.onCreateDialog(id);
		if(dialog instanceof DragonBaseDialog) {
			this.dialog = dialog;
		}
		return dialog;
	}
	
	public Dialog getDialog () {
		return dialog;
	}

	@Override
	public void onEndDealGameGuide() {
		// Once the guide index is 0, the role is marked as having no pending guide.
		if(GameGuideManager.getInstance().getGUIDE_INDEX() == 0 ){
	        	RoleInf.getInstance().isHaveGameGuide = false;
		}
	}
}
