/*
 * Plays a list of frames on each draw call and, alongside, steps position, scale, alpha and
 * rotation toward end values, optionally across a multi-segment move path with one duration per
 * segment. Setters such as setMove, setScaling, setAlpha, setRotate, setDuration and setPathSpeed
 * only store targets. play() turns them into per-refresh steps, so it must come after them. Each
 * onDraw draws the current frame and then, unless paused, advances the frame by its delay, applies
 * the steps and checks for timeout, which loads the next path segment or snaps to final values.
 * Registered listeners hear of frame changes, the end of looping, timeout and taps.
 */
package cn.quamerex.ui.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.DrawableInterface;
import cn.quamerex.ui.canvas.GameSurface;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.XRect;
import cn.hy.resource.constant.ResConstant;
import cn.hy.resource.drawer.ScallingParam;

import java.util.Vector;

public class IAnimation extends AbstractAnimation {
	/**帧相关属性 */
	private Vector<Frame> frames;
	/**
	 * The frame onDraw draws. Only nextFrame, play and playNextPath refresh it, so appending
	 * frames does not change it until one of those runs.
	 */
	private Frame curFrame;
	/**
	 * How many passes through the frames end the animation. init sets 1. Zero or less never ends
	 * by looping, and setDuration sets -1 when a nonzero duration is given.
	 */
	protected int loopNum;

	/**
	 * Seamless paths use pairs (0,1),(1,2)… stepping one index. Other paths use (0,1),(2,3)…
	 * stepping two.
	 */
	private Point [] movePath;
	private byte scalingType;
	private byte moveDirection;
	
	/**
	 * Per-refresh alpha change from getPreAlpha, applied by updataAlpha only while isAlphaStep
	 * holds.
	 */
	private float preAlpha;
	private boolean isAlphaStep;
	/**
	 * Per-refresh degrees. addRotateSpeed can change it and the slow-down style shrinks it during
	 * updateRotate.
	 */
	private float preRotate;
	private int rotateStyle;
	private int curLoop;
	private int curFrameIndex;
	private boolean isPlay;
	private byte type;
	private byte subType;
	/**
	 * Index of the start point of the next segment updataMovePath will load.
	 */
	private int movePathIndex;
	/**
	 * One horizontal and one vertical bit may be combined, e.g. LEFT|UP = 0x05.
	 */
	public static final byte MOVE_DIRECTION_NONE 	= 0x00;
	public static final byte MOVE_DIRECTION_UP 		= 0x01;
	public static final byte MOVE_DIRECTION_DOWN 	= 0x02;
	public static final byte MOVE_DIRECTION_LEFT 	= 0x04;
	public static final byte MOVE_DIRECTION_RIGHT 	= 0x08;
	/**
	 * As setScaling assigns them, a ZOOM_IN bit marks an axis whose scale falls from start to end,
	 * and a ZOOM_OUT bit one that rises or stays equal.
	 */
	private static final byte SCALING_NONE 			= 0x00;
	private static final byte SCALING_X_ZOOM_IN 	= 0x01;
	private static final byte SCALING_X_ZOOM_OUT 	= 0x02;
	private static final byte SCALING_Y_ZOOM_IN 	= 0x04;
	private static final byte SCALING_Y_ZOOM_OUT 	= 0x08;
	private int flip;
	public IAnimation(){
		init();
	}
	/**
	 * Each non-null frame resizes the animation to itself, so the last one appended sets the size.
	 * Null frames are stored and simply skipped when drawn.
	 */
	public void appendFrame(Frame frame) {
		frames.addElement(frame);
		if( frame!=null ){
			setSize(frame.getWidth(), frame.getHeight());
		}
	}

	public Frame getCurFrame() {
		return curFrameIndex>-1 && curFrameIndex<frames.size() ?
			frames.elementAt(curFrameIndex) : null;
	}

