/*
 * Holds the context of one battle: the opponent Role, a battle type byte, trophy information,
 * erenaLevel, a return type, a sub-type byte and two CrusageMapArea values. It has no behaviour
 * beyond getters and setters, so any field can be replaced after construction and nothing is
 * validated.
 */
package com.quamerex.dragon.game.battle;

import com.quamerex.dragon.bean.CrusageMapArea;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.TrophyInf;

public class BattlePlayerData {
    /**
     * 对手
     */
    private Role enemy;

    /**
     * Set only through the constructor or setBattleType; no value is checked.
     */
    private byte battleType;

    /**
     * 奖杯信息
     */
    private TrophyInf trophyInf;

    /**
     * 竞技场等级
     */
    private int erenaLevel;

    /**
     * 战斗结束返回类型
     */
    private int battleReturnType;

    // 子玩法类型
    private byte subSportsType;

    // 当前地图
    private CrusageMapArea crusageMapArea;

    /**
     * A second map area held independently of crusageMapArea; nothing in this class links the two.
     */
    private CrusageMapArea rtnMapArea;

    /**
     * 战斗数据初始化
     * @param battleType 战斗类型
     * @param enemy  敌人
     * @param trophyInf 奖杯
     */
    public BattlePlayerData(byte battleType, Role enemy,
                            TrophyInf trophyInf) {
        // Only these three fields are set here; erenaLevel, battleReturnType and subSportsType
        // start at 0 and both map areas at null until their setters run.
        this.battleType = battleType;
        this.enemy = enemy;
        this.trophyInf = trophyInf;
    }

    public Role getEnemy() {
        return enemy;
    }

    public void setEnemy(Role enemy) {
        this.enemy = enemy;
    }

    public byte getBattleType() {
        return battleType;
    }

    public void setBattleType(byte battleType) {
        this.battleType = battleType;
    }

    public TrophyInf getTrophyInf() {
        return trophyInf;
    }

    public void setTrophyInf(TrophyInf trophyInf) {
        this.trophyInf = trophyInf;
    }

    public int getErenaLevel() {
        return erenaLevel;
    }

    public void setErenaLevel(int erenaLevel) {
        this.erenaLevel = erenaLevel;
    }

    public int getBattleReturnType() {
        return battleReturnType;
    }

    public void setBattleReturnType(int battleReturnType) {
        this.battleReturnType = battleReturnType;
    }

    public byte getSubSportsType() {
        return subSportsType;
    }

    public void setSubSportsType(byte subSportsType) {
        this.subSportsType = subSportsType;
    }

    public CrusageMapArea getCrusageMapArea() {
        return crusageMapArea;
    }

    public void setCrusageMapArea(CrusageMapArea crusageMapArea) {
        this.crusageMapArea = crusageMapArea;
    }

    public CrusageMapArea getRtnMapArea() {
        return rtnMapArea;
    }

    public void setRtnMapArea(CrusageMapArea rtnMapArea) {
        this.rtnMapArea = rtnMapArea;
    }
}
