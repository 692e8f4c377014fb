/*
 * Computes the rolls and formulas of a two-role fight: normal and critical damage, hit and dodge,
 * critical and combo rolls, QTE triggers, enemy force attacks and who moves first. It holds two
 * Role references, self and enemy, set by the constructor or setBattleRoles. Each method that
 * takes a BattleRoleType uses it to pick the acting role, and any value other than
 * ROLE_TYPE_ENEMY, null included, selects self. Most chance checks pass a rate to RandomUtil.rand
 * with RANDOM_INTERVAL as the third argument, and results are logged through DragonLog.
 * isTriggerDefendQTE is the only method that writes to a Role, setting bits in its defend QTE
 * state.
 */
package com.quamerex.dragon.game.battle;

import cn.quamerex.ui.util.RandomUtil;

import com.quamerex.dragon.bean.Buff;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.util.DragonLog;

/**
 * 战斗公式：伤害、暴击、命中、QTE 触发与先手的计算
 */
public class BattleFormula {

    /**
     * Scale passed as the third argument of RandomUtil.rand in the rate checks; getRealHitRate
     * produces its rate on this same scale, where 9000 stands for its 90% cap.
     */
    public static final int RANDOM_INTERVAL = 10000;
    //---------防守QTE属性---------------------
    public static final float DEFEND_QTE_1_4 = 0.25f;
    public static final float DEFEND_QTE_2_3 = 0.666f;
    public static final float DEFEND_QTE_1_2 = 0.5f;

    //---------连击额外伤害--------------------
    public static final float COMBO_15_ADDITIONAL_DAMAGE = 1.5f;
    public static final float COMBO_20_ADDITIONAL_DAMAGE = 1.7f;
    public static final float COMBO_30_ADDITIONAL_DAMAGE = 2f;
    public static final float COMBO_50_ADDITIONAL_DAMAGE = 2.5f;

    public static final int MP_END_OF_ROUND = 2;
    public static final int MP_NORMAL_ATTACK = 1;
    public static final int MP_UNDER_ATTACK = 1;
    public static final int MP_UNDER_HIT_ATTACK = 2;

    /**
     * getType exposes the byte code, 0 for self and 1 for enemy.
     */
    public enum BattleRoleType {
        ROLE_TYPE_SELF((byte) 0), // 自己
        ROLE_TYPE_ENEMY((byte) 1);// 敌人

        private byte type;

        private BattleRoleType(byte type) {
            this.type = type;
        }

        public byte getType() {
            return type;
        }
    }

    /**
     * Both are read on every call rather than copied into fields, so stat changes made elsewhere
     * on these Role objects show up in the next result.
     */
    private Role self;
    private Role enemy;

    /**
     * The first argument becomes self and the second enemy, the same order setBattleRoles uses;
     * nothing is checked for null here.
     */
    public BattleFormula(Role role, Role enemy) {
        this.enemy = enemy;
        this.self = role;
    }

    /**
     *
     * @param damage
     *            普通攻击伤害
     */
    public int getCritDamageValue(int damage, BattleRoleType type) {
        // Picks the attacker by type and dispatches on vocation code; any vocation other than 10
        // or 20 leaves critDamege at 0, so the method returns 0 rather than the damage passed in.
        double critDamege = 0;
        Role tempRole = self;
        if (type == BattleRoleType.ROLE_TYPE_ENEMY) {
            tempRole = enemy;
        }
        int level = tempRole.getLevel();
        int dex = tempRole.getAgility();
        // 10：战士，20：刺客
        if (tempRole.getVocation() == 10) {
             critDamege = getWarriorCritDamage(damage, level, dex);
        } else if (tempRole.getVocation() == 20) {
             critDamege = getAssassinCritDamage(damage,
                    level, dex);
        }
        return (int) critDamege;
    }

