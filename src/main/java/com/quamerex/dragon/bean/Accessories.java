package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

/**
 * Accessory item data. The icon is loaded from iconUrl and held in ResourceManager under this
 * object's hashCode() as its key.
 */
public class Accessories extends Goods {
    private int id;
    private String profession;
    private short level;
    private short product_level;
    /**
     * Stored as a byte, so the range is -128 to 127; a cast such as (byte) 200 gives -56.
     */
    private byte strengthen_level;
    private String name;
    private short durable;
    private int Hp;
    private short ATK;
    
    /**
     * The short stats hold -32768 to 32767, and larger values wrap when cast.
     */
    private short defense;
    private short harm;
    private short harm_reduction;
    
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
     * @return the aTK
     */
    public short getATK() {
        return ATK;
    }

    /**
     * @param aTK
     *            the aTK to set
     */
    public void setATK(short aTK) {
        ATK = aTK;
    }

    /**
     * @return the defense
     */
    public short getDefense() {
        return defense;
    }

    /**
     * @param defense
     *            the defense to set
     */
    public void setDefense(short defense) {
        this.defense = defense;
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
     * @return the harm_reduction
     */
    public short getHarm_reduction() {
        return harm_reduction;
    }

    /**
     * @param harmReduction
     *            the harm_reduction to set
     */
    public void setHarm_reduction(short harmReduction) {
        harm_reduction = harmReduction;
    }

    /**
     * @return the iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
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
     * @param iconUrl
     *            the iconUrl to set
     */
    public void setIconUrl(String iconUrl) {
        // The URL is stored first, then icon is replaced with the looked-up bitmap. A second call
        // reuses the same key without calling release() first.
        this.iconUrl = iconUrl;
        IBitmap bitmap = ResourceManager.getInstance().getBitmap(iconUrl, hashCode());
        setIcon(bitmap);
    }

    /**
     * 释放图标资源
     */
    public void release() {
        // Release is skipped when icon is null, so calling setIcon(null) before release() leaves
        // the key registered with ResourceManager.
        if (icon != null) {
            ResourceManager.getInstance().releaseResource(hashCode());
        }
        // Cleared in both cases, so getIcon() returns null after release().
        icon = null;
    }
}
