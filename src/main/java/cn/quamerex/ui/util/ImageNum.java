/*
 * Draws the absolute value of an integer as a row of digit images taken from a ten-frame bitmap
 * list, using frame n for digit n. An extra image is placed before the digits once a negative
 * value has been set. setShowNum splits the value into digits. draw lays them out left to right
 * using the frame width, the scaling of the current draw and the cell gap, and it keeps that
 * scaling so getWidth and getHeight match what was last drawn.
 */
package cn.quamerex.ui.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.bitmap.IBitmapList;
import cn.hy.resource.drawer.DrawerInterface;
import cn.hy.resource.drawer.ScallingParam;

/**
 * 
 * @ClassName: ImageNum
 * @Description: 图片数字,必须提供 0-9
 *
 */
public class ImageNum extends AbstractDrawable {
	private IBitmapList numImage;
	private static final int TOTAL_NUM=10;
	private int showNum;
	private String imageNumUrl;
	private int[] splitNum;
	private ScallingParam curScalling;
	//显示的间隙,单位(像素)
	private int cell=0;
	private IBitmap addtion;
	@Override
	public void init() {

	}

	public ImageNum(String imageNumUrl) {
		setImageNumUrl(imageNumUrl);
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


	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		draw(canvas, getX(), getY(), paint, 0, null, -1);
	}
	
	public void draw(Canvas canvas, int x, int y, Paint paint,int rotate,ScallingParam scallingParam,int alpha) {
		if(numImage==null) return ;
		if(!isShow()) return ;
		// splitNum stays null until setShowNum is called, so nothing is drawn before then.
		if(splitNum==null) return ;
		curScalling=scallingParam;
		setPosition(x, y);
		int xoff=0;
		if(addtion!=null){
			addtion.draw(canvas, x, y, paint);
			xoff=addtion.getWidth();
		}
		for (int i = 0; i < splitNum.length; i++) {
			// 缩放
			
			float curW=numImage.getWidth();
			if(scallingParam!=null){
				float scallingX = scallingParam.getScallingX();
                curW*=scallingX;
			}
			 // Digit i starts at (scaled width + cell) × i past the position, plus the width of
			 // the leading image. A frame width of 20, scale 1.5 and cell 2 put digit 2 at 64
			 // pixels past it.
			 numImage.draw(canvas,  ((int)curW+cell)*i+getX()+xoff, getY(), paint,rotate,scallingParam,alpha, splitNum[i]);
		}
	}
	
	public IBitmapList getNumImage() {
		return numImage;
	}

	public void setNumImage(IBitmapList numImage) {
		this.numImage=numImage;
	}
	 
	public String getImageNumUrl() {
		return imageNumUrl;
	}

	public void setImageNumUrl(String imageNumUrl) {
		this.imageNumUrl = imageNumUrl;
		// 从资源管理器获取数字图片
		IBitmapList bitmap=ResourceManager.getInstance().getIBitmapList(imageNumUrl, hashCode(), TOTAL_NUM);
		setNumImage(bitmap);
	}
	
	@Override
	public DrawerInterface getDrawer(){
		return numImage!=null?this.numImage.getDrawer():null;
	}

	public int getShowNum() {
		return showNum;
	}

	public void setShowNum(int showNum) {
		
		if(showNum<0){
			// 当是负数的时候
			if(addtion==null){
				addtion=ResourceManager.getInstance().getBitmap("/jiahao.png", hashCode());
			}
			showNum=Math.abs(showNum);
		}
		this.showNum = showNum;
		// 划分数字
		int num=showNum;
		// Digits are taken from lowest to highest and then reversed: 305 fills [5, 0, 3], which
		// becomes [3, 0, 5], and 0 gives the single digit 0.
		int length=String.valueOf(showNum).length();
		splitNum=new int[length];
		for (int i = 0; i < length; i++) {
				splitNum[i]=num%10;
				num/=10;
		}
		splitNum=Util.reverseArray(splitNum);
	}

	public int getCell() {
		return cell;
	}

	@Override
	public int getHeight(){
		float h=0;
		if(numImage!=null){
			 h= numImage.getHeight();
			 if(curScalling!=null){
				 h*=curScalling.getScallingY();
			 }
		}
		return (int)h;
	}

	@Override
	public int getWidth(){
		float w=0;
		if(splitNum!=null&&numImage!=null){
			for (int i = 0; i < splitNum.length; i++) {
					// The gap is added only between digits, and the width of the leading image is
					// not counted here.
					if(i!=0){
						w+=getCell();
					}
					
					float curW=numImage.getWidth();
					if(curScalling!=null){
						float scallingX = curScalling.getScallingX();
						curW*=scallingX;
					}
					w+=curW;
			}
		}else{
			return super.getWidth();
		}
		return (int)w;
	}
	/**
	 * 
	 * @Title: setCell
	 * @Description: 设置数字之间的间隙
	 * @param cell
	 * @return void
	 */
	public void setCell(int cell) {
		this.cell = cell;
	}

}
