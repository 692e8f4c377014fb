/*
 * Draws a finger trail like BladeTrace, but it is shorter-lived and has two strokes per segment: a
 * wide gray-blue back stroke under a narrower white one. onTouch keeps up to nine recent move
 * points. onDraw both paints them and ages them, removing a point once it has been drawn more than
 * seven times.
 */
package cn.quamerex.ui.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;

import java.util.ArrayList;

/**
 * 
 * @ClassName: CopyOfBladeTrace
 * @Description: 刀的效果
 *
 */
public class CopyOfBladeTrace extends AbstractDrawable {
	
	
	private Paint touchBackPaint;
	
	
	private ArrayList<PointSprite> points;
	

	public CopyOfBladeTrace() {
		init();
	}

	@Override
	public void init() {
		 touchBackPaint=new Paint();
		 points=new ArrayList<PointSprite>();
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
        switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			points.clear();
			break;
		case MotionEvent.ACTION_MOVE:
            PointSprite point = new PointSprite((int) event.getX(), (int) event.getY());     
            // Removal happens only when the list holds more than 8 entries, before the add, so the
            // list peaks at 9 points.
            if(points.size()>8){
            	points.remove(0);
            }
            points.add(point);
			 break;
		case MotionEvent.ACTION_UP:
            points.clear();
		}
		
		return false;
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		for (int i = 0; i < points.size(); i++) {
            if (i != 0) {
            int prevX=points.get(i - 1).x;
            int prevY=points.get(i - 1).y;
            int currentX=points.get(i).x;
            int currentY=points.get(i).y;
      
            int xAdd=getXY(currentX - prevX, currentY-prevY)[0];
            int yAdd=getXY(currentX - prevX, currentY-prevY)[1];
            currentX+=xAdd;
			currentY+=yAdd;
			   // 颜色
	         touchBackPaint.setColor(0xFF8A9CAE);
	         touchBackPaint.setAntiAlias(true);
	         // This changes the color, anti-aliasing and stroke width of the Paint passed in by
	         // the caller, and those settings stay on it after onDraw returns.
	         paint.setColor(Color.WHITE);
	         paint.setAntiAlias(true);
	         // Widths rise from both ends toward the middle and are capped at 20 for the back
	         // stroke and 15 for the front. With 9 points, i = 1 gives 6 and 2, i = 4 gives 15 and
	         // 8, and i = 8 gives 6 and 2.
	         if(i>points.size()/2){
	        	 float width=(points.size() - i) * 3+3;
	        	 if(width>20)width=20;
	        	 touchBackPaint.setStrokeWidth(width);
		         width=(points.size() - i) * 2;
		         if(width>15)width=15;
		         paint.setStrokeWidth(width);
	         }else{
	        	 float width=i * 3 +3;
	        	 if(width>20)width=20;
	        	 touchBackPaint.setStrokeWidth(width);
		         width=i * 2 ;
		         if(width>15)width=15;
		         paint.setStrokeWidth(width);
	         }
	         // The back stroke is drawn first so the white stroke sits on top of it.
	         canvas.drawLine(prevX, prevY, currentX, currentY, touchBackPaint);
	         canvas.drawLine(prevX, prevY, currentX, currentY, paint);
            }
	        
		    points.get(i).time++;
	        if (points.get(i).time > 7) {
                points.remove(i);
            }
        }

	}

	private class PointSprite {
        public int x;
        public int y;
        public int time;

        public PointSprite(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
    public int[] getXY(int x,int y){
    	int addy=(int) (y * 3 / Math.sqrt(y * y + x * x));
        int addx=(int) (x * 3 / Math.sqrt(y * y + x * x));
        int[] rt={addx,addy};
    	return rt;
    }
}
