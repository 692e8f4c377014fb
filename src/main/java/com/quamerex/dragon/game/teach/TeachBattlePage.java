/*
 * Runs a scripted tutorial battle as a state machine whose stages are the negative byte constants
 * below. setState enters a stage by building its tip text, dialog, QTE, skip button or animations,
 * and most stages also stamp lastTime. Stages then advance in one of several ways: timerTaskRun
 * after five seconds, a tap that forces that timeout, the skip button, the QTE and gesture
 * results, or the animation and dialog callbacks. The menu key restarts from the opening dialog.
 * The final dialog starts another activity by intent and closes this one.
 */
package com.quamerex.dragon.game.teach;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.util.BladeTrace;
import cn.quamerex.ui.util.CanvasTremble;
import cn.quamerex.ui.util.ITimer;
import cn.quamerex.ui.util.PublicTimer;
import cn.quamerex.ui.util.Util;
import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.activity.TeachBattleActivity;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.NPCTalkDialog;
import com.quamerex.dragon.game.battle.BattleFormula;
import com.quamerex.dragon.game.battle.BattleManager;
import com.quamerex.dragon.game.battle.BuffManager;
import com.quamerex.dragon.game.battle.DamageData;
import com.quamerex.dragon.game.battle.SelfCombo;
import com.quamerex.dragon.game.headDrable.SkillsDrawbleContaner;
import com.quamerex.dragon.game.main.AnimationFactoryNew;
import com.quamerex.dragon.game.main.AnimationManager;
import com.quamerex.dragon.game.main.DamageFlagManager;
import com.quamerex.dragon.game.main.GameBG;
import com.quamerex.dragon.game.main.GamePage;
import com.quamerex.dragon.game.main.TestDataFacatory;
import com.quamerex.dragon.game.main.UnderAttackEffectDrawable;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.DragonLog;

import java.util.List;

/**
 * Gets timer ticks through PublicTimer.TimerListener, which drives timerTaskRun. Gets dialog
 * completion through NPCTalkDialog.NPCTalkDialogListener, which drives talkEnd. Enemy animations
 * are found in animationManager by their byte type: 1 is the enemy placed in the centre by
 * initEnmeys, 60 and 61 are the translucent copies, and 3 and 4 are played in the attack and hit
 * paths.
 */
public class TeachBattlePage extends GamePage implements PublicTimer.TimerListener,NPCTalkDialog.NPCTalkDialogListener{

	private static final byte TEACH_STATE_FIRST_CG				= -1;
	private static final byte TEACH_STATE_FIRST_TALK				= -2;
	
	private static final byte TEACH_STATE_TEACH_UI_LAYOUT			= -3;
	private static final byte TEACH_STATE_TEACH_BATTLE_COMBO 		= -5;
	private static final byte TEACH_STATE_TEACH_BATTLE_COMBO_LOSE_WAIT 		= -6;
	private static final byte TEACH_STATE_TEACH_BATTLE_COMBO_WIN_WAIT 		= -7;
	private static final byte TEACH_STATE_TEACH_MP_UI 			= -8;
	private static final byte TEACH_STATE_TEACH_SKILL_TIPS		= -9;	
	private static final byte TEACH_STATE_TEACH_SKILL_LOSE		= -10;
	private static final byte TEACH_STATE_TEACH_SKILL_WIN		= -11;
	private static final byte TEACH_STATE_TEACH_SKILL_WAIT		= -12;
	private static final byte TEACH_STATE_TEACH_QTE_TPIS		= -13;
	private static final byte TEACH_STATE_TEACH_QTE_SELF		= -14;
	private static final byte TEACH_STATE_TEACH_QTE_SELF_LOSE	= -15;
	private static final byte TEACH_STATE_TEACH_QTE_SELF_WIN	= -16;
	private static final byte TEACH_STATE_TEACH_QTE_SELF_8		= -17;
	private static final byte TEACH_STATE_TEACH_QTE_SELF_8_LOSE	= -18;
	private static final byte TEACH_STATE_TEACH_QTE_SELF_8_WIN	= -19;	
	private static final byte TEACH_STATE_TEACH_QTE_ENEMY		= -20;
	private static final byte TEACH_STATE_TEACH_QTE_ENEMY_ATTACK= -21;
	private static final byte TEACH_STATE_TEACH_QTE_ENEMY_TIPS	= -22;
	private static final byte TEACH_STATE_TEACH_QTE_ENEMY_LOSE	= -23;
	private static final byte TEACH_STATE_TEACH_QTE_ENEMY_WIN	= -24;
	private static final byte TEACH_STATE_TEACH_BATTLE_END		= -25;
	private static final byte TEACH_STATE_END_CG_TALK_1			= -26;
	private static final byte TEACH_STATE_END_CG_1				= -27;
	private static final byte TEACH_STATE_END_CG_TALK_2			= -28;
	private static final byte TEACH_STATE_END_CG_2				= -29;
	private static final byte TEACH_STATE_END_CG_3				= -30;
	private static final byte TEACH_STATE_END_SCREEN_BLACK		= -31;
	private static final byte TEACH_STATE_END_CG_4				= -32;
	private static final byte TEACH_STATE_END_CG_5				= -33;
	private static final byte TEACH_STATE_BOSS_SHOW				= -34;
	private static final byte TEACH_STATE_END_CG_TALK_3			= -35;
	private static final byte TEACH_STATE_BATTLE_COMBO_TIPS		= -36;
	private static final byte TEACH_STATE_SELF_QTE_TIPS			= -37;
	private static final byte TEACH_STATE_SELF_QTE_8_TIPS		= -38;
	private static final byte TEACH_STATE_ENEMY_QTE_TIPS		= -39;
	private static final byte TEACH_STATE_BATTLE_TIPS			= -4;
	
	/**
	 * The wait in milliseconds that timerTaskRun compares against now minus lastTime before it
	 * advances a stage.
	 */
	private static final int NORMAL_WAIT_DELAY					= 5000;
	
	
	/**
	 * Holds when the current stage began. 0 means no stage has been stamped yet, and timerTaskRun
	 * ignores that value. 1 is written by taps so that the next tick sees a long-expired wait.
	 */
	private long lastTime;
	
	private int firstTalkState;
	
	/**
	 * The tip box drawn last in onDraw, so it sits above everything else. Setting it to null hides
	 * it.
	 */
	private TeachTextDrawable tipsDrable;
	
