/*
 * Plays the opening story as a series of fading text screens over a black background, then hands
 * over to the teaching page. init adds a skip button and starts the first text group. Each group's
 * animation suit calls animationEnd when it finishes, which starts the next group. After the last
 * group, or when the button is pressed, the activity's initTeachPage is called. curTipsIndex is
 * the cursor into teachTips, so the groups play in array order.
 */
package com.quamerex.dragon.game.teach;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationListener;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.button.XButtonListener;
import cn.quamerex.ui.page.PageView;

import com.quamerex.dragon.activity.TeachBattleActivity;
import com.quamerex.dragon.app.App;

public class FirstCGPage extends PageView implements IAnimationListener, XButtonListener {
	
	/**
	 * Index of the next group to play. It starts at 0 and is advanced before play starts, so
	 * animationEnd continues with the following group.
	 */
	private int curTipsIndex;

	/**
	 * Each inner array is one screen; TeachTextDrawable centres and stacks its lines.
	 */
	private String[][] teachTips = new String[][]{
			{
				"奥斯奎拉，一片本属于泰坦家族管辖的神圣之地，",
				"千百年来被泰坦最信任的龙族守护着。"
			},
			{
				"当众神之战爆发时，以宙斯势力为代表的",
				"魔神族军团凭借强大邪恶的黑暗魔法成为了宇宙的主宰，",
				"一个个鲜活的生命成为了黑暗魔法的牺牲品。"
			},
			{
				"终于，龙族的自然魔法没有抵抗住强大的魔神族，",
				"大部分龙族成员的灵魂被黑暗意识入侵，",
				"成为了魔神族的爪牙。"
			},
			{
				"面对危机，龙族中硕果仅存的魔法巨龙",
				"克里斯蒂安企图挽回局势，它必须要唤醒",
				"“生命之龙”诺斯多姆—这一奥斯奎拉，",
				"乃至全宇宙范围内最强的龙族。"
			},
			{
				"可是，堕落的“时间巨龙”伊利德雷安",
				"却成为了一道不可逾越的鸿沟，",
				"这头实力仅次于诺斯多姆的守护巨龙",
				"已经完全被魔神族的黑暗魔法控制了思维，",
				"而魔神族指派给他的任务就是：",
				"截杀克里斯蒂安！"
			},
			{
				"就这样，一场强者间的对决拉开了人、魔、龙",
				"三族之间一场决定宇宙万物命运的",
				"历经半个世纪的鏖战……"
			}
	};
	
	private TeachBattleActivity gameSurface;
	
	public FirstCGPage(TeachBattleActivity gameSurface){
		this.gameSurface = gameSurface;
		init();
	}

	@Override
	public void onCreated() {
		
	}

	@Override
	public void init() {
		//初始化按钮
		button = BattleUITeachDrawable.creatSkipButton(hashCode(), this);
		addChild(button);
		
		//播放首条文字
		playNextText();
	}
	
	/**
	 * 播放下一条文字内容，全部播放完毕后进入教学页面
	 */
	private void playNextText(){
		// With six groups, indexes 0 to 5 play, and the seventh call goes to initTeachPage
		// instead.
		if(curTipsIndex < teachTips.length){
			textAni = creatTextAnimation(teachTips[curTipsIndex], this);
			curTipsIndex ++;
			textAni.play();
		}else{
			this.gameSurface.initTeachPage();
		}
	}
	
	private IAnimationSuit textAni;
	
	/**
	 * Builds a three-phase suit around one TeachTextDrawable shared by all phases. It fades alpha
	 * from 0 to 255 over 2000 ms, holds for 3000 ms, then fades back to 0 over 2000 ms, so each
	 * group lasts seven seconds. The text drawable is built without a backdrop, so its own skip
	 * button is never drawn.
	 */
	public static IAnimationSuit creatTextAnimation(String[] teachs, IAnimationListener listener){
		IAnimationSuit tutoRialSuit = new IAnimationSuit();
		TeachTextDrawable teachDrawable = new TeachTextDrawable(teachs, false, null);
		
		IAnimation aniIn = new IAnimation();
		Frame aF1 = new Frame(teachDrawable, 50);
		aniIn.appendFrame(aF1);
		aniIn.setAlpha(0, 255);
		aniIn.setDuration(2000);
		aniIn.setPosition(0, 0);
		
		
		IAnimation aniCenter = new IAnimation();
		Frame aF2 = new Frame(teachDrawable, 50);
		aniCenter.appendFrame(aF2);
		aniCenter.setDuration(3000);
		aniCenter.setPosition(0, 0);
		
		IAnimation aniOut = new IAnimation();
		Frame aF3 = new Frame(teachDrawable, 50);
		aniOut.appendFrame(aF3);
		aniOut.setAlpha(255, 0);
		aniOut.setDuration(2000);
		aniOut.setPosition(0, 0);
		
		tutoRialSuit.addAnimation(aniIn);
		tutoRialSuit.addAnimation(aniCenter);
		tutoRialSuit.addAnimation(aniOut);
		
		tutoRialSuit.setListener(listener);
		tutoRialSuit.setType((byte) 126);
		
		return tutoRialSuit;
	}

	
	@Override
	public void onSizeChanged(int w, int h) {
		
	}
	
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent motionEvent) {
		// Touches reach only the children, that is the skip button added in init; the text
		// animation is not a child.
		return onTouchChilds(motionEvent);
	}

	@Override
	public void onUpdate() {
		
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// The black fill is drawn first, so the children and then the current text draw over it.
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		canvas.drawRect(0, 0, App.screenWidth, App.screenHeight, paint);
		
		onDrawChilds(canvas, paint);
		if(textAni != null){
			textAni.onDraw(canvas, paint);
		}
	}
	
	private XButton button;
	/**
	 * Guards onPressed so that repeated presses request the teaching page only once.
	 */
	private boolean isPressed = false;
	
	@Override
	public void animationEnd(IAnimation animation) {
		//当前一组讲解文字播放完毕，则播放下一组文字
		playNextText();
	}

	@Override
	public void animationOnTouch(IAnimation animation) {
		
	}

	@Override
	public void animationPlayIndex(IAnimation animation, int animationIdx, int frameIdx) {
		
	}

	@Override
	public void animationTimeOutListener(IAnimation animation) {
		
	}

	@Override
	public void onPressed(XButton button) {
		if(!isPressed){
			isPressed = true;
			gameSurface.initTeachPage();
		}
	}
}
