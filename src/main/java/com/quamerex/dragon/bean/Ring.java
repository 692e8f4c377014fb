/*
 * Stores one challengeable entry: its name, level and bonus, a challenge cost in one of two
 * currency codes, a contest count, a byte challenge flag and the Role currently holding it. Every
 * setter stores its argument as given, with no range or null checks.
 */
package com.quamerex.dragon.bean;

public class Ring {
    /**
     * Codes meant for the currency field, but setCurrency accepts any byte, so nothing here limits
     * it to these two values.
     */
    public static final byte Coin  = 10;//人民币
    public static final byte Shell = 20;//贝壳
    private String name;
    private byte level;
    private int bonus;
    private byte currency;
    private int challengeCost;
    private int contestCount;
    private byte canChallenge;
    /**
     * The setter stores the Role reference itself, so changes made to that Role through
     * getHolder() are seen by anyone else holding the same object.
     */
    private Role holder; //当前占有者

    public byte getCurrency() {
        return currency;
    }

    public void setCurrency(byte currency) {
        this.currency = currency;
    }

    public Role getHolder() {
        return holder;
    }

    public void setHolder(Role holder) {
        this.holder = holder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getChallengeCost() {
        return challengeCost;
    }

    public void setChallengeCost(int challengeCost) {
        this.challengeCost = challengeCost;
    }

    public int getContestCount() {
        return contestCount;
    }

    public void setContestCount(int contestCount) {
        this.contestCount = contestCount;
    }

    public byte getCanChallenge() {
        return canChallenge;
    }

    public void setCanChallenge(byte canChallenge) {
        this.canChallenge = canChallenge;
    }
}