	public Frame getFrame(int index) {
		return index>-1 && index<frames.size() ?
			frames.elementAt(index) : null;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void nextFrame() {
		updataFramIdx();
		curFrame = getCurFrame();
	}

	/**
	 * updataMovePath must run before initAnimationParam: it loads the first segment's endpoints
	 * and duration, from which the steps are derived. updataDuration starts timing the current
	 * frame's delay.
	 */
	public void play() {
		curFrame = getCurFrame();
		updataMovePath();
		updataDuration();
		initAnimationParam();
		setEnd(false);
		setPlay(true);
	}
	/**
	 * Loads steps for a new path segment without touching the play and end flags.
	 */
	private void playNextPath(){
		curFrame = getCurFrame();
		updataDuration();
		initAnimationParam();
	}
	/**
	 * startPlayTime restarts here, so each segment is timed from its own start.
	 */
	private void initAnimationParam(){
		preScaling = getPreScaling();
		prePosintion = getMovePoint();
		preAlpha = getPreAlpha();
		isAlphaStep = startAlpha != endAlpha && preDuration != 0;
		preRotate = getPreRotate();
		startPlayTime = System.currentTimeMillis();
	}
	
	/**
	 * Rewinds counters and alpha but leaves position, scale and frames alone. Listeners are told
	 * the frame is back at 0.
	 */
	public void reset() {
		setPlay(false);
		curFrameIndex = 0;
		curLoop = 0;
		noticeAnimationPlayIdx(0, curFrameIndex);
		movePathIndex = 0;
		pathSpeedIndex = 0;
		durationIdx = 0;
		curRotate = 0;
		curAlpha = startAlpha;
	}

	public void updataDuration() {
		if (curFrame != null) {
			lastDelay = curFrame.getDelay();
			lastMills = System.currentTimeMillis();
		}
	}
	
	/**
	 * Advances at most one frame per call, and lastMills is reset to now. If the delay is 100 ms
	 * and draws come every 250 ms, frames still move one per draw. No index notice is sent once
	 * looping has ended.
	 */
	public void updataFramIdx() {
		if( !isEnd() && isCanNextFrame() ){
			curFrameIndex++;
			updataLoop();
			updataDuration();
			if( !isEnd() ){
				noticeAnimationPlayIdx(0, curFrameIndex);
			}
		} 
	}
	/**
	 * With loopNum 3, the third wrap makes curLoop 3 > 2 and ends the animation. When
	 * after-animation data is in use, the index is then pinned to the last frame so that frame
	 * stays on screen.
	 */
	public void updataLoop() {
		if( curFrameIndex > frames.size()-1 ) {
			curFrameIndex = 0;
			curLoop ++;
			if( !isEnd() && loopNum>0 
					&& curLoop>loopNum-1){
				setEnd(true);
				if( isUseAfterAnimation() ){
					curFrameIndex = frames.size()-1;
				}
			}
		}
	}
	
	/**
	 * Clamps the last step so curAlpha lands exactly on endAlpha. For 255 to 100 over 50 refreshes
	 * the step is -3; after 51 steps curAlpha is 102, and the next step is cut to -2, ending at
	 * 100.
	 */
	protected void updataAlpha(){
		if( isAlphaStep ){
			float alpha = this.preAlpha;
			if( preAlpha>0 ){
				if( curAlpha + preAlpha > endAlpha){
					alpha = endAlpha - curAlpha;
				}
			}else{
				if( curAlpha + preAlpha < endAlpha ){
					alpha = endAlpha - curAlpha;
				}
			}
			curAlpha += alpha;
		}
	}
	/**
	 * Which pathSpeed entry the next path segment uses. It wraps to 0 after the last entry.
	 */
	private int pathSpeedIndex;
	/**
	 * Works on a copy of the step, so clamping never alters prePosintion. Each axis is clamped to
	 * land exactly on endPosition, which isMoveEnd needs. Example: x from 0 to 10 with step 3 goes
	 * 3, 6, 9, then is clamped by 1 to 10, and later steps on that axis add 0.
	 */
	protected void updataPosition(){
		if( moveDirection!=MOVE_DIRECTION_NONE){
			PointF pMove = prePosintion!=null ? new PointF(prePosintion.x,prePosintion.y) : null;
			if( pMove!=null ){
				if( (moveDirection&MOVE_DIRECTION_LEFT)!=0 ){
					//相对于结束点的x轴还向左
					if( curPosition.x+pMove.x < endPosition.x ){
						pMove.x = endPosition.x - curPosition.x;	
					}
				}else if( (moveDirection&MOVE_DIRECTION_RIGHT)!=0) {
					//相对于结束点的X轴还向右
					if( curPosition.x+pMove.x > endPosition.x ){
						pMove.x = endPosition.x - curPosition.x;	
					}
				}
				if( (moveDirection&MOVE_DIRECTION_UP)!=0 ){
					//相对于结束点的y轴还向上
					if( curPosition.y+pMove.y < endPosition.y ){
						pMove.y = endPosition.y - curPosition.y;	
					}
				}else if( (moveDirection&MOVE_DIRECTION_DOWN)!=0 ){
					//相对于结束点的y轴还向下
					if( curPosition.y+pMove.y > endPosition.y ){
						pMove.y = endPosition.y - curPosition.y;	
					}
				}
				curPosition.offset(pMove.x, pMove.y);
				setPositionByMove((int)curPosition.x, (int)curPosition.y);
			}
		}
	}
	/**
	 * Clamps each axis so curScaling reaches endScaling exactly, since isScallingEnd compares by
	 * equality.
	 */
	protected void updataScaling(){
		if( scalingType!=SCALING_NONE ){
			PointF pPoint = preScaling;
			if( pPoint!=null ){
				if( (scalingType&SCALING_X_ZOOM_IN)!=0 ){
					if( curScaling.x + pPoint.x < endScaling.x ){
						pPoint.x = endScaling.x - curScaling.x;	
					}
				}else if( (scalingType&SCALING_X_ZOOM_OUT)!=0 ){
					if( curScaling.x+pPoint.x > endScaling.x ){
						pPoint.x = endScaling.x - curScaling.x;	
					}
				}
				if( (scalingType&SCALING_Y_ZOOM_IN)!=0 ){
					if( curScaling.y+pPoint.y < endScaling.y ){
						pPoint.y = endScaling.y - curScaling.y;	
					}
				}else if( (scalingType&SCALING_Y_ZOOM_OUT)!=0 ){
					if( curScaling.y+pPoint.y > endScaling.y ){
						pPoint.y = endScaling.y - curScaling.y;	
					}
				}
				curScaling.offset(pPoint.x, pPoint.y);
			}
		}
	}
	private boolean isApplySpeed;
	private boolean isDuration;
	/**
	 * curAlpha -1 marks "no alpha set", which isAlphaEnd counts as finished.
	 */
	public void init() {
		frames = new Vector<Frame>();
		loopNum = 1;
		curAlpha = -1;
		setUseAfterAnimation(true);
	}

	/**
	 * Draws first and updates after, so this call's updates show on the next call. updataPlayTime
	 * runs last so the timeout check sees this refresh's steps. Rotation is reduced mod 360 (450
	 * becomes 90) and passed OR'd with the flip value.
	 */
	public void onDraw(Canvas canvas, Paint paint) {
		if( isPlay() ){
			onDrawBackGround(canvas, paint);
			if( curFrame != null ){
				ScallingParam scallingParam = null;
				if( curScaling != null ){
					scallingParam = new ScallingParam(
							curScaling,scallingAnchor);
				} 
				int rotate = ((int)curRotate)%360;
				curFrame.draw(canvas, (int)curPosition.x, (int)curPosition.y,
						paint, rotate|getFlip(), scallingParam,
						(int)curAlpha);
				if( isDrawCollideFrame() ){
					testDrawFrame(canvas, paint);
				}
			}
			if (!isPause) {
				nextFrame();
				updataPosition();
				updataScaling();
				updataAlpha();
				updateRotate();
				updataPlayTime();
			}
		}
	}
	/**
	 * Outlines each collide region of the current frame in blue, adapted by the resource config,
	 * offset by the animation position and scaled like the frame.
	 */
	private void testDrawFrame(Canvas canvas, Paint paint){
		if( getCurFrame()!=null ){
			if( getCurFrame().getCollideRegions()!=null ){
				Vector<XRect> m_collideRegion = getCurFrame().getCollideRegions();
				for( int index=0;index<m_collideRegion.size();index++ ){
					XRect rect = m_collideRegion.elementAt(index);
					int cx = getX()+ResConstant.resourceConfig.getAdaptValue(rect.getX());
					int cy = getY()+ResConstant.resourceConfig.getAdaptValue(rect.getY());
					int cw = ResConstant.resourceConfig.getAdaptValue(rect.getWidth());
					int ch = ResConstant.resourceConfig.getAdaptValue(rect.getHeight());
					if( getCurScaling() !=null ){
						cw = (int)(cw*getCurScaling().x);
						ch = (int)(ch*getCurScaling().y);
						cx = getX()+(int)(ResConstant.resourceConfig.getAdaptValue(rect.getX())*getCurScaling().x);
						cy = getY()+(int)(ResConstant.resourceConfig.getAdaptValue(rect.getY())*getCurScaling().y);
					}
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.BLUE);
					canvas.drawRect(cx, cy, cx+cw, cy+ch, paint);
				}
			}
		}
	}
	protected void onDrawBackGround(Canvas canvas, Paint paint) {
		if( backGround != null ){
			backGround.onDraw(canvas, paint);
		}
	}