    public int getWarriorCritDamage(int damage,int level,int dex){
        // level / 100 is float division, so level 50 adds 50%: damage 100, level 50, agility 200
        // gives 100 * 1.5 + 200 * 0.05 = 160, and the int cast drops any fraction.
        double critDamege = damage * (1 + (float) level / 100) + dex * 0.05;
        DragonLog.d(getClass().getSimpleName(), "战士暴击公式: 暴击伤害 = 最终伤害值*(1+角色等级/100)+敏捷*0.05");
        DragonLog.d(getClass().getSimpleName(),"战士暴击各个参数: 最终伤害值： " + damage
                + " 角色等级："+ level +" 敏捷："+dex);
        return (int) critDamege;
    }

    /**
     * Same shape as the warrior formula with larger factors: damage 100, level 35, agility 20
     * gives 100 * (2 + 1) + 20 * 0.5 = 310, truncated to int.
     */
    public int getAssassinCritDamage(int damage,int level,int dex){
        // 暴击伤害=非暴击伤害*(2+角色等级/35)+敏捷*0.5
        double critDamege = damage * (2.0f + (float) level / 35) + dex
                * 0.5;
        DragonLog.d(getClass().getSimpleName(), "刺客暴击公式: 暴击伤害 = 最终伤害值*(2+角色等级/35)+敏捷*0.5");
        DragonLog.d(getClass().getSimpleName(),"刺客暴击各个参数: 最终伤害值： " + damage
                + " 角色等级："+ level +" 敏捷："+dex);
        return (int) critDamege;
    }

    /**
     * 非暴击伤害
     */
    public int getNormalDamageValue(BattleRoleType type) {

        // tempSelf is the attacker and tempEnemy the target; for ROLE_TYPE_ENEMY they are swapped,
        // so the enemy's stats attack and self's damage reduction applies.
        Role tempSelf = self;
        Role tempEnemy = enemy;
        // 判断是否是攻击方
        if (type == BattleRoleType.ROLE_TYPE_ENEMY) {
            tempSelf = this.enemy;
            tempEnemy = this.self;
        }
        // Each call rolls getWeaponAttackValue again, so repeated calls for the same roles can
        // return different damage.
        int level = tempSelf.getLevel();
        int attackPower = tempSelf.getAttack();// 提升攻击力属性值
        // 获得攻击力
        int weaponAttackPower = getWeaponAttackValue(type);
        // 装备强化等级
        int weaponLevel = tempSelf.getWeaponLevel();
        int targetDamageReduction = tempEnemy.getDamageReduction(); // 目标伤害减免值
        // level^2 / (level * 0.5) reduces to 2 * level for any nonzero level. Example: level 20,
        // attack 30, weapon roll 50, weapon level 5, target reduction 20 gives (40 + 80 * (2 + 0.5
        // - 0.2)) * 0.1 = (40 + 184) * 0.1 = 22.4, returned as 22.
        double damage = ((float) Math.pow(level, 2) / (level * 0.5) + (attackPower + weaponAttackPower)
                * (2 + weaponLevel * 0.1 - (float) (targetDamageReduction) / 100)) * 0.1;
        DragonLog.d(getClass().getSimpleName(), "非暴击伤害公式: ((角色等级^2/(角色等级*0.5)+"
                + "(攻击力+武器攻击力)*(2+武器等级系数*0.1-目标伤害减免值/100))*0.1+武器强化加成");
        DragonLog.d(getClass().getSimpleName(), "非暴击伤害公式参数: 等级： " + level + " 角色攻击力："+ attackPower+" 武器攻击力："
                + weaponAttackPower  + " 装备等级: "+weaponLevel
                + " 目标伤害减免：" + targetDamageReduction);
        return (int) damage;
    }

    /**
     * 敌人是否发动强制攻击
     */
    public boolean isEnemyAttack() {
        // Always rolls on the enemy's attack consciousness, whoever is acting, and negates the
        // result of RandomUtil.rand.
        boolean isAttack = false;
        isAttack = !(RandomUtil.rand(1, enemy.getAttackConscious(),
                RANDOM_INTERVAL));
        DragonLog.d(getClass().getSimpleName(), "敌人是否发动强制攻击："+isAttack + " 敌人攻击意识："+(int)enemy.getAttackConscious());
        return isAttack;
    }

