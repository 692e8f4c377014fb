/*
 * Runs an Android turn-based touch battle between the player's role and one enemy role. A byte
 * state machine drives it: setState stores a STATE_ constant and runs that state's entry action.
 * setDelayState arms a timestamp so that onUpdate later moves to a queued next state. Animation
 * callbacks (animationPlayIndex at set frames, animationEnd on completion) apply damage and push
 * the flow forward. All damage goes through executeDamageValue, which updates HP, MP and combos,
 * may open a QTE, and ends the battle. The static battlePlayerData must be set before
 * construction, because the constructor only loads; init() runs once the type-47 animation ends
 * and STATE_AFTER_LOADING is entered.
 */
package com.quamerex.dragon.game.main;

import android.app.Activity;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.Prediction;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationListener;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.button.XButtonListener;
import cn.quamerex.ui.drawable.ITextDrawable;
import cn.quamerex.ui.page.PageView;
import cn.quamerex.ui.util.BladeTrace;
import cn.quamerex.ui.util.CanvasTremble;
import cn.quamerex.ui.util.ITimer;
import cn.quamerex.ui.util.ITimer.ITimerListener;
import cn.quamerex.ui.util.RandomUtil;
import cn.quamerex.ui.util.Util;
import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.CommandListener;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.Identity;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.activity.GameActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Mercenary;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Skill;
import com.quamerex.dragon.dialog.BattleDlg;
import com.quamerex.dragon.dialog.DialogCloseListener;
import com.quamerex.dragon.dialog.DragonBaseDialog;
import com.quamerex.dragon.game.animation.BodyShadowAnimation;
import com.quamerex.dragon.game.animation.EnemyQTEAnimation;
import com.quamerex.dragon.game.animation.QTEAnimation;
import com.quamerex.dragon.game.animation.QTELunPanListener;
import com.quamerex.dragon.game.animation.QuickAnimationListener;
import com.quamerex.dragon.game.animation.QuickQTEAnimation;
import com.quamerex.dragon.game.battle.AI.AttackType;
import com.quamerex.dragon.game.battle.AttackData;
import com.quamerex.dragon.game.battle.BattleFormula.BattleRoleType;
import com.quamerex.dragon.game.battle.BattleManager;
import com.quamerex.dragon.game.battle.BattlePlayerData;
import com.quamerex.dragon.game.battle.BodyShadow;
import com.quamerex.dragon.game.battle.BodyShadow.BodyShadowMovePath;
import com.quamerex.dragon.game.battle.BuffForBattle;
import com.quamerex.dragon.game.battle.BuffManager;
import com.quamerex.dragon.game.battle.BuffManager.BuffListener;
import com.quamerex.dragon.game.battle.DamageData;
import com.quamerex.dragon.game.battle.MoveData;
import com.quamerex.dragon.game.battle.QTE;
import com.quamerex.dragon.game.battle.QTE.QTEListener;
import com.quamerex.dragon.game.battle.SelfCombo;
import com.quamerex.dragon.game.battle.SkillForBattle;
import com.quamerex.dragon.game.headDrable.SkillDrawble;
import com.quamerex.dragon.game.headDrable.SkillsDrawbleContaner;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.DragonLog;

import java.util.List;

/**
 * The page is its own listener for buttons, gestures, the timer, animations, QTEs, network
 * commands, dialog close, quick taps and buffs, so every callback below mutates the same shared
 * state and roles. handleCommand returns false and the connection callbacks do nothing.
 */
