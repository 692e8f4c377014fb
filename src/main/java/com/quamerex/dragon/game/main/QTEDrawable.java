/*
 * Runs a timed wheel-spinning quick-time event: downward drags across the player's wheel add
 * rotation, and every full 360 degrees of rotation is counted as one combo shown in a combo
 * widget. In the defend type a second, enemy wheel is given rotation on its own at random frame
 * intervals, and isWin compares the two counts. play() resets counts and wheels, then either shows
 * the name animation, whose timeout callback then starts the wheels, or starts them at once;
 * startTime() arms the clock. onDraw both renders and advances state each frame, and once elapsed
 * time passes curMaxTime it ends the event through the listener, which must be set before then.
 */
package com.quamerex.dragon.game.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import cn.quamerex.ui.DrawableContainer;
import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationListener;
import cn.quamerex.ui.drawable.ImageDrawable;
import cn.quamerex.ui.util.RandomUtil;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.game.animation.QTEAnimation;
import com.quamerex.dragon.game.animation.QTELunPanListener;
import com.quamerex.dragon.game.battle.BattleFormula;
import com.quamerex.dragon.game.battle.SelfCombo;
import com.quamerex.dragon.util.DragonLog;

public class QTEDrawable extends DrawableContainer implements
		IAnimationListener {

	/**
	 * Event states: STATE_NONE while running, STATE_END only passed through on timeout,
	 * STATE_WAIT_REMOVE once the listener has been told, which keeps onDraw from ending the event
	 * again.
	 */
	private static final byte STATE_NONE = 0;
	private static final byte STATE_END = 1;
	private static final byte STATE_WAIT_REMOVE = 2;
	private ImageDrawable timeBitmap, timeBG, timeFrame;
	/**
	 * Default time limit in milliseconds, used until setMaxTime replaces curMaxTime.
	 */
	private final int MAX_TIME = 10000;
	private int curMaxTime = MAX_TIME;
	/**
	 * Wall-clock millis set by startTime(); elapsed time and the countdown bar are both measured
	 * from it.
	 */
	private long startTime;
	
	private byte state;
	
	/**
	 * Time of the previous touch sample, used with lastY to turn a drag step into pixels per
	 * millisecond.
	 */
	private long lastTime;
	/**
	 * When true, play() shows the name animation first and the wheels start only after it times
	 * out.
	 */
	private boolean isPlayQTEName = true;
	
	public boolean isPlayQTEName() {
		return isPlayQTEName;
	}

	public void setPlayQTEName(boolean isPlayQTEName) {
		this.isPlayQTEName = isPlayQTEName;
	}

	/**
	 * qteLineAnimation is played without a null check, so the constructor's qteLine must not be
	 * null once this runs.
	 */
	private void playLunPan()
	{
		qteLineAnimation.play();
		lunPanSelf.play();
		if (lunPanEnemy != null) {
			lunPanEnemy.play();
		}
	}
	
	public void play()
	{
		// Zeroes both the current and the banked combo counts so a replay starts from zero.
		setSate(STATE_NONE);
		selfComboNum = 0;
		lastSelfCombo = 0;
		lastEnemyCombo = 0;
		enemyComboNum = 0;
		if (selfComb != null) {
			selfComb.getCombo().setCurCombo(0);
		}
		if (enemyComb != null) {
			enemyComb.getCombo().setCurCombo(0);
		}
		
		if (lunPanSelf != null) {
			lunPanSelf.reset();
		}
		if(lunPanEnemy != null)
		{
			lunPanEnemy.reset();
		}
		
		// removeQTENameAni nulls qteNameAni, so a replay rebuilds it here before playing.
		if (isPlayQTEName()) {
			if(qteNameAni == null)
			{
				initQTEName();
			}
			qteNameAni.play();
		} else {
			removeQTENameAni();
			playLunPan();
		}
	}

	public IAnimation getSelfLunPan()
	{
		return lunPanSelf;
	}
	public IAnimation getEnemyLunPan()
	{
		return lunPanEnemy;
	}
	/**
	 * type selects one wheel (TYPE_NORMAL_QTE) or two wheels (any other value); init() runs here,
	 * so all drawables exist before play().
	 */
	public QTEDrawable(byte type, BattleFormula.BattleRoleType attRole, IAnimation qteLine) {
		this.type = type;
		this.qteLineAnimation = qteLine;
		this.attackRoleType = attRole;
		init();
	}
	
	public void setMaxTime(int time)
	{
		curMaxTime = time;
	}
	
	/**
	 * Before startTime() is called startTime is 0, so this already reports a timeout.
	 */
	private boolean isTimeOut()
	{
		return getUesedTime() > curMaxTime;
	}
	private long getUesedTime()
	{
		return System.currentTimeMillis() - startTime;
	}
	
	/**
	 * Builds a six-frame arrow (qte_array_1 to qte_array_6, 40 each) at the lower-right of the
	 * player's wheel, inset 20 px; lunPanSelf must already be positioned, so init calls this last.
	 */
	private void initArrayAniamtion()
	{
		array = new IAnimation();
		for(int i = 1; i < 7; i++)
		{
			IBitmap bitmap = ResourceManager.getInstance().getBitmap("/swf/qte_array_" + i + ".swf",hashCode());
			Frame frame =new Frame(bitmap,40);
			array.appendFrame(frame);
		}
		array.setLoopNum(-1);
		int x = lunPanSelf.getX() + lunPanSelf.getWidth() - 20;
		int y = lunPanSelf.getY() + lunPanSelf.getHeight() - array.getHeight() - 20;
		array.setPosition(x, y);
	}
	
	/**
	 * Until this runs, onDraw neither updates combos nor checks for timeout, and touches are
	 * ignored.
	 */
	public void startTime() {
		isPlay = true;
		startTime = System.currentTimeMillis();
	}
	
	public static final byte TYPE_NORMAL_QTE = 0;
	public static final byte TYPE_DEFEND_QTE = 1;
	private byte type;
	private SelfCombo selfComb, enemyComb;
	private IAnimation lunPanSelf, lunPanEnemy; // qte中的轮盘
	private IAnimation qteNameAni;
	private IAnimation qteLineAnimation;// 起点线
	private IAnimation array; // 箭头动画
	private int lastY; // 点击轮盘时，最后一次点击处的位置
	private QTELunPanListener listener;
	
	
	/**
	 * enemySpeedTick is the current random frame interval for the enemy wheel; enemySpeedCount
	 * counts frames toward it.
	 */
	private int enemySpeedTick = 3,enemySpeedCount;
	
	/**
	 * Fires when the count reaches tick-1 modulo tick; e.g. with the initial tick 3 the first call
	 * gives 1 (no) and the second gives 2 (yes), then the count resets and a new tick comes from
	 * RandomUtil.rand(2, 10).
	 */
	private boolean isCanUpdataEnemySpeed()
	{
		if(lunPanEnemy != null)
		{
			enemySpeedCount++;
			if(enemySpeedCount % enemySpeedTick == enemySpeedTick - 1)
			{
				enemySpeedCount = 0;
				enemySpeedTick = RandomUtil.rand(2, 10);
				return true;
			}
		}
		return false;
	}

	/**
	 * Plays the arrow while the player's wheel reports its rotation ended and stops it while it
	 * turns; called every frame from onDraw.
	 */
	private void checkPlayArray()
	{
		if (lunPanSelf.isRoateEnd()) {
			if (!array.isPlay()) {
				array.play();
			}
		} else {
			if (array.isPlay()) {
				array.stop();
			}
		}
	}
	private BattleFormula.BattleRoleType attackRoleType;
	
	private int selfComboNum; // 己方连段数量
	private int enemyComboNum; // 敌方连段数量
	/**
	 * Full turns banked from earlier rotation runs; a re-played wheel restarts below 360 degrees,
	 * so its turns are added here first.
	 */
	private int lastSelfCombo,lastEnemyCombo;
	
	/**
	 * Combo = banked turns + full turns of the current run; e.g. lastSelfCombo 2 and rotation 750
	 * give 2 + 750/360 = 4. Counts freeze once the time limit passes.
	 */
	private void updataCombo()
	{
		if (!isTimeOut()) {
			if (lunPanSelf != null) {
				int curCombo = (int)(lunPanSelf.getCurRoate()) / 360;
				selfComboNum = lastSelfCombo + curCombo;
				selfComb.getCombo().setCurCombo(selfComboNum);
			}
			if(lunPanEnemy != null)
			{
				int curCombo = (int)(lunPanEnemy.getCurRoate()) / 360;
				DragonLog.d(getClass().getSimpleName(), "enemy loop num: " + curCombo);
				enemyComboNum = lastEnemyCombo + curCombo;
				enemyComb.getCombo().setCurCombo(enemyComboNum);
			}
		}
	}

	@Override
	public void init() {
		initQTEName();
		setBound(0, 0, App.screenWidth, App.screenHeight);
		IBitmap timeBitmapImg = ResourceManager.getInstance().getBitmap(
				"/swf/qte_time.swf", hashCode());
		timeBitmap = new ImageDrawable(timeBitmapImg);
		IBitmap timeBGImg = ResourceManager.getInstance().getBitmap(
				"/swf/qte_time_bg.swf", hashCode());
		timeBG = new ImageDrawable(timeBGImg);
		IBitmap timeFrameImg = ResourceManager.getInstance().getBitmap(
				"/swf/qte_time_frame.swf", hashCode());
		timeFrame = new ImageDrawable(timeFrameImg);
		
		// Only the clock image is a child; timeBG and timeFrame are drawn by drawTime so the frame
		// can be clipped.
		addChild(timeBitmap);
		/** timefram and timebg */
		int timeBgX = App.screenWidth - timeBG.getWidth() >> 1;
		int timeBgY = App.screenHeight - timeBG.getHeight() - 5;
		timeBG.setPosition(timeBgX, timeBgY);
		int timeFrameX = timeBgX + ((timeBG.getWidth() - timeFrame.getWidth()) >> 1);
		int timeFrameY = timeBgY + ((timeBG.getHeight() - timeFrame.getHeight()) >> 1);
		timeFrame.setPosition(timeFrameX, timeFrameY);
		
		/** time */
		int timeX = App.screenWidth - timeBitmap.getWidth() >> 1;
		int timeY = timeBgY - timeBitmap.getHeight() - 5;
		timeBitmap.setPosition(timeX, timeY);
		selfComb = new SelfCombo(null);
		selfComb.setShow(true);
		addChild(selfComb);
		// Type 58 marks the player's wheel and 59 the enemy's; animationTimeOutListener counts
		// timeouts of these two.
		lunPanSelf = creatLunPanAnimation((byte) 58);
		if (type == TYPE_NORMAL_QTE) {
			int lunPanX = App.screenWidth - lunPanSelf.getWidth() >> 1;
			int lunPanY = App.screenHeight - lunPanSelf.getHeight() >> 1;
			
			lunPanSelf.setPosition(lunPanX, lunPanY);
			
		} else {
			enemyComb = new SelfCombo(null);
			enemyComb.setShow(true);
			addChild(enemyComb);
			lunPanEnemy = creatLunPanAnimation((byte) 59);
			
			// ((screenWidth / 2) - width) / 2 centres a wheel in the left half; the enemy wheel
			// goes there and the player's wheel at the same offset in the right half.
			int lunPanSelfX = (App.screenWidth >> 1) - lunPanSelf.getWidth() >> 1;
			int lunPanSelfY = App.screenHeight - lunPanSelf.getHeight() >> 1;
			int lunPanEnemyX = (App.screenWidth >> 1) + lunPanSelfX;
			lunPanSelf.setPosition(lunPanEnemyX, lunPanSelfY);
			
			lunPanEnemy.setPosition(lunPanSelfX, lunPanSelfY);
			
			int enemyComboX = lunPanEnemy.getX() + 20;
			int comboY = lunPanEnemy.getY() - enemyComb.getHeight() - 10;
			enemyComb.setPosition(enemyComboX, comboY);
		}
		int comboX = lunPanSelf.getX() + 20;
		int comboY = lunPanSelf.getY() - selfComb.getHeight() - 10;
		selfComb.setPosition(comboX, comboY);
		
		initArrayAniamtion();
	}

	/**
	 * The animation reports back through animationTimeOutListener, whose type-20 branch removes it
	 * and starts the wheels.
	 */
	private void initQTEName() {
		qteNameAni = QTEAnimation.creatQTENameAnimation("/swf/qte_tishi_duel.swf");
		qteNameAni.setListener(this);
	}
	/**
	 * Each wheel is a single-frame animation with a 1000 ms duration and zero rotation until a
	 * drag gives it some.
	 */
	private IAnimation creatLunPanAnimation(byte type) {
		IAnimation lunPan =new IAnimation();
		IBitmap lunPanBitmap = ResourceManager.getInstance().getBitmap("/swf/qte_lun_pan.swf",lunPan.hashCode());
		Frame frame =new Frame(lunPanBitmap,40);
		lunPan.appendFrame(frame);
		lunPan.setDuration(1000);
		lunPan.setRotate(0, 0, 0);
		lunPan.setType(type);
		lunPan.setListener(this);
		return lunPan;
	}

	/**
	 * 绘制倒计时
	 * 
	 * @param canvas
	 * @param paint
	 */
	private void drawTime(Canvas canvas, Paint paint) {
		timeBG.onDraw(canvas, paint); 
		// Remaining width = bg width × (1 − used/max); e.g. 200 px wide with 2500 of 10000 ms used
		// gives 150 px. Past the limit it goes negative and the clip leaves the frame hidden.
		int clipLength = (int)((float)timeBG.getWidth() * (1f - (float)getUesedTime()/curMaxTime));
		
		// save/restore confine the clip to the frame draw so nothing drawn later is clipped.
		canvas.save();
		
		canvas.clipRect(timeBG.getX(), timeBG.getY(), timeBG.getX() + clipLength , 
				timeBG.getY() + timeBG.getHeight());
		
		timeFrame.onDraw(canvas, paint);
		canvas.restore();
	}
	
	public byte getType()
	{
		return type;
	}

	private boolean isPlay;

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// While the name animation exists nothing else is drawn or updated.
		if (qteNameAni != null) {
			qteNameAni.onDraw(canvas, paint);
			return;
		}
		if (qteLineAnimation != null) {
			qteLineAnimation.onDraw(canvas, paint);
		}
		
		// Game logic advances from the draw loop, so combo and enemy speed change once per frame.
		if(isPlay)
		{
			updataCombo();
			if(isCanUpdataEnemySpeed())
			{
				updateEnemySpeed();
			}
		}
		super.onDraw(canvas, paint); // QTE combo 值
		if (lunPanSelf != null) {
			lunPanSelf.onDraw(canvas, paint);
		}
		if(lunPanEnemy != null)
		{
			lunPanEnemy.onDraw(canvas, paint);
		}
		if (array != null) {
			array.onDraw(canvas, paint);
		}
		checkPlayArray();

		drawTime(canvas, paint); // 倒计时

		// The STATE_NONE check stops a repeat: setSate moves straight on to STATE_WAIT_REMOVE, so
		// qteEnd fires once per play.
		if (isPlay && state == STATE_NONE) {
			if (isTimeOut()) {
				setSate(STATE_END);
			}
		}
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
		// Touches are consumed but ignored before startTime() or after the limit.
		if (lunPanSelf == null || isTimeOut() || !isPlay)
			return true;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			DragonLog.d(getClass().getSimpleName(), "lunpan on clicked");
			// Only downward movement on the wheel counts; lastY advances only then, so upward
			// moves never add speed.
			if (lunPanSelf.isClicked(x, y) && y>lastY) {
				addlunPanSpeedNum(y);
				lastY = y;
			}
		} else  if (event.getAction() == MotionEvent.ACTION_DOWN){
			// A press sets the baseline point and time for the first move's speed.
			lastY = y;
			lastTime = System.currentTimeMillis();
		}
		return true;
	}

	public int getCombo() {
		return selfComboNum;
	}

	/**
	 * Ties lose; in the normal type the enemy count stays 0, so any combo above 0 wins.
	 */
	public boolean isWin() {
		return selfComboNum > enemyComboNum;
	}

	public BattleFormula.BattleRoleType getAttackRoleType() {
		return attackRoleType;
	}

	/**
	 * 让敌方转动
	 */
	private void updateEnemySpeed() {
		// A stopped enemy wheel banks its full turns and restarts from the leftover angle for 50
		// degrees over 1000 ms; e.g. rotation 410 banks 1 and restarts at 50.
		if(isTimeOut())return;
		if(lunPanEnemy.isRoateEnd())
		{
			int startRoate =(int) lunPanEnemy.getCurRoate() % 360;
			lastEnemyCombo += (int)lunPanEnemy.getCurRoate() / 360;
			lunPanEnemy.reset();
			lunPanEnemy.setDuration(1000);
			lunPanEnemy.setRotate(startRoate, startRoate + 50, 2);
			lunPanEnemy.play();
		}else {
			if(lunPanEnemy.getPreRotateValue() < 20)
			{
				lunPanEnemy.addRotateSpeed(0.8f, 80);
			}else{
				lunPanEnemy.addRotateSpeed(0f, 80);
			}
		}
	}
	/**@param curY 当前触摸点的Y坐标*/
	private void addlunPanSpeedNum(int curY) {
		// Speed parameter = pixels moved down / ms since the previous sample; e.g. 30 px in 15 ms
		// gives 2.0, and a zero interval with movement gives Infinity, which addLunPanSpeed clamps
		// to 3.
		int num = 0;
		if(curY > lastY)
		{
			num = curY - lastY;
		}
		long useTime = System.currentTimeMillis() - lastTime;
		lastTime = System.currentTimeMillis();
		DragonLog.e(getClass().getSimpleName(), "cur parm@@@@@@@@@@@@@@@@@@@@@ usetime: " + useTime + " num: " + num);
		float parm =(float)num / (useTime) ;
		DragonLog.e(getClass().getSimpleName(), "cur parm@@@@@@@@@@@@@@@@@@@@@ " + parm );
		addLunPanSpeed(parm);
	}
	private void addLunPanSpeed(float pram) {
		// Values above 3 or negative become 3; speed = 0.6 × param and rotate = 80 × param, e.g.
		// 2.0 gives speed 1.2 and rotate 160.
		if (pram > 3 || pram < 0)
			pram = 3;
		float speed = 0.6f * pram;
		int tempRotate = 80;
		int rotate = (int)(tempRotate * pram);
		if (speed > 30 || speed < 0) {
			speed = 30;
		}
		// A stopped wheel restarts like the enemy's but for 100 degrees; a turning wheel gains
		// speed only while getPreRotateValue is below 30.
		if (lunPanSelf.isRoateEnd()) {
			int startRoate =(int) lunPanSelf.getCurRoate() % 360;
			lastSelfCombo += (int)lunPanSelf.getCurRoate() / 360;
			lunPanSelf.reset();
			lunPanSelf.setDuration(1000);
			lunPanSelf.setRotate(startRoate, startRoate + 100, 2);
			lunPanSelf.play();
		} else {
			if (lunPanSelf.getPreRotateValue() < 30) {
				lunPanSelf.addRotateSpeed(speed, rotate);
			} else {
				lunPanSelf.addRotateSpeed(0f, tempRotate);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void animationEnd(IAnimation animation) {

	}

	@Override
	public void animationOnTouch(IAnimation animation) {
		
	}
	private void checkIsQTEEnd()
	{
		if (state != STATE_END)
		{
			return;
		}
		if (type == TYPE_NORMAL_QTE) {
			if (lunPanSelf != null) {
				if (lunPanSelf.isPlay()) {
					if (aniEndCount < 1) {
						return;
						
					}
				}
			}
			setSate(STATE_WAIT_REMOVE);
			listener.qteEnd();
		} else {
			if (lunPanEnemy.isPlay() && lunPanSelf.isPlay()) {
				if (aniEndCount < 2) {
					return;
				}
			} else {
				if (aniEndCount < 1) {
					return;
				}
			}
			setSate(STATE_WAIT_REMOVE);
			listener.qteEnd();
		}
	}
	private void removeQTENameAni()
	{
		if (qteNameAni != null) {
			qteNameAni.stop();
			qteNameAni.onDestroy();
			qteNameAni = null;
		}
		
	}
	/**
	 * Counts timeouts of the wheel animations (types 58 and 59).
	 */
	private int aniEndCount;
	@Override
	public void animationTimeOutListener(IAnimation animation) {
		// Type 20 ends the name phase: the name animation is dropped and the wheels start.
		if(animation.getType() == 20)
		{
			removeQTENameAni();
			playLunPan();
			
		}else if (animation.getType() == 59 ||
				animation.getType() == 58) {
			aniEndCount ++;
			
		}
	}

	@Override
	public void animationPlayIndex(IAnimation animation, int animationIdx,
			int frameIdx) {

	}
	
	/**
	 * Entering STATE_END recurses straight to STATE_WAIT_REMOVE and calls listener.qteEnd(), so
	 * the listener must be set before the time limit passes.
	 */
	private void setSate(byte state)
	{
		this.state = state;
		if (state == STATE_END) {
			setSate(STATE_WAIT_REMOVE);
			listener.qteEnd();
		}
	}

	public void setListener(QTELunPanListener listener) {
		this.listener = listener;
	}

}
