/*
 * Callback contract notified with the DragonBaseDialog that has closed.
 */
package com.quamerex.dragon.dialog;

public interface DialogCloseListener {
	
	public void dialogClose(DragonBaseDialog dialog);

}
