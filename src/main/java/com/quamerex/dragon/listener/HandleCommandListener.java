/*
 * Callback for the end of command handling, given request code, body length and result.
 */
package com.quamerex.dragon.listener;

public interface HandleCommandListener {
	public void handleCommandEnd(int request, int bodyLen, Object info);
}