	/**
	 * For a seamless 3-point path, loading the second segment sets the index to 2, which equals
	 * length-1, so that segment is the last.
	 */
	private boolean isMovePathEnd(){
		return movePath==null?true/**一般为 没有移动支持 */
				:movePathIndex>=movePath.length-1;
	}
	/**
	 * A timeout with no segments left clears the path and sets duration 0, so isTimeOut stays
	 * false afterwards. It then snaps to end or start values and notifies listeners. Otherwise
	 * durationIdx is raised before updataMovePath, so initDuration picks the next segment's
	 * duration.
	 */
	private void updataPlayTime(){
		if(isTimeOut()){
			if(isMovePathEnd()){
				movePath = null;
				setDuration(0);
				if(isUseAfterAnimation()){
					useAfterAnimationData();
				}else {
					useBeforeAnimationData();
				}
				noticeTimeOut();
			}else{
				updateDurationIdx();
				updataMovePath();
				playNextPath();
			}
		}
	}
	/**
	 * Loads the segment starting at movePathIndex and takes that segment's duration.
	 */
	private void updataMovePath() {
		if( movePath!=null && movePathIndex<movePath.length-1){
			setMove(new PointF(movePath[movePathIndex]), 
					new PointF(movePath[movePathIndex+1]));
			if(isSeemlessPath){
				movePathIndex+=1;//无缝移动
			}else{
				movePathIndex+=2;//有缝移动
			}
			updataFramIdx();
			initDuration();
		}
	}
	
