/*
 * Keeps a list of IAnimation objects, draws them in list order, and plays, positions, stops and
 * removes them by type id. The animation added with TYPE_STAND becomes the anchor. Most play
 * methods stop the anchor, place the animation being played at its coordinates and copy its
 * scaling. Move methods set the anchor to where the motion ends so it resumes there. These methods
 * dereference the anchor without a null check, so a TYPE_STAND animation must be added before they
 * are called. The manager listens to every added animation, and touch hits favour the last-listed
 * playing one.
 */
package com.quamerex.dragon.game.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import cn.quamerex.ui.DrawableContainer;
import cn.quamerex.ui.animation.AnimationParamSturct;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationListener;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.game.battle.BattleFormula;
import com.quamerex.dragon.game.battle.MoveData;

import java.util.Vector;

/**
 * 动画管理器
 *
 */
public class AnimationManager extends DrawableContainer implements  IAnimationListener{
	/**动画队列*/
	private Vector<IAnimation> animations;
	/**
	 * Set by addAnimation to the most recently added TYPE_STAND animation. Removing that animation
	 * from the list does not clear this reference.
	 */
	private IAnimation standAnimation;
	/**
	 * Records the last move or played type. play(TYPE_UNDER_ATTACK) uses it to decide whether the
	 * move suit's current point is where the hit lands.
	 */
	private int lastType;
	private boolean isOnTouch;
	/**
	 * Holds -1 when nothing is touched. isClicked sets it to the hit animation's type, and
	 * setOnTouch(false) resets it.
	 */
	private int onTouchAnimationType = -1;
	
	public static byte TYPE_WOMEN_STAND = 1;
	public AnimationManager() {
		animations = new Vector<IAnimation>();
	}
	
	/**
	 * 绘制所有动画
	 * @param canvas
	 * @param paint
	 */
	@Override
	public void onDraw(Canvas canvas,Paint paint){
		// Uses the same lock that onDestroy holds while clearing. Index order means animations
		// added later paint over earlier ones.
		synchronized (animations) {
			for(int i=0;i<animations.size();i++){
				IAnimation animation = animations.elementAt(i);
				animation.onDraw(canvas,paint);
			}
		}
	}
	
	/**
	 * 删除动画
	 * @param animation
	 */
	public void remove(IAnimation animation){
		// A null argument is ignored, so remove(type) with no matching animation does nothing. The
		// animation is destroyed before it leaves the list.
		if(animation!=null){
			animation.onDestroy();
			animations.removeElement(animation);
			
		}
	}

	/**
	 * Only the first animation with this type is removed.
	 */
	public void remove(byte type){
		IAnimation animation = getAnimation(type);
		remove(animation);
	}
	
	public void stopAll(){
		IAnimation animation;
		// Playing animations are stopped but kept in the list, so they can be replayed by type.
		for(int i=0;i<animations.size();i++){
			animation = animations.elementAt(i);
			if(animation.isPlay()){
				animation.stop();
			}
		}
	}
	
	public void playDead(){
		IAnimation animation = getAnimation(AnimationFactoryInterface.TYPE_ENEMY_DEAD);
		animation.setPosition((int)standAnimation.getCurPoint().x, (int)standAnimation.getCurPoint().y);
		animation.play();
	}
	
	public void removeAll(){
		// Walks backwards because each removal shifts later elements down. A forward index would
		// skip every other animation.
		for(int i = animations.size() - 1; i >=0;i--){
			IAnimation animation =  animations.elementAt(i);
			remove(animation);
		}
	}
	
	public void addAnimation(IAnimation animation){
		if(animation!=null){
			// Registering this manager as listener routes animationEnd and timeout callbacks here.
			animation.setListener(this);
			animations.addElement(animation);
			if(animation.getType() == AnimationFactoryInterface.TYPE_STAND){
				standAnimation = animation;
			}
		}
	}
	
	public IAnimation getAnimation(byte type){
		if(animations != null){
			IAnimation animation;
			for(int i=0;i<animations.size();i++){
				animation = animations.elementAt(i);
				if(animation.getType() == type){
					return animation;
				}
			}
		}
		return null;
	}
	