	private BattleUITeachDrawable battleUITeachDrawable;
	/**
	 * The lines shown in BATTLE_TIPS, which warn that only one of the three enemies is real.
	 */
	private String[] 	bodyShadowTips = new String[]{
		"注意了！画面上三个敌人中只有一个是真的，",
		"如果不小心打到了伊利德雷的分身，",
		"就糟糕了！"};
	private String[]  teachBattleComboTips = new String[]{
		"通过手指连续滑动，可对敌人进行COMBO伤害,",
		"请划动方框内的敌人真身，",
		"并在敌人消失前造成3COMBO连击。"};
	private String[]	teachBattleComboLoseTips = new String[]{"哎呀，没能达成3连击，请再试一次。"};
	/**
	 * The four skill-tip lines are drawn separately by onDraw during TEACH_SKILL_TIPS, not through
	 * a TeachTextDrawable.
	 */
	private String		teachSkillTipsInfo1		= "在荧幕上手动绘制出所要";
	private String		teachSkillTipsInfo2		= "发动的技能图形，";
	private String		teachSkillTipsInfo3		= "便可发动技能，";
	private String		teachSkillTipsInfo4		= "对敌人造成技能伤害！";
	private String[]	teachSkillLoseInfo		= new String[]{
			"我为你的美术和几何老师感到悲哀，",
			"请正确绘制技能图形。"
			};
	private String[]	teachSkillWinInfo		= new String[]{
			"干得漂亮！手动点击技能图标，",
			"也是可以施放技能的哦~"};
	private String[] teachQTETips				= new String[]{
			"战斗过程中有几率触发攻击QTE，",
			"如果操作得当会给敌人造成很大的QTE伤害！",
			"先来熟悉一下攻击QTE的操作方式吧！"};
	private String[] teachQTESelfTips			= new String[]{
			"滑动轮盘造成Combo连击，",
			"连击数和伤害值是有关联的！",
			"现在先来试试在15秒内","达到5Combo!"};
	private String[] teachQTESelf8Tips			= new String[]{		
			"滑动轮盘造成Combo连击，",
			"连击数和伤害值是有关联的！",
			"现在先来试试在15秒内","达到8Combo!"};
	private String[] teachQTESelfLoseTips		= new String[]{		
			"你的手太慢了！",
			"速度再快点，达成5COMBO！"};
	private String[] teachQTESelf8LoseTips		= new String[]{		
			"你的手太慢了！",
			"速度再快点，达成8COMBO！"};
	private String[] teachQTESelfWinTips		= new String[]{		
			"干的不错，在攻击QTE出现后达成高连击",
			"会对敌人造成极大的伤害！下面再试一次，",
			"在15秒内达成8COMBO吧！"};
	private String[] teachQTESelf8WinTips		= new String[]{		
			"Bingo！干得漂亮！不过请注意，",
			"战斗过程中敌人也是会发动攻击QTE的，",
			"而与此同时你也有几率触发防守QTE，","如果操作得当会躲过一劫哦！"};		
	
	private String[] teachQTEEnemyTips			= new String[]{		
			"在时间槽消耗完前，连续向下滑动轮盘，",
			"造成Combo连击，但你的Combo",
			"必须高于对方才能成功发动防守QTE！。"};

	/**
	 * These labels are drawn above the enemy and own QTE wheels in TEACH_QTE_ENEMY_TIPS.
	 */
	private String   teachQTEEnemyTips4			= "敌方";
	private String   teachQTEEnemyTips5			= "我方";
	
	private String[] teachQTEEnemyLoseTips		= new String[]{		
			"你的手太慢了！",
			"这样会遭受敌人QTE技能伤害的！",
			"再来一次。"};	
	
	private String[] teachQTEEnemyWinTips		= new String[]{		
			"太好了！敌人的QTE攻击没有对你造成伤害！",
			};
	
	private String[] teachBattleEndTips			= new String[]{		
			"熟练掌握战斗技巧是获得胜利的基础，",
			"请在以后的实战中多加练习吧！",
			};
	
	/**
	 * The arrow image drawn in onDraw. It points at the skill icons in TEACH_SKILL_TIPS and at
	 * both QTE wheels in TEACH_QTE_ENEMY_TIPS.
	 */
	private IBitmap arrayBitmap;
	
	/**
	 * The skip button. Stages that recreate it remove the old child first, so only one copy stays
	 * attached.
	 */
	private XButton button;
	
	private Paint paint;
	
	private TeachMPDrawable teachMPDrawable;
	
	/**
	 * init must run before the first stage, because FIRST_TALK and all later stages rely on the
	 * managers, combos and button that it builds.
	 */
	public TeachBattlePage(Activity activity){
		this.activity=activity;
		init();
		setState(TEACH_STATE_FIRST_TALK);
	}
	