	private void noticeTimeOut() {
		if (listeners != null) {
			// 通知所有的监听者
			for (int i = 0; i < listeners.size(); i++) {
				listeners.elementAt(i).animationTimeOutListener(this);
			}
		}
	}

	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Only ACTION_UP while playing counts. True means the tap fell inside isClicked's area.
	 */
	public boolean onTouch(MotionEvent event, int x, int y) {
		boolean ret = false;
		if( isPlay() && event.getAction()==MotionEvent.ACTION_UP ){
			if( isClicked( x, y ) ){
				noticeOnTouchListener();
				ret = true;
			}
		}
		return ret;
	}
	
	protected void noticeOnTouchListener() {
		if (listeners != null) {
			// 通知所有的监听者
			for (int i = 0; i < listeners.size(); i++) {
				listeners.elementAt(i).animationOnTouch(this);
			}
		}
	}

	public void onUpdate() {

	}

	/**
	 * Set by initAnimationParam. isTimeOut measures elapsed time from it.
	 */
	private long startPlayTime;
	private int duration;
	/**
	 * Integer division by GameSurface.refreshTime: with a 40 ms refresh, 1000 ms gives 25 steps.
	 */
	private int preDuration;//持续时间内的刷新次数

	/**
	 * One entry per path segment, indexed by durationIdx.
	 */
	private int[]durations;
	private int durationIdx;//当前动画时间index
	public int getDuration(){
		return duration;
	}

	public void setDuration(int d) {
		setDuration(d, true);
	}
	private void updateDurationIdx(){
		durationIdx++;
	}
	/**
	 * An out-of-range index keeps the previous duration, so later segments reuse the last given
	 * one. Without isApplySpeed, preDuration and isDuration keep their old values.
	 */
	private void initDuration(){
		if( durations != null 
				&& durationIdx<durations.length ){
			duration = durations[durationIdx];
			if( isApplySpeed){
				preDuration = duration/GameSurface.refreshTime;
				isDuration = true;
			}
		}
	}
	/**
	 * A nonzero first duration switches loopNum to -1, so frame looping never ends the animation
	 * and the timeout does instead.
	 */
	public void setDuration(int[] durs,boolean isApplySpeed){
		durations = durs;
		this.isApplySpeed = isApplySpeed;
		durationIdx = 0;
		initDuration();
		if ( duration != 0) {
			setLoopNum(-1);//被设置时间 就以时间为准
		}
	}
	public void setDuration(int d,boolean isApplySpeed) {
		setDuration(new int[]{d},isApplySpeed);
	}

	private long lastDelay;
	private long lastMills;//上次
	/**
	 * Compares time since the last frame change with the delay recorded by updataDuration.
	 */
	public boolean isCanNextFrame() {
		return System.currentTimeMillis() - lastMills >= lastDelay;
	}
	/***************** 移动相关 start ***********************/
	private PointF startPosition;
	private PointF endPosition;
	private PointF prePosintion;
	private PointF curPosition;

	/**根据持续时间或指定速度 获取每次刷新需要移动的距离 */
	protected PointF getMovePoint() {
		// Duration mode splits the distance evenly: 0 to 100 over 20 refreshes gives 5, and a zero
		// refresh count gives null, so nothing moves. Speed mode needs pathSpeed set. Without a
		// path it always uses entry 0; with a path each call takes the next entry, so segment i
		// uses entry i mod the array length.
		PointF ret = null;
		if (moveDirection != MOVE_DIRECTION_NONE) {
			if (isDuration) {//按照时间移动
				if (preDuration != 0) {
					ret = new PointF();
					ret.x = (endPosition.x - startPosition.x) / preDuration;
					ret.y = (endPosition.y - startPosition.y) / preDuration;
				}
			}else{//按照指定的速度移动
				if( movePath==null ) {//一般就是恒速移动
					ret = pathSpeed[0];
				}else{
					ret = pathSpeed[pathSpeedIndex];
					pathSpeedIndex++;
					if( pathSpeedIndex>pathSpeed.length-1){
						pathSpeedIndex = 0;
					}
				}
			}
		}
		return ret;
	}

