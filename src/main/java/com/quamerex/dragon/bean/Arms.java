package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

/**
 * 角色武器类
 * 
 */
public class Arms {
    /**
     * Weapon data. The icon is held in ResourceManager under this object's hashCode().
     */
    private int id;
    private String profession;
    private short level;
    private short product_level;
    /**
     * The byte range is -128 to 127; (byte) 130 gives -126.
     */
    private byte strengthen_level;
    /**
     * max_ATK and min_ATK are set independently, and nothing keeps min at or below max.
     */
    private short max_ATK;
    private short min_ATK;
    private String name;
    private short durable;
    private short might;
    private short harm;
    private short luck;
    /**
     * Hp is an int, while the other stats are shorts limited to -32768..32767.
     */
    private int Hp;
    private short hit_rate;
    private String iconUrl;
    private IBitmap icon;

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the profession
     */
    public String getProfession() {
        return profession;
    }

    /**
     * @param profession
     *            the profession to set
     */
    public void setProfession(String profession) {
        this.profession = profession;
    }


    /**
     * @return the level
     */
    public short getLevel() {
        return level;
    }

    /**
     * @param level
     *            the level to set
     */
    public void setLevel(short level) {
        this.level = level;
    }

    /**
     * @return the product_level
     */
    public short getProduct_level() {
        return product_level;
    }

    /**
     * @param productLevel
     *            the product_level to set
     */
    public void setProduct_level(short productLevel) {
        product_level = productLevel;
    }

    /**
     * @return the strengthen_level
     */
    public byte getStrengthen_level() {
        return strengthen_level;
    }

    /**
     * @param strengthenLevel
     *            the strengthen_level to set
     */
    public void setStrengthen_level(byte strengthenLevel) {
        strengthen_level = strengthenLevel;
    }

    /**
     * @return the max_ATK
     */
    public short getMax_ATK() {
        return max_ATK;
    }

    /**
     * @param maxATK
     *            the max_ATK to set
     */
    public void setMax_ATK(short maxATK) {
        max_ATK = maxATK;
    }

    /**
     * @return the min_ATK
     */
    public short getMin_ATK() {
        return min_ATK;
    }

    /**
     * @param minATK
     *            the min_ATK to set
     */
    public void setMin_ATK(short minATK) {
        min_ATK = minATK;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the durable
     */
    public short getDurable() {
        return durable;
    }

    /**
     * @param durable
     *            the durable to set
     */
    public void setDurable(short durable) {
        this.durable = durable;
    }

    /**
     * @return the might
     */
    public short getMight() {
        return might;
    }

    /**
     * @param might
     *            the might to set
     */
    public void setMight(short might) {
        this.might = might;
    }

    /**
     * @return the harm
     */
    public short getHarm() {
        return harm;
    }

    /**
     * @param harm
     *            the harm to set
     */
    public void setHarm(short harm) {
        this.harm = harm;
    }

    /**
     * @return the luck
     */
    public short getLuck() {
        return luck;
    }

    /**
     * @param luck
     *            the luck to set
     */
    public void setLuck(short luck) {
        this.luck = luck;
    }

    /**
     * @return the hp
     */
    public int getHp() {
        return Hp;
    }

    /**
     * @param hp
     *            the hp to set
     */
    public void setHp(int hp) {
        Hp = hp;
    }

    /**
     * @return the hit_rate
     */
    public short getHit_rate() {
        return hit_rate;
    }

    /**
     * @param hitRate
     *            the hit_rate to set
     */
    public void setHit_rate(short hitRate) {
        hit_rate = hitRate;
    }

    /**
     * @return the iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * @param iconUrl
     *            the iconUrl to set
     */
    public void setIconUrl(String iconUrl) {
        // The URL is stored before the lookup, and a repeat call reuses the same key without
        // release().
        this.iconUrl = iconUrl;
        IBitmap bitmap = ResourceManager.getInstance().getBitmap(iconUrl, hashCode());
        setIcon(bitmap);
    }

    /**
     * @return the icon
     */
    public IBitmap getIcon() {
        return icon;
    }

    /**
     * @param icon
     *            the icon to set
     */
    public void setIcon(IBitmap icon) {
        this.icon = icon;
    }

    /**
     * 释放图标资源
     */
    public void release() {
        // Skipped when icon is null, so setIcon(null) before release() leaves the key registered.
        if (icon != null) {
            ResourceManager.getInstance().releaseResource(hashCode());
        }
        // Cleared in both cases, so getIcon() returns null afterwards.
        icon = null;
    }

}