    /**
     * 敌人强制攻击状态：0 不发动，1 未触发强制攻击，2 发动强制攻击
     *
     * @param roundNum
     */
    public byte isEnemyForceAttack(int roundNum) {
        // Float division gives the enemy's HP fraction, and lower HP unlocks the roll in earlier
        // rounds. Example: 50 of 100 HP is 0.5, in the 0.4 to 0.6 band, so rounds 1 to 3 return 0
        // and from round 4 on each call rolls isEnemyAttack and returns 1 or 2.
        float hpRemain = ((float) enemy.getCurHp()) / enemy.getMaxHp();
        byte state = 0;

        if (hpRemain < 0.4) {
            // 第三回合开始发动
            if (roundNum >= 3) {
                boolean isAttack = isEnemyAttack();
                if (isAttack) {
                    state = 2;
                } else {
                    state = 1;
                }
            }
        } else if (hpRemain < 0.6) {// 血量为60%--40%
            // 第四回合发动
            if (roundNum >= 4) {
                boolean isAttack = isEnemyAttack();
                if (isAttack) {
                    state = 2;
                } else {
                    state = 1;
                }
            }
        } else if (hpRemain < 1.0f) {// 血量大于60%
            // 第五回合发动
            if (roundNum >= 5) {
                boolean isAttack = isEnemyAttack();
                if (isAttack) {
                    state = 2;
                } else {
                    state = 1;
                }
            }
        }
        // An enemy at full HP (fraction 1.0 or more) matches no band and gets 0 in every round, as
        // does any band before its starting round.
        return state;
    }

    /**
     * 是否触发防守QTE 判断条件
     */
    public boolean isTriggerDefendQTE(BattleRoleType roleType) {
        // Calling this changes the chosen role's defend QTE state, so each call can use up a
        // threshold even when the roll fails.
        Role role = self;
        if (roleType == BattleRoleType.ROLE_TYPE_ENEMY) {
            role = enemy;
        }
        boolean isTrigger = false;
        boolean isTriggered = true;
        float hpPercent = ((float) role.getCurHp()) / role.getMaxHp();
        // Only the first matching branch runs per call, checking 2/3 before 1/2 before 1/4.
        // Example: a role first checked at 20% HP sets only 0x01; the next two calls at that HP
        // set 0x02 and then 0x04, each followed by its own roll.
        if (hpPercent < DEFEND_QTE_2_3
                && (role.getDefendQTEState() & 0x01) == 0) {
            role.setDefendQTEState(role.getDefendQTEState() | 0x01);
            isTriggered = false;
        } else if (hpPercent < DEFEND_QTE_1_2
                && (role.getDefendQTEState() & 0x02) == 0) {
            role.setDefendQTEState(role.getDefendQTEState() | 0x02);
            isTriggered = false;
        } else if (hpPercent < DEFEND_QTE_1_4
                && (role.getDefendQTEState() & 0x04) == 0) {
            role.setDefendQTEState(role.getDefendQTEState() | 0x04);
            isTriggered = false;
        }

        // isTriggered is false only when a bit was newly set in this call; with no new bit the
        // method returns false without rolling.
        if (!isTriggered) {
            isTrigger = !(RandomUtil.rand(1, role.getDefenseConscious(),
                    RANDOM_INTERVAL));
        }
        DragonLog.d(getClass().getSimpleName(),role.getName()+ " 防守意识: "+ role.getDefenseConscious());
        return isTrigger;
    }

    /**
     * 是否触发攻击QTE
     */
    public boolean isTriggerQTE(BattleRoleType battleRoleType) {
        // No HP gate and no state: every call is an independent roll on the role's attack
        // consciousness, negated from RandomUtil.rand.
        Role role = self;
        if (battleRoleType == BattleRoleType.ROLE_TYPE_ENEMY) {
            role = enemy;
        }
        return !(RandomUtil.rand(1, role.getAttackConscious(),
                RANDOM_INTERVAL));
    }