	/**
	 * Converts horizontal distance to a duration at 400 units per 1000, with a floor of 100.
	 * Example: target.x 100 and targetPosition.x 300 give |1000*(-200)/400| = 500. A distance of
	 * 20 gives 50, which is raised to 100, and a null target also yields 100.
	 */
	private int getMoveTime(PointF target,AnimationParamSturct aiStruct){
		int time=0;
		if(target!=null){
			time = (int) Math.abs(1000*(target.x-aiStruct.targetPosition.x)/400);
		}
		if(time<100){
			time=100;
		}
		return time;
	}
	
	public void setStandPosition(int x, int y){
		standAnimation.setPosition(x, y);
	}
	
	/**
	 * Chooses the suit path by move type. Type 1 follows a body-shadow path and starts at index 1.
	 * A jump runs JUMP_1 from point 0 to 1 and JUMP_2 from 1 to 2, starting at index 0. Type 0
	 * slides horizontally by getMoveXLength from index 1. Any other type places JUMP_1 at the
	 * teleport point for one loop and slides for 500.
	 */
	public void playMoveAnimation(MoveData aiData){
		IAnimationSuit animation = (IAnimationSuit) getAnimation(AnimationFactoryInterface.TYPE_MOVE);
		// The anchor is stopped even when the suit or data is missing, leaving nothing
		// stand-related playing.
		standAnimation.stop();
		lastType = AnimationFactoryInterface.TYPE_MOVE;
		int delay = 250;
		if(animation!=null&&aiData!=null){
			animation.reset();
			IAnimation move = animation.getAnimationByType(AnimationFactoryInterface.TYPE_JUMP_2);
			if(aiData.getAnimationParam().scalling != null){
				move.setScaling(move.getCurScaling(), aiData.getAnimationParam().scalling);
				// Gives the anchor its own PointF so its scaling and the parameter's scaling are
				// separate objects.
				standAnimation.setCurScaling(new PointF(aiData.getAnimationParam().scalling.x, aiData.getAnimationParam().scalling.y));
			}
			if(aiData.getMoveType() == 1){
				move.setMove(aiData.getBodyShadow().getMovePath()[aiData.getTrueIndex()].getOffsetPath(4), false);
				move.setCurScaling(aiData.getAnimationParam().scalling);
				move.setDuration(AnimationFactoryInterface.BODY_SHADOW_DELAY, false);
				move.setPathSpeed(aiData.getBodyShadow().getMovePath()[aiData.getTrueIndex()].getSpeeds(0));
				animation.playFromIndex(1);
			}else{
				if(aiData.isJump()){
					IAnimation jump1 = animation.getAnimationByType(AnimationFactoryInterface.TYPE_JUMP_1);
					if(aiData.getAnimationParam().scalling != null){
						jump1.setScaling(jump1.getCurScaling(), aiData.getAnimationParam().scalling);
					}
					jump1.setMove(aiData.getPosition()[0], aiData.getPosition()[1]);
					jump1.setCurScaling(aiData.getAnimationParam().scalling);
					jump1.setDuration(delay);
					move.setMove(aiData.getPosition()[1], aiData.getPosition()[2]);
					move.setCurScaling(aiData.getAnimationParam().scalling);
					move.setDuration(delay);
					animation.playFromIndex(0);
				}else if(aiData.getMoveType() == 0){
					PointF end = new PointF(aiData.getPosition()[0].x+aiData.getMoveXLength(), aiData.getPosition()[0].y);
					move.setMove(aiData.getPosition()[0], end);
					move.setCurScaling(aiData.getAnimationParam().scalling);
					move.setDuration(delay);
					animation.playFromIndex(1);
				}else{
					IAnimation jump1 = animation.getAnimationByType(AnimationFactoryInterface.TYPE_JUMP_1);
					if(aiData.getAnimationParam().scalling != null){
						jump1.setScaling(jump1.getCurScaling(), aiData.getAnimationParam().scalling);
					}
					jump1.setPosition((int)aiData.getTeleportPosition().x, (int)aiData.getTeleportPosition().y);
					jump1.setCurScaling(aiData.getAnimationParam().scalling);
					jump1.setLoopNum(1);
					
					PointF end = new PointF(aiData.getPosition()[0].x+aiData.getMoveXLength(), aiData.getPosition()[0].y);
					PointF start = new PointF(aiData.getPosition()[0].x, aiData.getPosition()[0].y);
					move.setMove(start, end);
					move.setCurScaling(aiData.getAnimationParam().scalling);
					move.setDuration(500);
					
					animation.playFromIndex(0);
				}
				// Moves the anchor to the motion's end point: point 2 for a jump, otherwise point
				// 0 shifted by getMoveXLength. The type 1 branch skips this step.
				int posX = (int) aiData.getPosition()[0].x;
				int posY = (int) aiData.getPosition()[0].y;
				if(aiData.isJump()){
					posX = (int) aiData.getPosition()[2].x;
					posY = (int) aiData.getPosition()[2].y;
				}else{
					posX = (int) (aiData.getPosition()[0].x+aiData.getMoveXLength());
				}
				standAnimation.setPosition(posX, posY);
			}
		}
	}
	
