/*
 * Splits a loaded image into splitNum equal-width frames laid side by side, once loading
 * completes, and drops the source bitmap. Drawing selects a frame by index through setCurIdx, and
 * getBitmap hands the current frame to the drawer.
 */
package cn.hy.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.hy.resource.Identity;
import cn.hy.resource.drawer.ScallingParam;

import java.util.Vector;

public class IBitmapList extends IBitmap {
	private Vector<Bitmap> bitmaps;
	private	int	curIdx;
	public	IBitmapList(Identity identity) {
		super(identity);
		bitmaps=new Vector<Bitmap>();
	}
	public	IBitmapList(String url, int version, int splitNum) {
		this(url,version,null,splitNum);
	}
	
	public	IBitmapList(String url, int splitNum) {
		this(url,0,null,splitNum);
	}

	public	IBitmapList(String url, int version, Bitmap bitmap, int splitNum) {
		super(url, version, bitmap,null);
		bitmaps=new Vector<Bitmap>();
		getIdentity().setSplitNum(splitNum);
	}
	private	void initBitmaps(){
		// Integer division: a 100-px image with 3 frames gives 33-px frames at x 0, 33 and 66, and
		// the last column is dropped.
		int width=bitmap.getWidth()/getIdentity().getSplitNum();
		for(int i=0;i<getIdentity().getSplitNum();i++){
			Bitmap temp=Bitmap.createBitmap(bitmap, i*width, 0, width, bitmap.getHeight());
			bitmaps.addElement(temp);
		}
		// Only the frames remain after this; the single bitmap field is released.
		releaseBitmap();
	}
	public	int getCurIdx() {
		return curIdx;
	}

	public	void setCurIdx(int curIdx) {	
		// Index 0 is always reapplied, even when unchanged.
		if(getCurIdx()!=curIdx||curIdx==0){
			this.curIdx = curIdx;
			if(drawer!=null){
				drawer.setBitmap(getBitmap());
			}
		}
	}

	@Override
	protected	void setCompleted(boolean isCompleted) {
		// Frames are cut before super marks the resource complete, so notified listeners already
		// see them.
		if(isCompleted){
			initBitmaps();
		}
		super.setCompleted(isCompleted);
	}
	public void draw(Canvas canvas, int x, int y, Paint paint, int rotate, ScallingParam scalling, int alpha,int index) {
		setCurIdx(index);
		super.draw(canvas, x, y, paint, rotate, scalling, alpha);
	}
	public	void draw(Canvas canvas, int x, int y, Paint paint,int index) {
		setCurIdx(index);
		super.draw(canvas, x, y, paint);
	}
	
	public	Bitmap getBitmap(int idx) {
		// Returns null while incomplete or when idx is outside 0..size-1.
		return (isCompleted()&&(idx>=0)&&idx<bitmaps.size()?bitmaps.elementAt(idx):null);
	}
	@Override
	public Bitmap getBitmap() {
		Bitmap	temp=getBitmap(curIdx);
		if(drawer!=null){
			drawer.setBitmap(temp);
		}
		return temp;
	}

	@Override
	public	int getHeight() {
		if(bitmaps!=null&&bitmaps.size()>0){
			// Sizes come from the first frame times the static scallingOffset: a 30-px frame with
			// 1.333 reports 39.
			float	sourceHeight=bitmaps.elementAt(0).getHeight();
			if(scallingOffset!=null)
				sourceHeight=sourceHeight*scallingOffset.y;
			return (int)sourceHeight;
		}
		return 0;
	}

	@Override
	public	int getWidth() {
		if(bitmaps!=null&&bitmaps.size()>0){
			float	sourceWidth=bitmaps.elementAt(0).getWidth();
			if(scallingOffset!=null)
				sourceWidth=sourceWidth*scallingOffset.x;
			return (int)sourceWidth;
		}
		return 0;
	}
	@Override
	public	void release() {
		// Recycles every frame and empties the list.
		for(int i=0;i<bitmaps.size();i++){
			bitmaps.elementAt(i).recycle();
		}
		bitmaps.removeAllElements();
	}
}
