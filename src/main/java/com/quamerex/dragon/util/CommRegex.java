/*
 * Turns markup inside message text into display text. analysizeComm first strips each <hide .../>
 * tag and stores its code and id on the Communication. It then replaces each <a type=N>text</a>
 * with its text, optionally wrapped in color markup. The color comes either from getTextFramColor,
 * producing "/C" + code + text + "/CNL", or from getContentColor, producing an HTML font tag. A
 * type with no color leaves plain text. The String overloads do the same replacement without a
 * Communication.
 */
package com.quamerex.dragon.util;

import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.RoleInf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:渲染通讯内容内容
 * 
 */
public class CommRegex {
	// 自己
	public static final int MY_NAME = 40;
	// npc
	public static final int NPC_NAME = 41;
	// 区域
	public static final int ZONE_NAME = 42;

	// 怪物
	public static final int MONSTER_NAME = 43;

	// 装备名字
	public static final int GOODS_NAME = 44;

	// 普通boss物品
	public static final int BOSS_NORMAL_GOODS_NAME = 45;
	// 困难boss物品
	public static final int BOSS_HARD_GOODS_NAME = 46;

	// 困难关卡名字
	public static final int HARD_ROUND_NAME = 47;

	// 普通boss名字
	public static final int NORMAL_BOSS_NAME = 48;
	// 困难boss名字
	public static final int HARD_BOSS_NAME = 49;

	//收集
	public static final int CONSUME_COLLECTION = 21;
	// 自己
	public static final int SELEF = 11;
	// 你
	public static final int YOU = 12;
	// 他（她）
	public static final int TA = 13;
	// 昵称
	public static final int NICKNAME = 14;

	/**
	 * The whole attribute is optional, as are the quotes; the lazy value grows only until the rest
	 * of the tag can match.
	 */
	private static final String Code = "( code=\"?([\\w\\W]*?)\"?)?";
	/**
	 * Group 1 is the optional " code=..." part and group 2 is its value.
	 */
	private static final int codeIndex = 2;// 组索引

	private static final String id = "( id=\"?([\\w\\W]*?)\"?)?";

	/**
	 * Code's two groups come first, so the id value is group 4.
	 */
	private static final int idIndex = 4;
	// 竞技场
	public static final int ARENA = 1;
	// 酒馆
	public static final int CONTEST = 3;
	// 佣兵
	public static final int MERCENARY = 2;

	/**
	 * 分析通讯命令
	 * 
	 * @param comm
	 * @return
	 */
	public static Communication analysizeComm(Communication comm, boolean useColor) {
		comm = getHideContent(comm);
		comm = replaceType(comm, useColor);
		return comm;
	}

	/**
	 * 渲染具体的类型
	 * 
	 * @param comm
	 * @return
	 */
	public static Communication replaceType(Communication comm, boolean useColor) {
		// [\w\W] matches any character, newlines included; group 1 holds the type digits and group
		// 2 the text between the tags.
		String regex = "<a type=(\\d+)>([\\w\\W]*?)</a>";
		Pattern p = Pattern.compile(regex);
		String src = comm.getContent();
		if (src == null || src.trim().equals(""))
			return comm;
		Matcher m = p.matcher(src);
		// The matcher keeps scanning the original string, so reassigning src below does not
		// disturb later finds; replace swaps every identical tag at once.
		while (m.find()) {
			String replaceContent = m.group();
			String type = m.group(1);
			
			String content = m.group(2);
			// 是自己
			if (type.trim().equals(MY_NAME + "")) {
				content = RoleInf.getInstance().getName();
			}

			String color = "";
			if (useColor) {
				color = getTextFramColor(type);
			}
			if (color.trim().equals("")) {
				src = src.replace(replaceContent, content);
			} else {
				// For example, type 44 with useColor gives "/CLY" + text + "/CNL".
				content = "/C" + color + content + "/CNL";
				src = src.replace(replaceContent, content);
			}
		}
		comm.setContent(src);

		return comm;
	}