	/**
	 * Moves the suit's TYPE_STAND child from the anchor's current point to targetPosition, with
	 * alpha arguments 255 and 70. The anchor itself jumps straight to the target.
	 */
	public void playMoveAnimation(AnimationParamSturct aiData){
		IAnimationSuit animation = (IAnimationSuit) getAnimation(AnimationFactoryInterface.TYPE_MOVE);
		lastType = AnimationFactoryInterface.TYPE_MOVE;
		standAnimation.stop();
		if(animation!=null&&aiData!=null){
			animation.reset();
			IAnimation move = animation.getAnimationByType(AnimationFactoryInterface.TYPE_STAND);
			if(aiData.scalling != null){
				move.setScaling(move.getCurScaling(), aiData.scalling);
				standAnimation.setCurScaling(new PointF(aiData.scalling.x, aiData.scalling.y));
			}
			PointF target = null;
			if(aiData.targetPosition != null){
				// Captured before the anchor is repositioned, so it is the start point both for
				// the move and for getMoveTime's distance.
				target = new PointF(standAnimation.getCurPoint().x, standAnimation.getCurPoint().y);
				move.setMove(target, aiData.targetPosition);
				standAnimation.setPosition((int)aiData.targetPosition.x, (int)aiData.targetPosition.y);
			}
			move.setAlpha(255, 70);
			move.setDuration(getMoveTime(target,aiData));
			animation.playFromIndex(0);
		}
	}
	
	public void stopStand(){
		standAnimation.stop();
	}
	
	/**
	 * Copies the move suit's current point onto the anchor, for example after the move is
	 * interrupted.
	 */
	public void adaptPositionByMove(){
		IAnimationSuit animation = (IAnimationSuit) getAnimation(AnimationFactoryInterface.TYPE_MOVE);
		if(animation.getCurPoint() != null){
			standAnimation.setPosition((int)animation.getCurPoint().x, (int)animation.getCurPoint().y);
		}
	}
	
	public void stopMove(boolean seriesAction){
		// Prefers a running body-shadow suit over the ordinary move suit. The suit's point is read
		// before stop() so the anchor takes the position where motion halted.
		IAnimationSuit animation = (IAnimationSuit) getAnimation(AnimationFactoryInterface.TYPE_ENEMY_BODY_SHADOW_3);

		if(animation == null){
			animation = (IAnimationSuit) getAnimation(AnimationFactoryInterface.TYPE_MOVE);
		}
		if(animation.isPlay()){
			if(animation.getCurPoint() != null){
				standAnimation.setPosition((int)animation.getCurPoint().x, (int)animation.getCurPoint().y);
			}
			animation.stop();
		}
		// When true, the anchor resumes at that halted position.
		if(seriesAction){
			standAnimation.play();
		}
	}
	