	/***************** 旋转相关 *********************/
	private int startRotate;
	private int endRotate;
	// 旋转的圆圈数
	private int rotateCirlcl;
	private float curRotate;
	private float curCircle;
	public static final byte ROTATE_STYLE_NONE 					= 0X00;
	public static final byte ROTATE_STYLE_START_SPEED_UP 		= 0X01;
	public static final byte ROTATE_STYLE_END_SLOW_DOWN 		= 0X02;
	public static final byte ROTATE_STYLE_CCW 					= 0X04; //逆时针
	
	/**  获取递增速度 */
	protected float getPreRotate() {
		float retValue = 0;
		if (startRotate != endRotate) {
			if (preDuration != 0) {
				retValue = (float) (endRotate - startRotate) / preDuration;
			}
		}
		return retValue;
	}

	/**
	 * Both arguments are deltas: the step grows by value and the target moves by newEndRotate.
	 */
	public void addRotateSpeed(float value,int newEndRotate){
		preRotate += value;
		endRotate += newEndRotate; 
	}

	public float getPreRotateValue() {
		return preRotate;
	}

	public boolean isRoateEnd() {
		return curRotate == endRotate;
	}

	public float getCurRoate() {
		return curRotate;
	}

	/**
	 * With the slow-down style and a step above 1, the step is multiplied by 0.8 each refresh once
	 * within ten steps of the target, never going below 1. With step 18, target 360 and current
	 * 200, the 160 left is under 180, so the step becomes 14.4. The final step is clamped to hit
	 * endRotate exactly.
	 */
	protected void updateRotate() {
		if( preRotate != 0 ){
			if( curRotate!=endRotate){
				if( (rotateStyle&ROTATE_STYLE_END_SLOW_DOWN)!=0//落向目标减速 
					&& preRotate>1 ){//当前速度大于1 最小速度为1
					if( Math.abs(curRotate-endRotate)<Math.abs(preRotate)*10){
						preRotate = (float) (preRotate*0.8);
					}
					if( preRotate<1 ){
						preRotate = 1;
					}
				}
				if( preRotate<0 ){//逆时针
					if( curRotate+preRotate<endRotate ){
						curRotate = endRotate;
					}else{
						curRotate+=preRotate;
					}
				}else{//顺时针
					if( curRotate+preRotate>endRotate ){
						curRotate = endRotate;
					}else{
						curRotate+=preRotate;
					}
				}
			}
		}
	}
	/**
	 * Only curRotate changes now. The step is computed at play.
	 */
	public void setRotate(int start,int end,int rotateStyle){
		this.startRotate = start;
		this.endRotate = end;
		this.rotateStyle = rotateStyle;
		curRotate = startRotate;
	}
	public static final byte MOVE_JUDGE_STYLE_MOVE_2_END 	= 0X01;
	public static final byte MOVE_JUDGE_STYLE_MOVE_TIME_END 	= 0X02;

	private int moveJudgeStyle;

	private PointF[] pathSpeed;

	/** 无缝移动的有关坐标 K,K+1,K+1,K+2的规律 */
	public void setMove(Point []path,boolean isSeemless){
		movePathIndex = 0;
		movePath = path;
		isSeemlessPath = isSeemless;
	}
	private boolean isSeemlessPath;
	
	/**通过设置具体点检查走过去 */
	public void setMove(Point start, Point end ) {
		setMove(new PointF(start),new PointF(end));
	}
	private PointF tempPosition;
	/**
	 * A null start resumes from curPosition, or (1,1) if there is none. The drawn position jumps
	 * to the start immediately. curPosition is a copy so stepping leaves startPosition unchanged.
	 * Equal endpoints give no direction, so updataPosition idles.
	 */
	public void setMove(PointF start, PointF end) {
		this.startPosition = start;
		if( startPosition==null ){//使用先前记录值
			if( curPosition!=null ){
				startPosition = new PointF(curPosition.x, curPosition.y);
			}else{
				startPosition = new PointF(1.0f,1.0f);
			}
		}
		if( startPosition!=null ){
			setPositionByMove((int)startPosition.x, (int)startPosition.y);
		}
		this.endPosition = end;
		curPosition = new PointF(startPosition.x,startPosition.y);
		moveDirection = getMoveDirection(startPosition, endPosition);
	}
	public static byte getMoveDirection(Point start,Point end){
		return getMoveDirection(new PointF(start), new PointF(end));
	}
	/**
	 * Y grows downward here: a larger start y means moving up. (10,10) to (0,20) gives LEFT|DOWN =
	 * 0x06.
	 */
	public static byte getMoveDirection(PointF start,PointF end){
		byte direction = MOVE_DIRECTION_NONE;
		if( start!=null && end!=null
				&& !start.equals(end.x, end.y) ){
			if (start.x > end.x) {
				// 左移
				direction |= MOVE_DIRECTION_LEFT;
			} else if (start.x < end.x) {
				// 右移
				direction |= MOVE_DIRECTION_RIGHT;
			}
			if (start.y > end.y) {
				// 上移
				direction |= MOVE_DIRECTION_UP;
			} else if (start.y < end.y) {
				// 下移
				direction |= MOVE_DIRECTION_DOWN;
			}
		}
		return direction;
	}
	
