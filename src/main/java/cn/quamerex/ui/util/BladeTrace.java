/*
 * Keeps the last few touch-move positions as a trail and draws it as connected segments that are
 * thin at both ends and turn from yellow to red as each point ages. onTouch fills and clears the
 * shared points list. Each onDraw call both renders the trail and ages its points, dropping a
 * point once it has been drawn more than 30 times, so the trail shrinks even when the finger stays
 * still.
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
 * @ClassName: BladeTrace
 * @Description: 刀的效果
 *
 */
public class BladeTrace extends AbstractDrawable {
	
	/**
	 * The oldest point is removed only when the list already holds more than pointSize entries,
	 * and one is added after that, so the trail keeps at most pointSize + 1 points, 11 by default.
	 */
	private int pointSize=10;
	private Paint touchBackPaint;
	
	private ArrayList<PointSprite> points;
	private Paint paint;
	
	private boolean effectShow;
	private long startEffectShowTime;
	private int effetDurTime;
	
	public void callAttachEffect(int effetDurTime){
		this.effetDurTime=effetDurTime;
		effectShow=true;
		startEffectShowTime=System.currentTimeMillis();
	}
	
	public BladeTrace() {
		init();
	}

	@Override
	public void init() {
		 touchBackPaint=new Paint();
		 paint=new Paint();
		 points=new ArrayList<PointSprite>();
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
		int curColor=paint.getColor();
		paint.setColor(Color.RED);
        switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			points.clear();
			break;
		case MotionEvent.ACTION_MOVE:
            PointSprite point = new PointSprite((int) event.getX(), (int) event.getY());     
            if(points.size()>pointSize){
            	points.remove(0);
            }
            points.add(point);
			 break;
		case MotionEvent.ACTION_UP:
            points.clear();
            break;
		}
		paint.setColor(curColor);
		return false;
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if(!isShow()) return ;
		 touchBackPaint.setColor(0xFF8A9CAE);
		 touchBackPaint.setAntiAlias(true);
         this.paint.setColor(Color.WHITE);
         this.paint.setAntiAlias(true);
		
		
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
	         // The two newest segments narrow toward the finger: with 10 points, i = 8 gives a
	         // front width of 12 and i = 9 gives 6.
	         if(i>points.size()-3){
	        	 float width=(points.size() - i) * 100+5;
	        	 setBackPaint(width);
		         width=(points.size() - i) * 6;
		         setFrontPaint(width);   
	         }else{
	        	 // Older segments widen with their index, less 3 with a floor of 1: i = 1 gives
	        	 // 2.5, so 1; i = 4 gives 10 - 3 = 7.
	        	 float width=(i * 2.5f);
	        	 setBackPaint(width);
		         width=i * 2.5f ;
		         if(width>3) width-=3;
		         else width=1;
		         setFrontPaint(width);   
	         }
	         int alpha=255;
	         // Green drops by 65 for each frame the point has been drawn, so a new point is
	         // yellow, time 1 gives green 190, and from time 4 on the segment is pure red.
	         this.paint.setARGB(alpha, 255, Math.max(0, 255-(points.get(i).time*65)), 0);
	         frontPaintDrawLine(canvas, prevX, prevY, currentX, currentY);
            }
	        
		  if(i < points.size()){
                  points.get(i).time++;
		             if (points.get(i).time > 30) {
	                 points.remove(i);
	             }
	         }
        }

	}

	private void setFrontPaint(float size){
		paint.setStrokeWidth(size);
	}
	private void setBackPaint(float size){
		touchBackPaint.setStrokeWidth(size);
	}
	
	private void frontPaintDrawLine(Canvas canvas,float prevX,float prevY,float currentX,float currentY){
		canvas.drawLine(prevX, prevY, currentX, currentY, this.paint);
	}
	
	private void backPaintDrawLine(Canvas canvas,float prevX,float prevY,float currentX,float currentY){
		canvas.drawLine(prevX, prevY, currentX, currentY, touchBackPaint);
	}

    class PointSprite {
        public int x;
        public int y;
        public int time;

        public PointSprite(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
    /**
     * Returns an offset of about 3 pixels along (x, y), with each part truncated: (30, 40) has
     * length 50 and gives (1, 2) from 1.8 and 2.4. For (0, 0) both parts are 0 / 0.0, which is
     * NaN, and the int cast turns that into 0.
     */
    public int[] getXY(int x,int y){
    	int addy=(int) (y * 3 / Math.sqrt(y * y + x * x));
        int addx=(int) (x * 3 / Math.sqrt(y * y + x * x));
        int[] rt={addx,addy};
    	return rt;
    }
}