	/**
	 * Places the attack at the anchor's x and y with a copy of its scaling, after stopping the
	 * anchor.
	 */
	public void playAttack(int loopNum){
		IAnimation attack = getAnimation(AnimationFactoryInterface.TYPE_ATTACK);
		attack.reset();
		standAnimation.stop();
		PointF scalling = null;
		if(standAnimation.getCurScaling() != null){
			scalling = new PointF(standAnimation.getCurScaling().x, standAnimation.getCurScaling().y);
		}
		
		float scallingValue = 1;
		if(scalling != null){
			scallingValue = scalling.x;
		}
		ResConstant.resourceConfig.getAdaptValue(scallingValue, ResConstant.resourceConfig.getAdaptValue(23));
		ResConstant.resourceConfig.getAdaptValue(scallingValue, ResConstant.resourceConfig.getAdaptValue(40));
		int posX = standAnimation.getX();
		int posY = standAnimation.getY();
		if(scalling != null){
			attack.setCurScaling(scalling);
		}
		attack.setPosition(posX, posY);
		attack.setLoopNum(loopNum);
		attack.play();
	}
	/**开始执行某个动画*/
	public void play(byte type) {
		// For stand, QTE, whirlwind, gather and blade-trace types, the anchor stays visible with
		// alpha restored to 255. Every other type stops it. This lookup goes through getAnimation
		// rather than the anchor field.
		if(type == AnimationFactoryInterface.TYPE_STAND || type == AnimationFactoryInterface.TYPE_QTE || type == AnimationFactoryInterface.TYPE_EFFECT_XUAN_FENG 
			|| type == AnimationFactoryInterface.TYPE_EFFECT_JU_QI || type == AnimationFactoryInterface.TYPE_QTE_BLADE_TRACE){
			getAnimation(AnimationFactoryInterface.TYPE_STAND).setCurAlpha(255);
		}else{
			getAnimation(AnimationFactoryInterface.TYPE_STAND).stop();
		}
		IAnimation animation = getAnimation(type);
		if(animation!=null){
			PointF scalling = null;
			if(standAnimation.getCurScaling() != null){
				scalling = new PointF(standAnimation.getCurScaling().x, standAnimation.getCurScaling().y);
			}
			
			float scallingValue = 1;
			if(scalling != null){
				scallingValue = scalling.x;
			}
			
			// Clears any body shadows and stops the move first, then lands the hit where the move
			// was if the last action was a move. Otherwise it uses the anchor's current point.
			if(type == AnimationFactoryInterface.TYPE_UNDER_ATTACK){
				stopBodyShadow();
				IAnimation move = getAnimation(AnimationFactoryInterface.TYPE_MOVE);
				move.stop();
				int posX;
				int posY;
				if(lastType == AnimationFactoryInterface.TYPE_MOVE && move.getCurPoint() != null){
					posX = (int) move.getCurPoint().x;
					posY = (int) move.getCurPoint().y;
					standAnimation.setPosition(posX, posY);
				}else{
					posX = (int) standAnimation.getCurPoint().x;
					posY = (int) standAnimation.getCurPoint().y;
				}
				animation.setPosition(posX, posY);
				IAnimation penxue = getAnimation(AnimationFactoryInterface.TYPE_PEN_XUE);
				// The blood spray sits at the hit point plus adapt(120) horizontally and minus
				// adapt(60) vertically, both scaled. With scale 0.5 these offsets become
				// adapt(120)*0.5 and adapt(60)*0.5.
				posX = (int) (posX+ResConstant.resourceConfig.getAdaptValue(120)*scallingValue);
				posY = (int) (posY-ResConstant.resourceConfig.getAdaptValue(60)*scallingValue);
				penxue.setPosition(posX, posY);
				penxue.reset();
				penxue.play();
			}else if(type == AnimationFactoryInterface.TYPE_ATTACK){
				ResConstant.resourceConfig.getAdaptValue(scallingValue, ResConstant.resourceConfig.getAdaptValue(23));
				ResConstant.resourceConfig.getAdaptValue(scallingValue, ResConstant.resourceConfig.getAdaptValue(40));
				int posX = standAnimation.getX();
				int posY = standAnimation.getY();
				animation.setPosition(posX, posY);
			}else if(type == AnimationFactoryInterface.TYPE_MOVE){
				animation.setPosition(standAnimation.getX(), standAnimation.getY());
			}else if(type == AnimationFactoryInterface.TYPE_DISAPPEAR){
				int posX = standAnimation.getX();
				int posY = standAnimation.getY();
				animation.setPosition(posX, posY);
			}else if(type == AnimationFactoryInterface.TYPE_QTE){
				// The QTE suit starts all its children here, which is why the generic play() below
				// skips TYPE_QTE.
				IAnimationSuit qte = (IAnimationSuit) getAnimation(AnimationFactoryInterface.TYPE_QTE);
				qte.playAll();
			}else if(type == AnimationFactoryInterface.TYPE_EFFECT_XUAN_FENG){
				// Shift binds looser than minus, so this centres horizontally on the anchor, then
				// adds 30. Example: anchor width 200 and effect width 100 give (100>>1)+30 = 80.
				// The vertical step bottom-aligns the effect with the anchor and adds 40.
				int posX = standAnimation.getX()+(standAnimation.getWidth()-animation.getWidth()>>1)+30;
				int posY = standAnimation.getY()+standAnimation.getHeight()-animation.getHeight()+40;
				animation.setPosition(posX, posY);
			}else if(type == AnimationFactoryInterface.TYPE_QTE_BLADE_TRACE){
				int posX = standAnimation.getX()+(standAnimation.getWidth()-animation.getWidth()>>1)+30;
				int posY = standAnimation.getY()+standAnimation.getHeight()-animation.getHeight()+40;
				animation.setPosition(posX, posY);
			}
			if(scalling != null){
				animation.setCurScaling(scalling);
			}
			// Reset runs after positioning and scaling so playback starts from the first frame.
			animation.reset();
			if(type != AnimationFactoryInterface.TYPE_QTE){
				animation.play();
			}
			lastType = type;
		}
	}
	
