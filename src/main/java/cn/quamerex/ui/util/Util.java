package cn.quamerex.ui.util;

import android.graphics.Paint;
import android.graphics.Point;

import cn.quamerex.ui.canvas.GameSurface;

public class Util {
	
	public static final int getPercentValue(int curValue,int percent){
		// percent is in hundredths of a percent, so 10000 means 100%. For example, (200, 2500)
		// gives 50. curValue * percent must fit in an int.
		return curValue*percent/10000;
	}
	
	/**
	 * 
	 * @Title: reverseArray
	 * @Description: 反转数组
	 * @param array
	 * @return
	 * return: int[]
	 */
	public static int[] reverseArray(int[] array){
		// The result is a new array and the input is left unchanged. A null input returns null.
		if(array==null)return null;
		int index=0;
		int[] temp=new int[array.length];
		for (int i = array.length-1; i >-1; i--) {
			temp[index++]=array[i];
			
		}
		return temp;
	}
	
	
	
	/**
	 * 
	 * @Title: getStringWidth
	 * @Description: 获取字符串长度
	 * @param string
	 * @return
	 * return: int
	 */
	public static int getStringWidth(Paint paint,String string){
		string=string!=null?string:"";
		// A null string is measured as empty, so its width is 0. The width is rounded up.
		return (int) Math.ceil(paint.measureText(string));
	}
	/**
	 * 
	 * @Title: getStringCenter
	 * @Description: 获取矩形框中的位置坐标
	 * @param paint
	 * @param viewWidth
	 * @param viewHeight
	 * @param str
	 * @return
	 * return: Point
	 */
	public static Point getStringCenter(Paint paint,int viewWidth,int viewHeight,String str){
		
		// Minus binds tighter than >>, so this is (viewWidth - width) / 2. For example, 100 and 40
		// give 30.
		int infoX=viewWidth-getStringWidth(paint, str)>>1;
		// This is the baseline: half the spare height, plus the font size, minus 3.
		int infoY=(viewHeight-(int)GameSurface.fontSize>>1)+(int)GameSurface.fontSize-3;
		Point point=new Point(infoX,infoY);
		return point;
	}
}
