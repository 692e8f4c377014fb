/*
 * Counts down a number of seconds in a TextView, driven by the shared PublicTimer, showing "时间:"
 * plus HH:MM:SS and hiding the view once no time is left. setTime loads the seconds and draws at
 * once; after setPublicTimer registers the view, timer ticks redraw it periodically.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.quamerex.ui.util.PublicTimer;

/**
 *计时器控件
 */
public class TimeTextView extends TextView implements PublicTimer.TimerListener{
	/**剩余时间(秒)*/
	private int time = 0;
	/**更新时间计数*/
	private int timeCount = -1;
	/**
	 * Key under which this view registers with PublicTimer.
	 */
	public static final String TIMETEXT = "timetext";
	
	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设定时间
	 * @param t
	 */
	public void setTime(int t){
		time = t;
		updateTime();
	}
	
	/**
	 * 开始用公共的计时器
	 */
	public void setPublicTimer(){
		PublicTimer.getInstance().setListener(TIMETEXT, this);
	}

	@Override
	public void timerTaskRun() {
		//每计数10次更新一次
		if(timeCount == 10){
			// The first redraw after setTime comes on the 11th tick, and later ones every 10
			// ticks, since updateTime resets the count to 0 just before it is raised to 1. While
			// the count is -1 ticks do nothing; after hiding, the count is never reset, so it
			// passes 10 and redraws stop.
			updateTime();
		}
		if(timeCount != -1){
			timeCount ++;
		}
	}
	
	/**
	 * 更新时间
	 */
	private void updateTime(){
		if(time > 0){
			String info = "时间:" + showUpdateTime();
			setText(info);
			timeCount = 0;
		}else{
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示时间
	 * @return
	 */
	public String showUpdateTime() {
		// Each call takes one second off, never going below 0, and then formats. Example: 3725
		// becomes 3724, giving minutes 62, hours 1, minutes 2 and seconds 4, so "01:02:04".
		if (time != 0) {
			time--;
		}
		int i = time / 60;
		int h = i / 60;
		if (i >= 60) {
			i = i % 60;
		}
		int s = time % 60;
		String h_s = h >= 10 ? String.valueOf(h) : "0" + h;
		String m_s = i >= 10 ? String.valueOf(i) : "0" + i;
		String s_s = s >= 10 ? String.valueOf(s) : "0" + s;
		StringBuffer sb = new StringBuffer();
		sb.append(h_s);
		sb.append(":");
		sb.append(m_s);
		sb.append(":");
		sb.append(s_s);
		return sb.toString();
	}
}