	/**
	 * Adds the UI-explanation overlay as a child. BATTLE_TIPS removes it again.
	 */
	private void initBattleUITeach(){
		battleUITeachDrawable = new BattleUITeachDrawable(this);
		this.addChild(battleUITeachDrawable);
	}
	
	
	/**
	 * Stores the new state before the switch, so callbacks fired during setup already see it.
	 * Stages that do not stamp lastTime have no branch in timerTaskRun. Those stages move on only
	 * through dialogs, animations, QTE results or taps.
	 */
	public void setState(byte state) {
		this.state=state;
		switch (state) {
		// talkEnd moves this dialog on to TEACH_UI_LAYOUT.
		case TEACH_STATE_FIRST_TALK://开场对话
			NPCDialog = new NPCTalkDialog(activity);
			NPCDialog.setTalks(NPCTalkDialog.firstTalks);
			NPCDialog.setNPCTalkListener(this);
			NPCDialog.show();		
			NPCDialog.play();
			break;
		// The layout stays up for five seconds, or until a tap or the skip button moves it on.
		case TEACH_STATE_TEACH_UI_LAYOUT://回合制战斗场景搭建			
			initEnmeys();
			initBattleUITeach();
			lastTime=System.currentTimeMillis();
			break;
		case TEACH_STATE_BATTLE_TIPS:
			// Detaches the overlay built in TEACH_UI_LAYOUT, the only stage that leads here.
			this.removeChild(battleUITeachDrawable);
			battleUITeachDrawable = null;
			tipsDrable=new TeachTextDrawable(bodyShadowTips, true,this);
			lastTime=System.currentTimeMillis();
			break;
		case TEACH_STATE_BATTLE_COMBO_TIPS:
			tipsDrable=new TeachTextDrawable(teachBattleComboTips, true,this);
			lastTime=System.currentTimeMillis();
			break;
		// While this stage is active, onTouch hit-tests the centre enemy and executeBattleResult
		// counts combos. timerTaskRun then grades the result after five seconds.
		case TEACH_STATE_TEACH_BATTLE_COMBO:				
			playGuestureAni();//手势动画
			tipsDrable=null;
			if(button!=null){
				removeChild(button);
			}
			// The old button is removed above before this one is added, so repeated trials never
			// stack buttons.
			button = BattleUITeachDrawable.creatSkipButton(this.hashCode(), this);
			this.addChild(button);
			lastTime=System.currentTimeMillis();
			break;
		case TEACH_STATE_TEACH_BATTLE_COMBO_LOSE_WAIT:			
			tipsDrable=new TeachTextDrawable(teachBattleComboLoseTips, true,this);
			lastTime=System.currentTimeMillis();
			break;
		// Reveals the skill container that init created hidden.
		case TEACH_STATE_TEACH_MP_UI://显示魔法值UI，并做提示动画
			skillsDrawbleContaner.setShow(true);
			
			teachMPDrawable = new TeachMPDrawable(this);
			this.addChild(teachMPDrawable);
			
			lastTime=System.currentTimeMillis();
			break;
		// Arriving from MP_UI removes the MP overlay. On re-entry from SKILL_LOSE the field is
		// already null, so that step is skipped.
		case TEACH_STATE_TEACH_SKILL_TIPS:
			tipsDrable=null;
			if(teachMPDrawable!=null){
				this.removeChild(teachMPDrawable);
				teachMPDrawable=null;
			}			
			initTeachSkillTips();				
			lastTime=System.currentTimeMillis();
			break;
		// Hides the skip button while the skill animation plays. animationEnd then moves the stage
		// to SKILL_WIN.
		case TEACH_STATE_TEACH_SKILL_WAIT://演示结束
			button.setShow(false);
			lastTime=System.currentTimeMillis();
			break;
		case TEACH_STATE_TEACH_SKILL_LOSE://绘制图形错误
			tipsDrable=new TeachTextDrawable(teachSkillLoseInfo, true,this);
			lastTime=System.currentTimeMillis();
			
			// Stops the centre enemy. initTeachSkillTips restarts it when the stage returns to
			// SKILL_TIPS.
			animationManager.getAnimation((byte) 1).stop();
			break;
		case TEACH_STATE_TEACH_SKILL_WIN://绘制图形正确
			skillsDrawbleContaner.setShow(false);
			tipsDrable=new TeachTextDrawable(teachSkillWinInfo, true,this);			
			button.setShow(true);
			lastTime=System.currentTimeMillis();
			
			break;
		case TEACH_STATE_TEACH_QTE_TPIS:
			tipsDrable=new TeachTextDrawable(teachQTETips, true,this);
			lastTime=System.currentTimeMillis();
			animationManager.getAnimation((byte) 1).play();
			
			break;
		// Both tip stages share the QTE setup. The state only decides whether the 5-combo or the
		// 8-combo text is shown.
		case TEACH_STATE_SELF_QTE_TIPS:
		case TEACH_STATE_SELF_QTE_8_TIPS:
			if(state==TEACH_STATE_SELF_QTE_TIPS){
				tipsDrable=new TeachTextDrawable(teachQTESelfTips, true,this);
			}else{
				tipsDrable=new TeachTextDrawable(teachQTESelf8Tips, true,this); 
			}
			lastTime=System.currentTimeMillis();
			
			if(qte==null){
				initQTEDrawable((byte) 0, null);
			}
			// The maximum time is 15000, matching the 15 seconds given in the tip text.
			qte.setMaxTime(15000);
			qte.play();
									
			animationManager.getAnimation((byte) 1).play();			
			
			break;
		// Any existing QTE is removed before a type-1 QTE is prepared here.
		case TEACH_STATE_ENEMY_QTE_TIPS:
			tipsDrable=new TeachTextDrawable(teachQTEEnemyTips, true,this);
			removeQTE();
			animationManager.getAnimation((byte) 1).stop();
			
			if(qte==null){
				initQTEDrawable((byte) 1, null);
			}
			qte.setMaxTime(15000);
			qte.play();
			lastTime=System.currentTimeMillis();
			
			break;
		// The same setup serves both trials. qteEnd picks the 5-combo or 8-combo threshold from
		// the state when the QTE finishes.
		case TEACH_STATE_TEACH_QTE_SELF:
		case TEACH_STATE_TEACH_QTE_SELF_8:
			tipsDrable=null;			
			
			animationManager.getAnimation((byte) 1).stop();		
			
			removeQTE();
			
			if(qte==null){
				initQTEDrawable((byte) 0, null);
			}
			
			if(button!=null){
				removeChild(button);
			}
			button = BattleUITeachDrawable.creatSkipButton(this.hashCode(), this);
			this.addChild(button);
			
			qte.play();
			qte.startTime();
			lastTime=System.currentTimeMillis();
			break;
		// Reached when the type-3 attack animation ends. The timer value is set to 1 so the QTE
		// appears without running. onDraw adds arrows and labels over both wheels, and any touch
		// moves straight on to TEACH_QTE_ENEMY.
		case TEACH_STATE_TEACH_QTE_ENEMY_TIPS:
			tipsDrable=null;			
			enemyCombo.setShow(false);
			animationManager.getAnimation((byte) 1).stop();		
			
			button.setShow(true);
			if(qte==null){
				initQTEDrawable((byte) 1, null);
			}
			
			// Setting the QTE name flag to false here is specific to this tips stage.
			qte.setMaxTime(1);
			qte.setPlayQTEName(false);
			qte.play();
			qte.startTime();
			lastTime=System.currentTimeMillis();	
			break;
		case TEACH_STATE_TEACH_QTE_ENEMY:
			removeQTE();
			animationManager.getAnimation((byte) 1).stop();
			if(qte==null){
				initQTEDrawable((byte) 1, null);
			}
			if(button!=null){
				removeChild(button);
			}
			button = BattleUITeachDrawable.creatSkipButton(this.hashCode(), this);
			this.addChild(button);
			
			qte.setMaxTime(15000);
			qte.play();
			qte.startTime();
			lastTime=System.currentTimeMillis();
			break;
		// Swaps the centre enemy for the type-3 attack at the same spot, looped 6 times.
		// animationPlayIndex plays sound 19 at frame 0. At frame 2 it shakes the canvas and adds
		// to the enemy combo, which starts here from 0.
		case TEACH_STATE_TEACH_QTE_ENEMY_ATTACK:
			tipsDrable=null;
			removeQTE();
			IAnimation stand = animationManager.getAnimation((byte) 1);
			stand.stop();
			IAnimation attackAni = animationManager.getAnimation((byte) 3);
			attackAni.setPosition(stand.getX(), stand.getY());
			attackAni.setLoopNum(6);
			attackAni.play();
			
			enemyCombo.getCombo().setCurCombo(0);
			enemyCombo.setShow(true);
			break;
		case TEACH_STATE_TEACH_QTE_ENEMY_LOSE:
			tipsDrable=new TeachTextDrawable(teachQTEEnemyLoseTips, true,this);
			lastTime=System.currentTimeMillis();
			break;
		case TEACH_STATE_TEACH_QTE_ENEMY_WIN:
			tipsDrable=new TeachTextDrawable(teachQTEEnemyWinTips, true,this);
			lastTime=System.currentTimeMillis();
			break;
		case TEACH_STATE_TEACH_QTE_SELF_LOSE:		
			tipsDrable=new TeachTextDrawable(teachQTESelfLoseTips, true,this);
			lastTime=System.currentTimeMillis();
			break;
		case TEACH_STATE_TEACH_QTE_SELF_8_LOSE:		
			tipsDrable=new TeachTextDrawable(teachQTESelf8LoseTips, true,this);
			lastTime=System.currentTimeMillis();
			break;
		case TEACH_STATE_TEACH_QTE_SELF_8_WIN:
			tipsDrable=new TeachTextDrawable(teachQTESelf8WinTips, true,this);
			lastTime=System.currentTimeMillis();
			break;
		case TEACH_STATE_TEACH_QTE_SELF_WIN:		
			tipsDrable=new TeachTextDrawable(teachQTESelfWinTips, true,this);
			removeQTE();
			lastTime=System.currentTimeMillis();
			break;
		// Hides the skip button and clears the QTE before the closing tip. After five seconds, or
		// on a tap, the stage moves to END_CG_TALK_1.
		case TEACH_STATE_TEACH_BATTLE_END:
			button.setShow(false);
			removeQTE();
			tipsDrable=new TeachTextDrawable(teachBattleEndTips, true,this);
			lastTime = System.currentTimeMillis();
			break;			
		// Hides the enemy side of the dialog. talkEnd then moves to END_CG_1.
		case TEACH_STATE_END_CG_TALK_1:			
			tipsDrable = null;
			NPCDialog = new NPCTalkDialog(activity);
			String[] cgTalks_1 = new String[]{"该死！这是什么！"};
			NPCDialog.setTalks(cgTalks_1);
			NPCDialog.setNPCTalkListener(this);
			NPCDialog.show();
			NPCDialog.setEnemyDialogShow(false);
			NPCDialog.play();
			break;
		// The stage moves to END_CG_TALK_2 either through animationEnd's type-126 branch or
		// through a tap.
		case TEACH_STATE_END_CG_1:
			String[] talk2 = new String[]{"一团黑雾笼罩着克里斯蒂安的身躯……"};
			textAni = FirstCGPage.creatTextAnimation(talk2,this);
			textAni.play();
			break;
		// Stops the previous text animation before the dialog opens. talkEnd then moves to
		// END_CG_2.
		case TEACH_STATE_END_CG_TALK_2:
			textAni.stop();
			NPCDialog = new NPCTalkDialog(activity);
			NPCDialog.setSelfFirstTalk(false);
			String[] cgTalks_2 = new String[]{"哈哈哈哈……自不量力的家伙，魔神族是不会被打倒的！","这……这不可能……"};
			NPCDialog.setTalks(cgTalks_2);
			NPCDialog.setNPCTalkListener(this);
			NPCDialog.show();
			NPCDialog.play();
			break;
		case TEACH_STATE_END_CG_2:
			textAni.stop();
			String[] cgTalks2 = new String[]{"克里斯蒂安的身体被黑雾渐渐吞噬",
					"留下的只有伊利德雷歇斯底里般的狂笑……"};
			textAni = FirstCGPage.creatTextAnimation(cgTalks2, this);
			textAni.play();
			break;
		case TEACH_STATE_END_CG_3:
			textAni.stop();
			String[] cgTalks_3 = new String[]{"克里斯蒂安身体已经不受支配，",
					"但他仍然挣扎着，发出了最后一声狂啸……","不，不是狂啸，他喊出的……就是你的名字！"};
			textAni = FirstCGPage.creatTextAnimation(cgTalks_3, this);
			textAni.play();
			break;
		// Entered from animationTimeOutListener once the type-125 black screen times out.
		case TEACH_STATE_END_CG_4:
			String[] cgTalks4 = new String[]{"克里斯蒂安的死是值得的……"};
			textAni = FirstCGPage.creatTextAnimation(cgTalks4, this);
			textAni.play();
			break;
		case TEACH_STATE_END_CG_5:
			textAni.stop();
			String[] cgTalks5 = new String[]{"他的死唤醒了你体内的力量，",
					"你已经正式被诺斯多姆选中，",
					"成为抗击魔神族的龙族军团的一员了……"};
			textAni = FirstCGPage.creatTextAnimation(cgTalks5, this);
			textAni.play();
			break;
		// The black screen is type 125. Its timeout moves the stage to END_CG_4.
		case TEACH_STATE_END_SCREEN_BLACK:
			blackScreen = getBlackScreenAni();
			blackScreen.play();
			break;
		// The boss animation is type 124. Its timeout moves the stage to END_CG_TALK_3.
		case TEACH_STATE_BOSS_SHOW:
			textAni.stop();
			bossAni = creatBossAni();
			bossAni.play();
			break;
		// talkEnd for this dialog leaves the tutorial altogether.
		case TEACH_STATE_END_CG_TALK_3:			
			NPCDialog = new NPCTalkDialog(activity);
			String[] cgTalks6 = new String[]{"奥斯奎拉的战斗永无停歇！前进吧勇士，以龙族的荣耀为名，处决他们！"};
			NPCDialog.setTalks(cgTalks6);
			NPCDialog.setMyName("诺斯多姆：");
			NPCDialog.setNPCTalkListener(this);
			NPCDialog.show();
			NPCDialog.setEnemyDialogShow(false);
			NPCDialog.play();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the type-3 attack animation is handled here. Frame 0 plays sound 19, and frame 2 shakes
	 * the canvas and adds one enemy combo.
	 */
	@Override
	public void animationPlayIndex(IAnimation animation, int animationNum,
			int curIndex) {		
		if(animation.getType()==3){			
			if(curIndex==0){
				MP3PlayerManager.playMusic(activity, false, 19);
			}else if(curIndex==2){
				canvasTremble.play();				
				addEnemyCombo();
				
			}
		}
	}
	
	/**
	 * Shows the skip button and restarts the centre enemy that SKILL_LOSE stopped.
	 */
	private void initTeachSkillTips() {		
		button.setShow(true);
		animationManager.getAnimation((byte) 1).play();
	}
	
	/**
	 * Counts hits only in TEACH_BATTLE_COMBO and only for non-null damage. The centre enemy is
	 * swapped for the type-4 hit animation, and animationEnd swaps it back.
	 */
	@Override
	public void executeBattleResult(DamageData damageData) {
		if(damageData!=null){
			if(state==TEACH_STATE_TEACH_BATTLE_COMBO){
				animationManager.stop((byte) 1);
				animationManager.play((byte) 4);
				
				addCombo();
			}
		}
	}
	
	/**
	 * The type 125 black screen leads to END_CG_4, and the type 124 boss leads to END_CG_TALK_3.
	 */
	@Override
	public void animationTimeOutListener(IAnimation animation) {
		if(animation.getType()==125){			
			animation.stop();
			setState(TEACH_STATE_END_CG_4);
		}else if(animation.getType()==124){
			animation.stop();
			setState(TEACH_STATE_END_CG_TALK_3);
		}
	}
	
	/**
	 * The type-4 hit animation restarts the centre enemy only in the stages where it can be hit. A
	 * finished skill animation is removed, which completes the skill lesson. The type-3 attack
	 * leads to the enemy QTE tips. The separate type-126 check advances the story stages in the
	 * same order as taps do.
	 */
	@Override
	public void animationEnd(IAnimation animation) {
		if(animation.getType()==4){
			animation.stop();
			
			if(state==TEACH_STATE_TEACH_BATTLE_COMBO ||
					state == TEACH_STATE_TEACH_QTE_SELF_WIN || 
					state == TEACH_STATE_TEACH_QTE_SELF_8_WIN){				
				animationManager.getAnimation((byte) 1).play();
			}
		}else if(isSkillAnimation(animation.getType())){
			animationManager.remove(animation.getType());

			setState(TEACH_STATE_TEACH_SKILL_WIN);
			
		}else if(animation.getType()==24){
			animationManager.remove((byte) 24);
			
		}else if(animation.getType()==3){
			animation.stop();
			
			setState(TEACH_STATE_TEACH_QTE_ENEMY_TIPS);
		}
		
		if(animation.getType()==126){
			animation.stop();
			
			if(state==TEACH_STATE_END_CG_1){
				setState(TEACH_STATE_END_CG_TALK_2);
			}else if(state==TEACH_STATE_END_CG_2){
				setState(TEACH_STATE_END_CG_3);
			}else if(state==TEACH_STATE_END_CG_3){
				setState(TEACH_STATE_END_SCREEN_BLACK);
			}else if(state==TEACH_STATE_END_CG_4){
				setState(TEACH_STATE_END_CG_5);
			}else if(state==TEACH_STATE_END_CG_5){
				setState(TEACH_STATE_BOSS_SHOW);
			}
		}		
	}
	
	/**
	 * The order matters here. initPlayers must fill enemy and self before the stand animation, the
	 * skill container and the combos read them.
	 */
	@Override
	public void init() {
		
		initPlayers();
		animationFactory=AnimationFactoryNew.getInstance();
		this.enemyStand = animationFactory.creatStandAnimation(enemy.getVocation(), enemy.getSex(), enemy.getPicId());	
		
		guestureAnimation = animationFactory.creatGuestureAnimation();
		guestureAnimation.play();
		guestureAnimation.setListener(this);
		
		enemyStand.play();
		
		// Falls back to background type 0 when there is no battlePlayerData.
		int bgType=0;
		if(this.battlePlayerData!=null){
			bgType=this.battlePlayerData.getBattleType();
		}
		gameBG = new GameBG(bgType,false);		
		
				
		this.underAttackEffect = new UnderAttackEffectDrawable();
		addChild(gameBG);
		
		animationManager = new AnimationManager();
		addChild(animationManager);
		addPlayers();
		
		timer = new ITimer();
		timer.setListener(this);
		
		skillsDrawbleContaner=new SkillsDrawbleContaner(self,this);
		// The skill container starts at the adapted x of -260 and hidden. TEACH_MP_UI reveals it.
		int drawBleContanerX=ResConstant.resourceConfig.getAdaptValue(-260);
		skillsDrawbleContaner.setPosition(drawBleContanerX, 0);
		skillsDrawbleContaner.updatePosition();
		addChild(skillsDrawbleContaner);		
		skillsDrawbleContaner.setShow(false);
		Paint paint = new Paint();//创建画笔
		paint.setTextSize(ResConstant.resourceConfig.getAdaptValue(20));
		paint.setFakeBoldText(true);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		initAnimation();
		
		// Loads the gesture set that onGesturePerformed recognizes against.
		gestureLibrary = GestureLibraries.fromRawResource(activity,R.raw.gestures);
		gestureLibrary.load();//加载可以识别的手势
		
		battleManager = new BattleManager(this);
		battleManager.setCurRoleType(BattleFormula.BattleRoleType.ROLE_TYPE_SELF);
		
		canvasTremble = new CanvasTremble();
		bladeTrace = new BladeTrace();
		this.addChild(bladeTrace);
		
		// All three combo counters share the position screenWidth-300, 80 and start hidden. Each
		// stage shows only the one it needs.
		int comboX=App.screenWidth-300;
		int comboY=80;
		selfCombo = new SelfCombo(self);
		selfCombo.setPosition(comboX, comboY);
		
		enemyCombo = new SelfCombo(enemy);
		enemyCombo.setPosition(comboX, comboY);
		
		quickQTECombo = new SelfCombo(null);
		quickQTECombo.setPosition(comboX, comboY);
		selfCombo.setShow(false);
		enemyCombo.setShow(false);
		quickQTECombo.setShow(false);
		
		this.addChild(selfCombo);
		this.addChild(enemyCombo);
		this.addChild(quickQTECombo);
			
		selfBuff = new BuffManager(self);
		selfBuff.setListener(this);
		enemyBuff = new BuffManager(enemy);
		enemyBuff.setListener(this);
		
		damageFlagManager = new DamageFlagManager();
		
		startBattle();//开始回合制战斗
		
		// Registers for the shared timer ticks that drive timerTaskRun. onDestroyed removes this
		// registration.
		PublicTimer.getInstance().setListener(this);
		
		// Created hidden. Later stages show it, and onPressed reacts to command 100.
		button = BattleUITeachDrawable.creatSkipButton(this.hashCode(), this);
		button.setShow(false);
		addChild(button);
		
		arrayBitmap = ResourceManager.getInstance().getBitmap("/guideImg/down_alt.png", this.hashCode());		
		
	}
	
		
	/**
	 * The menu key restarts the tutorial at the opening dialog. It clears the QTE, tips, combos
	 * and CG animations, and removes the copies of type 60 and 61. Those copies must go because
	 * TEACH_UI_LAYOUT builds them again. Only the menu key is consumed.
	 */
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		boolean isTrue = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {			
			if(qte!=null){
				removeQTE();
			}
			tipsDrable=null;
			selfCombo.setShow(false);
			enemyCombo.setShow(false);
			skillsDrawbleContaner.setShow(false);
			if(textAni!=null){
				textAni.stop();
				textAni=null;
			}
			if(blackScreen!=null){
				blackScreen.stop();
				blackScreen=null;
			}
			if(bossAni!=null){
				bossAni.stop();
				bossAni=null;
			}
			animationManager.remove((byte) 60);
			animationManager.remove((byte) 61);
			setState(TEACH_STATE_FIRST_TALK);
			
			isTrue = true;
		}
		return isTrue;
	}

	
	/**
	 * These fields are created by the dialog and CG stages. onKey stops them and sets them to
	 * null.
	 */
	private NPCTalkDialog NPCDialog;
	private IAnimationSuit textAni;
	private IAnimation blackScreen;
	private IAnimation bossAni;
	
	/**
	 * The enemy comes from test data with picture 1116. self is the shared RoleInf instance, tuned
	 * for the lesson: 100 of 100 HP, 20 of 50 MP and test skills. The combo stage later refills MP
	 * to 50 before the skill lesson.
	 */
	@Override
	protected void initPlayers() {
		enemy = TestDataFacatory.roleData();
		enemy.setPicId(1116);
		
		self = RoleInf.getInstance();
		
		self.setHeadForBattleUrl("/swf/boss/dragon_1_xiaotouxiang.swf");
		
		self.setMaxHp(100);
		self.setCurHp(100);
		self.setMaxMp(50);
		self.setCurMp(20);
		self.setHitRate(20000);
		
		self.setSkills(TestDataFacatory.testSkill());
	}

	
	/**
	 * Draws the per-stage overlays after the base scene. Then come the CG text, black screen and
	 * boss, with the tip box last so it stays on top.
	 */
	@Override
	public void onDraw(android.graphics.Canvas canvas, android.graphics.Paint paint) {
		super.onDraw(canvas, paint);
		
		switch (state) {
		case TEACH_STATE_TEACH_BATTLE_COMBO:
			drawCanAttackFrame(canvas,paint);
			break;
		case TEACH_STATE_TEACH_SKILL_TIPS:
			// Lines go 35 pixels apart above infoY. For example, with an adapted 140 and a
			// 480-pixel screen, infoY is 340 and the lines sit at 200, 235, 270 and 305. The x is
			// shifted left by the width of the first line.
			int infoX = ResConstant.resourceConfig.getAdaptValue(320);
			int infoY = App.screenHeight - ResConstant.resourceConfig.getAdaptValue(140);
			paint.setTextSize(ResConstant.resourceConfig.getAdaptValue(30));
			paint.setColor(0xFFFF2222);
			int fontWidth_1 = Util.getStringWidth(paint, teachSkillTipsInfo1);
			infoX = infoX - fontWidth_1+40;
			canvas.drawText(teachSkillTipsInfo1, infoX, infoY-140, paint);			
			canvas.drawText(teachSkillTipsInfo2, infoX, infoY-105, paint);			
			canvas.drawText(teachSkillTipsInfo3, infoX, infoY-70, paint);			
			canvas.drawText(teachSkillTipsInfo4, infoX, infoY-35, paint);
			
			infoX = skillsDrawbleContaner.getX();
			arrayBitmap.draw(canvas, infoX, infoY, paint);			
			break;
		case TEACH_STATE_TEACH_QTE_ENEMY_TIPS:
			if(qte!=null){
				paint.setTextSize(ResConstant.resourceConfig.getAdaptValue(35));
				paint.setColor(0xFFFF2222);
				
				if(qte.getSelfLunPan()!=null){
					// Centres the arrow above each wheel and puts the label 20 to the left and 10
					// above it. For example, a wheel at x 100 that is 200 wide, with a 40-wide
					// arrow, gives 100 + (160>>1) = 180.
					int arrayX2 = qte.getSelfLunPan().getX()+((qte.getSelfLunPan().getWidth()-arrayBitmap.getWidth())>>1);
					int arrayY2 = qte.getSelfLunPan().getY()-arrayBitmap.getHeight();
					arrayBitmap.draw(canvas, arrayX2,arrayY2, paint);
					canvas.drawText(teachQTEEnemyTips5, arrayX2-20, arrayY2-10, paint);
				}				
				if(qte.getEnemyLunPan()!=null){					
					int arrayX2 = qte.getEnemyLunPan().getX()+((qte.getEnemyLunPan().getWidth()-arrayBitmap.getWidth())>>1);
					int  arrayY2 = qte.getEnemyLunPan().getY()-arrayBitmap.getHeight();
					arrayBitmap.draw(canvas, arrayX2, arrayY2, paint);
					canvas.drawText(teachQTEEnemyTips4, arrayX2-20, arrayY2-10, paint);
				}
			}
			break;
		case TEACH_STATE_END_CG_TALK_1:
		case TEACH_STATE_END_CG_TALK_2:
		case TEACH_STATE_END_CG_TALK_3:
		case TEACH_STATE_END_CG_1:
		case TEACH_STATE_END_CG_2:
		case TEACH_STATE_END_CG_3:
		case TEACH_STATE_END_CG_4:
		case TEACH_STATE_END_CG_5:
		case TEACH_STATE_END_SCREEN_BLACK:
		case TEACH_STATE_BOSS_SHOW:
			// Paints the whole screen black behind the story text, hiding the battle. The fill
			// style is set here because drawCanAttackFrame leaves the paint in stroke style.
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.FILL);
			canvas.drawRect(0, 0, App.screenWidth, App.screenHeight, paint);
			break;

		default:
			break;
		}		
		if(textAni!=null){
			textAni.onDraw(canvas, paint);
		}
		if(blackScreen!=null){
			blackScreen.onDraw(canvas, paint);
		}
		if(bossAni!=null){
			bossAni.onDraw(canvas, paint);
		}
		if(tipsDrable!=null){
			tipsDrable.onDraw(canvas, paint);
		}
		
	}
	