	public PointF getCurPoint() {
		return curPosition;
	}

	/**
	 * Never null: returns a fresh (1,1) when no scaling was set.
	 */
	public PointF getCurScaling() {
		return curScaling==null?new PointF(1,1):curScaling;
	}

	public float getCurAlpha() {
		return curAlpha;
	}
	/**
	 * A zero-length move at the point, so any running move stops there and isMoveEnd holds.
	 */
	public void setPosition(int x,int y){
		PointF ptf = new PointF(x, y);
		setMove(ptf, ptf);
		super.setPosition(x, y);
	}
	/**
	 * Moves the drawn position without resetting the move, unlike setPosition.
	 */
	protected void setPositionByMove(int x,int y) {
		super.setPosition(x, y);
	}

	/**
	 * Start equals end, so the scaling type becomes none. The copies keep the caller's point from
	 * being shared.
	 */
	public void setCurScaling(PointF scalling){
		setScaling(new PointF(scalling.x, scalling.y), 
				new PointF(scalling.x, scalling.y));
	}

	public void setCurAlpha(int alpha){
		setAlpha(alpha, alpha);
	}

	private PointF preScaling;
	private PointF startScaling;
	private PointF endScaling;
	private PointF curScaling;
	private PointF tempScaling;
	private int scallingAnchor;

	public void setScaling(PointF start,PointF end) {
		setScaling(start,end,0);
	}
	/**
	 * A null start resumes from curScaling, or (1,1) if there is none. A null or equal end means
	 * no scaling steps. The anchor is handed to ScallingParam in onDraw.
	 */
	public void setScaling(PointF start, PointF end,int scallingAnchor) {
		this.scallingAnchor = scallingAnchor;
		this.startScaling = start;
		if( startScaling==null ){//使用先前记录值
			if( curScaling!=null ){
				startScaling = new PointF(curScaling.x, curScaling.y);
			}else{
				startScaling = new PointF(1.0f,1.0f);
			}
		}
		this.endScaling = end;
		curScaling = new PointF(startScaling.x, startScaling.y);
		scalingType = 0;
		if (startScaling==null || end == null || startScaling.equals(end.x, end.y)) {
			scalingType = SCALING_NONE;
		} else {
			if (startScaling.x > end.x) {
				scalingType |= SCALING_X_ZOOM_IN;
			} else {
				scalingType |= SCALING_X_ZOOM_OUT;
			}
			if (startScaling.y > end.y) {
				scalingType |= SCALING_Y_ZOOM_IN;
			} else {
				scalingType |= SCALING_Y_ZOOM_OUT;
			}
		}
	}

	/** 放大缩小相关 */
	protected PointF getPreScaling() {
		// 1.0 to 2.0 over 20 refreshes gives 0.05 per refresh.
		PointF ret = null;
		if (scalingType != SCALING_NONE) {
			if (preDuration != 0) {
				ret = new PointF();
				ret.x = (endScaling.x - startScaling.x) / preDuration;
				ret.y = (endScaling.y - startScaling.y) / preDuration;
			}
		}
		return ret;
	}

	/**********************透明度*************************/
	private int startAlpha = 255;
	private int endAlpha = 255;
	private float curAlpha;
	private int tempAlpha;

	/**
	 * curAlpha jumps to start now. The per-refresh step is computed at play.
	 */
	public void setAlpha(int start, int end) {
		this.startAlpha = start;
		this.endAlpha = end;
		curAlpha = startAlpha;
	}

	/**
	 * Integer division, or -1 when nothing fades; isAlphaStep tells that from a real step of -1.
	 * For example, 255 to 0 over 50 refreshes gives (0-255)/50 = -5 per refresh, since the
	 * remainder is dropped.
	 */
	protected int getPreAlpha() {
		int ret = -1;
		if (startAlpha != endAlpha) {
			if (preDuration != 0) {
				ret = (endAlpha - startAlpha) / preDuration;
			}
		}
		return ret;
	}

