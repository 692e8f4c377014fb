/*
 * Maps a numeric BOSS image type to attack animation data and resource paths. The two frame
 * methods give the key attack frame index and the attack frame count for each type; only 1102,
 * 1105 and 1116 differ from the defaults of 3 and 6. getBossName builds "boss/" plus a sprite base
 * name plus one of the suffix constants such as Stand. The remaining methods wrap that name into a
 * .swf path, a Drawable through Utils, or an IBitmap through ResourceManager.
 */
package com.quamerex.dragon.util;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import cn.hy.resource.Identity;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

/**
 * Description:BOSS相关工具类
 * 
 */
public class BossUtil {

	public static final String Stand = "_stand"; // 站立图名称常量
	public static final String Attack = "_attack"; // 攻击图名称常量
	public static final String Wounded = "_wounded"; // 受伤图名称常量
	public static final String TouXiang = "_touxiang";// 大头像图名称常量
	public static final String XiaoTouXiang = "_xiaotouxiang";// 小头像图名称常量

	/**
	 * 获取攻击动画的关键帧索引
	 * 
	 * @param type
	 *            BOSS图片编号
	 */
	public static int getBossAttackFrameIdx(int type) {
		// Unlisted types get 3, as do most listed ones; only 1102, 1105 and 1116 give 2.
		int idx = 3;
		switch (type) {
		case 1100:
			idx = 3;
			break;
		case 1101:
			idx = 3;
			break;
		case 1102:
			idx = 2;
			break;
		case 1103:
			idx = 3;
			break;
		case 1104:
			idx = 3;
			break;
		case 1105:
			idx = 2;
			break;
		case 1106:
			idx = 3;
			break;
		case 1107:
			idx = 3;
			break;
		case 1108:
			idx = 3;
			break;
		case 1109:
			idx = 3;
			break;
		case 1110:
			idx = 3;
			break;
		case 1111:
			idx = 3;
			break;
		case 1112:
			idx = 3;
			break;
		case 1113:
			idx = 3;
			break;
		case 1114:
			idx = 3;
			break;
		case 1115:
			idx = 3;
			break;
		case 1116:
			idx = 2;
			break;
		default:
			idx = 3;
			break;
		}
		return idx;

	}

	/**
	 * 获取攻击帧数
	 * 
	 * @param type
	 *            BOSS图片编号
	 */
	public static int getBossAttackFrameNum(int type) {
		// Defaults to 6; 1102 gives 5, and 1105 and 1116 give 4.
		int num = 6;
		switch (type) {
		case 1100:
			num = 6;
			break;
		case 1101:
			num = 6;
			break;
		case 1102:
			num = 5;
			break;
		case 1103:
			num = 6;
			break;
		case 1104:
			num = 6;
			break;
		case 1105:
			num = 4;
			break;
		case 1106:
			num = 6;
			break;
		case 1107:
			num = 6;
			break;
		case 1108:
			num = 6;
			break;
		case 1109:
			num = 6;
			break;
		case 1110:
			num = 6;
			break;
		case 1111:
			num = 6;
			break;
		case 1112:
			num = 6;
			break;
		case 1113:
			num = 6;
			break;
		case 1114:
			num = 6;
			break;
		case 1115:
			num = 6;
			break;
		case 1116:
			num = 4;
			break;
		default:
			num = 6;
			break;
		}
		return num;
	}

	/**
	 * 
	 * @param type
	 * 			BOSS图片编号，未知编号按1100处理
	 * @param resTypeName 
	 * 			BossUtil类中的静态常量
	 */
	public static String getBossName(int type, String resTypeName) {
		// Several type numbers share one sprite; for example, 1104 and 1203 both give "swordsman".
		String name = "boss/";
		switch (type) {
		case 1100:
			name += "orc";
			break;
		case 1101:
			name += "cateran_boss";
			break;
		case 1102:
			name += "cateran";
			break;
		case 1103:
			name += "roar";
			break;
		case 1104:
		case 1203:
			name += "swordsman";
			break;
		case 1105:
			name += "archer";
			break;
		case 1106:
			name += "mage";
			break;
		case 1107:
		case 1201:
		case 1206:
			name += "mage_boss";
			break;
		case 1108:
		case 1210:
			name += "baron";
			break;
		case 1109:
		case 1204:
			name += "admiral";
			break;
		case 1110:
		case 1202:
		case 1205:
			name += "admiral_boss";
			break;
		case 1111:
			name += "element";
			break;
		case 1112:
		case 1208:
			name += "werwolf_boss";
			break;
		case 1113:
		case 1207:
			name += "orc_boss";
			break;
		case 1114:
			name += "ghost";
			break;
		case 1115:
		case 1209:
			name += "ghost_boss";
			break;
		case 1116:
			name += "dragon";
			break;
		case 1200:
			name += "ghost_boss";
			break;
		default:
			// Unknown types fall back to the sprite for 1100, so type 9999 with Stand gives
			// "boss/orc_stand".
			return getBossName(1100, resTypeName);
		}
		// For example, type 1105 with Attack gives "boss/archer_attack".
		return name += resTypeName;
	}

	/**
	 * 
	 * @param type
	 * 			BOSS图片编号
	 * @param resTypeName 
	 * 			BossUtil类中的静态常量
	 */
	public static String getBossFullName(int type, String resTypeName) {
		// For example, type 1116 with TouXiang gives "/swf/boss/dragon_touxiang.swf".
		return "/swf/" + getBossName(type, resTypeName) + ".swf";
	}

	public static Drawable getBossImg(int type, String resTypeName, int gear) {
		// Unlike getBossIbitmap, this passes the bare name without the "/swf/" prefix or ".swf"
		// suffix; gear is passed through unchanged.
		return Utils.getDrawable(getBossName(type, resTypeName), gear);
	}
	
	public static IBitmap getBossIbitmap(int type, String resTypeName,int gear)
	{
		// Builds the same path as getBossFullName, and the bitmap is scaled to 85% on both axes
		// before ResourceManager loads it at the given gear.
		Identity id = new Identity(0, "/swf/"+getBossName(type, resTypeName)+".swf", 1);
		id.setScalling(new PointF(0.85f, 0.85f));
		IBitmap ib = ResourceManager.getInstance().getBitmap(id,gear);
		return ib;
	}
}