	/**
	 * The thresholds are strict. A combo above 4 means at least 5 hits, so 5 passes and 4 fails;
	 * above 7 means at least 8. A pass plays the blade trace and the type-4 hit. The enemy QTE is
	 * graded by isWin instead.
	 */
	@Override
	public void qteEnd() {
		if(state==TEACH_STATE_TEACH_QTE_SELF){
			if(qte.getCombo()>4){//判断连击是否达到5,达到则播放攻击并进入下一次尝试
				setState(TEACH_STATE_TEACH_QTE_SELF_WIN);
				
				creatBladeTraceAnimation();
				animationManager.play((byte) 4);
			}else{				
				setState(TEACH_STATE_TEACH_QTE_SELF_LOSE);
			}
		}else if(state == TEACH_STATE_TEACH_QTE_SELF_8){
			if(qte.getCombo()>7){//判断连击是否达到8,达到则播放攻击
				setState(TEACH_STATE_TEACH_QTE_SELF_8_WIN);
				
				creatBladeTraceAnimation();
				animationManager.play((byte) 4);
			}else{
				setState(TEACH_STATE_TEACH_QTE_SELF_8_LOSE);
			}
		}else if(state==TEACH_STATE_TEACH_QTE_ENEMY){
			if(qte.isWin()){
				setState(TEACH_STATE_TEACH_QTE_ENEMY_WIN);
			}else{
				setState(TEACH_STATE_TEACH_QTE_ENEMY_LOSE);
			}
		}
	}
		
