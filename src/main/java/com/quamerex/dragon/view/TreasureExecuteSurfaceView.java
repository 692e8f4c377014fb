/*
 * Runs one dungeon-stepping page: it draws a scrolling map, a role standing on one of six preset
 * spots, an energy bar, a step-progress bar, and buttons to leave, execute a step or open a box.
 * An accepted execute press checks the step's energy cost, picks a different random spot, moves
 * the role and scrolls the map. When the type 2 animation times out, an execute request is sent
 * through AgreementUtil. Reward data later arrives through setRewardInf, and the next onDraw
 * starts the ball, shade and gold-text effects once. When the type 4 animation times out, the
 * cached reward is copied into the working info and the page opens a follow-up activity or
 * re-enables execute. The static executeBtnControl flag blocks repeated presses while a step is in
 * flight.
 */
package com.quamerex.dragon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationListener;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.button.XButtonListener;
import cn.quamerex.ui.drawable.ITextDrawable;
import cn.quamerex.ui.drawable.ImageDrawable;
import cn.quamerex.ui.page.PageView;
import cn.quamerex.ui.util.RandomUtil;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TreasureExecuteInf;
import com.quamerex.dragon.bean.TreasurePage;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.AgreementUtil;

/**
 * 执行副本
 * 
 */
public class TreasureExecuteSurfaceView extends PageView implements
		XButtonListener, IAnimationListener {
	
	/**
	 * 返回按钮
	 */
	private XButton backBtn;
	
	/**
	 * 执行按钮
	 */
	private XButton executeBtn;
	
	/**
	 * 是否是宝箱奖励
	 */
	private boolean isBoxAward;
	
	/**
	 * 宝箱按钮
	 */
	private XButton boxBtn;
	
	/**
	 * 标题
	 */
	private ImageDrawable title;
	
	/**
	 * 精力图标
	 */
	private ImageDrawable energyIcon;
	
	/**
	 * 精力进度条框
	 */
	private ImageDrawable energyPrograssFrame;
	
	/**
	 * 精力进度条总值
	 */
	private ImageDrawable energyProgreasTotalValue;
	
	/**
	 * 精力进度条当前值
	 */
	private ImageDrawable energyProgressCurValue;
	
	/**
	 * 金币图标
	 */
	private ImageDrawable goldIcon;
	
	/**
	 * 执行进度框
	 */
	private ImageDrawable executePrograssFrame;
	
	/**
	 * 执行进度值
	 */
	private ImageDrawable executePrograssValue;
	
	/**
	 * 当前位置
	 */
	private int curPoint;
	
	/**
	 * 上次位置
	 */
	private int lastPoint;
	
	/**
	 * 角色动画
	 */
	private TreasureAnimatonManager animationManager;
	
	/**
	 * 角色点
	 */
	private PointF[] rolePosition = {
			new PointF(0.05f, 0.75f),
			new PointF(0.16f, 0.17f),
			new PointF(0.21f, 0.34f),
			new PointF(0.44f, 0.51f),
			new PointF(0.55f, 0.22f),
			new PointF(0.75f, 0.65f),
	};
	
	/**
	 * 角色位置
	 */
	private Point[] points;
	
	/**
	 * 地图位置
	 */
	private Point[] mapPoints;
	
	/**
	 * 地图
	 */
	private IAnimation map;
	
	/**
	 * 执行副本信息
	 */
	private TreasureExecuteInf treasureExecuteInf;
	
	/**
	 * 缓存
	 */
	private TreasureExecuteInf cacheInf;
	
	/**
	 * Floating gold-amount text built by createText. It is set back to null when the type 4
	 * animation times out, which is why onDrawText checks for null.
	 */
	private IAnimation textAnimation;
	
	/**
	 * 是否可以发放奖励
	 */
	private boolean isCanDrawAward;
	
	/**
	 * Cast to Activity in onPressed and animationTimeOutListener, so this view must be built with
	 * an Activity context.
	 */
	private Context mContext;

	/**
	 * Static, so it is shared by every instance. While it is true, executeBtnControl() ignores
	 * presses. It is cleared by the TreasurePage constructor, setBoxAward, the low-energy branch
	 * and the last branch of the type 4 timeout.
	 */
	public static boolean executeBtnControl;
	
	/**
	 * Only the TreasurePage constructor sets this; otherwise it keeps the default 0. The
	 * task-finish page opens only while it is 0.
	 */
	public byte isComplement;
	
	/**
	 * 副本执行构造
	 * @param context 上下文
	 * @param treasureInf 副本信息
	 */
	public TreasureExecuteSurfaceView(Context context,TreasureExecuteInf treasureInf,boolean isExeCute) {
		// Only these eight fields are copied into a fresh object; gold, goods, event and
		// experience are not taken from the argument.
		treasureExecuteInf = new TreasureExecuteInf();
		treasureExecuteInf.setCompleteStep(treasureInf.getCompleteStep());
		treasureExecuteInf.setTotalStep(treasureInf.getTotalStep());
		treasureExecuteInf.setSection(treasureInf.getSection());
		treasureExecuteInf.setOrder(treasureInf.getOrder());
		treasureExecuteInf.setIsLimite(treasureInf.getIsLimite());
		treasureExecuteInf.setLimiteCode(treasureInf.getLimiteCode());
		treasureExecuteInf.setLimiteId(treasureInf.getLimiteId());
		treasureExecuteInf.setEnergy(treasureInf.getEnergy());
		mContext = context;
		// Passing true leaves execute blocked until one of the paths that clear the static flag
		// runs.
		executeBtnControl = isExeCute;
		init();
	}
	
	/**
	 * 起始构造
	 * @param context
	 * @param treasurePage
	 */
	public TreasureExecuteSurfaceView(Context context,TreasurePage treasurePage) {
		// Unlike the other constructor, this one also writes the step counts into the shared
		// singleton.
		TreasureExecuteInf.getInstance().setCompleteStep(treasurePage.getCompleteStep());
		TreasureExecuteInf.getInstance().setTotalStep(treasurePage.getTotalStep());

		treasureExecuteInf = new TreasureExecuteInf();
		treasureExecuteInf.setCompleteStep(treasurePage.getCompleteStep());
		treasureExecuteInf.setTotalStep(treasurePage.getTotalStep());
		treasureExecuteInf.setSection(treasurePage.getSectionOrder());
		treasureExecuteInf.setOrder(treasurePage.getOrder());
		treasureExecuteInf.setIsLimite(treasurePage.getType());
		treasureExecuteInf.setLimiteCode(treasurePage.getCode());
		treasureExecuteInf.setLimiteId(treasurePage.getId());
		treasureExecuteInf.setEnergy((short)treasurePage.getEnergy());
		isComplement = treasurePage.getCompleteFlag();
		mContext = context;
		// Resets the static flag, so a page built from a TreasurePage starts with execute enabled.
		executeBtnControl = false;
		init();
	}
	
	/**
	 * 设置返回奖励信息
	 * @param newInf
	 */
	public void setRewardInf(TreasureExecuteInf newInf){
		// The working treasureExecuteInf is not touched here; the cached values are copied in only
		// when the type 4 animation times out. The flag below makes the next onDraw start the
		// reward effects.
		cacheInf = newInf;
		createText(""+(int)cacheInf.getGold());
		isCanDrawAward = true;
		
	}
	
	/**
	 * 是否是宝箱奖励
	 * @param isAward
	 */
	public void setBoxAward(boolean isAward){
		this.isBoxAward = isAward;
		// 获取当前站立的动画
		IAnimation standAnimation = animationManager.getAnimatoinByType((byte) 1);
		// Places the box button 10 px right of the standing role, with its top at the role's
		// vertical middle.
		int x = standAnimation.getX()+standAnimation.getWidth()+10;
		int y = standAnimation.getY()+standAnimation.getHeight()/2;
		boxBtn.setPosition(x, y);
		this.addChild(boxBtn);
		// Clearing the flag lets the next execute press reach the box branch of
		// executeBtnControl().
		executeBtnControl = false;
	}
	
	/**
	 * 设置文字样式
	 * @param paint
	 */
	public Paint setPointTextStyle(Paint paint){
		// Mutates the paint it is given and returns that same object, so the caller's paint stays
		// yellow at size 20 afterwards.
		paint.setTypeface(App.tf);
		paint.setColor(Color.YELLOW);
		paint.setTextSize(20);
		return paint;
	}
	
	
	/**
	 * 绘制精力进度
	 * @param canvas
	 * @param paint
	 */
	private void onDrawEnergyProgress(Canvas canvas,Paint paint){
		// 绘制进度框
		energyPrograssFrame.onDraw(canvas, paint);
		energyProgreasTotalValue.onDraw(canvas, paint);
		// The float cast avoids integer division. Example: 30 of 120 energy gives 0.25, so a 200
		// px bar is clipped to 50 px.
		float curValueParcent = (float)RoleInf.getInstance().getCurEnergyValue()/RoleInf.getInstance().getTotalEnergyValue();
		
		int clipLength = (int) (energyProgressCurValue.getWidth()*curValueParcent);
		
		// save/clipRect/restore draws only the left part of the full-value image, and restore
		// keeps later draws unclipped.
		canvas.save();
		canvas.clipRect(energyProgressCurValue.getX(), energyProgressCurValue.getY(), energyProgressCurValue.getX()+clipLength, energyProgressCurValue.getY()+energyProgressCurValue.getHeight());
		energyProgressCurValue.onDraw(canvas, paint);
		canvas.restore();
		
		// paint1 is the same object as paint, now restyled.
		Paint paint1 = setPointTextStyle(paint);
		
		// The baseline sits on the bar's bottom edge, 5 px in from its left.
		canvas.drawText(""+RoleInf.getInstance().getCurEnergyValue()+"/"+RoleInf.getInstance().getTotalEnergyValue(), energyProgressCurValue.getX()+5, energyProgressCurValue.getY()+energyProgressCurValue.getHeight(), paint1);
		
		// Refresh time and gold use a fixed baseline y of 25, each placed 5 px right of its icon.
		canvas.drawText(""+RoleInf.getInstance().showEnergyUpdateTime(false), energyIcon.getX()+energyIcon.getWidth()+5, 25, paint1);
		
		canvas.drawText(""+RoleInf.getInstance().getGold(), goldIcon.getWidth()+goldIcon.getX()+5, 25, paint1);
	}
	
	/**
	 * 绘制执行进度
	 * @param canvas
	 * @param paint
	 */
	private void onDrawExecuteProgress(Canvas canvas,Paint paint){
		executePrograssFrame.onDraw(canvas, paint);
		
		// Example: 3 of 10 steps gives 0.3 of the value image's width.
		float curValuePercent = (float)treasureExecuteInf.getCompleteStep()/treasureExecuteInf.getTotalStep();
		
		int clipLength = (int) (executePrograssValue.getWidth()*curValuePercent);
		
		canvas.save();
		canvas.clipRect(executePrograssValue.getX(), executePrograssValue.getY(), executePrograssValue.getX()+clipLength, executePrograssValue.getY()+executePrograssValue.getHeight());
		
		executePrograssValue.onDraw(canvas, paint);
		canvas.restore();
	}
	
	
	/**
	 * 绘制执行结束动画
	 * @param canvas 
	 * @param paint
	 */
	private void onDrawExecuteFinishAnimation(Canvas canvas,Paint paint){
		if(isCanDrawAward){
			// Cleared at once because onDraw runs every frame, so the effects start only once per
			// setRewardInf call.
			isCanDrawAward = false;
			// 角色动画
			IAnimation role = animationManager.getAnimatoinByType((byte) 1);
			
			// The eight tracks fan out from the role's spot toward eight directions. Straight ones
			// are offset 90 px; diagonal ones are offset 60 px on each axis, about 85 px in total.
			// All tracks end on the progress bar.
			int distance1=90;
			int distance2=60;
			
			int point1X = points[curPoint].x;
			int point1Y = points[curPoint].y;
			
			float curProgressPrecent = (float)treasureExecuteInf.getCompleteStep()/treasureExecuteInf.getTotalStep();
			
			// Example: frame x 100, width 400, 25% complete gives x 200. The step counts here are
			// the old ones, because the cached reward is not copied yet.
			int point2X = (int) (executePrograssFrame.getX()+executePrograssFrame.getWidth()*curProgressPrecent);
			int point2Y = executePrograssFrame.getY();
			
			IAnimation animation1 = onDrawBallTrack(point1X, point1Y, point1X-distance1, 
					point1Y, point2X, point2Y);
			IAnimation animation2 = onDrawBallTrack(point1X, point1Y, point1X-distance2, 
					point1Y-distance2, point2X, point2Y);
			IAnimation animation3 = onDrawBallTrack(point1X, point1Y, point1X, 
					point1Y-distance1, point2X, point2Y);
			IAnimation animation4 = onDrawBallTrack(point1X, point1Y, point1X+distance2, 
					point1Y-distance2, point2X, point2Y);
			IAnimation animation5 = onDrawBallTrack(point1X, point1Y, point1X+distance1, 
					point1Y, point2X, point2Y);
			IAnimation animation6 = onDrawBallTrack(point1X, point1Y, point1X+distance2, 
					point1Y+distance2, point2X, point2Y);
			IAnimation animation7 = onDrawBallTrack(point1X, point1Y, point1X, 
					point1Y+distance1, point2X, point2Y);
			IAnimation animation8 = onDrawBallTrack(point1X, point1Y, point1X-distance2, 
					point1Y+distance2, point2X, point2Y);
			
			// The type 5 animation is a suit that holds the balls. The type 4 timeout empties it,
			// so balls do not pile up across steps.
			IAnimationSuit ballSuit = (IAnimationSuit) animationManager.getAnimatoinByType((byte) 5);
			ballSuit.addAnimation(animation1);
			ballSuit.addAnimation(animation2);
			ballSuit.addAnimation(animation3);
			ballSuit.addAnimation(animation4);
			ballSuit.addAnimation(animation5);
			ballSuit.addAnimation(animation6);
			ballSuit.addAnimation(animation7);
			ballSuit.addAnimation(animation8);
			
			ballSuit.playAll();
			
			// Plays for 1000 ms right of the role; its timeout is handled by case 4 of
			// animationTimeOutListener.
			IAnimation shadeAnimation = animationManager.getAnimatoinByType((byte) 4);
			shadeAnimation.reset();
			shadeAnimation.setDuration(1000);
			shadeAnimation.setPosition(points[curPoint].x+role.getWidth()+10, points[curPoint].y);
			shadeAnimation.play();
			
			// Not null here, because isCanDrawAward is only set by setRewardInf, right after it
			// builds textAnimation.
			textAnimation.reset();
			textAnimation.setPosition(shadeAnimation.getX()+shadeAnimation.getWidth()+20, shadeAnimation.getY()+shadeAnimation.getHeight()-3);
			textAnimation.play();
		}
	}
	
	
	private void onDrawText(Canvas canvas,Paint paint){
		if(textAnimation != null)
			textAnimation.onDraw(canvas, paint);
	}
	
	/**
	 * 创建文字动画效果
	 * @param detail
	 */
	private void createText(String detail){
		// Builds a single-frame text whose alpha goes from 255 to 0 over 1000 ms.
		Paint paint = new Paint();
		paint = setPointTextStyle(paint);

		textAnimation = new IAnimation();
		ITextDrawable text = new ITextDrawable(detail, paint);
		Frame textFrame = new Frame(text, 100);
		textAnimation.appendFrame(textFrame);
		textAnimation.setLoopNum(-1);
		textAnimation.setAlpha(255, 0);
		textAnimation.setDuration(1000);
	}
	
	private IAnimation onDrawBallTrack(int x1,int y1,int x2,int y2,int x3,int y3){
		IAnimation animation = animationManager.createBallAnimation();
		
		// Three points: the role's spot, the fan-out point and the progress-bar end.
		Point pointlist[] = {new Point(x1,y1),new Point(x2,y2),new Point(x3,y3)};
		animation.setMove(pointlist,true);
		
		return animation;
	}

	@Override
	public void onCreated() {
		
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// Children such as the map, title, icons, buttons and the animation manager are drawn
		// first, so the bars and texts land on top.
		onDrawChilds(canvas, paint);
		// 绘制精力
		onDrawEnergyProgress(canvas, paint);
		// 绘制进度条
		onDrawExecuteProgress(canvas, paint);
		// 绘制奖励动画
		onDrawExecuteFinishAnimation(canvas, paint);
		// 绘制文字
		onDrawText(canvas, paint);
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		
		return false;
	}

	@Override
	public void onSizeChanged(int width, int height) {
		
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		return onTouchChilds(event);
	}

	@Override
	public void onUpdate() {
		
	}

	@Override
	public void onPressed(XButton button) {
		if(button==backBtn){
			// 返回
			((Activity)mContext).finish();
			// Sound 2 is played after finishing the activity; the box press and every accepted
			// execute press play it as well.
			MP3PlayerManager.playMusic(App.application, false, 2);
		}else if(button == executeBtn){
			// 执行
			executeBtnControl();
		}else if(button == boxBtn){
			// Same request as the box branch of executeBtnControl(), but this path neither checks
			// nor sets the static flag.
			this.removeChild(boxBtn);
			AgreementUtil.sendBoxExecuteInf(treasureExecuteInf);
			isBoxAward=false;
			MP3PlayerManager.playMusic(App.application, false, 2);
		}
	}

	/**
	 * 随机一个位置
	 * @return
	 */
	private Point moveToPoint(){
		
		// If the draw equals curPoint, the method calls itself again until it gets a different
		// index, so an accepted press always moves the role. curPoint is updated before moveMap
		// and the timeout handlers read it.
		int newPoint = RandomUtil.rand(0, 5);
		Point point = null;
		
		if(curPoint == newPoint){
			point = moveToPoint();
		}else{
			lastPoint = curPoint;
			curPoint = newPoint;

			point = points[curPoint];
		}
		
		return point;
	}
	
	@Override
	public void animationEnd(IAnimation animation) {
		
	}

	@Override
	public void animationOnTouch(IAnimation animation) {
		
	}

	@Override
	public void animationPlayIndex(IAnimation animation, int frameIndex, int frameCount) {
		
	}

	@Override
	public void animationTimeOutListener(IAnimation animation) {
		switch (animation.getType()) {
		// Type 2: stop the move, stand the role on the new spot, then send the step request. Limit
		// type 2 uses the limit request.
		case 2:
			// 角色移动动画
			animation.stop();
			IAnimation role = animationManager.getAnimatoinByType((byte) 1);
			
			role.setPosition(points[curPoint].x, points[curPoint].y);
			role.play();
			
			if(treasureExecuteInf.getIsLimite() == 2){
				AgreementUtil.sendLimiteExecuteInf(mContext, treasureExecuteInf);
			}else{
				AgreementUtil.sendExcuteTaskInf(mContext, treasureExecuteInf);
			}
				
			
			break;
		case 4:
			// Stops the shade, drops the text and clears the balls before applying the reward.
			IAnimation textAnim=animationManager.getAnimatoinByType((byte) 4);
			textAnim.stop();
			textAnimation = null;
			
			IAnimationSuit ballAnimation = (IAnimationSuit) animationManager.getAnimatoinByType((byte) 5);
			ballAnimation.removeAllAnimations();
			
			// Relies on cacheInf set by setRewardInf, which also started the shade whose timeout
			// leads here.
			treasureExecuteInf.setCompleteStep(cacheInf.getCompleteStep());
			treasureExecuteInf.setTotalStep(cacheInf.getTotalStep());
			treasureExecuteInf.setSection(cacheInf.getSection());
			treasureExecuteInf.setOrder(cacheInf.getOrder());
			treasureExecuteInf.setIsLimite(cacheInf.getIsLimite());
			treasureExecuteInf.setLimiteCode(cacheInf.getLimiteCode());
			treasureExecuteInf.setLimiteId(cacheInf.getLimiteId());
			treasureExecuteInf.setCollectionGoods(cacheInf.getCollectionGoods());
			treasureExecuteInf.setEnergy(cacheInf.getEnergy());
			treasureExecuteInf.setAcquireGoods(cacheInf.getAcquireGoods());
			treasureExecuteInf.setEnvent(cacheInf.getEnvent());
			treasureExecuteInf.setExperience(cacheInf.getExperience());
			treasureExecuteInf.setGold(cacheInf.getGold());
			
			GameGuideManager.getInstance().move2NextStep();
			// Order: collected goods open request 2; otherwise a finished run with isComplement 0
			// opens request 3; otherwise execute is re-enabled. In the first two cases the static
			// flag stays true.
			if(treasureExecuteInf.getCollectionGoods()!=null && treasureExecuteInf.getCollectionGoods().size()>0){
				Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TASKGETSCPACTIVITY");
				((Activity)mContext).startActivityForResult(intent, 2);
			}else if(treasureExecuteInf.getCompleteStep() == treasureExecuteInf.getTotalStep() && isComplement == 0){
				//跳转到任务完成页面
				Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TASHFINISHANIMDIALOGACTIVITY");
				((Activity)mContext).startActivityForResult(intent, 3);
			}else{
				executeBtnControl = false;
			}
			break;
		}
		
	}

	/**
	 * Order matters: initResource creates the map that initAnimtionPosition measures, and
	 * initItemPosition reads the points it builds.
	 */
	@Override
	public void init() {
		// 初始化资源
		initResource();
		// 初始化角色位置
		initAnimtionPosition();
		// 初始化元素位置
		initItemPosition();
	}

	/**
	 * 初始化角色位置
	 */
	private void initAnimtionPosition(){
		points = new Point[rolePosition.length];
		
		int screenWidth = ResConstant.resourceConfig.getScreenWidth();
		int screenHeight = ResConstant.resourceConfig.getScreenHeight();
		
		for (int i = 0; i < rolePosition.length; i++) {
			// Fractions become pixels. Example: on 800x480, (0.44, 0.51) gives (352, 244) after
			// truncation.
			points[i] = new Point((int)(screenWidth*rolePosition[i].x), (int)(screenHeight*rolePosition[i].y));
		}
		
		// The map's extra width is split into five equal steps. Example: map 1300 and screen 800
		// give step 100, so spot i scrolls the map to x = -100*i, from 0 to -500.
		int step = (map.getWidth()-screenWidth)/5;
		mapPoints = new Point[rolePosition.length];
		for (int i = 0; i < rolePosition.length; i++) {
			mapPoints[i] = new Point(-i*step,0);
		}
		
	}
	
	/**
	 * 初始化资源
	 */
	private void initResource(){
		IBitmap titleImage = ResourceManager.getInstance().getBitmap("/treasure_title.png", hashCode());
		title = new ImageDrawable(titleImage);
		
		IBitmap energyImage = ResourceManager.getInstance().getBitmap("/nengliang.png", hashCode());
		energyIcon = new ImageDrawable(energyImage);
		
		IBitmap goldImage = ResourceManager.getInstance().getBitmap("/longbi.png", hashCode());
		goldIcon = new ImageDrawable(goldImage);
		
		IBitmap eneryFrameImage = ResourceManager.getInstance().getBitmap("/progress_frame.png", hashCode());
		energyPrograssFrame = new ImageDrawable(eneryFrameImage);
		
		IBitmap eneryTotalImage = ResourceManager.getInstance().getBitmap("/progress_bg.png", hashCode());
		energyProgreasTotalValue = new ImageDrawable(eneryTotalImage);
		
		IBitmap eneryCurImage = ResourceManager.getInstance().getBitmap("/energy_progress_value.png", hashCode());
		energyProgressCurValue = new ImageDrawable(eneryCurImage);
		
		IBitmap executePrograssFrameIcon = ResourceManager.getInstance().getBitmap("/treasure_progress_frame.png", hashCode());
		executePrograssFrame = new ImageDrawable(executePrograssFrameIcon);
		
		IBitmap executePrograssValueIcon = ResourceManager.getInstance().getBitmap("/treasure_progress_value.png", hashCode());
		executePrograssValue = new ImageDrawable(executePrograssValueIcon);
		
		IBitmap backBtnDefault = ResourceManager.getInstance().getBitmap("/chazi_btn_default.png", hashCode());
		IBitmap backBtnSelect = ResourceManager.getInstance().getBitmap("/chazi_btn_selected.png", hashCode());
		backBtn = new XButton(backBtnDefault, backBtnDefault, backBtnSelect, 0, this);
		
		IBitmap executeBtnDefault = ResourceManager.getInstance().getBitmap("/button_default.png", hashCode());
		IBitmap executeBtnSelect = ResourceManager.getInstance().getBitmap("/button_selected.png", hashCode());
		executeBtn = new XButton(executeBtnDefault, executeBtnDefault, executeBtnSelect, 0, this);
		
		IBitmap boxBtnDefault = ResourceManager.getInstance().getBitmap("/baoxiang_btn_default.png", hashCode());
		IBitmap boxBtnSelect = ResourceManager.getInstance().getBitmap("/baoxiang_btn_selected.png", hashCode());
		boxBtn = new XButton(boxBtnDefault, boxBtnDefault, boxBtnSelect, 0, this);
		
		
		map = new IAnimation();
		IBitmap mapBitmap = ResourceManager.getInstance().getBitmap("/swf/treasure_bg.swf", hashCode());
		mapBitmap.adaptScreen(IBitmap.ADDAPT_SCREEN_Y);
		Frame mapFrame = new Frame(mapBitmap, 100);
		map.appendFrame(mapFrame);
		map.setLoopNum(-1);
		map.play();
	}
	
	/**
	 * 初始化元素位置
	 */
	public void initItemPosition(){
		// Clearing the children first lets this public method run again without duplicating them;
		// each run also builds a new animation manager.
		removeAllChilds();
		
		// Centres the map horizontally; a map wider than the screen gets a negative x.
		int curMapX = (ResConstant.resourceConfig.getScreenWidth()-map.getWidth())/2;
		int curMapY = 0;
		map.setPosition(curMapX, curMapY);
		addChild(map);
		
		int curTitleX = (ResConstant.resourceConfig.getScreenWidth()-title.getWidth())/2;
		int curTitleY = 0;
		title.setPosition(curTitleX, curTitleY);
		addChild(title);
		
		int curEnergyIconX = 5;
		int curEnergyIconY = 5;
		energyIcon.setPosition(curEnergyIconX, curEnergyIconY);
		addChild(energyIcon);
		
		int curGoldIconX = 150;
		goldIcon.setPosition(curGoldIconX, curEnergyIconY);
		addChild(goldIcon);
		
		int curEnergyProgressFrameX = energyIcon.getWidth()+energyIcon.getX();
		
		// The energy frame starts at the icon's right edge, 2 px below the icon.
		int curEnergyProgressFrameY = energyIcon.getHeight()+energyIcon.getY()+2;
		energyPrograssFrame.setPosition(curEnergyProgressFrameX, curEnergyProgressFrameY);
		// Both bar images are centred inside the frame.
		energyProgreasTotalValue.setPosition(curEnergyProgressFrameX+(energyPrograssFrame.getWidth()-energyProgreasTotalValue.getWidth())/2, curEnergyProgressFrameY+(energyPrograssFrame.getHeight()-energyProgreasTotalValue.getHeight())/2);
		energyProgressCurValue.setPosition(curEnergyProgressFrameX+(energyPrograssFrame.getWidth()-energyProgressCurValue.getWidth())/2, curEnergyProgressFrameY+(energyPrograssFrame.getHeight()-energyProgressCurValue.getHeight())/2);
		
		int curBackBtnX = ResConstant.resourceConfig.getScreenWidth()-backBtn.getWidth()-5;
		int curBackBtnY = 5;
		backBtn.setPosition(curBackBtnX, curBackBtnY);
		addChild(backBtn);
		
		// The free width is split into thirds. Example: screen 800, frame 400, button 100 gives
		// 100, so the frame sits at 100 and the button at 600, leaving three 100 px gaps.
		int curExecuteProgressFrameX = (ResConstant.resourceConfig.getScreenWidth()-executePrograssFrame.getWidth()-executeBtn.getWidth())/3;
		int curExecuteProgressFrameY = ResConstant.resourceConfig.getScreenHeight()-executePrograssFrame.getHeight()-5;
		
		executePrograssFrame.setPosition(curExecuteProgressFrameX, curExecuteProgressFrameY);
		
		int curExecuteProgressValueX = curExecuteProgressFrameX+(executePrograssFrame.getWidth()-executePrograssValue.getWidth())/2;
		int curExecuteProgressValueY = curExecuteProgressFrameY+(executePrograssFrame.getHeight()-executePrograssValue.getHeight())/2;
		
		executePrograssValue.setPosition(curExecuteProgressValueX, curExecuteProgressValueY);
		
		int curExecuteBtnY = ResConstant.resourceConfig.getScreenHeight()-executeBtn.getHeight()-3;
		
		executeBtn.setPosition(curExecuteProgressFrameX*2+executePrograssFrame.getWidth(), curExecuteBtnY);
		executeBtn.setText("执行");
		Paint paint = new Paint();
		paint.setTypeface(App.tf);
		paint.setColor(Color.YELLOW);
		paint.setTextSize(25);
		executeBtn.setTextPaint(paint);
		addChild(executeBtn);
		
		// 创建角色动画
		animationManager = new TreasureAnimatonManager(this);
		this.addChild(animationManager);
		// 播放默认的角色
		animationManager.playAnimation((byte) 1);
		// 设置默认的位置
		
		animationManager.getAnimatoinByType((byte) 1).setPosition(points[curPoint].x, points[curPoint].y);
		
		
	}
	
	/**
	 * 移动地图
	 */
	private void moveMap(){
		// Scrolls from the current map position to the offset for curPoint over 500 ms. It must
		// run after moveToPoint has changed curPoint.
		Point startPoint = new Point(map.getX(), map.getY());
		Point endPoint = new Point(mapPoints[curPoint]);

		map.setMove(startPoint, endPoint);
		map.setDuration(500);
		map.play();
	}
	
	/**
	 * The static flag is set before branching. The low-energy branch clears it again; in the move
	 * branch it stays set until a later reward or box step clears it.
	 */
	public void executeBtnControl(){
		if(!executeBtnControl)
		{
			executeBtnControl = true;
			if(isBoxAward){
				// 发送宝箱奖励请求
				this.removeChild(boxBtn);
				AgreementUtil.sendBoxExecuteInf(treasureExecuteInf);
				isBoxAward = false;
			}else{
			//执行
			if(treasureExecuteInf.getEnergy() > RoleInf.getInstance().
					getCurEnergyValue()){
				ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(mContext,ConsumeGoodsDialog.Energy);
				dialog.show();
				executeBtnControl = false;
			}else{
				// 移动角色和地图
				Point startPoint = new Point(points[curPoint].x, points[curPoint].y);
				Point endPoint = moveToPoint();
				
				animationManager.stopAnimatioin((byte) 1);
				
				// true is passed when the role moves left.
				if(startPoint.x > endPoint.x){
					animationManager.moveTo(startPoint, endPoint, true);
				}else{
					animationManager.moveTo(startPoint, endPoint, false);
				}
				
				moveMap();}
				
				
			}
			MP3PlayerManager.playMusic(App.application, false, 2);
		}
	}
}
