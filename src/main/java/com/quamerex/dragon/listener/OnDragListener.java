/*
 * Drag callbacks for start, change and end, the end reporting cancellation.
 */
package com.quamerex.dragon.listener;

public abstract interface OnDragListener {

	public abstract void onDragStart();
	
	public abstract void onDragChanged();
	
	public abstract void onDragEnd(boolean isCancel);

}