	/**
	 * Reacts only in TEACH_SKILL_TIPS. Only the first prediction is checked: it must be named "L"
	 * and score above 2.6. A score of 2.5, a different name, or no prediction at all leads to
	 * SKILL_LOSE.
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		
		if(state== TEACH_STATE_TEACH_SKILL_TIPS){
			boolean isHave = false;
			
			List<Prediction> gestures = gestureLibrary.recognize(gesture);
			
			if (gestures != null && gestures.size() > 0) {
				Prediction prediction = gestures.get(0);				
				DragonLog.d(this.getClass().getSimpleName(),"cur gesture name: "+prediction.name+" prediction score: "+prediction.score);
				
				if(isNeedSkillName(prediction) && prediction.score > 2.6){//大于识别度执行攻击
					executeGestureAttack(prediction);
					isHave = true;
					setState(TEACH_STATE_TEACH_SKILL_WAIT);					
				}
			}
			
			if(!isHave){//没命中
				setState(TEACH_STATE_TEACH_SKILL_LOSE);
			}
		}
	}	

	
	private boolean isNeedSkillName(Prediction prediction) {
		return prediction.name.equals("L");
	}
	
	/**
	 * Outlines the playable area in red, inset 50 pixels from the top and the bottom.
	 */
	private void drawCanAttackFrame(Canvas canvas, Paint paint) {
		paint.setColor(Color.RED);
		paint.setStyle(Style.STROKE);
		canvas.drawRect(0, 50, App.screenWidth, App.screenHeight-50,paint);
	}
	
