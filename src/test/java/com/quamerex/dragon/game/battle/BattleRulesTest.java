package com.quamerex.dragon.game.battle;

import static com.quamerex.dragon.game.battle.BattleFormula.BattleRoleType.ROLE_TYPE_ENEMY;
import static com.quamerex.dragon.game.battle.BattleFormula.BattleRoleType.ROLE_TYPE_SELF;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import com.quamerex.dragon.bean.Buff;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.Skill;
import com.quamerex.dragon.game.battle.AI.AttackType;
import com.quamerex.dragon.game.headDrable.HpDrawable;
import com.quamerex.dragon.ui.MyTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.quamerex.dragon.", "cn.quamerex."})
public class BattleRulesTest {

	private static Role role(int level, int attack, int weapon) {
		Role role = new Role();
		role.setVocation((short) 10);
		role.setLevel((short) level);
		role.setAttack(attack);
		role.setMinAttack((short) weapon);
		role.setMaxAttack((short) weapon);
		role.setMaxHp(1000);
		role.setCurHp(1000);
		return role;
	}

	/** Damage, crits and hit rate follow the formulas, whoever attacks; a roll of 0 or past 10000 is sure. */
	@Test
	public void formulaGivesDamageCritAndHit() {
		Role self = role(10, 50, 100);
		Role enemy = role(5, 20, 40);
		BattleFormula formula = new BattleFormula(self, enemy);
		// (level^2 / (level / 2) + (attack + weapon) * (2 + weapon level / 10 - reduction / 100)) / 10
		assertEquals(32, formula.getNormalDamageValue(ROLE_TYPE_SELF));
		enemy.setDamageReduction(50);
		assertEquals(24, formula.getNormalDamageValue(ROLE_TYPE_SELF));
		assertEquals(13, formula.getNormalDamageValue(ROLE_TYPE_ENEMY));

		self.setAgility(40);
		assertEquals(112, formula.getCritDamageValue(100, ROLE_TYPE_SELF));
		assertEquals(320, formula.getAssassinCritDamage(100, 35, 40));
		enemy.setVocation((short) 30);
		assertEquals(0, formula.getCritDamageValue(100, ROLE_TYPE_ENEMY));
		self.setCritRate(0);
		assertFalse(formula.isCritHit(ROLE_TYPE_SELF));
		self.setCritRate(10001);
		assertTrue(formula.isCritHit(ROLE_TYPE_SELF));

		self.setHitRate(120);
		enemy.setDodgeRate(100);
		assertEquals(5000, formula.getRealHitRate(ROLE_TYPE_SELF));
		Buff focus = new Buff();
		focus.setHit((short) 20);
		self.addBuff(new BuffForBattle(focus));
		assertEquals(6000, formula.getRealHitRate(ROLE_TYPE_SELF));
		self.setHitRate(1000);
		assertEquals(9000, formula.getRealHitRate(ROLE_TYPE_SELF));
	}

	/**
	 * A hurt enemy forces its attack from a later round the more HP it has left; a defend QTE is
	 * offered once at each HP threshold.
	 */
	@Test
	public void enemyForcesAttacksAndDefendQteAsHpFalls() {
		Role self = role(10, 50, 100);
		Role enemy = role(5, 20, 40);
		BattleFormula formula = new BattleFormula(self, enemy);
		enemy.setAttackConscious((short) 10001);
		assertEquals(0, formula.isEnemyForceAttack(10));
		enemy.setCurHp(300);
		assertEquals(0, formula.isEnemyForceAttack(2));
		assertEquals(2, formula.isEnemyForceAttack(3));
		enemy.setAttackConscious((short) 1);
		assertEquals(1, formula.isEnemyForceAttack(3));
		enemy.setCurHp(500);
		assertEquals(0, formula.isEnemyForceAttack(3));
		assertEquals(1, formula.isEnemyForceAttack(4));

		self.setDefenseConscious((short) 10001);
		self.setCurHp(600);
		assertTrue(formula.isTriggerDefendQTE(ROLE_TYPE_SELF));
		assertFalse(formula.isTriggerDefendQTE(ROLE_TYPE_SELF));
		self.setCurHp(400);
		assertTrue(formula.isTriggerDefendQTE(ROLE_TYPE_SELF));
	}

