/*
 * Runs one whack-a-mole level. init loads the level's settings from GameData by gate index, adds a
 * background and an AnimManager as children, and creates one Mouse per hole. A timed state machine
 * then cycles through show and rest once per wave and finishes in end, which posts the totals to
 * the handler. setNextGameState arms a delay, onUpdate polls checkIsCanNextState each tick and
 * switches state when it fires, and touches reach mouseOnTouch through the AnimManager listener,
 * where hits are counted.
 */
package com.quamerex.dragon.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.drawable.ImageDrawable;
import cn.quamerex.ui.page.PageView;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.GameData;
import com.quamerex.dragon.bean.Mouse;
import com.quamerex.dragon.listener.MouseOnTouchListenr;
import com.quamerex.dragon.util.AnimManager;

import java.util.Vector;

public class ShrewmouseGamePage extends PageView implements MouseOnTouchListenr{
	public enum GameState{
		countdown,
		show,
		rest,
		end
	}
	private Handler handler;
	AnimManager animManager ;
	private ImageDrawable gameBG ;
	private Vector<Mouse>  mouses ;
	/**
	 * Incremented in mouseOnTouch each time a mouse's hp drops to zero or below; sent as hitMouse
	 * when the level ends.
	 */
	public int beatedMouses ; //成绩
	private GameData data ; // 数据中心  
	
