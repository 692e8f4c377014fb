/*
 * Applies buffs to one role and reports their ticks to the registered listeners. addBuff starts a
 * buff, notifies the listeners at once and stores it on the role. Each checkBuffs call notifies
 * every buff whose interval has passed and drops the expired ones. Every notification stamps the
 * buff's last tick time.
 */
package com.quamerex.dragon.game.battle;

import com.quamerex.dragon.bean.Buff;
import com.quamerex.dragon.bean.Role;

import java.util.Vector;

public class BuffManager {
	
	private Vector<BuffListener> listeners;
	private Role role;
	public interface BuffListener{
		public void buffDamage(Role role,BuffForBattle buff);
		
	}
	public BuffManager(Role role){
		this.role=role;
		listeners=new Vector<BuffManager.BuffListener>();
	}
	public void setListener(BuffListener listener){
		if(!listeners.contains(listener)){
			listeners.addElement(listener);
		}
	}
	
	public void addBuff(Buff buff){
		BuffForBattle buffFighting=new BuffForBattle(buff);
		buffFighting.startBuff();
		noticeListener(buffFighting);
		role.addBuff(buffFighting);
	}
	public void removeAllBuff(){
		Vector<BuffForBattle> buffs = role.getBuffs();
		buffs.removeAllElements();
	}
	public void checkBuffs(){
		Vector<BuffForBattle> buffs = role.getBuffs();
		if(buffs==null){
			return;
		}
		synchronized (buffs) {
			// Iterating from the end means a removal never shifts an element that is still to be
			// visited; the Vector itself serves as the lock.
			for(int i=buffs.size()-1;i>=0;i--){
				BuffForBattle buff=buffs.elementAt(i);
				if(buff.isDamage()){
					noticeListener(buff);
				}
				if(buff.isCanRemove()){
					buffs.remove(buff);
				}
			}
		}
	}
	
	private void noticeListener(BuffForBattle buff){
		for(int i=0;i<listeners.size();i++){
			listeners.elementAt(i).buffDamage(role, buff);
		}
		buff.setLastDamageTime(System.currentTimeMillis());
	}

}