public class GamePage extends PageView implements XButtonListener, OnGesturePerformedListener, ITimerListener, IAnimationListener, QTEListener, CommandListener,
		DialogCloseListener, QuickAnimationListener, BuffListener , QTELunPanListener{

	public static final String BATTLE_TYPE = "battleType";
	/**
	 * Holds one of the STATE_ constants. Assigning it through setState also runs the entry action,
	 * so writing the field directly skips that action.
	 */
	protected byte state;
	/**
	 * Minimum gap in ms between touches that isTimeInterVal requires.
	 */
	private static final int TIME_INTERVAL_START = 250;
	/**
	 * Default delay in ms for most timed transitions set up with setDelayState.
	 */
	private static final int TIME_INTERVAL_END = 500;
	/**
	 * Used as TIME_ATTACK + 100, a 600 ms pause after a QTE hit before the enemy disappears.
	 */
	private static final int TIME_ATTACK = 500;
	/**
	 * Pause in ms started on entering STATE_SELF_ROUND_AFTORE; when the timer fires, iTimerTimeOut
	 * ends the round.
	 */
	private static final int TIME_WAIT_SKILL = 1000;
	/**
	 * Base delay in ms of the pending transition. It is added to addtionDelay (skill palsy) and
	 * compared against the time since lastTime in isTimeOut.
	 */
	private int delayTime;
	private int addtionDelay;
	/**
	 * State that onUpdate switches to once the armed delay has elapsed.
	 */
	protected byte afterDelayState;
	/**
	 * roundNum rises by one on each setEnemyDisappearState. lastCheckAttackNum keeps roundNum from
	 * the last time the enemy took first hands, and the difference is passed to
	 * isEnemyForceAttack.
	 */
	private int roundNum;
	private int lastCheckAttackNum;
	/**
	 * Battle flow states. Only some have entry actions in setState; the others just gate touches,
	 * gestures and callbacks.
	 */
	protected static final byte STATE_NONE = 0;
	protected static final byte STATE_ENEMY_WAIT_BATTLE = 1;
	protected static final byte STATE_ENEMY_ROUND = 2;
	protected static final byte STATE_SELF_ROUND = 3;
	protected static final byte STATE_BATTLE_END = 4;
	protected static final byte STATE_NEXT_ROUND = 5;
	protected static final byte STATE_ENEMY_ROUND_MOVE = 6;
	protected static final byte STATE_WAIT_FOR_AIMATION = 7;
	protected static final byte STATE_SELF_ROUND_MOVE = 8;
	protected static final byte STATE_SELF_WAIT_ATTACK = 9;
	protected static final byte STATE_GRAB_FIRST_CHALLENGE = 10;
	protected static final byte STATE_SELF_QTE_TIME = 11;
	protected static final byte STATE_ENEMY_UNDER_QTE_ATTACK = 12;
	protected static final byte STATE_SELF_QTE_QUICK = 13;
	protected static final byte STATE_FIGHT_BEFOR = 14;
	protected static final byte STATE_SELF_ROUND_AFTORE = 15;
	protected static final byte STATE_ENEMY_DISAPPEAR = 16;
	protected static final byte STATE_LOADING = 17;
	protected static final byte STATE_AFTER_LOADING = 18;
	protected static final byte STATE_AFTER_QUICK_QTE = 19;
	protected static final byte STATE_ENEMY_STAND_WAIT = 20;
	protected static final byte STATE_ENEMY_SKILL = 21;
	protected static final byte STATE_ENEMY_QTE = 22;
	protected static final byte STATE_ENEMY_BODY_SHADOW = 23;
	protected static final byte STATE_LUN_PAN_QTE = 24;
	/**
	 * Touch modes; entering STATE_SELF_ROUND resets the mode to normal.
	 */
	public static final byte TOUCH_STATE_NORMAL = 0;
	public static final byte TOUCH_STATE_SKILL = 1;
	private byte touchState;
	protected Role enemy;
	protected AnimationManager animationManager;
	protected AnimationFactoryInterface animationFactory;

	protected IAnimation enemyStand;
	protected GestureLibrary gestureLibrary;
	protected BuffManager enemyBuff;
	protected BuffManager selfBuff;
	protected IAnimation guestureAnimation;
	protected BladeTrace bladeTrace;
	private IAnimation qteAnimation;
	protected CanvasTremble canvasTremble;
	protected Role self;
	protected Prediction curPrediction;
	protected QTEDrawable qte;
	protected ITimer timer;
	/**
	 * Start time of the armed delay, or -1 when none is pending; isTimeOut returns false while it
	 * is -1.
	 */
	private long lastTime = -1l;
	private int timeInterval;
	/**
	 * Set on each touch up or move and reset to 0 when the self round starts; isNearTimeOut and
	 * isTimeInterVal measure from it.
	 */
	private long lastAttackTime;
	protected BattleManager battleManager;
	private MoveData aiData;
	/**
	 * Set when the type-12 animation ends and cleared on the next non-loading draw.
	 */
	private boolean isRemoveGB = false;
	private byte attackType;
	private int enemyAttackRemainNum;
	private boolean isEnemyCanMove;
	/**
	 * Enemy AI attack of the current enemy round. Frame 2 of the type-3 animation applies it, and
	 * the end of that animation clears it to null, which blocks any later frame-2 hit.
	 */
	private AttackData enemyAttackData;
	/**
	 * Static, so it is shared by every page and survives between battles. When null, initPlayers
	 * falls back to generated role data and the dialog uses battle type 0.
	 */
	public static BattlePlayerData battlePlayerData;
	private byte testSwitch = 30;
	protected GameBG gameBG;
	/**
	 * All three counters sit at the same screen position; setShow keeps only the relevant one
	 * visible.
	 */
	protected SelfCombo enemyCombo;
	protected SelfCombo selfCombo;
	protected SelfCombo quickQTECombo;
	/**
	 * Pending skill attack. Frame 2 of each loop of its skill effect animation applies it, and it
	 * is cleared when that animation ends.
	 */
	private AttackData skillAttackData;
	private int selfAttackRemainTime;
	protected SkillsDrawbleContaner skillsDrawbleContaner;
	private int battleType;
	/**
	 * Enemy HP captured in initPlayers. The end dialog reports it minus the enemy's current HP,
	 * for example 1000 at start and 250 left reports 750.
	 */
	private int totalDamge;
	/**
	 * Highest self combo reached this battle; addCombo raises it and resetGameState zeroes it.
	 */
	private int maxCombo;
	/**
	 * True only during the grab-first disappear move. While it is set, the end or timeout of the
	 * type-11 animation restarts animation type 1.
	 */
	private boolean isDisappearStart;
	private DamageData lastDamageData;
	private BattleRoleType triggerQTERolType;
	/**
	 * Counts ended shadow animations of types 49, 50 and 52; checkBodyAniNum ends the shadow phase
	 * when it reaches 3.
	 */
	private int bodyAniEndNum = 0;
	protected Activity activity;

	/**
	 * Does no loading; activity, roles and state are left unset.
	 */
	public GamePage() {

	}

	/**
	 * Prepares only what the loading screen draws and enters STATE_LOADING. The rest of setup
	 * waits for the type-47 animation to end, which leads to STATE_AFTER_LOADING and init().
	 */
	public GamePage(GameActivity activity) {
		super();
		this.activity = activity;
		DragonLog.d(getClass().getSimpleName(), "screen width: " + App.screenWidth + " screen height: " + App.screenHeight);

		initLoading();
		setState(STATE_LOADING);
	}

	/**
	 * Resolves both roles, drops cached resources except those keyed by the two roles' hash codes,
	 * and builds the stand and gesture animations that onDraw shows while loading. It then picks
	 * the background.
	 */
	protected void initLoading() {
		initPlayers();
		int[] ids = new int[2];
		ids[0] = self.hashCode();
		ids[1] = enemy.hashCode();
		ResourceManager.getInstance().releaseAllCacheResourceExcept(ids);
		animationFactory = AnimationFactoryNew.getInstance();
		// This instance is drawn only during loading; initAnimation replaces the field with a new
		// stand animation registered in the animation manager.
		enemyStand = animationFactory.creatStandAnimation(enemy.getVocation(), enemy.getSex(), enemy.getPicId());
		guestureAnimation = animationFactory.creatGuestureAnimation();
		guestureAnimation.play();
		guestureAnimation.setListener(this);
		enemyStand.play();

		// The background type defaults to the battle type (0 without battle data). A non-empty
		// area code overrides it and marks the background as round.
		int bgType = 0;
		if (battlePlayerData != null) {
			bgType = battlePlayerData.getBattleType();
		}

		boolean isRound = false;
		if (battlePlayerData != null && battlePlayerData.getRtnMapArea() != null) {
			String url = battlePlayerData.getRtnMapArea().getAreaCode();
			if (url != null && url.length() > 0) {
				// Integer.parseInt throws NumberFormatException if the area code is not a decimal
				// integer.
				bgType = Integer.parseInt(url);
				isRound = true;
			}
		}
		gameBG = new GameBG(bgType, isRound);
	}

	public static void setBattlePlayerData(BattlePlayerData battlePlayerData) {
		GamePage.battlePlayerData = battlePlayerData;
	}

	/**
	 * Sets the count back to 0 and hides the counter; the next two methods do the same for the
	 * quick-QTE and self counters.
	 */
	private void resetEnemyCombo() {
		enemyCombo.getCombo().setCurCombo(0);
		enemyCombo.setShow(false);
	}

	private void resetQuickCombo() {
		quickQTECombo.getCombo().setCurCombo(0);
		quickQTECombo.setShow(false);
	}

	protected void resetCombo() {
		selfCombo.getCombo().setCurCombo(0);
		selfCombo.setShow(false);
	}

	private void addTimeInterval(int time) {
		delayTime += time;
	}

	/**
	 * Runs from setState(STATE_AFTER_LOADING), so none of these objects exist during loading,
	 * which is why onDraw and onTouch special-case the loading states. Children are added in this
	 * order: background, animation manager, role heads, skill buttons, blade trace, combos.
	 * underAttackEffect and damageFlagManager are not children; onDraw draws them itself.
	 */
	@Override
	public void init() {
		underAttackEffect = new UnderAttackEffectDrawable();

		addChild(gameBG);
		animationManager = new AnimationManager();
		addChild(animationManager);
		addPlayers();

		timer = new ITimer();
		timer.setListener(this);
		skillsDrawbleContaner = new SkillsDrawbleContaner(self, this);
		addChild(skillsDrawbleContaner);

		Paint paint = new Paint();
		paint.setTextSize(ResConstant.resourceConfig.getAdaptValue(20));
		paint.setFakeBoldText(true);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		initAnimation();

		// Loaded once here; onGesturePerformed matches player strokes against it.
		gestureLibrary = GestureLibraries.fromRawResource(activity, R.raw.gestures);
		gestureLibrary.load();

		// The manager starts with self as the current role; setState switches it at each round
		// change.
		battleManager = new BattleManager(this);
		battleManager.setCurRoleType(BattleRoleType.ROLE_TYPE_SELF);

		canvasTremble = new CanvasTremble();
		bladeTrace = new BladeTrace();
		addChild(bladeTrace);
		// 300 px in from the right edge and 80 px down; on an 800 px wide screen x is 500.
		int comboX = App.screenWidth - 300;
		int comboY = 80;
		selfCombo = new SelfCombo(self);
		selfCombo.setPosition(comboX, comboY);
		enemyCombo = new SelfCombo(enemy);
		enemyCombo.setPosition(comboX, comboY);
		
		quickQTECombo = new SelfCombo(null);
		quickQTECombo.setPosition(comboX, comboY);
		
		selfCombo.setShow(false);
		enemyCombo.setShow(false);
		quickQTECombo.setShow(false);
		addChild(selfCombo);
		addChild(enemyCombo);
		addChild(quickQTECombo);

		// Both managers call back buffDamage, which turns damage-over-time buffs into DamageData.
		selfBuff = new BuffManager(self);
		selfBuff.setListener(this);
		enemyBuff = new BuffManager(enemy);
		enemyBuff.setListener(this);
		damageFlagManager = new DamageFlagManager();
	}

	/**
	 * A null result is ignored. Enemy-side results only move to STATE_WAIT_FOR_AIMATION without
	 * applying any value. Self-side damage is applied only in STATE_SELF_ROUND,
	 * STATE_GRAB_FIRST_CHALLENGE or STATE_ENEMY_UNDER_QTE_ATTACK and is discarded in any other
	 * state, so callers must set the state first.
	 */
	public void executeBattleResult(DamageData damageData) {
		if (damageData != null) {
			if (damageData.getBattleRoleType() == BattleRoleType.ROLE_TYPE_ENEMY) {
				this.setState(STATE_WAIT_FOR_AIMATION);
			} else if (state == STATE_SELF_ROUND || state == STATE_GRAB_FIRST_CHALLENGE || state == STATE_ENEMY_UNDER_QTE_ATTACK) {
				// Bit 4 of the type picks the hit path: stop type 8 and play type 4. Otherwise it
				// stops movement, adds the whirl animation and plays type 14.
				if ((damageData.getType() & 4) != 0) {
					animationManager.stop((byte) 8);
					animationManager.play((byte) 4);
				} else {
					animationManager.stopMove(true);
					creatXuanFeng();
					animationManager.play((byte) 14);
				}
				executeDamageValue(damageData);
			}
		}
	}

	/**
	 * Called at frame 2 of each loop of a skill effect. It starts from battleManager's base
	 * damage, then applies the skill's modifiers in order; a later block that sets the damage
	 * outright replaces what earlier blocks computed. The result is marked with bit 2, which in
	 * executeDamageValue blocks QTE triggering and MP regain.
	 */
	private void executeSkillAttack(AttackData attackData, int loopNum) {
		Role attacker;
		Role underAttacker;
		if (attackData.getRoleType() == BattleRoleType.ROLE_TYPE_SELF) {
			attacker = self;
			underAttacker = enemy;
		} else {
			attacker = enemy;
			underAttacker = self;
		}
		boolean isHaveDamage = false;
		SkillForBattle skillForBattle = attackData.getSkill();
		Skill skill = skillForBattle.getSkill();
		DamageData damageData = battleManager.executeAttack(attackData);
		// 执行技能的其他效果
		if ((skill.getAdditionalMinDamagePercent() != 0) || (skill.getAdditionalMaxDamagePercent() != 0)) {// 附加伤害信息
			int percent;
			if ((skill.getAdditionalMinDamagePercent() != 0) && (skill.getAdditionalMaxDamagePercent() != 0))// 均不为0，即需要随机
				percent = RandomUtil.rand(skill.getAdditionalMinDamagePercent(), skill.getAdditionalMaxDamagePercent());
			else
				// 有一个为0，则另一个就是实际的附加伤害
				percent = skill.getAdditionalMinDamagePercent() + skill.getAdditionalMaxDamagePercent();
			// 获取攻击伤害
			int damage = damageData.getDamage();
			damage = damage + Util.getPercentValue(damage, percent);
			damageData.setDamage(damage);
			isHaveDamage = true;
		} else if (skill.getAdditionalCritDamagePercent() != 0) {
			int damage = damageData.getDamage();
			damage = damage + Util.getPercentValue(damage, skill.getAdditionalCritDamagePercent());
			damageData.setDamage(damage);
			isHaveDamage = true;
		}
		// Replaces the damage with a percentage of the defender's current HP. When both values are
		// set, a defender of type 3 uses the boss percentage.
		if ((skill.getConsumeRoleHpPercent() != 0) || (skill.getConsumeBossHpPercent() != 0)) {
			int percent;
			if ((skill.getConsumeRoleHpPercent() != 0) && (skill.getConsumeBossHpPercent() != 0)) {
				// 如果有boss则用boss的值
				if (underAttacker.getType() == 3)
					percent = skill.getConsumeBossHpPercent();
				else
					percent = skill.getConsumeRoleHpPercent();
			} else {
				percent = skill.getConsumeRoleHpPercent() + skill.getConsumeBossHpPercent();
			}
			int damage = Util.getPercentValue(underAttacker.getCurHp(), percent);
			damageData.setDamage(damage);
			isHaveDamage = true;
		}
		// A fixed per-attack value overrides every earlier computation, chosen at random between
		// the bounds when both are non-zero.
		if ((skill.getDamagePerAttackMax() != 0 || skill.getDamagePerAttackMin() != 0)) {// 直接伤害值信息
			int damage;
			if (skill.getDamagePerAttackMax() != 0 && skill.getDamagePerAttackMin() != 0) {// 均不为0则需要随机
				damage = RandomUtil.rand(skill.getDamagePerAttackMin(), skill.getDamagePerAttackMax());
			} else {
				damage = skill.getDamagePerAttackMax() + skill.getDamagePerAttackMin();
			}
			damageData.setDamage(damage);
			isHaveDamage = true;
		}
		// Only the first loop (curLoop 0) adds palsy to the current delay, so a multi-loop skill
		// lengthens the turn once. MP and cooldown are charged only for skills with attackNum
		// below 2.
		if (loopNum < 1) {
			// 硬直
			int palsy = skill.getPalsy();
			setAddtionDelayTime(palsy);
			if (skill.getAttackNum() < 2) {
				// 消耗多少魔法值
				int curMp = attacker.getCurMp();
				// A positive cost is subtracted. With no cost, a current MP of -1 becomes 0, and
				// -2 becomes 0 and also zeroes each mercenary's MP. The result is clamped at 0
				// either way.
				if (skill.getConsume() > 0) {
					curMp -= skill.getConsume();
				} else if (curMp == -1) {
					curMp = 0;
				} else if (curMp == -2) {
					curMp = 0;
					if (attacker.getMercenaries() != null) {
						for (int i = 0; i < attacker.getMercenaries().size(); i++) {
							attacker.getMercenaries().elementAt(i).setCurMp(curMp);
						}
					}
				}
				if (curMp < 0) {
					curMp = 0;
				}
				attacker.setCurMp(curMp);
				skillForBattle.startCD();
			}
		}
		// Integer math, for example 450 mercenary HP at 20% gives 90. It is sent as -90 with flag
		// 0x100, which executeDamageValue treats as a heal on the attacker capped at max HP.
		if (skill.getMercenaryHp2SelfHpPercent() > 0) {
			int addHp = attacker.getMercenaryHP() * skill.getMercenaryHp2SelfHpPercent() / 100;
			DamageData damageData2 = new DamageData(attackData.getRoleType(), -addHp, 0x100);
			executeDamageValue(damageData2);
		}
		// 加攻击力
		if (skill.getMercenaryHp2SelfAttackPercent() > 0) {
			// Computed in float, then truncated: 200 at 50% becomes 200 + 100 = 300.
			float damage = damageData.getDamage();
			damage = damage + skill.getMercenaryHp2SelfAttackPercent() * damage / 100;
			damageData.setDamage((int) damage);
			isHaveDamage = true;
		}
		// 技能的buff效果
		if (skill.getBuff() != null) {
			// Target type 0 adds the buff to selfBuff and any other value to enemyBuff, whichever
			// side cast the skill.
			if (skill.getTargetType() == 0) {
				selfBuff.addBuff(skill.getBuff());
			} else {
				enemyBuff.addBuff(skill.getBuff());
			}
		}
		// A skill with none of the damage fields set deals 0 rather than the base damage.
		if (!isHaveDamage)
			damageData.setDamage(0);
		damageData.setType(damageData.getType() | 2);
		executeDamageValue(damageData);
	}

	protected void addEnemyCombo() {
		enemyCombo.getCombo().addCombo();
	}
	private void addQuickQteCombo(){
		quickQTECombo.getCombo().addCombo();
	}

	protected void addCombo() {
		selfCombo.getCombo().addCombo();
		// Keeps maxCombo as the battle's best self combo, which the end dialog reports.
		if (selfCombo.getCombo().getCurCombo() > maxCombo) {
			maxCombo = selfCombo.getCombo().getCurCombo();
		}
	}

	/**
	 * The touch handler ignores attacks while the type-11 disappear animation plays.
	 */
	private boolean isDisppearAnimationPlaying() {
		return animationManager.getAnimation((byte) 11).isPlay();
	}
	
	/**
	 * Drawn by onDraw only while the canvas tremble plays; released in onDestroyed.
	 */
	protected UnderAttackEffectDrawable underAttackEffect;
	
	/**
	 * Collects damage number animations created in executeDamageValue and draws them after the
	 * tremble is undone.
	 */
	protected DamageFlagManager damageFlagManager;
	
	/**
	 * By default the enemy attacks self; SELF on the data reverses this. Normal damage (no bit 8
	 * or 0x100, amount > 0) lowers HP clamped at 0, also hits each mercenary when bit 0x80 is set,
	 * and adds a combo unless bit 0x40 is set. A self hit that is not a skill and not 0x40 may
	 * open a QTE. Bit 0x100 heals the attacker instead. Every call ends with a damage flag and a
	 * battle-end check.
	 */
	private void executeDamageValue(DamageData damageData) {
		Role attackRole = this.getEnemy();
		Role underAttackRole = this.getSelf();

		if (damageData.getBattleRoleType() == BattleRoleType.ROLE_TYPE_SELF) {
			attackRole = getSelf();
			underAttackRole = getEnemy();
		}
		if (((damageData.getType() & 8) == 0 && (damageData.getType() & 0x100) == 0)) {
			if (damageData.getDamage() > 0) {// 添加伤病改变
				int curHP = underAttackRole.getCurHp() - damageData.getDamage();
				if (curHP < 0)
					curHP = 0;
				if ((damageData.getType() & 0x80) != 0 && underAttackRole.getMercenaries() != null) {
					for (int i = 0; i < underAttackRole.getMercenaries().size(); i++) {
						int curHp = underAttackRole.getMercenaries().elementAt(i).getCurHp() - damageData.getDamage();
						if (curHp < 0)
							curHp = 0;
						underAttackRole.getMercenaries().elementAt(i).setCurHp(curHp);
					}
				}
				underAttackRole.setCurHp(curHP);

				// 伤害增加连击数
				if ((damageData.getType() & 0x40) == 0) {
					// Roles get type 2 (self) or 1 (enemy) in initPlayers, so this picks whose
					// counter grows.
					if (attackRole.getType() == 2) {
						addCombo();
					} else {
						addEnemyCombo();
					}
				}
				if (!isBattleEnd()) {
					if ((damageData.getType() & 2) == 0
							&& (damageData.getType() & 0x40) == 0
							&& damageData.getBattleRoleType() == BattleRoleType.ROLE_TYPE_SELF) {
						float hpRatio = (float) self.getCurHp() / self.getMaxHp();
						boolean isTriggerQTE = battleManager.isTriggerQTE(damageData.getBattleRoleType());
						// 判断触发QTE自己和敌人都有可能，自己是也要看接下来有没有防御QTE的可能
						if (isTriggerQTE) {
							// Clears the armed delay so a timed transition cannot leave the QTE
							// state while the QTE runs.
							stopDelayState();
							// Since this branch only runs for self attacks, the defended side is
							// always the enemy here; qteType 1 marks a QTE the enemy can defend.
							BattleRoleType battleBeAttackRoleType = BattleRoleType.ROLE_TYPE_SELF;
							if (damageData.getBattleRoleType() == BattleRoleType.ROLE_TYPE_SELF) {
								battleBeAttackRoleType = BattleRoleType.ROLE_TYPE_ENEMY;
							}
							boolean isTriggerDefenseQTE = battleManager.isTriggerDefendQTE(battleBeAttackRoleType);
							byte qteType = 0;
							if (isTriggerDefenseQTE) {
								qteType = 1;
							}
							// Entering STATE_SELF_QTE_TIME stops enemy movement before the QTE
							// drawable is built and started.
							setState(STATE_SELF_QTE_TIME);
							initQTEDrawable(qteType,damageData.getBattleRoleType());
							qte.play();
							qte.startTime();
						}
					}
				}
			}
		} else if ((damageData.getType() & 0x100) != 0) {
			// Subtracting a negative amount raises HP: 300 with damage -90 becomes 390, then it is
			// capped at max HP.
			int curHP = attackRole.getCurHp() - damageData.getDamage();
			if (curHP > attackRole.getMaxHp())
				curHP = attackRole.getMaxHp();
			attackRole.setCurHp(curHP);
		}
		// MP regain skips skill damage (bit 2) and heals. The attacker gains 2. With bit 1 the
		// defender also gains 2; otherwise with bit 4 both gain 1 more, so the attacker gains 3.
		// Each is capped at its max, for example 19 + 3 = 22 becomes 20.
		if (((damageData.getType() & 2) == 0 && (damageData.getType() & 0x100) == 0)) {
			// 除幻象外都可以回气
			int attackRolecurMp = attackRole.getCurMp();
			int underAttackRoleCurMp = underAttackRole.getCurMp();
			int curMp = 2;
			attackRolecurMp = attackRolecurMp + curMp;
			// 普通攻击，有击中回气也有被击中回气
			if ((damageData.getType() & 1) != 0)
				// 普通被击回气
				underAttackRoleCurMp = underAttackRoleCurMp + curMp;
			else if ((damageData.getType() & 4) != 0) {
				// 普通攻击附加回气
				attackRolecurMp = attackRolecurMp + 1;
				underAttackRoleCurMp = underAttackRoleCurMp + 1;
			}
			// 回气上限
			if (attackRolecurMp > attackRole.getMaxMp())
				attackRolecurMp = attackRole.getMaxMp();
			attackRole.setCurMp(attackRolecurMp);
			if (underAttackRoleCurMp > underAttackRole.getMaxMp())
				underAttackRoleCurMp = underAttackRole.getMaxMp();
			underAttackRole.setCurMp(underAttackRoleCurMp);
		}
		// A flag is created for every call, including zero damage, at the current point of the
		// type-1 animation.
		IAnimation animation = animationFactory.creatDamageFlags(animationManager.getAnimation((byte) 1).getCurPoint(), damageData);
		damageFlagManager.addDamageFlag(animation);
		if (isBattleEnd()) {
			battleEnd();
		}
	}

	/**
	 * Stops the type-3 animation, drops all buffs and shows perfect when self is at full HP, win
	 * when self survived, otherwise lose. STATE_BATTLE_END follows only when the type-51 animation
	 * ends or times out.
	 */
	private void battleEnd() {
		DragonLog.d(getClass().getSimpleName(), "enemy dead animation playing!!!!!!!!!!!!!!!!!!!!!!!!");
		setState(GamePage.STATE_WAIT_FOR_AIMATION);
		animationManager.stop((byte) 3);
		removeAllBuff();
		if (isSelfWin()) {
			if (self.getCurHp() >= self.getMaxHp())
				creatPerfectAnimation();
			else
				creatWinAnimation();
		} else
			creatLoseAnimation();
		animationManager.playDead();
		MP3PlayerManager.playMusic(activity, false, 29);
	}

	/**
	 * Remaining loops of the type-3 animation: 3 loops while on loop 1 leaves 2.
	 */
	public int getEnemyRemainAttackNum() {
		IAnimation animation = animationManager.getAnimation((byte) 3);
		int remain = animation.getLoopNum() - animation.getCurLoop();
		return remain;
	}

	/**
	 * Sends command 2014 with the chosen role's id, then its mercenary id, as two longs.
	 */
	private void sendUsedMercenary(BattleRoleType roleType) {
		ClientCommand cc = new ClientCommand((short) 2014);
		long mercenaryID;
		if (roleType == BattleRoleType.ROLE_TYPE_ENEMY) {
			cc.writeLong(enemy.getId());
			mercenaryID = enemy.getMercenaryID();
		} else {
			cc.writeLong(self.getId());
			mercenaryID = self.getMercenaryID();
		}
		cc.writeLong(mercenaryID);
		cc.submit();
	}

	/**
	 * Acts only for buffs with an HP drop over time, random between the bounds when both are set.
	 * A type-2 role maps to SELF and any other to ENEMY; executeDamageValue reads that type as the
	 * attacking side. Flag 16 lets the damage, combo and regain rules apply as for a plain hit.
	 */
	private void executeBuffDamage(Role role, BuffForBattle buffForBattle) {
		if ((buffForBattle.getBuff().getDropHpDurationMax() != 0) || (buffForBattle.getBuff().getDropHpDurationMin() != 0)) {
			BattleRoleType battleRoleType = BattleRoleType.ROLE_TYPE_SELF;
			if (role.getType() != 2) {
				battleRoleType = BattleRoleType.ROLE_TYPE_ENEMY;
			}
			int damage = 0;
			DamageData damageData = new DamageData(battleRoleType, damage, 16);
			if ((buffForBattle.getBuff().getDropHpDurationMax() != 0) && (buffForBattle.getBuff().getDropHpDurationMin() != 0)) {
				damage = RandomUtil.rand(buffForBattle.getBuff().getDropHpDurationMin(), buffForBattle.getBuff().getDropHpDurationMax());
			} else {
				damage = buffForBattle.getBuff().getDropHpDurationMax() + buffForBattle.getBuff().getDropHpDurationMin();
			}
			// 中毒，流血，灼烧在此添加
			damageData.setDamage(damage);
			executeDamageValue(damageData);
		}
	}

	/**
	 * Runs on entry to STATE_ENEMY_ROUND. A QTE attack is limited to one attack and plays the
	 * enemy QTE animation; any other attack plays the attack animation for attackNum loops, and
	 * the hit itself lands at frame 2 in animationPlayIndex.
	 */
	public void enemyBattle() {

		if (!battleManager.isSelfRound()) {
			enemyAttackData = battleManager.getAiAttackData();
			if (enemyAttackData.getType() == AttackType.ATTACK_QTE) {
				enemyAttackData.setAttackNum(1);
				creatEnemyQTEAnimation();
				
			} else {
				animationManager.playAttack(enemyAttackData.getAttackNum());
			}
		}
	}

	private void removeAllBuff() {
		selfBuff.removeAllBuff();
		enemyBuff.removeAllBuff();
	}

	public boolean isSelfWin() {
		// A battle where both reach 0 HP counts as a loss, since only self's HP is checked.
		return self.getCurHp() > 0;
	}

	public boolean isBattleEnd() {
		return self.getCurHp() <= 0 || enemy.getCurHp() <= 0;
	}

	public void checkIsBattleEnd() {
		if (isBattleEnd()) {
			setState(STATE_BATTLE_END);
		}
	}

	/**
	 * Entering STATE_FIGHT_BEFOR creates the pre-fight animation; when type 15 ends,
	 * setGrabFirstHandsState starts the round cycle.
	 */
	public void startBattle() {
		this.resetGameState();
		setState(GamePage.STATE_FIGHT_BEFOR);
	}

	/**
	 * For example, roundNum 5 with the last grab at round 2 passes 3. A result of 2 starts the
	 * enemy move at once; any other result opens a 500 ms grab window that then moves to
	 * STATE_ENEMY_ROUND_MOVE. Only a positive result resets the count.
	 */
	private void setGrabFirstHandsState() {
		// 抢先战斗开始
		int checkNum = roundNum - lastCheckAttackNum;// 多少回合没检查抢先
		byte enemyForceAttack = battleManager.isEnemyForceAttack(checkNum);
		if (enemyForceAttack > 0) {// 敌人抢先手
			// 重新检查抢先触发点
			lastCheckAttackNum = roundNum;
			if (enemyForceAttack == 2) {// 移动攻击直接开始计算
				setState(STATE_ENEMY_ROUND_MOVE);
			} else {
				setDelayState(STATE_GRAB_FIRST_CHALLENGE, STATE_ENEMY_ROUND_MOVE, TIME_INTERVAL_END);
			}
		} else {
			setDelayState(STATE_GRAB_FIRST_CHALLENGE, STATE_ENEMY_ROUND_MOVE, TIME_INTERVAL_END);
		}
	}

	/**
	 * Waits 500 ms in STATE_ENEMY_WAIT_BATTLE, then goes to whichever side's round battleManager
	 * reports.
	 */
	private void initRoundBegin() {
		if (battleManager.isSelfRound()) {
			setDelayState(STATE_ENEMY_WAIT_BATTLE, STATE_SELF_ROUND, TIME_INTERVAL_END);
		} else {
			setDelayState(STATE_ENEMY_WAIT_BATTLE, STATE_ENEMY_ROUND_MOVE, TIME_INTERVAL_END);
		}
	}

	private void initBattlePalyerData() {
		if (battlePlayerData != null) {
			enemy = battlePlayerData.getEnemy();
			enemy.setType((byte) 1);
			addChild(enemy.getRoleHead());
			self = RoleInf.getInstance();
			self.setType((byte) 2);
			addChild(self.getRoleHead());
		}
	}

	/**
	 * Keeps an enemy that is already set. Without battle data it uses generated roles. Level 0 is
	 * raised to 1. Types 1 and 2 set here are what executeDamageValue and executeBuffDamage test
	 * to tell the sides apart.
	 */
	protected void initPlayers() {
		if(enemy == null){
			if(battlePlayerData == null){
				enemy = TestDataFacatory.roleData();
			} else {
				enemy = battlePlayerData.getEnemy();
			}
			enemy.setType((byte) 1);
			if(enemy.getLevel() == 0)
				enemy.setLevel((short) 1);
		}
		// Baseline for the total damage shown in the end dialog.
		totalDamge = enemy.getCurHp();
		self = RoleInf.getInstance();
		if (self == null) {
			self = TestDataFacatory.roleData();
		}
		self.setType((byte) 2);
	}

	protected void addPlayers(){
		addChild(enemy.getRoleHead());
		addChild(self.getRoleHead());
	}
	
	/**
	 * Restores both roles to full HP with MP 20 and replays the type-1 animation.
	 */
	private void resetRoleInfo() {
		enemy.setCurHp(enemy.getMaxHp());
		enemy.setCurMp(20);
		self.setCurHp(self.getMaxHp());
		self.setCurMp(20);
		IAnimation animation = animationManager.getAnimation((byte) 1);
		animation.play();
	}

	/**
	 * Registers the enemy's stand, attack, hit, blood, move, disappear and death animations with
	 * the manager. Each has this page as listener, so their frame and end events reach
	 * animationPlayIndex and animationEnd.
	 */
	protected void initAnimation() {
		enemyStand = animationFactory.creatStandAnimation(enemy.getVocation(), enemy.getSex(), enemy.getPicId());
		animationManager.addAnimation(enemyStand);
		enemyStand.setListener(this);

		IAnimation animation = animationFactory.creatAttackAnimation(enemy.getVocation(), enemy.getSex(), enemy.getPicId());
		animation.setListener(this);
		animationManager.addAnimation(animation);

		// enemy Under Attack
		animation = animationFactory.creatUnderAttackAnimation(enemy.getVocation(), enemy.getSex(), enemy.getPicId());
		animation.setListener(this);
		animationManager.addAnimation(animation);

		animation = animationFactory.creatPenXue();
		animation.setListener(this);
		animationManager.addAnimation(animation);

		animation = animationFactory.creatMoveAnimationSuit(enemy.getVocation(), enemy.getSex(), enemy.getPicId());
		animation.setListener(this);
		animationManager.addAnimation(animation);

		animation = animationFactory.creatDisappearAnimation();
		animation.setListener(this);
		animationManager.addAnimation(animation);
		
		animation = animationFactory.creatEnemyDead(enemy.getVocation(), enemy.getSex(), enemy.getPicId());
		animation.setListener(this);
		animationManager.addAnimation(animation);
	}

	private void log(String string) {
		Log.d(getClass().getSimpleName(), string);
	}

	@Override
	public void onCreated() {

	}

	/**
	 * Fields that are nulled cannot be destroyed twice; the role release calls are not guarded
	 * this way.
	 */
	@Override
	public void onDestroyed() {
		super.onDestroyed();
		if (underAttackEffect != null) {
			underAttackEffect.onDestroy();
			underAttackEffect = null;
		}
		if(damageFlagManager != null){
			damageFlagManager.onDestroy();
			damageFlagManager = null;
		}
		self.release();
		enemy.release();
		if(gameBG != null){
			DragonLog.d("jhg", "++++++++++++++++gameBG no release+++++++++++++++++");
			gameBG.onDestroy();
			gameBG = null;
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// During loading only the background, stand and gesture animations exist, so nothing else
		// may be drawn.
		if (this.state == STATE_LOADING || this.state == STATE_AFTER_LOADING) {
			gameBG.onDraw(canvas, paint);
			if (enemyStand != null) {
				enemyStand.onDraw(canvas, paint);
			}
			if (guestureAnimation != null) {
				guestureAnimation.onDraw(canvas, paint);
			}

		} else {
			// The shake offset is applied inside save/restore, so damage flags, the hit overlay
			// and the QTE line drawn afterwards stay steady.
			canvas.save();
			canvasTremble.executeTremble(canvas);
			onDrawChilds(canvas, paint);
			canvas.restore();
			if(damageFlagManager != null){
				damageFlagManager.onDraw(canvas, paint);
			}
			if (canvasTremble.isPlay()) {
				underAttackEffect.onDraw(canvas, paint);
			}
			if (isRemoveGB) {
				isRemoveGB = false;
			}
			if (qteAnimation != null) {
				qteAnimation.onDraw(canvas, paint);
			}
		}
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void onSizeChanged(int width, int height) {

	}

	/**
	 * The quick-QTE animation (type 27) gets touches first. Loading swallows every event. Attack
	 * touches count only in the grab, self-round and enemy-move states while the battle is live
	 * and no disappear plays. During the QTE window the line animation may consume the touch;
	 * anything left goes to the children.
	 */
	@Override
	public boolean onTouch(MotionEvent me) {

		if (this.state == STATE_SELF_QTE_QUICK) {
			IAnimation animation = animationManager.getAnimation((byte) 27);
			if (animation.onTouch(me, (int) me.getX(), (int) me.getY())) {
				return true;
			}
		}

		if (this.state == STATE_LOADING || this.state == STATE_AFTER_LOADING) {
			return true;
		} else {
			if ((this.state == STATE_GRAB_FIRST_CHALLENGE || this.state == STATE_SELF_ROUND || this.state == STATE_ENEMY_ROUND_MOVE) && !isBattleEnd() && !isDisppearAnimationPlaying())
			{
				switch (me.getAction()) {
				case MotionEvent.ACTION_DOWN: // 点下屏幕
					MP3PlayerManager.playMusic(activity, false, 18);
					break;
				// Both UP and every MOVE event run a hit test and a possible attack, so one drag
				// can produce several attacks.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					boolean isOntouch = animationManager.isClicked((int) me.getX(), (int) me.getY());
					lastAttackTime = System.currentTimeMillis();
					executeTouchAttack(isOntouch);

					break;
				default:
					break;
				}
			}
			if (this.state == STATE_SELF_QTE_TIME) {
				if (qteAnimation != null && qteAnimation.onTouch(me, (int) me.getX(), (int) me.getY())) {
					return true;
				}
			}
			return onTouchChilds(me);
		}
	}

	/**
	 * Called every frame. When the armed delay expires it is cleared first and then the queued
	 * state is entered, unless the battle ended outside the loading states. Buff ticks run every
	 * frame whether or not a delay is pending.
	 */
	@Override
	public void onUpdate() {
		if (isTimeOut()) {
			this.stopDelayState();
			if(state == STATE_LOADING || state == STATE_AFTER_LOADING || !isBattleEnd())
				setState(afterDelayState);
		}
		if (selfBuff != null) {
			selfBuff.checkBuffs();
		}
		if (enemyBuff != null) {
			enemyBuff.checkBuffs();
		}
	}

	/**
	 * Skill buttons work only in the self round or its pause, while the battle is live and
	 * battleManager has self as current role. The skill is matched by reference, and one on
	 * cooldown is ignored. Damage is not applied here but at frame 2 of the effect animation
	 * created below.
	 */
	@Override
	public void onPressed(XButton button) {
		// 技能按钮点击
		if (button instanceof SkillDrawble) {
			DragonLog.d(getClass().getSimpleName(), "skill on press");
			if ((state == STATE_SELF_ROUND || state == STATE_SELF_ROUND_AFTORE) && !isBattleEnd()) {
				if (battleManager.getCurRoleType() == BattleRoleType.ROLE_TYPE_SELF) {
					SkillForBattle skillForBattle = getSkillByBotton((Skill) ((SkillDrawble) button).getSkill());
					/**
					 * 判断CD
					 */
					if (!skillForBattle.isCD()) {
						skillAttackData = new AttackData(BattleRoleType.ROLE_TYPE_SELF, AttackType.ATTACK_SKILL_ATTACK,
								skillForBattle);
						creatSkillEffect(BattleRoleType.ROLE_TYPE_SELF, skillForBattle.getEffectAnimationType(), skillForBattle.getSkill().getAttackNum());
					}
				}
			}
		}
	}

	public AnimationManager getAnimationManager() {
		return animationManager;
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// Gestures are also accepted in the grab window, unlike skill buttons.
		if ((state == STATE_SELF_ROUND || state == STATE_GRAB_FIRST_CHALLENGE || state == STATE_SELF_ROUND_AFTORE)
				&& !isBattleEnd()) {
			if (battleManager.getCurRoleType() == BattleRoleType.ROLE_TYPE_SELF) {
				List<Prediction> predictions = gestureLibrary.recognize(gesture);
				// We want at least one prediction
				if (predictions != null && predictions.size() > 0) {
					Prediction prediction = predictions.get(0);
					DragonLog.d(getClass().getSimpleName(), "cur gesture name: " + prediction.name + " prediction score: " + prediction.score);
					// We want at least some confidence in the result
					if (prediction.score > 1.6) {
						executeGestureAttack(prediction);
					}
				}
			}

		}
		DragonLog.d(getClass().getSimpleName(), "gesture performed");
	}

	/**
	 * Looks up the skill by gesture name. An unmatched gesture is ignored, and unlike the button
	 * path no cooldown is checked.
	 */
	protected void executeGestureAttack(Prediction prediction) {
		if (prediction != null) {
			DragonLog.d(getClass().getSimpleName(), "start play gesture animation s");
			SkillForBattle skill = getSkillByGesture(prediction);
			if (skill != null) {
				skillAttackData = new AttackData(BattleRoleType.ROLE_TYPE_SELF, AttackType.ATTACK_SKILL_ATTACK, skill);
				creatSkillEffect(BattleRoleType.ROLE_TYPE_SELF, skill.getEffectAnimationType(), skill.getSkill().getAttackNum());
				DragonLog.d(getClass().getSimpleName(), "cur gesture name: " + skill.getSkill().getGestureName());
			}
		}
	}

	/**
	 * Acts only when the passed hit test is false while the manager reports a pending touch. A
	 * touch on shadow 49 or 50 ends the illusion and hands the round to the enemy. Any other touch
	 * performs a normal self attack.
	 */
	public void executeTouchAttack(boolean isOnTouch) {
		if (!isOnTouch){
			if(animationManager.isOnTouch()){
				if(animationManager.getOnTouchAnimationType() == 49 
						|| animationManager.getOnTouchAnimationType() == 50){
					animationManager.stopMove(false);
					animationManager.stopBodyShadow();
					this.setState(GamePage.STATE_ENEMY_ROUND);
				} else {
					// The state must become STATE_SELF_ROUND before the attack because
					// executeBattleResult drops self damage in STATE_ENEMY_ROUND_MOVE. This also
					// arms a 500 ms move to the round pause.
					if (state == STATE_GRAB_FIRST_CHALLENGE || state == STATE_ENEMY_ROUND_MOVE) {
						this.setDelayState(GamePage.STATE_SELF_ROUND, GamePage.STATE_SELF_ROUND_AFTORE, TIME_INTERVAL_END);
					}
					animationManager.setOnTouch(false);
					AttackData attackData = new AttackData(BattleRoleType.ROLE_TYPE_SELF, AttackType.ATTACK_NORMOL, null);
					DragonLog.d(getClass().getSimpleName(), "cur attack: normal");
					DamageData damageData = battleManager.executeAttack(attackData);
					executeBattleResult(damageData);
				}
			}
		}
	}

	/**
	 * 返回是否快到时间
	 * 
	 * @return
	 */
	public boolean isNearTimeOut() {
		// Uses only delayTime, without palsy, measured from the last touch: a 500 ms delay with a
		// touch 450 ms ago leaves 50, under 100, so it returns true.
		long curTime = System.currentTimeMillis();
		long useTime = curTime - lastAttackTime;
		return (delayTime - useTime < 100);
	}

	/**
	 * Returns the first battle skill whose gesture name equals the prediction name, or null.
	 */
	public SkillForBattle getSkillByGesture(Prediction prediction) {
		if (prediction != null && self.getBattleSkill() != null) {
			for (int i = 0; i < self.getBattleSkill().size(); i++) {
				SkillForBattle skill = self.getBattleSkill().elementAt(i);
				if (prediction.name.equals(skill.getSkill().getGestureName())) {
					return skill;
				}
			}
		}
		return null;
	}

	/**
	 * Compares Skill references, not contents, so only the exact object held by the button
	 * matches.
	 */
	public SkillForBattle getSkillByBotton(Skill skillButton) {
		if (skillButton != null && self.getBattleSkill() != null) {
			for (int i = 0; i < self.getBattleSkill().size(); i++) {
				SkillForBattle skill = self.getBattleSkill().elementAt(i);
				if (skillButton == skill.getSkill())
					return skill;
			}
		}
		return null;
	}

	public Role getEnemy() {
		return enemy;
	}

	public void setEnemy(Role enemy) {
		this.enemy = enemy;
	}

	public Role getSelf() {
		return self;
	}

	public void setSelf(Role self) {
		this.self = self;
	}

	/**
	 * Ignored once the battle has ended. Palsy is reset so it does not carry into the new delay.
	 * setState runs last, with the delay already armed, so an entry action that calls
	 * setDelayState or stopDelayState replaces this one.
	 */
	public void setDelayState(byte curState, byte afterState, int delay) {
		if (!isBattleEnd()) {
			this.afterDelayState = afterState;
			this.delayTime = delay;
			this.addtionDelay = 0;
			this.lastTime = System.currentTimeMillis();
			this.setState(curState);
		}
	}

	private boolean isTimeOut() {
		// Strictly greater than the total delay, so expiry happens on the first update after it
		// passes.
		return lastTime != -1l ? System.currentTimeMillis() - lastTime > getDelayTime() : false;
	}

	/**
	 * For example, a delay of 500 plus 300 palsy with 200 ms elapsed leaves 600; the value goes
	 * negative once the delay has passed.
	 */
	public int getSelfAttackRemainTime(){
		//换算成剩余时间取余
		return getDelayTime() - (int)(System.currentTimeMillis() - lastTime);
	}

	/**
	 * 
	 * @return 当前延迟时间（含硬直）
	 */
	public int getDelayTime() {
		return delayTime + addtionDelay;
	}

	/**
	 * 设置增加（硬直）的时差
	 * 
	 * @param addtionDelay
	 */
	public void setAddtionDelayTime(int addtionDelay) {
		// Accumulates across skills; only setDelayState resets it.
		this.addtionDelay += addtionDelay;
	}

	/**
	 * 每次进入战斗初始化游戏状态
	 */
	private void resetGameState() {
		// Clears per-battle counters and both roles' defend-QTE state so a new battle starts
		// fresh.
		maxCombo = 0;
		self.setDefendQTEState(0);
		enemy.setDefendQTEState(0);
		roundNum = 0;
		lastCheckAttackNum = 0;
	}

	private void addRound() {
		this.roundNum++;
	}

	public void setState(byte state) {
		this.state = state;
		// Skill buttons are disabled while waiting for the enemy and re-enabled in the self round
		// and self wait states.
		if (this.state == STATE_ENEMY_WAIT_BATTLE) {
			skillsDrawbleContaner.setUseable(false);
		} else if (this.state == STATE_ENEMY_ROUND) {

			// The enemy round switches battleManager to the enemy, shows the enemy counter and
			// launches the AI attack at once.
			bladeTrace.setShow(false);
			DragonLog.d(getClass().getSimpleName(), "********************  敌人回合：" + this.enemy.getName() + " *************************");
			battleManager.setCurRoleType(BattleRoleType.ROLE_TYPE_ENEMY);
			enemyCombo.setShow(true);
			enemyBattle();
		} else if (this.state == STATE_NEXT_ROUND) {// 进入下这回合
			setEnemyDisappearState();
		} else if (this.state == STATE_SELF_ROUND) {
			DragonLog.d(getClass().getSimpleName(), "%%%%%%%%%%%%%%%%%%%%%  自己回合：" + this.self.getName() + " %%%%%%%%%%%%%%%%%%%%%%%%%%%");
			battleManager.setCurRoleType(BattleRoleType.ROLE_TYPE_SELF);
			setTouchState(TOUCH_STATE_NORMAL);
			// Zeroing the last touch time makes isNearTimeOut measure from the epoch until the
			// first touch.
			this.lastAttackTime = 0;
			skillsDrawbleContaner.setUseable(true);
			setEnemyCanMove(true);
			selfCombo.setShow(true);
		} else if (this.state == STATE_BATTLE_END) {
			// Clears all counters, stops the timer and posts message 1 so the handler opens the
			// result dialog outside this call. Animations 16 to 18 are removed from the manager.
			this.resetCombo();
			this.resetEnemyCombo();
			this.resetQuickCombo();
			timer.stop();
			MP3PlayerManager.playBackgroundMusic(activity, false, 6);
			handler.sendEmptyMessage(1);
			this.animationManager.remove((byte) 16);
			this.animationManager.remove((byte) 17);
			this.animationManager.remove((byte) 18);
		} else if (state == STATE_AFTER_LOADING) {// 初始化完成，开始战斗准备
			// init() must precede startBattle, which relies on the roles' state and the managers
			// it creates.
			init();
			startBattle();
		} else if (this.state == STATE_ENEMY_ROUND_MOVE) {
			// enemyMove returns true here, so the state stays STATE_ENEMY_ROUND_MOVE until the
			// move animation (type 8) ends.
			if (!enemyMove()) {
				this.setState(STATE_ENEMY_ROUND);
			}
		} else if (this.state == STATE_SELF_WAIT_ATTACK) {
			skillsDrawbleContaner.setUseable(true);
		} else if (this.state == STATE_GRAB_FIRST_CHALLENGE) {// 抢先手攻击
			bladeTrace.setShow(true);
			aiData = battleManager.getMoveAIData();
			animationManager.setOnTouch(false);
			// Move type 1 cancels the armed delay so the grab window cannot time out. The illusion
			// then ends either when a decoy is touched or when all three shadows finish. Other
			// moves play the disappear move and zoom the background by the x scaling.
			if (aiData.getMoveType() == 1) {// 幻象
				gameBG.playNear2Far();
				this.stopDelayState();
				animationManager.stopStand();
				creatBodyShadowAnimation();
			} else {
				isDisappearStart = true;
				animationManager.playEnemyDisappear(aiData, true);// 敌人消失移动攻击
				if (aiData.getAnimationParam().scalling.x > 1) {
					gameBG.playFar2Near();
				} else {
					gameBG.playNear2Far();
				}
			}
		} else if (this.state == STATE_SELF_QTE_TIME) {
			animationManager.stopMove(false);
		} else if (this.state == STATE_AFTER_QUICK_QTE) {
			animationManager.remove((byte) 27);
			// More than 30 taps counts as success. After an enemy trigger this plays the hit,
			// shows the blade trace and resumes the self round; after a self trigger the enemy
			// disappears. On failure the enemy trigger goes to the QTE window, or the enemy
			// continues its remaining attacks or disappears.
			if (quickQTECombo.getCombo().getCurCombo() > 30) {
				if (triggerQTERolType == BattleRoleType.ROLE_TYPE_ENEMY) {
					animationManager.play((byte) 4);
					creatBladeTraceAnimation();
					setDelayState(STATE_SELF_ROUND, STATE_SELF_ROUND_AFTORE, selfAttackRemainTime);
				} else {
					setEnemyDisappearState();
				}
			} else {
				if (triggerQTERolType == BattleRoleType.ROLE_TYPE_ENEMY) {
					setState(GamePage.STATE_SELF_QTE_TIME);
				} else {
					if (enemyAttackRemainNum > 0) {
						animationManager.playAttack(enemyAttackRemainNum);
					} else {
						setEnemyDisappearState();
					}

				}
			}
			resetQuickCombo();
		} else if (state == STATE_SELF_QTE_QUICK) {
			// 快速QTE开始时，停止敌人移动
			animationManager.stopMove(false);
			resetQuickCombo();
			quickQTECombo.setShow(true);
			creatQuickQTE();
		} else if (state == STATE_FIGHT_BEFOR) {
			creatFightBefore();
		} else if (state == STATE_SELF_ROUND_AFTORE) {
			timer.play(TIME_WAIT_SKILL);
		} else if (state == STATE_ENEMY_DISAPPEAR) {// 敌人消失
			resetCombo();
			resetEnemyCombo();
			animationManager.stop((byte) 1);
			isDisappearStart = false;
			animationManager.playEnemyDisappear(aiData, false);
			// Waits a random 700 to 1000 ms, then iTimerTimeOut runs the next first-hands check.
			int time = RandomUtil.rand(700, 1000);
			timer.play(time);
			gameBG.playNear2Far();
		} else if (state == STATE_ENEMY_STAND_WAIT) {
			animationManager.play((byte) 1);
		}
	}

	/**
	 * The round is counted after the disappear state's entry action has run.
	 */
	private void setEnemyDisappearState() {
		this.setState(STATE_ENEMY_DISAPPEAR);
		this.addRound();
	}

	/**
	 * Only move type 0 also scrolls the background.
	 */
	private boolean enemyMove() {
		animationManager.playMoveAnimation(aiData);
		if(aiData.getMoveType() == 0)
			playScreenByMove(aiData);
		return true;
	}

	private void playScreenByMove(MoveData moveData) {
		// Areas 1 and 3 scroll in direction 1, every other area in direction 2; the decision reads
		// the aiData field.
		if (aiData.getArea() == 3 || aiData.getArea() == 1) {
			gameBG.playMove((byte) 1);
		} else {
			gameBG.playMove((byte) 2);
		}

	}

	private void creatPerfectAnimation() {
		IAnimation animation = animationFactory.creatPerfect();
		animation.setListener(this);
		animationManager.addAnimation(animation);
		animation.play();
	}

	private void creatLoseAnimation() {
		IAnimation animation = animationFactory.creatYouLose();
		animation.setListener(this);
		animationManager.addAnimation(animation);
		animation.play();
	}

	private void creatWinAnimation() {
		IAnimation animation = animationFactory.creatYouWin();
		animation.setListener(this);
		animationManager.addAnimation(animation);
		animation.play();
	}

	@Override
	public void animationEnd(IAnimation animation) {
		// Dispatches on the finished animation's type. Several branches set states that their
		// entry actions continue. checkBodyAniNum and the skill cleanup below run for every type.
		if (animation.getType() == 2) {
			animationManager.play((byte) 3);
			canvasTremble.play();
		} else if (animation.getType() == 3 || animation.getType() == 4) {
			// When the attack (type 3) ends it clears the enemy attack and, unless a quick QTE or
			// enemy skill took over, waits 500 ms in stand-wait before the next round. A hit (type
			// 4) during a QTE attack leads to disappear after 600 ms.
			if (animation.getType() == 3) {
				enemyAttackData = null;
			}
			if (!isBattleEnd() && state != STATE_SELF_QTE_QUICK)
				animationManager.play((byte) 1);
			if (!this.isBattleEnd()) {
				if (animation.getType() == 3) {
					if (state != GamePage.STATE_SELF_QTE_QUICK && state != GamePage.STATE_ENEMY_SKILL) {
						this.setDelayState(STATE_ENEMY_STAND_WAIT, GamePage.STATE_NEXT_ROUND, TIME_INTERVAL_END);
					}
				}
				if (state == STATE_ENEMY_UNDER_QTE_ATTACK) {// 当敌人被QTE中
					setDelayState(STATE_ENEMY_UNDER_QTE_ATTACK, GamePage.STATE_ENEMY_DISAPPEAR, TIME_ATTACK + 100);
				}
			}
		} else if (animation.getType() == 8) {
			// When the move (type 8) ends during the enemy move, the position is adjusted and the
			// enemy round begins, which launches its attack.
			if (state == GamePage.STATE_ENEMY_ROUND_MOVE) {
				animationManager.adaptPositionByMove();
				animationManager.play((byte) 1);
				setState(GamePage.STATE_ENEMY_ROUND);
			} else if (state == GamePage.STATE_SELF_ROUND) {
				animationManager.play((byte) 1);
			}
		} else if (animation.getType() == 9) {
		} else if (animation.getType() == 11) {
			if (isDisappearStart) {
				animationManager.play((byte) 1);
			}
		} else if (animation.getType() == 12) {
			// After type 12 ends, its animation is removed, the state becomes the QTE hit state
			// and the hit animation plays.
			animationManager.remove((byte) 12);
			isRemoveGB = true;
			setState(STATE_ENEMY_UNDER_QTE_ATTACK);
			animationManager.play((byte) 4);
		} else if (animation.getType() == 20) {
		} else if (animation.getType() == 14) {
			animationManager.remove((byte) 14);
		} else if (animation.getType() == 15) {
			// Ending type 15 starts the first-hands check, which leads into the round cycle.
			animationManager.remove((byte) 15);
			animationManager.play((byte) 1);
			setGrabFirstHandsState();
		} else if (animation.getType() == 21) {
			animationManager.remove((byte) 21);
		} else if (animation.getType() == 23) {
			// When the line QTE was not triggered, the enemy disappears after 600 ms. Either way
			// the drawable is destroyed and nulled, since onDraw draws it directly.
			if (!((QTEAnimation) animation).isTrigger()) {
				this.setDelayState(STATE_ENEMY_UNDER_QTE_ATTACK, GamePage.STATE_ENEMY_DISAPPEAR, 600);
			}
			qteAnimation.onDestroy();
			qteAnimation = null;
		} else if (animation.getType() == 24) {
			animationManager.remove((byte) 24);
		} else if (animation.getType() == 27) {
			// Type 27 ends either on its own or early through quickAnimationOnClick; both paths
			// enter STATE_AFTER_QUICK_QTE.
			setState(GamePage.STATE_AFTER_QUICK_QTE);
		} else if (animation.getType() == 47) {
			/**
			 * 这是加载结束
			 */
			setState(STATE_AFTER_LOADING);
		} else if (animation.getType() == 48) {
			animationManager.remove((byte) 48);
			animationManager.play((byte) 3);
		} else if (animation.getType() == 51) {
			// The type-51 end, like its timeout handler, cancels any delay and leaves type 1
			// stopped at full alpha before entering STATE_BATTLE_END.
			stopDelayState();
			animationManager.getAnimation((byte) 1).stop();
			animationManager.getAnimation((byte) 1).setCurAlpha(0xff);
			setState(GamePage.STATE_BATTLE_END);
		} else if (animation.getType() == 49) {
			// Each finished shadow (49, 50, 52) adds one; the check after this chain acts at 3.
			bodyAniEndNum++;
			DragonLog.e(getClass().getSimpleName(), "remove TYPE_ENEMY_BODY_SHADOW_1");
		} else if (animation.getType() == 50) {
			bodyAniEndNum++;
			DragonLog.e(getClass().getSimpleName(), "remove TYPE_ENEMY_BODY_SHADOW_2");
		} else if (animation.getType() == 52) {
			bodyAniEndNum++;
			DragonLog.e(getClass().getSimpleName(), "remove TYPE_ENEMY_BODY_SHADOW_3");
		}
		checkBodyAniNum();
		// A finished enemy skill ends the enemy turn; a self skill only clears the pending attack
		// and the round continues.
		if(isSkillAnimation(animation.getType())){
			animationManager.remove(animation.getType());
			if(skillAttackData != null){
				if(skillAttackData.getRoleType() == BattleRoleType.ROLE_TYPE_ENEMY){
					setEnemyDisappearState();
				}
			}
			skillAttackData = null;
		}
	}
	
	protected boolean isSkillAnimation(int type) {
		boolean isSkill = false;
		// Types 30 to 46 inclusive, the same 17 types the switch in animationPlayIndex treats as
		// skill effects.
		switch(type){
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
			isSkill = true;
			break;
		default:
			isSkill = false;
		}
		return isSkill;
	}

	private void checkBodyAniNum(){
		// The count is reset only after the state change, so all three shadows must end for the
		// enemy round to begin.
		if(bodyAniEndNum == 3){
			animationManager.stopBodyShadow();
			this.setState(STATE_ENEMY_ROUND);
			bodyAniEndNum = 0;
		}
	}
	
	private AttackData getComboAttackData(BattleRoleType roleType) {
		AttackData attackData = new AttackData(roleType, AttackType.ATTACK_COMBO, null);
		if (roleType == BattleRoleType.ROLE_TYPE_SELF) {
			attackData.setComboLevel(selfCombo.getCombo().getComboLevel());
		} else {
			// The self combo level follows the current counter; the enemy always attacks at level
			// 5.
			attackData.setComboLevel(5);// 敌人AI保持高连击数
		}
		return attackData;
	}

	@Override
	public void animationOnTouch(IAnimation animation) {
	}

	@Override
	public void animationTimeOutListener(IAnimation animation) {
		// Mirrors the end handling of types 51 and 11 for animations that time out instead of
		// ending.
		if(animation.getType() == 51){
			animationManager.getAnimation((byte) 1).stop();
			animationManager.getAnimation((byte) 1).setCurAlpha(0xff);
			setState(GamePage.STATE_BATTLE_END);
		} else if (animation.getType() == 11 && isDisappearStart){
			animationManager.play((byte) 1);
		}
	}

	public byte getTouchState() {
		return touchState;
	}

	public void setTouchState(byte touchState) {
		this.touchState = touchState;
	}

	private boolean isTimeInterVal() {
		long curTime = System.currentTimeMillis();
		long useTime = curTime - lastAttackTime;
		DragonLog.d(getClass().getSimpleName(), "isTimeInterVal: " + useTime);
		// True when more than 250 ms have passed since the last touch.
		return useTime > TIME_INTERVAL_START;
	}

	public boolean isEnemyCanMove() {
		return isEnemyCanMove;
	}

	public void setEnemyCanMove(boolean isEnemyCanMove) {
		this.isEnemyCanMove = isEnemyCanMove;
	}

	@Override
	public void animationPlayIndex(IAnimation animation, int animationIdx, int frameIdx) {
		// Hits land on specific frames rather than at animation end: type 3 plays a sound at frame
		// 0 and applies the enemy attack at frame 2, and type 9 at animation index 8, frame 1,
		// plays the hit.
		if (animation.getType() == 9) {
			if (animationIdx == 8 && frameIdx == 1)
				animationManager.play((byte) 4);
		} else if (animation.getType() == 3) {
			if (frameIdx == 0) {
				MP3PlayerManager.playMusic(activity, false, 19);
			} else if (frameIdx == 2 && enemyAttackData != null) {

				// A QTE attack shakes the screen and deals level-5 combo damage with a random hit
				// count between 1 and 6.
				if (enemyAttackData.getType() == AttackType.ATTACK_QTE) {
					canvasTremble.play();
					AttackData attackData = getComboAttackData(BattleRoleType.ROLE_TYPE_ENEMY);
					int num = RandomUtil.rand(1, 6);
					DamageData damageData = battleManager.getComboDamage(attackData, num);
					executeDamageValue(damageData);
				} else if (enemyAttackData.getType() == AttackType.ATTACK_NORMOL) {
					DamageData damageData = battleManager.executeAttack(enemyAttackData);
					executeDamageValue(damageData);
				} else {
					// An enemy skill hands off to a skill effect. STATE_ENEMY_SKILL stops the
					// type-3 end from scheduling the next round, and the skill animation's end
					// moves the enemy to disappear instead.
					skillAttackData = new AttackData(BattleRoleType.ROLE_TYPE_ENEMY, AttackType.ATTACK_SKILL_ATTACK, enemyAttackData.getSkill());
					creatSkillEffect(BattleRoleType.ROLE_TYPE_ENEMY, enemyAttackData.getSkill().getEffectAnimationType(), enemyAttackData.getSkill().getSkill().getAttackNum());
					this.setState(STATE_ENEMY_SKILL);
				}
			}
		} else if(animation.getType() == 20){
			if(frameIdx == 0){
				MP3PlayerManager.playMusic(activity, false, 27);
			}
		} else if (animation.getType() == 4){
		}
		// Frame 2 of every loop applies the skill once with the current loop index.
		// creatSkillEffect sets the loop count to attackNum (at least 1), so a 3-hit skill hits
		// three times.
		switch(animation.getType()){
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
			if(frameIdx == 2 && skillAttackData != null){
				if(skillAttackData.getRoleType() == BattleRoleType.ROLE_TYPE_SELF){
					animationManager.play((byte) 4);
				} else {
					canvasTremble.play();
				}
				executeSkillAttack(skillAttackData, animation.getCurLoop());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void iTimerTimeOut() {
		// In the grab window the delay is cleared and the enemy move starts. A timeout during
		// disappear runs the first-hands check, and a timeout during the round pause ends the
		// round.
		if (this.state == STATE_GRAB_FIRST_CHALLENGE) {
			boolean isHave = true;
			DragonLog.d(getClass().getSimpleName(), "enemy is have first hands: " + isHave);
			if (isHave) {
				this.stopDelayState();
				this.setState(STATE_ENEMY_ROUND_MOVE);
			} else {
				int time = 100;
				timer.play(time);
			}
		} else if (state == STATE_ENEMY_DISAPPEAR) {//敌人逃跑后，要继续抢先攻击检查
			setGrabFirstHandsState();
		} else if (state == STATE_SELF_ROUND_AFTORE) {// 停顿时间结束后，进行下一回合
			setEnemyDisappearState();
		}
	}

	private void stopDelayState() {
		// Setting -1 disarms isTimeOut without touching afterDelayState.
		this.lastTime = -1;
	}

	@Override
	public void QTEComplete(QTE qte) {
		// A triggered QTE builds a suit from its constellations and positions and plays type 12,
		// whose end enters the QTE hit state; otherwise the enemy disappears. The QTE child is
		// removed in both cases.
		if (qte.isTrigger()) {
			IAnimationSuit animation = (IAnimationSuit) animationFactory.creatQTEAnimation(qte.getConstellations(), qte.getPositions());
			animation.setListener(this);
			animationManager.addAnimation(animation);
			animationManager.play((byte) 12);
		} else {
			this.setEnemyDisappearState();
		}
		removeChild(qte);
	}

	@Override
	public void connectionBroken() {

	}

	@Override
	public void connectionTimeout() {

	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		return false;
	}

	private void drawBlackBG(Canvas canvas, Paint paint) {
		paint.setColor(0xff000000);
		paint.setAlpha(180);
		canvas.drawRect(0, 0, App.screenWidth, App.screenHeight, paint);
	}

	/**
	 * The no-argument Handler binds to the thread that creates the page, so the dialog is built on
	 * that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 打开战斗结束对话框
			if (msg.what == 1) {
				DragonLog.d(getClass().getSimpleName(), "open battle end dialog! type: " + (GamePage.battlePlayerData != null ? GamePage.battlePlayerData.getBattleType() : 0));
				boolean win = isSelfWin();
				// Battle type defaults to 0 without data. Type 3 attaches the enemy via
				// setMercenaryData, type 5 the trophy info and type 4 the arena level. The page
				// listens for the close, which finishes the activity.
				BattleDlg battleDlg = new BattleDlg(activity, GamePage.battlePlayerData != null ? GamePage.battlePlayerData.getBattleType() : 0, win, enemy.getId());
				if (GamePage.battlePlayerData != null && GamePage.battlePlayerData.getBattleType() == 3)
					battleDlg.setMercenaryData(enemy);
				if (GamePage.battlePlayerData != null && GamePage.battlePlayerData.getBattleType() == 5)
					// 抢劫信息
					battleDlg.setRobRusultData(GamePage.battlePlayerData.getTrophyInf());
				if(GamePage.battlePlayerData != null && GamePage.battlePlayerData.getBattleType() == 4)
					battleDlg.setArenaGrade((byte) GamePage.battlePlayerData.getErenaLevel());
				if (GamePage.battlePlayerData != null)
					battleDlg.setDlgBackType(GamePage.battlePlayerData.getBattleReturnType());
				battleDlg.setListener(GamePage.this);
				if (GamePage.battlePlayerData != null)
					battleDlg.setSubDlgType(GamePage.battlePlayerData.getSubSportsType());
				battleDlg.setSequenceFight((short)maxCombo);
				// Damage dealt is the starting enemy HP minus its HP now.
				battleDlg.setTotalDamge(totalDamge - enemy.getCurHp());
				battleDlg.show();
				
				GameGuideManager.getInstance().move2NextStep();
			}
		}
	};

	public int getBattleType() {
		return battleType;
	}

	public void setBattleType(int battleType) {
		this.battleType = battleType;
	}

	/**
	 * Creates a fixed-pattern QTE as a child; QTEComplete handles its result and removes it.
	 */
	private void creatQTE() {
		QTE qte = new QTE(QTE.QTE1, QTE.QTEPositons1);
		qte.setListener(this);
		addChild(qte);
		qte.play();
	}

	private void creatXuanFeng() {
		IAnimation animation = animationFactory.creatXuanFengAnimation();
		// Not played here; executeBattleResult calls play((byte) 14) right after creating it, and
		// a type-14 end removes that animation.
		animationManager.addAnimation(animation);
		animation.setListener(this);
	}

	private void creatFightBefore() {
		// The gesture animation exists only for the loading screen, so it is released before the
		// fight intro.
		if(guestureAnimation != null){
			guestureAnimation.onDestroy();
			guestureAnimation = null;
		}
		
		IAnimation animation = animationFactory.creatFightBefore();
		animation.setListener(this);
		animationManager.addAnimation(animation);
		animation.play();
	}
	@Override
	public void dialogClose(DragonBaseDialog baseDialog) {
		((GameActivity) activity).releaseResource();
		DragonLog.e(getClass().getSimpleName(), "@@@@@@@@@@@@@@@ release game activity");
		if (!activity.isFinishing())
			activity.finish();
	}

	private void creatQTENameAnimation(String nameUrl) {
		IAnimation animation = animationFactory.creatQTEName(nameUrl, true);
		animationManager.addAnimation(animation);
		animation.setListener(this);
		animation.play();
	}

	private void creatEnemyQTEAnimation() {
		// The stand animation stops first so it does not draw under the enemy QTE animation.
		animationManager.stopStand();
		IAnimation animation = new EnemyQTEAnimation(animationFactory, enemy.getVocation(), enemy.getSex(), enemy.getPicId());
		animationManager.addAnimation(animation);
		animation.setListener(this);
		animation.play();
	}

	private void creatQTELineAnimation(byte type) {
		// Kept outside the animation manager: onDraw draws it separately and onTouch feeds it
		// touches during the QTE window.
		qteAnimation = animationFactory.creatQTEXingZhuo(type);
		qteAnimation.setListener(this);
		qteAnimation.play();
	}
	
	/**
	 * Added to the manager and started by type 24; a type-24 end removes it.
	 */
	protected void creatBladeTraceAnimation(){
		IAnimation animation = animationFactory.creatBladeTrace();
		animationManager.addAnimation(animation);
		animation.setListener(this);
		animationManager.play((byte) 24);
	}
	
	private void creatQuickQTE(){
		IAnimation animation = animationFactory.creatQuickQTE(enemy.getVocation(), enemy.getSex(), enemy.getPicId());
		animationManager.addAnimation(animation);
		animation.setListener(this);
		((QuickQTEAnimation)animation).setQuickAnimationListener(this);
		animation.play();
	}

	@Override
	public void quickAnimationOnClick() {
		addQuickQteCombo();
		if (quickQTECombo.getCombo().getCurCombo() > 30) {
			IAnimation animation = animationManager.getAnimation((byte) 27);
			animation.stop();
			animation.setEnd(true);
		}
	}
	
	private void creatBodyShadowAnimation(){
    	// Picks a random path type between 1 and 4 and which of three paths between 0 and 2 holds
    	// the real enemy. The enemy's position is set to point 2 of that path, so hits resolve
    	// there.
    	byte pathType = (byte) RandomUtil.rand(1, 4);
    	int trueIndex = RandomUtil.rand(0, 2);
    	BodyShadow bodyShadow = new BodyShadow(pathType, animationManager.getAnimation((byte) 1).getWidth(),
    			animationManager.getAnimation((byte) 1).getHeight(), trueIndex);
    	aiData.setBodyShadow(bodyShadow);
    	aiData.setTrueIndex(trueIndex);
    	
    	BodyShadowMovePath[] path = bodyShadow.getMovePath();
    	aiData.setPosition(new PointF(path[trueIndex].getPath()[2]));
    	
    	BodyShadowAnimation shadow49 = (BodyShadowAnimation) animationFactory.creatBodyShadowAnimation((byte) 49, 
    			enemy.getVocation(), enemy.getSex(), enemy.getPicId());
    	BodyShadowAnimation shadow50 = (BodyShadowAnimation) animationFactory.creatBodyShadowAnimation((byte) 50,
    			enemy.getVocation(), enemy.getSex(), enemy.getPicId());
    	BodyShadowAnimation shadow52 = (BodyShadowAnimation) animationFactory.creatBodyShadowAnimation((byte) 52, 
    			enemy.getVocation(), enemy.getSex(), enemy.getPicId());
    	
    	// Shadow 52 always takes the true path with flag true; 49 and 50 take the other two in
    	// ascending order. For example, trueIndex 1 gives 49 path 0, 50 path 2 and 52 path 1.
    	if(trueIndex == 0){
    		shadow49.setParam(false, path[1]);
    		shadow50.setParam(false, path[2]);
    		shadow52.setParam(true, path[0]);
    	}
    	else if(trueIndex == 1){
    		shadow49.setParam(false, path[0]);
    		shadow50.setParam(false, path[2]);
    		shadow52.setParam(true, path[1]);
    	} else if(trueIndex == 2){
    		shadow49.setParam(false, path[0]);
    		shadow50.setParam(false, path[1]);
    		shadow52.setParam(true, path[2]);
    	}
    	
    	shadow49.setListener(this);
    	shadow50.setListener(this);
    	shadow52.setListener(this);
    	animationManager.addAnimation(shadow49);
    	animationManager.addAnimation(shadow50);
    	animationManager.addAnimation(shadow52);
    	
    	shadow49.playAll();
    	shadow50.playAll();
    	shadow52.playAll();
    }
	
	/**
	 * Sets up trail animations 57 down to 53 along one path. The true body uses brighter alphas
	 * (255 down to 50) than a decoy (190 down to 25). Type 57 is optional; whichever of 57 and 56
	 * comes first gets the 20000 duration and the rest 40. Without 57 each later piece takes the
	 * next lower alpha.
	 */
	private void setBodyShadowPath1(IAnimationSuit animationSuit, BodyShadowMovePath movePath, boolean isTrueBody) {
		IAnimation anim53 = animationSuit.getAnimationByType((byte) 53);
		IAnimation anim54 = animationSuit.getAnimationByType((byte) 54);
		IAnimation anim55 = animationSuit.getAnimationByType((byte) 55);
		IAnimation anim56 = animationSuit.getAnimationByType((byte) 56);
		IAnimation anim57 = animationSuit.getAnimationByType((byte) 57);
		int[] alpha;
		
		if(isTrueBody)
			alpha = new int[]{0xff, 155, 100, 75, 50};
		else
			alpha = new int[]{190, 125, 75, 50, 25};
		
		int index = 0;
		if(anim57 != null){
			anim57.setMove(movePath.getSplitOffsetPath(index, 0), false);
			anim57.setCurAlpha(alpha[index]);
			anim57.setDuration(20000, false);
			anim57.setPathSpeed(movePath.getSpeeds());
			index++;
		}
		anim56.setMove(movePath.getSplitOffsetPath(index, 0), false);
		anim56.setCurAlpha(alpha[index]);
		if(anim57 == null)
			anim56.setDuration(20000, false);
		else
			anim56.setDuration(40, false);
		anim56.setPathSpeed(movePath.getSpeeds());
		index++;
		
		anim55.setMove(movePath.getSplitOffsetPath(index, 0), false);
		anim55.setCurAlpha(alpha[index]);
		anim55.setDuration(40, false);
		anim55.setPathSpeed(movePath.getSpeeds());
		index++;
		
		anim54.setMove(movePath.getSplitOffsetPath(index, 0), false);
		anim54.setCurAlpha(alpha[index]);
		anim54.setDuration(40, false);
		anim54.setPathSpeed(movePath.getSpeeds());
		index++;

		anim53.setMove(movePath.getSplitOffsetPath(index, 0), false);
		anim53.setCurAlpha(alpha[index]);
		anim53.setDuration(40, false);
		anim53.setPathSpeed(movePath.getSpeeds());
	}
	
	private void creatSkillEffect(BattleRoleType battleRoleType, byte type, int loopNum){
		// At least one loop is forced, so a skill whose attackNum is 0 still hits once at frame 2.
		loopNum = loopNum < 1 ? 1 : loopNum;
		IAnimation animation = animationFactory.creatSkillEffect(type);
		animationManager.addAnimation(animation);
		animation.setListener(this);
		animation.setLoopNum(loopNum);
		
		animationManager.playSkillEffect(battleRoleType, type);
	}

	@Override
	public void buffDamage(Role role, BuffForBattle buff) {
		executeBuffDamage(role, buff);
	}
	
	protected void initQTEDrawable(byte type, BattleRoleType attackRoleType){
		// Both counters are hidden while the QTE drawable is on screen.
		selfCombo.setShow(false);
		enemyCombo.setShow(false);
		qte = new QTEDrawable(type, attackRoleType, animationFactory.creatQTELine());
		qte.setListener(this);
		addChild(qte);
	}
	
	protected void removeQTE(){
		if(qte != null){
			removeChild(qte);
			qte = null;
		}
	}

	/**
	 * Self winning as attacker enters the QTE hit state first, so executeBattleResult accepts the
	 * combo damage from the QTE's combo count. A win or any non-enemy attacker leads to disappear.
	 * A lost QTE with an enemy attacker changes no state here. The QTE is removed in every case.
	 */
	@Override
	public void qteEnd() {
		if(qte.isWin() && qte.getAttackRoleType() == BattleRoleType.ROLE_TYPE_SELF){
			int num = qte.getCombo();
			this.setState(STATE_ENEMY_UNDER_QTE_ATTACK);
			AttackData attackData = getComboAttackData(BattleRoleType.ROLE_TYPE_SELF);
			DamageData damageData = battleManager.getComboDamage(attackData, num);
			executeBattleResult(damageData);
			creatBladeTraceAnimation();
		} else if (qte.isWin() || qte.getAttackRoleType() != BattleRoleType.ROLE_TYPE_ENEMY) {
			setEnemyDisappearState();
		} 
		removeQTE();
	}

	private void testTextAniamtion() {
		// Builds a text animation that loops forever, moves from (100, 100) to (300, 300), fades
		// from 0 to 255 over 3000 ms, and is tagged type 0x7f.
		IAnimation animation = new IAnimation();
		Paint paint = new Paint();
		paint.setTextSize(16);
		paint.setColor(Color.GREEN);
		paint.setTypeface(App.tf);
		paint.setFakeBoldText(true);
		
		ITextDrawable textDrawable = new ITextDrawable("测试ceshi", paint);
		Frame frame = new Frame(textDrawable, 100);
		animation.appendFrame(frame);
		animation.setLoopNum(-1);
		animation.setMove(new Point(100, 100), new Point(300, 300));
		animation.setAlpha(0, 255);
		animation.setType((byte) 0x7f);
		animation.setDuration(3000);
		
		animation.play();
		animationManager.addAnimation(animation);
	}
	
	/**
	 * Loads a scaled bitmap under the given hash code, the same kind of key initLoading passes to
	 * releaseAllCacheResourceExcept to keep the two roles' resources cached.
	 */
	public static IBitmap getIbitmap4Game(String url, int hashCode){
        Identity identity = new Identity(0, url, 1);
        identity.setScalling(IBitmap.scallingIn);
        IBitmap bitmap = ResourceManager.getInstance().getBitmap(identity, hashCode);
        return bitmap;
	}
}