	/******************************动画播放次数***************************************/
	public void setLoopNum(int loop) {
		loopNum = loop;
		curLoop = 0;
	}

	public int getLoopNum() {
		return loopNum;
	}
	public int getHeight(){
		return super.getHeight();
	}
	
	/**
	 * Height 100 at scale 0.5 gives 50.
	 */
	public float getRealHeight(){
		float h = super.getHeight();
		if( getCurScaling()!=null) {
			h = h*getCurScaling().y;
		}
		return h;
	}
	public int getWidth() {
		return super.getWidth();
	}
	
	public float getRealWidth() {
		float w = super.getWidth();
		if( getCurScaling()!=null) {
			w = w*getCurScaling().x;
		}
		return w;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte t) {
		type = t;
	}

	/**
	 * Leaves indices alone. reset rewinds them.
	 */
	public void stop() {
		setPlay(false);
	}

	private Vector<IAnimationListener> listeners;

	/**
	 * Appends without a duplicate check, so a listener added twice gets each event twice.
	 */
	public void setListener(IAnimationListener animationListener) {
		if (listeners == null) {
			listeners = new Vector<IAnimationListener>();
		}
		listeners.addElement(animationListener);
	}

	private boolean isEnd;
	private boolean isUseAfterAnimation;

	/**
	 * Each call in this class passes 0 as index.
	 */
	protected void noticeAnimationPlayIdx(int index, int nowValue) {
		if (listeners != null) {
			// 通知所有的监听者
			for (int i = 0; i < listeners.size(); i++) {
				listeners.elementAt(i).animationPlayIndex(this, index,
						nowValue);
			}
		}
	}

	protected void noticeAnimationEndListener() {
		if (listeners != null) {
			// 通知所有的监听者
			for (int i = 0; i < listeners.size(); i++) {
				listeners.elementAt(i).animationEnd(this);
			}
		}
	}

