/*
 * Holds the TimerListeners registered with PublicTimer under one tag so they can be unregistered
 * together. releaseResource removes each of them from the PublicTimer singleton and then empties
 * the group. PublicTimer.removeListener(tag) calls it.
 */
package cn.quamerex.ui.util;

import java.util.Vector;

public class ListenerCache {
	private String tag;
	private Vector<PublicTimer.TimerListener> timerListeners;

	public ListenerCache(String tag){
		this.tag=tag;
		timerListeners=new Vector<PublicTimer.TimerListener>();
	}
	
	public void releaseResource(){
		for (int i = 0; i < timerListeners.size(); i++) {
			PublicTimer.TimerListener iResource = timerListeners.elementAt(i);
			PublicTimer.getInstance().removeListener(iResource);
		}
		timerListeners.removeAllElements();
	}

	public void addResource(PublicTimer.TimerListener iResource){
		timerListeners.addElement(iResource);
	}
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	
}
