/*
 * Wraps one DrawableInterface as a tile of a Frame, with an optional BitmapDrawerParam and
 * optional offset. The positioned onDraw shifts the point by the offset, scaled when the
 * drawable's drawer holds a scaling, and passes it to the base class; the two-argument onDraw sets
 * the param on the drawable and draws at the tile's own coordinates. Key and touch input are never
 * consumed.
 */
package cn.quamerex.ui.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.quamerex.ui.DrawableInterface;
import cn.hy.resource.drawer.BitmapDrawerParam;

public class ImageSplitTile extends AbstractDrawable{

	
	private BitmapDrawerParam drawerParam;
	private DrawableInterface drawable;
	private Point offset;
	
	public ImageSplitTile(DrawableInterface drawable){
		setDrawable(drawable);
	}
	
	public DrawableInterface getDrawable() {
		return this.drawable;
	}

	public void setDrawable(DrawableInterface drawable) {
		this.drawable = drawable;
		
		if(drawable != null){
			// The size is cached when the drawable is set, while getWidth and getHeight ask the
			// drawable each time and return 0 without one.
			setSize(drawable.getWidth(), drawable.getHeight());
		}
	}

	@Override
	public void init() {
		
		
	}

	@Override
	public int getWidth() {
		return getDrawable()!= null ? getDrawable().getWidth():0;
	}

	@Override
	public int getHeight() {
		return getDrawable()!= null ? getDrawable().getHeight():0;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		
		if(getDrawable() != null){
			getDrawable().setDrawerParam(drawerParam);
			getDrawable().onDraw(canvas, this.getX(), this.getY(), paint);
		}
		
	}
	
	public void setDrawerParam(BitmapDrawerParam drawerParam){
		this.drawerParam = drawerParam;
	}
	
	private BitmapDrawerParam getParam(){
		
		// Offset scaling reads the param held by the drawable's drawer, not the drawerParam field.
		return this.getDrawable() != null && this.getDrawable().getDrawer() != null ? this.getDrawable().getDrawer().getParam():null;
	}
	
	@Override
	public void onDraw(Canvas canvas, int x, int y, Paint paint) {
		
		if(getOffset() == null){
			
		}else if(getParam() != null && getParam().getScaling() != null){
			// Offset 6 by 4 at scale 0.5 adds 3 and 2; fractional sums are truncated to int.
			x += getOffset().x * getParam().getScaling().getScallingX();
			y += getOffset().y * getParam().getScaling().getScallingY();
		}else{
			x += getOffset().x;
			y += getOffset().y;
		}
		super.onDraw(canvas, x, y, paint);
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
		
		return false;
	}

	@Override
	public void onUpdate() {
		
		
	}

	public Point getOffset() {
		return offset;
	}

	public void setOffset(Point offset) {
		this.offset = offset;
	}
	

	@Override
	public void onDestroy() {
		
		if(drawable != null ){
			// Dropping the reference makes a second onDestroy skip the drawable.
			drawable.onDestroy();
			drawable = null;
		}
		super.onDestroy();
	}

}