	/**
	 * The enemy's AI opens a QTE when its attack consciousness is full; otherwise it casts a skill
	 * it can pay for and that is not cooling down, or attacks 1 to 5 times.
	 */
	@Test
	public void aiChoosesQteSkillOrAttacks() {
		Role self = role(10, 50, 100);
		Role enemy = role(5, 20, 40);
		Skill strike = new Skill();
		strike.setConsume(10);
		strike.setCoolDownTime((short) 5);
		Vector<Skill> skills = new Vector<Skill>();
		skills.add(strike);
		enemy.setSkills(skills);
		AI ai = new AI(self, enemy);
		// a skill never used is ready: on a device the clock is long past a cooldown from 0
		SystemClock.sleep(5001);

		enemy.setAttackConscious((short) 10001);
		assertEquals(AttackType.ATTACK_QTE, ai.getAttack().getType());

		enemy.setAttackConscious((short) 0);
		enemy.setCurMp(20);
		assertTrue(kinds(ai).contains(AttackType.ATTACK_SKILL_ATTACK));
		enemy.getBattleSkill().get(0).startCD();
		assertFalse(kinds(ai).contains(AttackType.ATTACK_SKILL_ATTACK));
		SystemClock.sleep(5001);
		assertTrue(kinds(ai).contains(AttackType.ATTACK_SKILL_ATTACK));
		enemy.setCurMp(9);
		assertFalse(kinds(ai).contains(AttackType.ATTACK_SKILL_ATTACK));
		for (int i = 0; i < 100; i++) {
			int hits = ai.getAttack().getAttackNum();
			assertTrue(hits >= 1 && hits <= 5);
		}
	}

	private static List<AttackType> kinds(AI ai) {
		List<AttackType> kinds = new ArrayList<AttackType>();
		for (int i = 0; i < 100; i++) {
			kinds.add(ai.getAttack().getType());
		}
		return kinds;
	}

	/** The combo level is the last step reached (5, 10, 15, 20); from 5 hits a QTE may start. */
	@Test
	public void comboLevelsStepUp() {
		Combo combo = new Combo(null);
		for (int i = 0; i < 4; i++) {
			combo.addCombo();
		}
		assertEquals(0, combo.getComboLevel());
		assertFalse(combo.isTriggerQTE());
		combo.addCombo();
		assertEquals(Combo.COMBO_LEVEL_1, combo.getComboLevel());
		assertTrue(combo.isTriggerQTE());
		for (int i = 0; i < 7; i++) {
			combo.addCombo();
		}
		assertEquals(Combo.COMBO_LEVEL_2, combo.getComboLevel());
		combo.setCurCombo(3);
		assertEquals(Combo.COMBO_LEVEL_2, combo.getComboLevel());
		assertEquals(12, combo.getMaxCombo());
	}

	/**
	 * A buff acts at once when added, then once a second while it lasts, and is gone after its
	 * duration; one of negative duration stays.
	 */
	@Test
	public void buffsTickEverySecondUntilTheyExpire() {
		Role role = role(10, 50, 100);
		final List<Buff> ticks = new ArrayList<Buff>();
		BuffManager buffs = new BuffManager(role);
		buffs.setListener(new BuffManager.BuffListener() {
			@Override
			public void buffDamage(Role target, BuffForBattle buff) {
				ticks.add(buff.getBuff());
			}
		});
		Buff poison = new Buff();
		poison.setDuration(3);
		Buff shield = new Buff();
		shield.setDuration(-1);
		buffs.addBuff(poison);
		buffs.addBuff(shield);
		assertEquals(2, ticks.size());
		buffs.checkBuffs();
		assertEquals(2, ticks.size());
		SystemClock.sleep(1001);
		buffs.checkBuffs();
		assertEquals(4, ticks.size());
		SystemClock.sleep(2000);
		buffs.checkBuffs();
		assertEquals(1, role.getBuffs().size());
		assertEquals(shield, role.getBuffs().get(0).getBuff());
	}

	/** Drawing the HP bar shows the role's HP and leaves it as it is. */
	@Test
	public void hpBarLeavesHpAsItIs() {
		Role role = role(10, 50, 100);
		role.setCurHp(500);
		new HpDrawable(role).onDraw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)), new Paint());
		assertEquals(500, role.getCurHp());
	}

	/** A target that moves 300 pixels swings back and then comes to rest. */
	@Test
	public void targetComesToRestAfterItsMove() {
		MyTarget target = new MyTarget(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 0, 0, 0, 300);
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 10, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 100 && target.getState() != MyTarget.TargetState.standalone; i++) {
			target.drawSelf(canvas, new Paint());
		}
		assertEquals(MyTarget.TargetState.standalone, target.getState());
	}
}