	protected void addCombo() {
		super.addCombo();
	}
	
	/**
	 * The lastTime > 0 guard keeps unstamped stages from advancing. After a tap sets lastTime to
	 * 1, now minus 1 is far over 5000, so the next tick moves on. setState then restamps lastTime,
	 * so each tick advances at most one stage.
	 */
	@Override
	public void timerTaskRun() {//判断是否可以进入下个阶段教程
		if(lastTime>0 && System.currentTimeMillis()-lastTime>NORMAL_WAIT_DELAY){
			if(state==TEACH_STATE_TEACH_UI_LAYOUT){//初始化
				setState(TEACH_STATE_BATTLE_TIPS);
			}else if(state==TEACH_STATE_BATTLE_TIPS){
				setState(TEACH_STATE_BATTLE_COMBO_TIPS);
			}else if(state==TEACH_STATE_TEACH_BATTLE_COMBO){//手势comboUI演示
				// Fewer than 3 combos sends the player back to retry. Otherwise MP is filled to
				// its maximum for the skill lesson. In both cases resetEnemys stops the scene.
				if(selfCombo.getCombo().getCurCombo()<3){//未达成3连击
					setState(TEACH_STATE_TEACH_BATTLE_COMBO_LOSE_WAIT);
				}else{
					self.setCurMp(self.getMaxMp());
					setState(TEACH_STATE_TEACH_MP_UI);
				}
				resetEnemys();				
			}else if(state==TEACH_STATE_TEACH_BATTLE_COMBO_LOSE_WAIT){
				setState(TEACH_STATE_TEACH_BATTLE_COMBO);
				
				replayBattleCombo();
			}else if(state==TEACH_STATE_TEACH_MP_UI){//魔法演示
				setState(TEACH_STATE_TEACH_SKILL_TIPS);
			}else if(state==TEACH_STATE_TEACH_SKILL_LOSE){
				setState(TEACH_STATE_TEACH_SKILL_TIPS);
			}else if(state==TEACH_STATE_TEACH_SKILL_WIN){//演示完技能，弹出QTE
				setState(TEACH_STATE_TEACH_QTE_TPIS);
			}else if(state==TEACH_STATE_TEACH_QTE_TPIS){//自动进QTE
				setState(TEACH_STATE_SELF_QTE_TIPS);
			}else if(state==TEACH_STATE_SELF_QTE_TIPS){
				setState(TEACH_STATE_TEACH_QTE_SELF);
			}else if(state==TEACH_STATE_TEACH_QTE_SELF_LOSE){
				setState(TEACH_STATE_TEACH_QTE_SELF);
			}else if(state==TEACH_STATE_TEACH_QTE_SELF_WIN){
				setState(TEACH_STATE_SELF_QTE_8_TIPS);
			}else if(state==TEACH_STATE_SELF_QTE_8_TIPS){
				setState(TEACH_STATE_TEACH_QTE_SELF_8);
			}else if(state==TEACH_STATE_TEACH_QTE_SELF_8_WIN){
				setState(TEACH_STATE_TEACH_QTE_ENEMY_ATTACK);
			}else if(state==TEACH_STATE_TEACH_QTE_SELF_8_LOSE){
				setState(TEACH_STATE_TEACH_QTE_SELF_8);
			}else if(state==TEACH_STATE_TEACH_QTE_ENEMY_TIPS){
				setState(TEACH_STATE_TEACH_QTE_ENEMY);
			}else if(state==TEACH_STATE_ENEMY_QTE_TIPS){
				setState(TEACH_STATE_TEACH_QTE_ENEMY);//敌方反击QTE引导
			}else if(state==TEACH_STATE_TEACH_QTE_ENEMY_LOSE){
				setState(TEACH_STATE_TEACH_QTE_ENEMY);
			}else if(state==TEACH_STATE_TEACH_QTE_ENEMY_WIN){
				setState(TEACH_STATE_TEACH_BATTLE_END);
			}else if(state==TEACH_STATE_TEACH_BATTLE_END){
				setState(TEACH_STATE_END_CG_TALK_1);
			}else if(state==TEACH_STATE_BATTLE_COMBO_TIPS){
				setState(TEACH_STATE_TEACH_BATTLE_COMBO);				
				initTeachBattleCombo();
			}
		}
	}
	
