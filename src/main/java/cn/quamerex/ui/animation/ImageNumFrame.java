/*
 * Frame that draws an ImageNum instead of tiles, passing position, rotation, scaling and alpha
 * straight to it and skipping the offset. release frees the base frame's resources, then destroys
 * and drops the ImageNum.
 */
package cn.quamerex.ui.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.quamerex.ui.util.ImageNum;
import cn.hy.resource.drawer.ScallingParam;

public class ImageNumFrame extends Frame {
	
	
	private ImageNum imageNum;
	
	public ImageNumFrame(ImageNum imageNum,int delay){
		
		this.imageNum = imageNum;
		this.setDelay(delay);
	}

	@Override
	public void draw(Canvas canvas, int x, int y, Paint paint, int rotate,ScallingParam scaling, int alpha) {
		if(this.imageNum != null){
			this.imageNum.draw(canvas, x, y, paint, rotate, scaling, alpha);
		}
		
	}
	
	@Override
	public void release(){
		super.release();
		
		if(this.imageNum != null){
			this.imageNum.onDestroy();
			this.imageNum = null;
		}
	}
	
	

}
