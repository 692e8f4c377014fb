/*
 * One-shot countdown driven by PublicTimer ticks. play(time) records the start, and the first tick
 * after more than time milliseconds have passed stops the timer and calls every registered
 * ITimerListener once. The time is checked only on ticks, every 100 ms in PublicTimer, so the
 * callback can arrive up to about one tick late.
 */
package cn.quamerex.ui.util;

import java.util.Vector;

/**
 * 
 * @ClassName: ITimer
 * @Description: 计时器,监听 回调方法  iTimerTimeOut
 *
 */
public class ITimer implements PublicTimer.TimerListener{
	private boolean isPlay;
	private long lastTime;
	private int time;
	
	public ITimer() {
		// Ticks arrive only after PublicTimer.start() has scheduled its task.
		PublicTimer.getInstance().setListener(this);
	}
	private Vector<ITimerListener> listeners=new Vector<ITimerListener>();
	public void setListener(ITimerListener listener){
		if(!listeners.contains(listener))
		listeners.addElement(listener);
	}
	
	private void noticeListener(){
		for (int i = 0; i < listeners.size(); i++) {
			listeners.elementAt(i).iTimerTimeOut();
		}
	}
	
	public void removeAllListener(){
		listeners.removeAllElements();
	}
	
	public void removeListener(ITimerListener listener){
		listeners.remove(listener);
	}
	public void play(int time){
		lastTime=System.currentTimeMillis();
		this.time=time;
		isPlay=true;
	}
	
	public void stop(){
		 isPlay=false;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	
	@Override
	public void timerTaskRun() {
		if(isPlay){
			long curTime=System.currentTimeMillis();
			if(curTime-lastTime>time){
				stop();
				// 回调
				noticeListener();
			}
		}
	}
	public static interface ITimerListener{
		public void iTimerTimeOut();
	}
	
}