	private void initTeachBattleCombo() {
		
	}

	/**
	 * In the combo stage a press plays sound 18. Each move hit-tests the centre enemy, and
	 * executeTouchAttack receives the result either way. In TEACH_QTE_ENEMY_TIPS every touch is
	 * consumed and forces the timeout.
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		if(state==TEACH_STATE_TEACH_BATTLE_COMBO){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
				MP3PlayerManager.playMusic(activity, false, 18);
				break;
			case MotionEvent.ACTION_MOVE:				
				boolean isOntouch = animationManager.getAnimation((byte) 1).isClicked((int)event.getX(),(int)event.getY());		
				if(isOntouch){
					animationManager.setOnTouch(isOntouch);
				}
				executeTouchAttack(isOntouch);
				break;
			}
		}else if(state==TEACH_STATE_TEACH_QTE_ENEMY_TIPS){
			lastTime = 1;
			return true;
		}
		
		// On release, tip and result stages only force the timeout, so timerTaskRun still makes
		// the move. The closing tip and the CG stages advance directly.
		if(event.getAction()==MotionEvent.ACTION_UP){
			switch (state) {
			case TEACH_STATE_BATTLE_TIPS:
			case TEACH_STATE_BATTLE_COMBO_TIPS:
			case TEACH_STATE_TEACH_UI_LAYOUT:
			case TEACH_STATE_TEACH_BATTLE_COMBO_LOSE_WAIT:
			case TEACH_STATE_TEACH_MP_UI:
			case TEACH_STATE_TEACH_SKILL_LOSE:
			case TEACH_STATE_TEACH_SKILL_WIN:
			case TEACH_STATE_TEACH_QTE_TPIS:
			case TEACH_STATE_SELF_QTE_TIPS:
			case TEACH_STATE_TEACH_QTE_SELF_LOSE:
			case TEACH_STATE_TEACH_QTE_SELF_8_LOSE:
			case TEACH_STATE_TEACH_QTE_SELF_WIN:
			case TEACH_STATE_TEACH_QTE_SELF_8_WIN:
			case TEACH_STATE_TEACH_QTE_ENEMY_LOSE:
			case TEACH_STATE_TEACH_QTE_ENEMY_WIN:
			case TEACH_STATE_ENEMY_QTE_TIPS:
			case TEACH_STATE_SELF_QTE_8_TIPS:
			case TEACH_STATE_TEACH_QTE_ENEMY_TIPS:
				lastTime = 1;
				break;			
			case TEACH_STATE_TEACH_BATTLE_END:
				setState(TEACH_STATE_END_CG_TALK_1);
				break;
			case TEACH_STATE_END_CG_1:
				setState(TEACH_STATE_END_CG_TALK_2);
				break;
			case TEACH_STATE_END_CG_2:
				setState(TEACH_STATE_END_CG_3);
				break;
			case TEACH_STATE_END_CG_3:
				setState(TEACH_STATE_END_SCREEN_BLACK);
				break;
			case TEACH_STATE_END_CG_4:
				setState(TEACH_STATE_END_CG_5);
				break;
			case TEACH_STATE_END_CG_5:
				setState(TEACH_STATE_BOSS_SHOW);
				break;
			default:
				break;
			}
		}
				
		
		return super.onTouch(event);
	}
	
	/**
	 * Handles only command 100. Skipping from QTE_TPIS jumps straight to QTE_SELF_WIN, which
	 * bypasses the 5-combo trial. Skipping the enemy QTE clears it before the closing tip.
	 */
	@Override
	public void onPressed(XButton button) {
		super.onPressed(button);
		if(button.getCmd()==100){
			if(state==TEACH_STATE_TEACH_UI_LAYOUT){
				setState(TEACH_STATE_BATTLE_TIPS);
			}else if(state==TEACH_STATE_TEACH_BATTLE_COMBO){
				resetEnemys();
				setState(TEACH_STATE_TEACH_MP_UI);
			}else if(state==TEACH_STATE_TEACH_SKILL_TIPS){
				setState(TEACH_STATE_TEACH_QTE_TPIS);
			}else if(state==TEACH_STATE_TEACH_QTE_TPIS){
				setState(TEACH_STATE_TEACH_QTE_SELF_WIN);
			}else if(state==TEACH_STATE_TEACH_QTE_SELF_8){
				setState(TEACH_STATE_TEACH_QTE_ENEMY);
			}else if(state==TEACH_STATE_TEACH_QTE_ENEMY){
				removeQTE();
				setState(TEACH_STATE_TEACH_BATTLE_END);
			}
		}
	};