	/**
	 * With STYLE_LOOP_LAST_FRAME, play stays on, so drawing continues. isEnd stops updataFramIdx
	 * from advancing, so the last frame persists. Listeners hear of every setEnd(true).
	 */
	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
		if (isEnd) {
			if ((getStyle()&STYLE_LOOP_LAST_FRAME)==0) {
				setPlay(false);
			}
			noticeAnimationEndListener();
		}
	}

	/**
	 * Starting or stopping also clears any pause.
	 */
	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
		this.isPause = false;
	}
	private boolean isPause;

	/**
	 * Snaps to end values with a zero-length move at endPosition. Scale is snapped only when both
	 * ends exist.
	 */
	public void useAfterAnimationData() {
		tempPosition = new PointF(startPosition.x, startPosition.y);
		setMove(new PointF(endPosition.x, endPosition.y), 
				new PointF(endPosition.x, endPosition.y));
		tempAlpha = startAlpha;
		curAlpha = endAlpha;
		if (endScaling != null && startScaling!=null) {
			tempScaling = new PointF(startScaling.x, startScaling.y);
			curScaling = new PointF(endScaling.x, endScaling.y);
		}
	}
	/**
	 * Same as useAfterAnimationData but snaps back to the start values.
	 */
	public void useBeforeAnimationData() {
		tempPosition = new PointF(endPosition.x, endPosition.y);
		setMove(new PointF(startPosition.x, startPosition.y), 
				new PointF(startPosition.x, startPosition.y));
		tempAlpha = endAlpha;
		curAlpha = startAlpha;
		if (endScaling != null && startScaling!=null) {
			tempScaling = new PointF(endScaling.x, endScaling.y);
			curScaling = new PointF(startScaling.x, startScaling.y);
		}
	}
	/** 最后帧持久显示 */
	public static final byte STYLE_LOOP_LAST_FRAME 	= 0x01;
	private int style;
	public void setStyle(int style){
		this.style = style;
	}
	public int getStyle(){
		return style;
	}
	public boolean isUseAfterAnimation() {
		return isUseAfterAnimation;
	}

	/**
	 * Requires the duration to have passed and every tween to have finished. A move slower than
	 * its duration therefore delays the timeout. A duration of 0 never times out.
	 */
	private boolean isTimeOut() {
		boolean isTimeOut = false;
		if (duration != 0) {
			boolean isTimeout = System.currentTimeMillis() - startPlayTime > duration;
			isTimeOut = isTimeout 
					&& isMoveEnd()
					&& isScallingEnd() 
					&& isAlphaEnd()
					&& isRoateEnd();
		}
		return isTimeOut;
	}

	public boolean isMoveEnd() {
		return curPosition !=null&&endPosition !=null
					?curPosition.equals(endPosition.x, endPosition.y):true;
	}

	/**
	 * curAlpha -1 (never set) or an endAlpha of 0 count as finished. Otherwise curAlpha must equal
	 * endAlpha.
	 */
	public boolean isAlphaEnd() {
		return curAlpha != -1 && endAlpha != 0 ? 
				curAlpha == endAlpha : true;
	}

	public boolean isScallingEnd() {
		return curScaling != null && endScaling != null ? 
				curScaling.equals(endScaling.x, endScaling.y) : true;
	}

	public void setUseAfterAnimation(boolean isUseAfterAnimation) {
		this.isUseAfterAnimation = isUseAfterAnimation;
	}

	/**
	 * Accepts only the inner 60% of the unscaled size, inset 20% per side from rect's origin. At x
	 * 0 with width 100, x 20 to 80 hits.
	 */
	public boolean isClicked(int x, int y) {
		boolean ret = false;

		if (rect != null) {
			float scalling = 0.2f;
			int collideX = rect.getX() + (int) (getWidth() * scalling);
			int collideY = rect.getY() + (int) (getHeight() * scalling);
			int collideW = (int) (getWidth() * (1 - 2 * scalling));
			int collideH = (int) (getHeight() * (1 - 2 * scalling));
			ret = x >= collideX && x <= collideX + collideW 
					&& y >= collideY
					&& y <= collideY + collideH;
		}
		return ret;
	}

	/**
	 * Region offsets are relative to the animation position and scaled by curScaling. Edges are
	 * inclusive.
	 */
	protected boolean isContains(XRect r, int posX, int posY) {
		boolean ret = false;

		if (r != null) {
			int collideX = getX() + r.getX();
			int collideY = getY() + r.getY();
			int collideW = r.getWidth();
			int collideH = r.getHeight();
			if( getCurScaling()!=null ){
				collideW = (int)(collideW*getCurScaling().x);
				collideH = (int)(collideH*getCurScaling().y);
				collideX = getX()+(int)(r.getX()*getCurScaling().x);
				collideY = getY()+(int)(r.getY()*getCurScaling().y);
			}
			ret = posX >= collideX && posX <= collideX + collideW
					&& posY >= collideY
					&& posY <= collideY + collideH;
		}
		return ret;
	}

	public byte getSubType() {
		return subType;
	}

	public void setSubType(byte subType) {
		this.subType = subType;
	}

	public void setBackGround(DrawableInterface backGround) {
		this.backGround = backGround;
	}

	private DrawableInterface backGround;
	

	/**
	 * onDraw keeps drawing the current frame but skips all updates until resume.
	 */
	public void pause() {
		isPause = true;
	}

	public void resume() {
		isPause = false;
	}

	/**
	 * Releases every frame, the background, and resources registered under this object's hashCode.
	 */
	public void onDestroy() {
		if (frames != null) {
			for (int idx = 0; idx < frames.size(); idx++) {
				if (frames.elementAt(idx) != null) {
					frames.elementAt(idx).release();
				}
			}
		}
		if (backGround != null) {
			backGround.onDestroy();
			backGround = null;
		}
		ResourceManager.getInstance().releaseResource(hashCode(), true);
	}

	/**
	 * Sets one constant per-refresh step and switches to speed mode. A later setDuration with
	 * speed applied switches back to duration mode.
	 */
	public void setPrePosition(PointF p){
		PointF[] pa = new PointF[1];
		pa[0] = p;
		setPathSpeed(pa);
	}

	public int getCurLoop() {
		return curLoop;
	}
	/**
	 * Used for path moves, one entry per segment in turn. Clears isDuration so getMovePoint uses
	 * these values.
	 */
	public void setPathSpeed(PointF[]path){
		pathSpeed = path;
		isDuration = false;
	}
	
	public int getMoveJudgeStyle() {
		return moveJudgeStyle;
	}
	public void setMoveJudgeStyle(int moveStyle) {
		this.moveJudgeStyle = moveStyle;
	}
	private boolean isMoveJudgeStyleMoveTimeEnd(){
		return (moveJudgeStyle&MOVE_JUDGE_STYLE_MOVE_TIME_END)!=0;
	}
	private boolean isMoveJudgeStyleMove2End(){
		return (moveJudgeStyle&MOVE_JUDGE_STYLE_MOVE_2_END)!=0;
	}
	public int getFlip() {
		return flip;
	}
	public void setFlip(int flip) {
		this.flip = flip;
	}
	private boolean isDrawCollideFrame;
	public boolean isDrawCollideFrame() {
		return isDrawCollideFrame;
	}
	public void setDrawCollideFrame(boolean isDrawCollideFrame) {
		this.isDrawCollideFrame = isDrawCollideFrame;
	}
	
}