    /**
     * 是否触发防守QTE
     */
    public boolean isTriggerDefenseQTE(BattleRoleType battleRoleType) {
        // Unlike isTriggerDefendQTE, this rolls on defense consciousness on every call, with no HP
        // thresholds and no change to the role; BattleManager.isTriggerDefendQTE delegates here.
        Role role = self;
        if (battleRoleType == BattleRoleType.ROLE_TYPE_ENEMY) {
            role = enemy;
        }
        return !(RandomUtil.rand(1, role.getDefenseConscious(),
                RANDOM_INTERVAL));
    }

    /**
     * 是否触发连击
     *
     */
    public boolean isDoubleHit(BattleRoleType type) {
        // Only the acting role's combo rate is read; the target's stats play no part.
        int doubleHitRate = self.getDoubleHitRate();
        if (type == BattleRoleType.ROLE_TYPE_ENEMY) {
            doubleHitRate = enemy.getDoubleHitRate();
        }
        return !RandomUtil.rand(0, doubleHitRate, RANDOM_INTERVAL);
    }

    /**
     * 是否闪避，按实际命中率判定
     */
    public boolean isDodge(BattleRoleType type) {

        int realHitRate = getRealHitRate(type);
        // The hit rate is passed without negation, so true here means the attack missed; the log
        // prints the hit outcome as its negation.
        boolean isDodge = RandomUtil.rand(0, realHitRate, RANDOM_INTERVAL);
        DragonLog.d(getClass().getSimpleName(),"是否命中：  命中率: "+realHitRate+" 是否命中: "+(!isDodge));
        return isDodge;
    }

    /**
     * 实际命中率>90%的时，按90%取值
     */
    public int getRealHitRate(BattleRoleType type) {
        // Attacker's hit rate over the target's dodge rate; for ROLE_TYPE_ENEMY the enemy's hit
        // meets self's dodge.
        int hit = self.getHitRate();
        int targetDodge = enemy.getDodgeRate();

        if (type == BattleRoleType.ROLE_TYPE_ENEMY) {
            hit = enemy.getHitRate();
            targetDodge = self.getDodgeRate();
        }

        // Float division, so a target dodge of 0 with a positive hit gives infinity, which ends at
        // the 9000 cap. Example: hit 150, dodge 100 gives 1.5 - 0.7 = 0.8.
        double realHit = ((float) hit / targetDodge - 0.7);
        DragonLog.d(getClass().getSimpleName(),"实际命中率=命中/目标闪避-0.7"
                +"   实际命中率>90%时,按90%取值");
        DragonLog.d(getClass().getSimpleName(),"实际命中率：  命中率："+hit+" 敌人闪避率： "+targetDodge
                +" 实际命中率： "+ realHit);
        // Buff 命中加成
        double addition = hitAddition(type);
        if (addition != 0) {
            // The buff fraction scales the rate proportionally rather than adding points: 0.8 with
            // a 0.1 bonus becomes 0.88.
            realHit = realHit + realHit * addition;
        }
        // Converts the fraction to the RANDOM_INTERVAL scale, 0.88 becoming 8800. Only an upper
        // cap follows, so a hit below 0.7 times dodge stays negative: hit 50, dodge 100 gives
        // -2000.
        realHit = realHit * 10000;

        // 实际命中率超过90%时按90%取值
        if (realHit > 9000)
            realHit = 9000;
        // Cap example: hit 200, dodge 100 gives 1.3, then 13000, clipped to 9000 before the int
        // cast.
        return (int) realHit;
    }

    /**
     * Buff 提供的命中加成比例
     *
     * @param roleType
     */
    private double hitAddition(BattleRoleType roleType) {
        double hit = 0.0;
        Role role = self;
        if (roleType == BattleRoleType.ROLE_TYPE_ENEMY) {
            role = enemy;
        }
        // Each buff with a non-zero hit value overwrites hit, so the last such buff in the list
        // wins instead of the bonuses adding up; a buff hit of 10 gives 0.1. A null buff list
        // gives 0.
        if (role.getBuffs() != null) {
            for (int i = 0; i < role.getBuffs().size(); i++) {
                Buff buff = role.getBuffs().elementAt(i).getBuff();
                if (buff.getHit() != 0)
                    hit = (float) buff.getHit() / 100;
            }
            return hit;
        }
        return hit;
    }