	/**
	 * Submits command 11001 with the role id and byte 1, then asks GameGuideManager for guide data
	 * with null.
	 */
	private void sendCompleted() {
		ClientCommand clientCommand = new ClientCommand((short) 11001);
		clientCommand.writeLong(RoleInf.getInstance().getId());
		clientCommand.writeByte((byte) 1);
		clientCommand.submit();
		GameGuideManager.requestGuide(null);	
	}
	
	/**
	 * Places three equal slots with four equal gaps across the screen, each gap being (W - 3w)/4.
	 * For example, W 800 and w 160 give a gap of 80, so the enemies sit at x 80, 320 and 560. The
	 * copies are translucent at alpha 150. Only the centre enemy draws its collide frame.
	 */
	private void initEnmeys() {
		IAnimation centerAni = animationManager.getAnimation((byte) 1);	
		int width = centerAni.getWidth();
		int y = (App.screenHeight-centerAni.getHeight())>>1;
		int xOff = (App.screenWidth-(width*3))/4;
		
		centerAni.setDrawCollideFrame(true);
		centerAni.setPosition(xOff*2+width, y);
		
		IAnimation leftAni = animationFactory.creatStandAnimation(10, 0, enemy.getPicId());
		leftAni.setType((byte) 60);		
		leftAni.setCurAlpha(150);
		leftAni.setListener(this);		
		leftAni.setPosition(xOff, y);		
		
		
		IAnimation rightAni = animationFactory.creatStandAnimation(10, 0, enemy.getPicId());
		rightAni.setType((byte) 61);		
		rightAni.setCurAlpha(150);
		rightAni.setListener(this);	
		rightAni.setPosition(xOff*3+width*2, y);
		
		leftAni.play();
		rightAni.play();
		centerAni.play();
		
		animationManager.addAnimation(leftAni);
		animationManager.addAnimation(rightAni);
		
		bladeTrace.setShow(true);
		selfCombo.setShow(true);
		
	}		

	/**
	 * Adds the gesture animation only when no type-47 animation is registered. replayBattleCombo
	 * and resetEnemys look it up by that same type.
	 */
	private void playGuestureAni() {
		if(animationManager.getAnimation((byte) 47)==null){
			IAnimation guestureAni = animationFactory.creatGuestureAnimation();
			guestureAni.setLoopNum(-1);
			guestureAni.play();
			guestureAni.setListener(this);
			
			animationManager.addAnimation(guestureAni);
		}		
	}	
	
	/**
	 * Relies on initEnmeys and playGuestureAni having added types 60, 61 and 47.
	 */
	private void replayBattleCombo() {
		IAnimation stand = animationManager.getAnimation((byte) 1);
		IAnimation leftAni = animationManager.getAnimation((byte) 60);
		IAnimation rightAni = animationManager.getAnimation((byte) 61);
		IAnimation guesture = animationManager.getAnimation((byte) 47);
		
		leftAni.play();
		rightAni.play();
		stand.play();
		guesture.play();
		
		selfCombo.setShow(true);
	}
	
	/**
	 * Clears the combo and stops the hit, centre, copy and gesture animations. All five must
	 * already be in animationManager.
	 */
	private void resetEnemys() {
		resetCombo();//combo归零
		IAnimation stand = animationManager.getAnimation((byte) 1);
		IAnimation leftAni = animationManager.getAnimation((byte) 60);
		IAnimation rightAni = animationManager.getAnimation((byte) 61);
		IAnimation guesture = animationManager.getAnimation((byte) 47);
		IAnimation underAttack = animationManager.getAnimation((byte) 4);
		underAttack.stop();
		
		stand.stop();
		leftAni.stop();
		rightAni.stop();
		guesture.stop();
	}
	
	/**
	 * Undoes the changes made to the shared RoleInf before the base teardown, then stops the timer
	 * ticks.
	 */
	@Override
	public void onDestroyed() {
		self.setHeadForBattleUrl(null);
		self.setPicId(0);
		super.onDestroyed();
		PublicTimer.getInstance().removeListener(this);		
	}

	@Override
	public void talkEnd() {
		// The null check makes a second callback after dismissal do nothing.
		if(NPCDialog!=null){
			NPCDialog.dismiss();
			NPCDialog=null;
			
			if(state==TEACH_STATE_FIRST_TALK){
				setState(TEACH_STATE_TEACH_UI_LAYOUT);
			}else if(state==TEACH_STATE_END_CG_TALK_1){
				setState(TEACH_STATE_END_CG_1);
			}else if(state==TEACH_STATE_END_CG_TALK_2){
				setState(TEACH_STATE_END_CG_2);
			}else if(state==TEACH_STATE_END_CG_TALK_3){
				// Moves to character creation. The cast requires the host to be a
				// TeachBattleActivity, and its thread is stopped before finish.
				Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.CHARCREATEACTIVTY");
				activity.startActivity(intent);			
				((TeachBattleActivity)activity).stopThread();
				activity.finish();
			}
		}
	}
	
	
	/**
	 * A single full-screen frame with an alpha range of 0 to 255 and a duration of 2000.
	 * animationTimeOutListener picks it up by type 125.
	 */
	private IAnimation getBlackScreenAni() {
		IAnimation ani = new IAnimation();
		BlackScreenDrawable drawable = new BlackScreenDrawable();		
		Frame frame = new Frame(drawable, 50);
		ani.appendFrame(frame);
		ani.setPosition(0, 0);
		ani.setType((byte) 125);
		ani.setAlpha(0, 255);
		ani.setDuration(2000);
		ani.setListener(this);
		return ani;
	}
	
	
	private IAnimation creatBossAni() {
		IAnimation ani = new IAnimation();
		IBitmap bitmap = ResourceManager.getInstance().getBitmap("/swf/boss/dragon_stand.swf", this.hashCode());
		Frame frame = new Frame(bitmap, 50);
		ani.appendFrame(frame);
		
		// Centres the boss. For example, an 800x480 screen with a 300x200 frame gives a position
		// of 250, 140.
		int bitmapX = (App.screenWidth-frame.getWidth())>>1;
		int bitmapY = (App.screenHeight-frame.getHeight())>>1;		
		ani.setPosition(bitmapX, bitmapY);
		ani.setType((byte) 124);
		ani.setAlpha(0, 255);		
		ani.setListener(this);
		ani.setDuration(3000);
		
		return ani;
	}
}