	/**
	 * 替换类型。
	 * 
	 * 
	 * @param src
	 *            原始数据
	 * @param useHtml
	 *            是否使用html颜色格式
	 * @param useColor
	 *            是否加颜色
	 * @return
	 */
	public static String replaceType(String src, boolean useHtml, boolean useColor) {
		if (src == null || src.trim().equals(""))
			return src;

		String regex = "<a type=(\\d+)>([\\w\\W]*?)</a>";
		Pattern p = Pattern.compile(regex);

		Matcher m = p.matcher(src);
		while (m.find()) {
			String replaceContent = m.group();
			String type = m.group(1);
			String color = "";

			String content = m.group(2);
			// 是自己
			if (type.trim().equals(MY_NAME + "")) {
				content = RoleInf.getInstance().getName();
			}

			if (useColor)
				color = getColor(useHtml, type);

			if (color.trim().equals("")) {
				src = src.replace(replaceContent, content);
			} else {
				if (useHtml)
					content = "<font color=\"" + color + "\">" + content + "</font>";
				else
					content = "/C" + color + content + "/CNL";

				src = src.replace(replaceContent, content);
			}
		}

		return src;
	}

	public static String getColor(boolean useHtml, String type) {
		String color;
		if (useHtml) {
			color = getContentColor(type);
		} else {
			color = getTextFramColor(type);
		}

		return color;
	}

	public static String replaceType(String src) {
		// Reduces each tag to its text, without color.
		return replaceType(src, false, false);
	}

	// 通讯框所需的
	public static final String getTextFramColor(String type) {

		if (type == null || type.trim().equals(""))
			return "";

		// Here type comes from the \d+ group, so it is digits; numbers not listed return "", which
		// means no color.
		int t = Integer.parseInt(type);
		switch (t) {
		case ARENA:
		case MERCENARY:
		case CONTEST:
		case ZONE_NAME:
		case HARD_ROUND_NAME:
			return "RE";
		case MY_NAME:
		case NPC_NAME:
		case MONSTER_NAME:
		case GOODS_NAME:
		case BOSS_NORMAL_GOODS_NAME:
		case NORMAL_BOSS_NAME:
		case HARD_BOSS_NAME:
		case CONSUME_COLLECTION:
		case SELEF:
		case YOU:
		case TA:
		case NICKNAME:
			return "LY";
		case BOSS_HARD_GOODS_NAME:
			return "GY";
		}

		return "";
	}

	// 系统提示所需的
	public static final String getContentColor(String type) {
		if (type == null || type.trim().equals(""))
			return "";

		int t = Integer.parseInt(type);
		switch (t) {
		case MY_NAME:
		case NPC_NAME:
		case MONSTER_NAME:
		case GOODS_NAME:
		case BOSS_NORMAL_GOODS_NAME:
		case NORMAL_BOSS_NAME:
		case HARD_BOSS_NAME:
		case CONSUME_COLLECTION:
		case SELEF:
		case YOU:
		case TA:
		case NICKNAME:
			return "#fffff68f";
		case BOSS_HARD_GOODS_NAME:
			return "#FFFFCC02";
		case HARD_ROUND_NAME:
		case ARENA:
		case MERCENARY:
		case CONTEST:
		case ZONE_NAME:
			return "#FFE92909";

		}
		return "";
	}

	public static Communication getHideContent(Communication comm) {

		String regex = "<hide" + Code + id + "/>";
		Pattern p = Pattern.compile(regex);
		String src = comm.getContent();
		if (src == null)
			return comm;

		Matcher m = p.matcher(src);
		while (m.find()) {
			String replaceContent = m.group();
			// Null when the tag has no code attribute; with several tags, the values of the last
			// one are kept.
			String code = m.group(codeIndex);
			comm.setContentCode(code);
			String id = m.group(idIndex);
			// The id is set only when it is present and non-blank, and it must parse as a long.
			if (id != null && !id.trim().equals("")) {
				comm.setContentId(Long.parseLong(id));
			}

			// replaceContent 就是形如：
			// <hide code="3720" id="3023906"/>的数据，对其做一些操作
			src = src.replace(replaceContent, "");
		}
		comm.setContent(src);
		return comm;

	}
}