	private int restTime ; 
	private int liveTime; // 每个地鼠存活的时间 
	private long startTime; //当前状态开始时间
	private GameState currState ;
	private GameState nextState ;
	/**
	 * Set to -1 by checkIsCanNextState once it fires, which disarms the timer until
	 * setNextGameState is called again.
	 */
	private int delay ; //单位为ms
	private int currWave = 0 ; // 当前是第几个波次 
	private int totalWaves = 0 ; //总的波次 
	/**
	 * Becomes true on the first state switch in onUpdate; the time and score text is drawn only
	 * after that.
	 */
	private boolean startSwitch;
	private Paint textPaint ;
	/**
	 * Grows by numPerWave each time the show state starts, so it counts the mice shown so far, not
	 * the level total.
	 */
	private int totalMouses ; // 总的地鼠个数 
	/**
	 * Selectors for drawTextInfo: 1 draws the remaining time and 2 draws the score.
	 */
	private final int textInfo_time = 1 ;
	private final int textInfo_grade = 2 ;
	/**
	 * Remaining seconds shown on screen; dealTimeCountDown lowers it by one per elapsed second and
	 * stops at zero.
	 */
	private long totalTime ;// 游戏时间 
	private int toll_gate_index = 0 ;
	private long lastCountTime ; 
	public ShrewmouseGamePage(Handler h,int toll_gate_index){
		handler = h;
		this.toll_gate_index = toll_gate_index;
	 	init();
	} 
	@Override
	public void onCreated() {

	}
	@Override
	public void onDraw(Canvas canvas, Paint mPaint) {
		// Children draw first so the text info lands on top of the background and moles.
		onDrawChilds(canvas, mPaint);
		if(startSwitch){
			drawTextInfo(canvas,200,50,textInfo_time);
			drawTextInfo(canvas,500,50,textInfo_grade);
		}
	}
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		
		return false;
	}

	@Override
	public void onSizeChanged(int w, int h) {
		
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// Touches reach the moles only while they are shown; in every other state the event is
		// consumed here and goes nowhere.
		if(currState == GameState.show){
			return onTouchChilds(event);
		}
		return true;
	}
	@Override
	public void init() {
		textPaint = new Paint();
		textPaint.setTypeface(App.tf);
		textPaint.setTextSize(35);
		totalMouses = 0 ;
		beatedMouses = 0 ;
		// Settings must be read before the timers and AnimManager use them, since AnimManager is
		// built from the same data object.
		data = new GameData(toll_gate_index); //加载数据 
		data.readData();
		startTime = data.getCountDownTime();
		liveTime = data.getLiveTime();
		restTime = data.getRestTime();
		totalWaves = data.getWaves();
		totalTime = data.getGameTotalTime();
		mouses = new Vector<Mouse>();
		
		IBitmap bgTemp = ResourceManager.getInstance().getBitmap("/swf/crusage/shrewmouse_bg.swf", this.hashCode());
		bgTemp.adaptScreen(IBitmap.ADDAPT_SCREEN_X|IBitmap.ADDAPT_SCREEN_Y);
		gameBG = new ImageDrawable(bgTemp);
		gameBG.setPosition(0, 0);
		addChild(gameBG);
		animManager = new AnimManager(data, this);
		animManager.setMouseTouchListener(this);
		addChild(animManager);
		setGameState(GameState.countdown);
		animManager.createFight();
		initMouses();
	}
	/**
	 * 初始化所有的地鼠
	 * */
	private void initMouses() { 
		// Mouse i stands for hole i, so its list index equals its type and getMouseByType can
		// index the Vector directly.
		for(int i = 0 ; i < data.getNumPerWave(); i++){
			Mouse mouse = new Mouse(data.getHp(),i);
			mouses.add(mouse);
		}
	}

	/**
	 * 获取当前地鼠
	 * */
	public Mouse getMouseByType(int type) {
		// Vector.get throws ArrayIndexOutOfBoundsException when type is not below the number of
		// mice created in initMouses.
		return mouses.get(type);
	}
	@Override
	public void onUpdate() {
		if(checkIsCanNextState()){ // 此时跳入下个状态
			startSwitch = true;
			setGameState(nextState);
		}
	}
	/**
	 * 设置当前游戏状态 
	 * */
	private void setGameState(GameState gameState) { 
		this.currState = gameState;
		if(this.currState == GameState.countdown){  
		}else if(this.currState == GameState.show){ //展示地鼠  
			// Each wave repositions the moles and restores full hp, so mice beaten in the last
			// wave can be hit again, then starts the animations.
			animManager.initMousePosition();
			resetMouseHp();
			animManager.playAll();
			currWave ++ ; // 波次数 
			// liveTime is how long the moles stay shown, in ms, before rest begins.
			setNextGameState(GameState.rest,liveTime);
			totalMouses += data.getNumPerWave(); //地鼠个数 
		}else if(this.currState == GameState.rest){ //休息区  
			animManager.stopAll();
			// 当波次完毕时，设置游戏结束 
			if(currWave >= totalWaves ){
				setNextGameState(GameState.end,restTime); 
			}else{
				setNextGameState(GameState.show,restTime);
			}
		}else if(this.currState == GameState.end){ // 游戏结算 
			// what=1 with the bundle keys totalMouse and hitMouse is what the handler receives;
			// sendMessage delivers it on the handler's own thread.
			Message message = new Message();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putInt("totalMouse", totalMouses);
			bundle.putInt("hitMouse", beatedMouses);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
	/**
	 * 设置下一状态 
	 * */
	public void setNextGameState(GameState nextState,int delay) {
		this.nextState = nextState;
		this.delay = delay;
		// The delay counts from this call, not from when the state was entered.
		startTime = System.currentTimeMillis();
	}
	private boolean checkIsCanNextState() {
		if(delay == -1)return false;
		// Example: a delay of 3000 armed at time t returns false at t+2999 and true at t+3000,
		// then disarms.
		if(System.currentTimeMillis()-startTime>=delay){
			delay = -1 ;
			return true ;
		}
		return false;
	}
	/**
	 * 重置每只地鼠的Hp值 
	 * */
	private void resetMouseHp() {
		for(int i = 0 ; i < mouses.size() ; i++){
			Mouse mouse = mouses.get(i);
			mouse.setHp(data.getHp());
		}
	}
	@Override
	public void mouseOnTouch(int position) {
		// Touch positions fold into 0..29; for example, position 37 maps to mouse 7.
		int type = position % 30;
		Mouse mouse = getMouseByType(type);
		// Each touch costs one hp, so a mouse with hp 3 needs three touches before it is counted
		// and its animation is stopped.
		mouse.setHp(mouse.getHp()-1);
		if(mouse.getHp()<=0){ //被击中
			beatedMouses ++ ;
			animManager.stopAnimByType((byte)type);
		} 
	}
	/**
	 * 绘制游戏的信息
	 * @param textType  信息类型（时间或成绩） 
	 * */
	private void drawTextInfo(Canvas canvas,int x , int y ,int textType){
		// The clock advances as a side effect of drawing, so it only runs while onDraw is called
		// with startSwitch set.
		dealTimeCountDown();
		if(textType == textInfo_time){
			canvas.drawText("剩余时间： "+totalTime+" S", x, y, textPaint);
		}else if(textType == textInfo_grade){
			canvas.drawText("成绩： "+beatedMouses+"/"+totalMouses, x, y, textPaint);
		}
	}
	/**
	 * 
	 * 处理游戏倒计时
	 * */
	private void dealTimeCountDown() {
		// drawTextInfo calls this twice per frame, but lastCountTime limits it to one tick per
		// second; because lastCountTime starts at 0, the first call ticks at once.
		if(System.currentTimeMillis() - lastCountTime >=1000){
			lastCountTime = System.currentTimeMillis();
			if(totalTime > 0){
				totalTime -= 1 ;
			}
		}
	}
	
}