    /**
     * 暴击率
     *
     */
    public boolean isCritHit(BattleRoleType type) {
        boolean isCritHit;
        // Only the attacker's crit rate is read, and the roll is negated as in isDoubleHit;
        // executeAttack calls this after computing normal damage.
        int critRate = self.getCritRate();
        if (type == BattleRoleType.ROLE_TYPE_ENEMY) {
            critRate = enemy.getCritRate();
        }
        isCritHit = !RandomUtil.rand(0, critRate, RANDOM_INTERVAL);
        DragonLog.d(getClass().getSimpleName(), "是否 暴击：  暴击率: "+critRate+" 是否暴击: "+isCritHit);
        return isCritHit;
    }

    /**
     * 获得实际攻击力，在最大最小攻击力之间随机
     *
     * @param type
     * @return
     */
    public int getWeaponAttackValue(BattleRoleType type) {
        int maxValue = self.getMaxAttack();
        int minValue = self.getMinAttack();
        if (type == BattleRoleType.ROLE_TYPE_ENEMY) {
            maxValue = enemy.getMaxAttack();
            minValue = enemy.getMinAttack();
        }
        int interval = maxValue - minValue;
        // The attack is min plus RandomUtil.rand(0, max - min). Example: min 40, max 60 passes an
        // interval of 20 and adds 40 to the drawn value.
        int attackValue = RandomUtil.rand(0, interval) + minValue;
        DragonLog.d(getClass().getSimpleName(), "武器最大攻击力:" +maxValue+" 武器最小攻击力:"+minValue
        + " 最终攻击力: "+attackValue);
        return attackValue;
    }

    // ------------------------------
    // -------先攻时值设定------
    // ------------------------------
    /**
     * 自己是否先手
     */
    public boolean isSelfHaveBattlePriorety() {
        // Returns RandomUtil.rand(0, 1, 1) directly; BattleManager.startBattle gives self the
        // first turn when it is true.
        return RandomUtil.rand(0, 1, 1);
    }

    /**
     * 敌人是否先手，时间越长敌人先手的概率越大
     */
    public boolean isEnemyHaveBattlePriorety(int time) {
        // Time falls into bands of 100, with the second argument stepping down 4, 3, 2, 1 against
        // 9; above 400 the enemy moves first without a roll. Example: time 250 lands in the band
        // up to 300 and calls rand(0, 2, 9).
        boolean isEnemyPriorety = false;
        if (time <= 100) {
            isEnemyPriorety = RandomUtil.rand(0, 4, 9);
        } else if (time <= 200) {
            isEnemyPriorety = RandomUtil.rand(0, 3, 9);
        } else if (time <= 300) {
            isEnemyPriorety = RandomUtil.rand(0, 2, 9);
        } else if (time <= 400) {
            isEnemyPriorety = RandomUtil.rand(0, 1, 9);
        } else {
            isEnemyPriorety = true;
        }
        return isEnemyPriorety;
    }

    /**
     * 先手率=0.5+战斗力^0.5*0.001 例如：40000战斗力 先手率=0.5+200*0.001 = 0.7
     */
    public float getBattlePriority() {
        // Depends only on self's fight value and has no upper cap: 10000 gives 0.5 + 100 * 0.001 =
        // 0.6, while 1000000 gives 1.5.
        return (float) (0.5 + Math.pow(self.getFightValue(), 0.5) * 0.001);
    }

    /**
     * @param self
     * @param enemy
     */
    public void setBattleRoles(Role self, Role enemy) {
        // Both roles are replaced together; the defend QTE bits live on the Role objects, so the
        // new roles bring their own state.
        this.self = self;
        this.enemy = enemy;
    }

}
