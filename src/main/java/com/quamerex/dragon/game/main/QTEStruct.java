/*
 * Maps a QTE type byte to its name-prompt image path and its background image path, and gives a
 * maximum point count.
 */
package com.quamerex.dragon.game.main;

/**
 * QTE数据结构
 */
public class QTEStruct {
	public static final byte QTE_CONSTELLATION_SHUANG_ZI = 0;
	public static final byte QTE_CONSTELLATION_TIAN_CHENG = 1;
	public static final byte QTE_CONSTELLATION_SHI_ZI = 2;
	public static final byte QTE_CONSTELLATION_CHU_NV = 3;
	public static final byte QTE_CONSTELLATION_DUEL = 4;
	private static final String QTE_NAMES[] = {
			"/swf/qte_tishi_gemini.swf",
			"/swf/qte_tishi_libra.swf",
			"/swf/qte_tishi_leo.swf",
			"/swf/qte_tishi_vergo.swf",
			"/qte_tishi_duel.png"
	}; // QTE的名字名字的url
	/**
	 * Only types 0 to 3 have an entry here; QTE_CONSTELLATION_DUEL (4) is out of range for
	 * getQTEXingZuo.
	 */
	private static final String QTE_XING_ZUO[] = {
			"/swf/qte_gemini.swf",
			"/swf/qte_libra.swf",
			"/swf/qte_lion.swf",
			"/swf/qte_virgo.swf"
	}; // QTE starbg图片
	private byte type; // 什么类型的QTE

	/**
	 * 创建QTE基本属性
	 * 
	 * @param type
	 *            ：QTE的类型
	 */
	public QTEStruct(byte type) {
		this.type = type;
	}

	public String getQTENameUrl() {
		return QTE_NAMES[type];
	}
	public String getQTEXingZuo() {
		return  QTE_XING_ZUO[type];
	}
	
	/**
	 * Returns 5 for every type, duel included.
	 */
	public int getMaxPoint() {
		int num = 5;
		switch (type) {
		case QTE_CONSTELLATION_DUEL:
			
			break;

		default:
			break;
		}
		
		return num;
	}
}
