/*
 * A battle countdown. It shows a looping six-frame sword animation centred at the top of the
 * screen, with the remaining seconds drawn centred over it. The caller sets curTime, calls play to
 * record the start time, and then calls updataTime repeatedly. Each call made at least 1000 ms
 * after the previous tick lowers the count by one. When the count would drop below 0, it clamps to
 * 0, stops, and notifies the listener.
 */
package com.quamerex.dragon.game.headDrable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.util.ImageNum;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.XRect;
import cn.hy.resource.bitmap.IBitmapList;

import com.quamerex.dragon.app.App;

/**
 * 战斗时间
 *
 */
public class TimeTick extends AbstractDrawable{

	/**
	 * 秒
	 */
	private int curTime ;

	/**
	 * 是否需要更新
	 * @see #updataTime()
	 */
	private boolean isPlay;
	
	/**
	 * 上次时间
	 * @see #updataTime()
	 */
	private long lastTime;

	/**
	 * 时间的刀光
	 */
	private IAnimation swordAnim;
	
	/**
	 * 时间动画
	 */
	private ImageNum tick;

	public TimeTick(){
		init();
	}
	@Override
	public void init() {
		initAnim();
		// rect is copied from the animation, so initAnim must run first; this is also why the
		// number is centred inside the sword's box.
		rect = new XRect(swordAnim.getX(), swordAnim.getY(), swordAnim.getWidth(), swordAnim.getHeight());
		initImageNum();
	}
	
	/**
	 * 创建文字
	 */
	private void initImageNum(){
		tick = new ImageNum("/shuzi.png");
	}
	
	/**
	 * 创建动画
	 */
	private void initAnim() {
		swordAnim = new IAnimation();
		// Six frames at 100 ms each give a 600 ms cycle.
		int num = 6;
		IBitmapList ibitmapList = ResourceManager.getInstance().getIBitmapList("/jian.png", hashCode(), num);
		for (int i = 0; i < num; i++) {
			Frame frame = new Frame(ibitmapList.getBitmap(i), 100);
			swordAnim.appendFrame(frame);
		}
		swordAnim.setLoopNum(-1);
		// Centres horizontally at the top edge. A 200-wide animation on an 800-wide screen sits at
		// x = 300.
		int x = (App.screenWidth - swordAnim.getWidth()) >> 1;
		int y = 0;
		swordAnim.setPosition(x, y);
		swordAnim.play();
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if (swordAnim != null) {
			swordAnim.onDraw(canvas, paint);
		}
		if (tick != null) {
			// The shown number is refreshed on every draw, so it always matches curTime.
			tick.setShowNum(curTime);
			// Centres the digits in the timer's rect: x + (rect width − digit width) / 2.
			int x = getX() +(((getWidth() - tick.getWidth()) >> 1 ));
			int y = getY() +(((getHeight() - tick.getHeight() )>> 1 ));
			tick.setPosition(x, y);
			tick.onDraw(canvas, paint);
		}
	}

	@Override
	public boolean onKey(int type, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int type, int status) {
		return false;
	}

	@Override
	public void onUpdate() {
		
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void play(){
		setPlay(true);
	}
	
	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
		if(isPlay){
			// Resetting lastTime means the first decrement comes one full second after play.
			// setPlay(false) leaves lastTime untouched.
			lastTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * 更新时间
	 */
	public void updataTime(){
		if(isPlay() && isCanUpdata()){
			// Starting from 3, the count goes 2, 1, 0 and then −1, which clamps to 0 and fires
			// timeOut. That happens roughly four seconds after play.
			curTime --;
			if(curTime == -1){
				curTime = 0;
				setPlay(false);
				if(listenr != null){
					listenr.timeOut();
				}
			}
			// Each tick is measured from when the previous tick was handled, not from a fixed
			// schedule, so gaps between calls add to the total time.
			lastTime = System.currentTimeMillis();
		}
	}	
	/**
	 * 是否可以更新数据
	 * <p>这里设置为1000 毫秒更新一次
	 * @return true 为1000毫秒
	 */
	private boolean isCanUpdata(){
		// The curTime ≥ 0 guard means a negative value set through setCurTime never ticks and
		// never calls the listener.
		return curTime >= 0 &&  System.currentTimeMillis() - lastTime >= 1000;
	}
	
	public int getCurTime() {
		return curTime;
	}

	public void setCurTime(int curTime) {
		// Only stores the value; it neither starts the timer nor resets lastTime.
		this.curTime = curTime;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// tick and swordAnim are created in the constructor, so they exist here.
		tick.onDestroy();
		swordAnim.onDestroy();
	}

	/**
	 * 时间结束侦听监听器
	 */
	private TimeOutListenr listenr;
	
	/**
	 * 设置监听器
	 * @param listenr
	 * @see #updataTime()
	 */
	public void setListenr(TimeOutListenr listenr) {
		// May be null, because updataTime checks before calling.
		this.listenr = listenr;
	}
}
