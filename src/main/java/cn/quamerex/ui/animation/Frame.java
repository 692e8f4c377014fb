/*
 * One animation frame: tiles drawn at a shared point, a display delay, optional collision
 * rectangles and an optional draw offset. Every tile-adding overload feeds the ImageSplitTile
 * version. Bitmaps loaded by URL are requested from ResourceManager under this frame's hashCode,
 * and release destroys each tile, then frees resources held under that key.
 */
package cn.quamerex.ui.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import cn.quamerex.ui.DrawableInterface;
import cn.quamerex.ui.drawable.IBitmapDrawable;
import cn.quamerex.ui.drawable.ImageDrawable;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.XRect;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.drawer.BitmapDrawerParam;
import cn.hy.resource.drawer.ScallingParam;

import java.util.Vector;

public class Frame {


	/**
	 * Tiles drawn at the same point; null until the first tile is added, and every reader treats
	 * null as empty.
	 */
	private Vector<ImageSplitTile> istList;
	private int delay;
	private Vector<XRect> collideRegions;
	
	private Point offset;
	
	public Frame(Bitmap bitmap,int delay){
		IBitmapDrawable drawable = new IBitmapDrawable(bitmap);
		addImageSplitTile(drawable);
		setDelay(delay);
		
	}
	
	public void addImageSplitTile(String bitmapUrl){
		// The frame's hashCode is the owner key here and again in release, so a bitmap loaded by
		// URL is freed with its frame.
		IBitmap ibitmap = ResourceManager.getInstance().getBitmap(bitmapUrl,hashCode());
		addImageSplitTile(ibitmap);
		
	}
	
	public void addImageSplitTile(IBitmap iBitmap){
		
		ImageSplitTile imageSplitTile = new ImageSplitTile(new ImageDrawable(iBitmap));
		addImageSplitTile(imageSplitTile);
		
	}
	
	public void addImageSplitTile(DrawableInterface drawable){
		
		ImageSplitTile imageSplitTile = new ImageSplitTile(drawable);
		addImageSplitTile(imageSplitTile);
	}
	
	public void addImageSplitTile(ImageSplitTile imageSplitTile){
		
		if(istList == null){
			istList = new Vector<ImageSplitTile>();
		}
		
		istList.addElement(imageSplitTile);
		
	}

	public Frame(DrawableInterface drawable,int delay){
		
		addImageSplitTile(drawable);
		setDelay(delay);
		
	}
	
	public Frame() {
		
	}
	
	
	public Frame(IBitmap bitmap, int delay){
		addImageSplitTile(bitmap);
		setDelay(delay);
		
	}
	
	public Frame(String bitmapUrl, int delay){
		addImageSplitTile(bitmapUrl);
		this.delay = delay;
	}
	

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}
	
	public void release(){
		
		if(istList != null){
			
			for(int i = 0; i < istList.size(); i++){				
				ImageSplitTile imageSplitTile = istList.elementAt(i);
				imageSplitTile.onDestroy();
				
			}
			
			istList.removeAllElements();
		}
		
		// Runs even when no tile was ever added, releasing whatever ResourceManager holds under
		// this frame's hashCode.
		ResourceManager.getInstance().releaseResource(this.hashCode(), true);
	}
	
	
	public void draw(Canvas canvas,int x,int y,Paint paint,int rotate,ScallingParam scaling,int alpha){

		// A null offset leaves x and y as passed; with scaling the offset is multiplied and the
		// sum truncated to int: x 10, offset 3, scale 0.5 gives 11.
		if(getOffset() == null){
				
		}else if(scaling != null){
			x += getOffset().x * scaling.getScallingX();
			y += getOffset().y * scaling.getScallingY();
		}else{
			x += getOffset().x;
			y += getOffset().y;
		}
		
		if(istList != null){
			for(int i=0; i<istList.size();i++){
				ImageSplitTile imageSplitTile = istList.elementAt(i);
				BitmapDrawerParam param = null;
				// A param is built only when an effect is asked for; otherwise null is set,
				// clearing any param left on the tile by an earlier draw.
				if( (alpha != -1) || (scaling != null) || (rotate != 0)){
					param = new BitmapDrawerParam(rotate, scaling, alpha);
				}
				
				imageSplitTile.setDrawerParam(param);
				
				imageSplitTile.onDraw(canvas, x, y, paint);
			}
		}
	}
	
	/**
	 * Size comes from the first tile only; with no tiles it is 0.
	 */
	public int getWidth(){
		int width = 0;
		
		if(istList != null && istList.size() > 0){
			ImageSplitTile imageSplitTile = istList.elementAt(0);
			width = imageSplitTile.getWidth();
		}
		
		return width;
	}
	
	public int getHeight(){
		int height = 0;
		
		if(istList != null && istList.size() > 0){
			ImageSplitTile imageSplitTile = istList.elementAt(0);
			height = imageSplitTile.getHeight();
		}
		
		return height;
	}

	public Vector<XRect> getCollideRegions() {
		return collideRegions;
	}

	public void setCollideRegions(Vector<XRect> collideRegions) {
		this.collideRegions = collideRegions;
	}
	
	public void addCollideRegion(XRect rect){
		
		if(collideRegions ==null){
			collideRegions = new Vector<XRect>();
		}
		
		collideRegions.addElement(rect);
		
	}

	public Point getOffset() {
		return offset;
	}

	public void setOffset(Point offset) {
		this.offset = offset;
	}

}
