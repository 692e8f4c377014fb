/*
 * Holds process-wide mutable static state: screen size and density, which stay at defaults until
 * DeviceTools.getDeviceInfo fills them, a shared lock object, fixed 1.5 resize factors, and the
 * string names under which another player's data is passed.
 */
package com.quamerex.dragon.global;

import com.quamerex.dragon.bean.OtherPlayerInfo;

import java.util.HashMap;

public class Config {

	public static int deviceWidth = 0;
	public static int deviceHeight = 0;

	public static Object gameLock = new Object();
	public static float deviceDensity;

	public static final float reSizeFactorX = 1.5f;
	public static final float reSizeFactorY = 1.5f;
	
    // 其他玩家的数据都用此传递
	public static String OTHERPLAYERID = "otherplayerid";
	public static String OTHEREQUIPMENT = "otherEquipment";
	public static String OTHERSKILL = "otherSkill";
	public static String BOSS_NUM = "bossNum";
	/** 其他玩家包装数据 */
	public static OtherPlayerInfo otherPlayer;
	public  static HashMap<String,Integer> ClickAbleViewNames=new HashMap<String,Integer>();
	public static boolean zhixianrenwuFlag=false;
}