	/**
	 * Stops the three shadows and moves the anchor to shadow 3's current point. It then removes
	 * and destroys all three, so later lookups for these types return null.
	 */
	public void stopBodyShadow(){
		stop(AnimationFactoryInterface.TYPE_ENEMY_BODY_SHADOW_1);
		stop(AnimationFactoryInterface.TYPE_ENEMY_BODY_SHADOW_2);
		stop(AnimationFactoryInterface.TYPE_ENEMY_BODY_SHADOW_3);
		IAnimation animation = getAnimation(AnimationFactoryInterface.TYPE_ENEMY_BODY_SHADOW_3);
		if(animation != null){
			standAnimation.setPosition((int) animation.getCurPoint().x, (int) animation.getCurPoint().y);
		}
		remove(AnimationFactoryInterface.TYPE_ENEMY_BODY_SHADOW_1);
		remove(AnimationFactoryInterface.TYPE_ENEMY_BODY_SHADOW_2);
		remove(AnimationFactoryInterface.TYPE_ENEMY_BODY_SHADOW_3);
	}
	
	/**
	 * Picks the anchor position in order: move point 0, then the teleport point for move type 2,
	 * then the anchor's own point when hasMove is false, which overrides both. The vanish effect
	 * is offset by adapt(100) and adapt(30) times the scaling and plays once.
	 */
	public void playEnemyDisappear(MoveData aiData, boolean hasMove){
		standAnimation.stop();
		IAnimation animation = getAnimation(AnimationFactoryInterface.TYPE_DISAPPEAR);
		int addX = (int) (ResConstant.resourceConfig.getAdaptValue(100)*aiData.getAnimationParam().scalling.x);
		int addY = (int) (ResConstant.resourceConfig.getAdaptValue(30)*aiData.getAnimationParam().scalling.y);
		int posX = (int) aiData.getPosition()[0].x;
		int posY = (int) aiData.getPosition()[0].y;
		if(aiData.getMoveType() == 2){
			posX = (int) aiData.getTeleportPosition().x;
			posY = (int) aiData.getTeleportPosition().y;
		}
		if(!hasMove){
			posX = (int) standAnimation.getCurPoint().x;
			posY = (int) standAnimation.getCurPoint().y;
		}
		standAnimation.setPosition(posX, posY);
		posX += addX;
		posY += addY;
		animation.setPosition(posX, posY);
		animation.setLoopNum(1);
		animation.reset();
		animation.play();
	}
	
	public void playSkillSAnimation(){
		IAnimation s = getAnimation(AnimationFactoryInterface.TYPE_SKILL_S);
		if(s!=null){
			// Every playing animation is halted before only the anchor and the S skill restart.
			stopAll();
			standAnimation.play();
			s.play();
		}
	}
	
