/*
 * Keeps one shared, lazily created registry of GetRole callbacks in a Vector; callers add, remove
 * or clear entries, or pass a whole new Vector to setListeners, which the registry then uses as
 * its own.
 */
package com.quamerex.dragon.listener;

import java.util.Vector;

public class GetRoleListener {
	private Vector<GetRole> listeners = new Vector<GetRole>();

	private static GetRoleListener instance;

	public static GetRoleListener getInstance() {
		if (instance == null) {
			instance = new GetRoleListener();
		}
		return instance;
	}

	public Vector<GetRole> getListeners() {
		return listeners;
	}

	public void setListeners(Vector<GetRole> listeners) {
		this.listeners = listeners;
	}
	
	public void addGetValue(GetRole gr) {
		listeners.add(gr);
	}
	
	public void removeListener(GetRole gr) {
		listeners.remove(gr);
	}
	
	public void removeAllListeners() {
		listeners.removeAllElements();
	}
	
}
