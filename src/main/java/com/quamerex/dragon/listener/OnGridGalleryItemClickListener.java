/*
 * Grid gallery click callback receiving row, index, position and area id.
 */
package com.quamerex.dragon.listener;

public interface OnGridGalleryItemClickListener {
	
	public void onItemClick(int row, int index, int position, int areaId);
	
}
