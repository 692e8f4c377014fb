/*
 * Tracks a player's accumulated online hours through alarm broadcasts and enforces a three-hour
 * limit. Each broadcast that carries extras is handled by the shared counter App.H_TIME. At 1 or 2
 * it shows a notice, bumps the counter and arms the next alarm one hour ahead. At 3 it shows a
 * rest warning and kicks the player 30 seconds later. An UPDATE extra of 1 resets the current
 * user's stored online-time record and arms an alarm for 01:00. The alarm objects are kept on the
 * RoleInf singleton.
 */
package com.quamerex.dragon.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.quamerex.dragon.bean.RoleInf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DragonReceiver extends BroadcastReceiver {
	/**
	 * Context from the latest broadcast; MyTask reads it when it fires, after onReceive has
	 * already returned.
	 */
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			// The branch follows the shared counter, not the TIME extra carried by the rescheduled
			// intent.
			int time = App.H_TIME;
			switch (time) {
			case 1:
			case 2:
				Toast.makeText(context, "您累积在线时间已满" + time + "小时", 0).show();
				time++;
				App.H_TIME = time;
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		        String now = sDateFormat.format(new Date());   
		        // The next alarm falls one hour from now at the current minute, with seconds
		        // cleared: 14:25:37 gives 15:25:00. At 23:xx the hour becomes 24, which the
		        // lenient default Calendar rolls to 00:xx of the next day.
		        int HH = Integer.parseInt(now.substring(11, 13)) + 1;
		        int mm = Integer.parseInt(now.substring(14, 16));
		        
		        Calendar calendar = Calendar.getInstance();    
		        calendar.setTimeInMillis(System.currentTimeMillis());    
		        calendar.set(Calendar.HOUR_OF_DAY, HH);    
		        calendar.set(Calendar.MINUTE, mm);    
		        calendar.set(Calendar.SECOND, 0);    
		        calendar.set(Calendar.MILLISECOND, 0);
		        RoleInf.getInstance().setwCalendar(calendar);
		        Intent intent2 = new Intent("com.quamerex.dragon.app.DragonReceiver");  
		        intent2.putExtra("TIME", time);
		        RoleInf.getInstance().setwIntent(intent2);
		        //获取PendingIntent  
		        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, RoleInf.getInstance().getwIntent(), 0);  
		        RoleInf.getInstance().setWpIntent(pi); 
		        //获取AlarmManager系统服务  
		        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		        // Setting an alarm for an equal PendingIntent replaces the one already set.
		        am.set(AlarmManager.RTC_WAKEUP, RoleInf.getInstance().getwCalendar().getTimeInMillis(), RoleInf.getInstance().getWpIntent());  
		        RoleInf.getInstance().setwAlarmManager(am);
				break;
			case 3:
				Toast.makeText(context, "您已在线3小时，请下线休息。", 0).show();
				// The anonymous subclass runs MyTask's kick after 30000 ms, then cancels its own
				// Timer so the timer thread ends.
				final Timer timer = new Timer();
				timer.schedule(new MyTask() {
					@Override
					public void run() {
						super.run();
						timer.cancel();
					}
				}, 30000);
				break;

			default:
				break;
			}
			
			// getInt returns 0 when UPDATE is absent, so only an explicit 1 resets the record.
			int update = bundle.getInt("UPDATE");
			if(update == 1) {
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		        String now = sDateFormat.format(new Date());
				// In the per-user preference file, the first-work and login times become now, the
				// kicked time is cleared and the online time is zeroed.
				SharedPreferences.Editor edit = context.getSharedPreferences(App.WALLOW + RoleInf.getInstance().getUserId(), 0).edit();
				edit.putString(App.FIRST_WORK_TIME,now);
				edit.putString(App.BE_KICKED_TIME, "");
				edit.putLong(App.ONLINE_TIME, 0);
				edit.putString(App.LOGINTIME, now);
				edit.commit();
				
				Calendar calendar = Calendar.getInstance();    
		        calendar.setTimeInMillis(System.currentTimeMillis());    
		        // The calendar keeps today's date, so the trigger is 01:00:00 of the current day
		        // with TIME 1; App.H_TIME is left unchanged.
		        calendar.set(Calendar.HOUR_OF_DAY, 1);    
		        calendar.set(Calendar.MINUTE, 0);    
		        calendar.set(Calendar.SECOND, 0);    
		        calendar.set(Calendar.MILLISECOND, 0);
		        RoleInf.getInstance().setwCalendar(calendar);
		        Intent intent2 = new Intent("com.quamerex.dragon.app.DragonReceiver");  
		        intent2.putExtra("TIME", 1);
		        RoleInf.getInstance().setwIntent(intent2);
		        //获取PendingIntent  
		        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, RoleInf.getInstance().getwIntent(), 0);  
		        RoleInf.getInstance().setWpIntent(pi); 
		        //获取AlarmManager系统服务  
		        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		        am.set(AlarmManager.RTC_WAKEUP, RoleInf.getInstance().getwCalendar().getTimeInMillis(), RoleInf.getInstance().getWpIntent());  
		        RoleInf.getInstance().setwAlarmManager(am);
			}
		}
	}
	
	/**
	 * Kicks the player through App.beKicked, using the context saved by the most recent onReceive.
	 */
	private class MyTask extends TimerTask {
		@Override
		public void run() {
			App.beKicked(mContext, true);
			
		}
		
	}

}