	public void stop(byte type){
		IAnimation animation = getAnimation(type);
		if(animation!=null){
			animation.stop();
		}
	}

	@Override
	public void init() {

	}

	@Override
	public boolean onTouch(MotionEvent event,int offesetTransX, int offsetTransY) {
		return false;
	}

	public boolean isOnTouch() {
		return isOnTouch;
	}

	public void setOnTouch(boolean isOnTouch) {
		this.isOnTouch = isOnTouch;
		// Leaving the touch state also forgets which animation was touched.
		if(!isOnTouch){
			onTouchAnimationType = -1;
		}
	}

	@Override
	public void animationEnd(IAnimation animation) {
		// Only the vanish animation is stopped explicitly when it ends or times out. Other types
		// are left to their own looping.
		if(animation.getType() == AnimationFactoryInterface.TYPE_DISAPPEAR){
			animation.stop();
		}
	}

	@Override
	public void animationOnTouch(IAnimation animation) {

	}

	@Override
	public void animationPlayIndex(IAnimation animation, int animationIdx,
			int frameIdx) {

	}

	@Override
	public void animationTimeOutListener(IAnimation animation) {
		if(animation.getType() == AnimationFactoryInterface.TYPE_DISAPPEAR){
			animation.stop();//动画超时，停止动画
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		IAnimation animation;
		if(animations!=null){
			// Destroys each animation under the draw lock, then empties the list so no destroyed
			// animation is drawn.
			synchronized (animations) {
				for(int i=0;i<animations.size();i++){
					animation = animations.elementAt(i);
					animation.onDestroy();
				}
				animations.removeAllElements();
			}
		}
		
	}
	
	public void setStandInCenter(){
		// Centres the anchor on screen. Example: screen width 800 and anchor width 200 give x =
		// 300.
		int x = (App.screenWidth - standAnimation.getWidth()) >> 1;
		int y = (App.screenHeight - standAnimation.getHeight()) >> 1;
		standAnimation.setPosition(x, y);
	}
	
	@Override
	public boolean isClicked(int x, int y) {
		// On a hit, records the touched animation's type and enters the touch state. A miss
		// changes neither.
		int idx = getClickedChildIdx(x, y);
		if(idx!=-1){
			setOnTouch(true);
			IAnimation touchAnimation = animations.elementAt(idx);
			onTouchAnimationType = touchAnimation.getType();
			return true;
		}
		return false;
	}

	@Override
	public int getClickedChildIdx(int x, int y) {
		// Scans from the end because later entries are drawn on top. Animations that are not
		// playing are never hit.
		for(int i=animations.size()-1;i>=0;i--){
			IAnimation animation = animations.elementAt(i);
			boolean isClicked = animation.isPlay()?animation.isClicked(x, y):false;
			if(isClicked){
				return i;
			}
		}
		return -1;
	}

	/**
	 * The skill id doubles as the animation type. For the player's own role the effect goes at the
	 * anchor's x and y; for any other role it is centred on screen. It plays once.
	 */
	public void playSkillEffect(BattleFormula.BattleRoleType type, byte skillId) {
		IAnimation animation = getAnimation(skillId);
		if(animation != null){
			if(type == BattleFormula.BattleRoleType.ROLE_TYPE_SELF){
				animation.setPosition(standAnimation.getX(), standAnimation.getY());
			}else{
				int posX = (App.screenWidth - animation.getWidth()) >> 1;
				int posY = (App.screenHeight - animation.getHeight()) >> 1;
				animation.setPosition(posX, posY);
			}
			animation.setLoopNum(1);
			animation.play();
		}
	}
	
	/**
	 * Moving the animation to the end of the list makes it draw last and be hit-tested first.
	 */
	public void upAnimationToTop(byte type){
		IAnimation animation = getAnimation(type);
		animations.removeElement(animation);
		animations.addElement(animation);
	}

	public int getOnTouchAnimationType() {
		return onTouchAnimationType;
	}

	public void setOnTouchAnimationType(int onTouchAnimationType) {
		this.onTouchAnimationType = onTouchAnimationType;
	}
}
