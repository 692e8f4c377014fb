/*
 * Keeps turn order and resolves attacks for a fight between the GamePage's self and enemy roles.
 * The constructor builds an AI and a BattleFormula from those two roles, and most later calls
 * delegate to one of them; setBattleRoles updates both together. curRoleType records whose turn it
 * is: startBattle sets it from the formula's first-move roll and nextRound flips it. executeAttack
 * and getComboDamage turn an AttackData into a DamageData whose type is a set of bits.
 */
package com.quamerex.dragon.game.battle;

import static com.quamerex.dragon.game.battle.AI.AttackType.ATTACK_NORMOL;
import static com.quamerex.dragon.game.battle.BattleFormula.BattleRoleType.ROLE_TYPE_ENEMY;
import static com.quamerex.dragon.game.battle.BattleFormula.BattleRoleType.ROLE_TYPE_SELF;

import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.game.battle.BattleFormula.BattleRoleType;
import com.quamerex.dragon.game.main.GamePage;

/**
 * 战斗管理
 */
public class BattleManager {

    private GamePage gamePage;

    /**
     * Null until startBattle or setCurRoleType runs; while null, getCurRole returns self,
     * isSelfRound returns false and nextRound switches to the enemy.
     */
    private BattleRoleType curRoleType;

    /**
     * 战斗 AI
     */
    private AI ai;

    /**
     * 战斗公式
     */

    private BattleFormula battleFormula;

    /**
     * 构造函数
     *
     * @param gamePage
     */
    public BattleManager(GamePage gamePage) {
        this.gamePage = gamePage;
        ai = new AI(gamePage.getSelf(), gamePage.getEnemy());
        battleFormula = new BattleFormula(gamePage.getSelf(), gamePage.getEnemy());
    }

    public Role getCurRole(){
        // Reads the roles from gamePage on each call, not from the formula, so after
        // setBattleRoles it can return a different object from the one the formula uses.
        return curRoleType == ROLE_TYPE_ENEMY ? gamePage.getEnemy() : gamePage.getSelf();
    }

    /**
     * 开始战斗
     */
    public void startBattle() {
        if (battleFormula.isSelfHaveBattlePriorety()) {
            setCurRoleType(ROLE_TYPE_SELF);
        } else {
            setCurRoleType(ROLE_TYPE_ENEMY);
        }
    }

    /**
     * 是否触发QTE
     *
     * @return
     */
    public boolean isTriggerQTE(BattleRoleType battleRoleType) {
        return battleFormula.isTriggerQTE(battleRoleType);
    }

    /**
     * 是否触发防守QTE
     *
     * @return
     */
    public boolean isTriggerDefendQTE(BattleRoleType battleRoleType) {
        // Delegates to the formula's isTriggerDefenseQTE, a plain roll on defense consciousness,
        // so no HP threshold or defend QTE bit is involved.
        return battleFormula.isTriggerDefenseQTE(battleRoleType);
    }

    public MoveData getMoveAIData() {
        return ai.getEnemyMoveData();
    }

    public void setCurRoleType(BattleRoleType curRole) {
        this.curRoleType = curRole;
    }

    /**
     * 下一回合
     */
    public void nextRound() {
        if (curRoleType == ROLE_TYPE_ENEMY) {
            setCurRoleType(ROLE_TYPE_SELF);
        } else {
            setCurRoleType(ROLE_TYPE_ENEMY);
        }
    }

    /**
     * 连击攻击输出
     *
     * @param attackData
     * @param num
     * @return
     */
    public DamageData getComboDamage(AttackData attackData, int num) {
        // 68 is 64 | 4, carrying the same 4 bit that executeAttack sets for any attack plus 64; no
        // crit or dodge roll is made.
        int type = 68;
        // 获得非暴击伤害
        int damage = battleFormula.getNormalDamageValue(attackData.getRoleType());
        // One normal-damage roll is multiplied by the hit count, so every hit deals equal damage:
        // 22 with num 3 gives 66.
        damage = damage * num;
        // 构建攻击数据包
        DamageData damageData = new DamageData(attackData.getRoleType(),
                damage, type);
        return damageData;
    }

    /**
     * 执行攻击
     *
     * @param attackData
     * @return
     */
    public DamageData executeAttack(AttackData attackData) {
        // Bits of damageType: 4 whenever attackData is present, 1 for a critical, 8 for a dodged
        // normal attack. Example: a critical normal attack that is dodged gives 4 | 1 | 8 = 13.
        int damageType = 0;
        int damage = 0;
        // With null attackData no roll happens and the result carries a null role type, damage 0
        // and type 0.
        if (attackData != null) {
            damageType = damageType | 4;

            // 获得非暴击伤害
            damage = battleFormula.getNormalDamageValue(attackData.getRoleType());

            // 是否暴击
            if (battleFormula.isCritHit(attackData.getRoleType())) {
                // The critical result replaces the normal damage, which is passed in as its base.
                damageType = damageType
                        | 1;
                // 获得暴击伤害
                damage = battleFormula.getCritDamageValue(damage, attackData.getRoleType());
            }

            // 普通攻击是否被闪避
            if (attackData.getType() == ATTACK_NORMOL) {
                // Only ATTACK_NORMOL attacks roll for dodge, and a dodge only sets bit 8; the
                // damage value is left unchanged.
                if (battleFormula.isDodge(attackData.getRoleType())) {
                    damageType = damageType
                            | 8;
                }
            }
        }
        // 构建攻击数据包
        DamageData damageData = new DamageData(attackData != null ? attackData.getRoleType() : null,
                damage, damageType);
        return damageData;
    }

    public byte isEnemyForceAttack(int roundNum) {
        return battleFormula.isEnemyForceAttack(roundNum);
    }

    public AttackData getAiAttackData() {
        return ai.getAttack();
    }

    public BattleRoleType getCurRoleType() {
        return curRoleType;
    }

    /**
     * 对战双方数据的设置
     *
     * @param self
     * @param enemy
     */
    public void setBattleRoles(Role self, Role enemy) {
        // AI and formula each keep their own role references, so both get the same pair here;
        // gamePage is not updated.
        ai.setBattleRoles(self, enemy);
        battleFormula.setBattleRoles(self, enemy);
    }

    /**
     * 是否为自己的回合
     */
    public boolean isSelfRound() {
        return curRoleType == BattleRoleType.ROLE_TYPE_SELF;
    }

    public AI getAi() {
        return ai;
    }

    public void setAi(AI ai) {
        this.ai = ai;
    }

    public BattleFormula getBattleFormula() {
        return battleFormula;
    }
}
