/*
 * Builds and parses the socket messages for friend, enemy, challenge, ring, boss, mercenary and
 * escape requests. Each send method writes its fields into a ClientCommand under a fixed command
 * id (2000 to 2015) and submits it. Replies come back through handleCommand, which switches on the
 * same id and hands the ServerCommand to the matching parser. Parsers read fields strictly in the
 * order the server writes them, so the read sequence in each parser is the wire format. Each
 * parser returns an Rtn whose state is 0 on success, and battle replies go through
 * initRoleStructure, which also updates the shared RoleInf singleton.
 */
package com.quamerex.dragon.util;

import android.content.Context;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.bean.Buff;
import com.quamerex.dragon.bean.ChallengerData;
import com.quamerex.dragon.bean.Equipment;
import com.quamerex.dragon.bean.Hero;
import com.quamerex.dragon.bean.ListBean;
import com.quamerex.dragon.bean.Ring;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Rtn;
import com.quamerex.dragon.bean.Skill;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 此类用于管理游戏内挑战请求的操作
 */
public class FightManager {

	/**
	 * Values 1 to 4 equal, in the same order, the role type bytes that roleStructure switches on.
	 */
	public static final byte OTHER = 1;
	public static final byte OTHER_HERO = 2;
	public static final byte NPC = 3;
	public static final byte MY_HERO = 4;

	public static final byte BOSS = 5; 

	public static final byte TROPHY = 6;

	public static final byte ARENA = 1;
	public static final byte CONTEST = 4;

	public static final byte CAPTURE_USER = 1;
	public static final byte CAPTURE_BOSS = 2;
	
	public static final byte MYSELEF = 3;

	public static final byte MERCENARY = 2;

	/**
	 * Failure codes in the same number space as the nonzero state that the parsers copy from the
	 * server's error short into Rtn.
	 */
	public static final int TIME_NOT_ENOUGH = 6;
	public static final int CANNOT_CHALLENGE = 7;
	public static final int ALREADY_IS_MERCENARY = 8;
	public static final int NO_MERCENARY_SLOT = 9;

	public static final int NO_FIGHT_COUNT = 10;// 没战斗次数了

	/**
	 * 获取好友列表 参数：userID——玩家ID page——第几页 perNum——每页多少条
	 */
	public void sendFriendRequest(Context context,boolean isSync,long userID, int page, short perNum) {
		// Payload is the user id, the page index, then the page size; the reply is parsed by
		// handleFriendData.
		ClientCommand cc = new ClientCommand((short) 2000);
		cc.writeLong(userID);
		cc.writeInt(page);
		cc.writeShort(perNum);
		cc.submit(context,isSync);
	}

	/**
	 * 获取仇人列表
	 */
	public void sendEpalRequest(Context context,boolean isSync,long userID, int page, short perNum) {
		// Same payload layout as the friend request but under id 2001; the reply is parsed by
		// handleEpalData.
		ClientCommand cc = new ClientCommand((short) 2001);
		cc.writeLong(userID);
		cc.writeInt(page);
		cc.writeShort(perNum);
		cc.submit(context,isSync);
	}

	/**
	 * 获取挑战结果
	 */
	public void sendChallengerRequest(Context context,boolean isSync,long userID,
			long bechallengerID, byte type, String code,byte capture_type) {
		DragonLog.e("","!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+capture_type);
		// Field order must match what the server reads for id 2002; the reply is parsed by
		// handleChallengerData into a ChallengerData.
		ClientCommand cc = new ClientCommand((short) 2002);
		cc.writeLong(userID);
		cc.writeLong(bechallengerID);
		cc.writeByte(type);
		cc.writeString(code);
		cc.writeByte(capture_type);
		cc.submit(context,isSync);
	}

	/**
	 * 获得所有的擂台信息
	 */
	public void sendGetHolderListRequest(long userID) {
		ClientCommand cc = new ClientCommand((short) 2005);
		cc.writeLong(userID);
		// Submitted with neither a Context nor a sync flag, unlike the Context-taking requests
		// here.
		cc.submit();
	}

	/**
	 * 获取Boss信息
	 */
	public void sendBossRequest(Context context,boolean isSync,String bossID) {
		ClientCommand cc = new ClientCommand((short) 2007);
		// The user id comes from the RoleInf singleton, not from a parameter.
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeString(bossID);
		cc.submit(context,isSync);
	}

	/**
	 * 擂台挑战
	 */
	public void sendFightRequest(Context context,boolean isSync,long id, byte level) {
		ClientCommand cc = new ClientCommand((short) 2009);
		cc.writeLong(id);
		cc.writeByte(level);
		cc.submit(context,isSync);
	}

	/**
	 * 获取所有已招募的雇佣兵列表请求
	 */
	public void sendGetMercenaryListRequest(long userId, int page,
			short perNum, byte type) {
		ClientCommand cc = new ClientCommand(
				(short) 2010);
		cc.writeLong(userId);
		cc.writeInt(page);
		cc.writeShort(perNum);
		cc.writeByte(type);
		cc.submit();
	}

	/**
	 * 逃跑请求
	 */
	public void sendEscapeRequest(Context context,long challengeID, long targetID,byte type,byte isFromTreasure) {
		ClientCommand cc = new ClientCommand((short) 2015);
		cc.writeLong(challengeID);
		cc.writeLong(targetID);
		cc.writeByte(type);
		cc.writeByte(isFromTreasure);
		// Escape is always submitted synchronously, whatever the caller's context.
		cc.submit(context,true);
	}

	/**
	 * 操作指令
	 * 
	 * @param sc
	 *            当前ServerCommand 对象
	 * @return 返回数据类型
	 */
	public Rtn handleCommand(ServerCommand sc) {
		Rtn rtnContent;
		// Unknown ids yield null, so callers must check for null before reading the state.
		switch (sc.cmdId()) {

		case 2000:
			rtnContent = handleFriendData(sc);
			break;

		case 2001:
			rtnContent = handleEpalData(sc);
			break;

		case 2002:
			rtnContent = handleChallengerData(sc);
			break;

		case 2005:
			rtnContent = handleGetHolderListData(sc);
			break;

		case 2007:
			rtnContent = handleBossData(sc);
			break;

		case 2009:
			rtnContent = handlHolderData(sc);
			break;

		case 2010:
			rtnContent = handleMercenaryListData(sc);
			break;

		case 2015:
			rtnContent = handleEscapeRtn(sc);
			break;

		default:
			rtnContent = null;
			break;
		}

		return rtnContent;
	}

	/**
	 * 逃跑请求
	 */
	private Rtn handleEscapeRtn(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		// A successful escape reply carries nothing but the status byte; a failure adds a short
		// code and a message.
		int state = sc.readByte();
		if (state != 0) {
			// A failure byte followed by code 0 is mapped to 1, so callers can treat only state 0
			// as success. For example, byte 1 then short 0 gives state 1, and byte 1 then short 7
			// gives state 7.
			state = sc.readShort();
			if (state == 0)
				state = 1;
			rtn.setErrorInfo(sc.readString());
		}
		rtn.setState(state);
		return rtn;
	}

	/**
	 * 雇佣兵列表请求
	 */
	private Rtn handleMercenaryListData(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		int state = sc.readByte();
		Role role;
		if (state == 0) {
			ListBean data = new ListBean();
			List<Role> mList = new ArrayList<Role>();
			// Each entry is a fixed run of twelve fields, and the page count and list type follow
			// only after the loop, so one mis-sized read shifts every later field.
			int count = sc.readShort();
			for (int i = 0; i < count; i++) {
				role = new Role();
				role.setId(sc.readLong());
				role.setVocation(sc.readShort());
				role.setSex(sc.readByte());
				role.setLevel(sc.readShort());
				role.setName(sc.readString());
				role.setAthleticsStep(sc.readShort());
				role.setAthleticsLever(sc.readByte());
				role.setFightValue(sc.readInt());
				role.setWinRate(sc.readShort());
				role.setCurHp(sc.readInt());
				role.setMercenaryNum(sc.readShort());
				role.setPicId(sc.readInt());

				mList.add(role);
			}
			data.setList(mList);
			// These trailer fields come after all the entries.
			data.setMaxPage(sc.readInt());
			data.setType(sc.readByte());
			rtn.setData(data);
		} else {
			state = sc.readShort();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(sc.readString());
		}
		rtn.setState(state);
		
		return rtn;
	}

	/**
	 * 擂台信息列表接收
	 */
	private Rtn handleGetHolderListData(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		int state = sc.readByte();
		Ring ring;
		Role roleHolder;
		if (state == 0) {
			List<Ring> ringList = new ArrayList<Ring>();
			// Each ring entry carries its holder's summary inline, between the ring fields and the
			// challengeable flag.
			int count = sc.readShort();
			for (int i = 0; i < count; i++) {
				ring = new Ring();
				ring.setName(sc.readString());
				ring.setLevel(sc.readByte());
				ring.setBonus(sc.readInt());
				ring.setCurrency(sc.readByte());
				ring.setChallengeCost(sc.readInt());
				ring.setContestCount(sc.readInt());
				
				roleHolder = new Role();
				roleHolder.setId(sc.readLong());
				roleHolder.setVocation(sc.readShort());
				roleHolder.setSex(sc.readByte());
				roleHolder.setName(sc.readString());
				roleHolder.setLevel(sc.readShort());
				ring.setHolder(roleHolder);
				
				ring.setCanChallenge(sc.readByte());
				ringList.add(ring);
			}
			rtn.setData(ringList);
		} else {
			state = sc.readShort();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(sc.readString());
		}
		rtn.setState(state);
		return rtn;
	}

	/**
	 * 擂台守擂人信息接收
	 */
	private Rtn handlHolderData(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		int state = sc.readByte();
		Role other;
		if (state == 0) {
			// The whole battle role block is parsed here, including its updates to RoleInf.
			other = initRoleStructure(sc);
			rtn.setData(other);
		} else {
			state = sc.readShort();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(sc.readString());
		}
		rtn.setState(state);
		return rtn;
	}

	/**
	 * Boss信息接收
	 */
	private Rtn handleBossData(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		int state = sc.readByte();
		Role boss;
		if (state == 0) {
			
			boss = new Role();
			long id = sc.readLong();
			boss.setId(id);
			boss.setVocation(sc.readShort());
			boss.setLevel(sc.readShort());
			boss.setName(sc.readString());
			boss.setDescribe(sc.readString());
			boss.setFightValue(sc.readInt());
			boss.setStrength(sc.readShort());
			boss.setPhysique(sc.readShort());
			boss.setAgility(sc.readShort());
			boss.setLuck(sc.readShort());
			boss.setMaxHp(sc.readInt());
			boss.setAttack(sc.readShort());
			boss.setDefense(sc.readShort());
			boss.setCritRate(sc.readShort());
			boss.setDoubleHitRate(sc.readShort());
			boss.setDamageReduction(sc.readShort());
			boss.setFirstChallengeRate(sc.readShort());
			boss.setHitRate(sc.readShort());
			boss.setDodgeRate(sc.readShort());
			// 被捕获概率
			boss.setCapturedRate(sc.readShort());
			boss.setCurRound(sc.readShort());
			boss.setCurHp(sc.readInt());
			boss.setConsumeCoin(sc.readInt());
			// Reads the role block that trails the boss fields. Its returned Role is not attached
			// to the result; only its updates to RoleInf take effect.
			initRoleStructure(sc);
			rtn.setData(boss);
		} else {
			state = sc.readShort();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(sc.readString());
		}
		rtn.setState(state);
		return rtn;
	}

	/**
	 * 挑战信息接收
	 */
	private Rtn handleChallengerData(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		int state = sc.readByte();
		if (state == 0) {
			ChallengerData data = new ChallengerData();
			// The mode byte comes before the role block in the stream.
			data.setMode(sc.readByte());
			data.setOther(initRoleStructure(sc));
			rtn.setData(data);
		} else {
			state = sc.readShort();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(sc.readString());
		}
		rtn.setState(state);
		return rtn;
	}

	/* 好友和仇人控制类 */

	/**
	 * 仇人信息接受
	 */
	private Rtn handleEpalData(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		int state = sc.readByte();
		ListBean data = new ListBean();
		if (state == 0) {
			List<Role> epalList = new ArrayList<Role>();
			// Each enemy entry is read by initRole, and the max-page int follows the list.
			int count = sc.readShort();
			for (int i = 0; i < count; i++) {
				epalList.add(initRole(sc));
			}
			data.setList(epalList);
			data.setMaxPage(sc.readInt());
			rtn.setData(data);
		} else {
			state = sc.readShort();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(sc.readString());
		}
		rtn.setState(state);
		return rtn;
	}

	/**
	 * 好友信息接收
	 */
	private Rtn handleFriendData(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		int state = sc.readByte();
		ListBean data = new ListBean();
		if (state == 0) {
			List<Role> friendList = new ArrayList<Role>();
			// Same layout as the enemy list: a short count, the initRole entries, then the
			// max-page int.
			int count = sc.readShort();
			for (int i = 0; i < count; i++) {
				friendList.add(initRole(sc));
			}
			data.setList(friendList);
			data.setMaxPage(sc.readInt());
			rtn.setData(data);
		} else {
			state = sc.readShort();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(sc.readString());
		}
		rtn.setState(state);
		return rtn;
	}

	/**
	 * 封装技能结构体
	 * 
	 * @param sc
	 * @return
	 */
	public static Vector<Skill> skillStructure(ServerCommand sc) {
		Vector<Skill> skills = new Vector<Skill>();

		int count = sc.readByte();
		Skill skill;
		for (int i = 0; i < count; i++) {
			skill = new Skill();
			skill.setSlotPosition(sc.readByte());
			skill.setCode(sc.readString());
			skill.setSkillType(sc.readByte());
			skill.setSkillKind(sc.readByte());
			skill.setIsFitSkill(sc.readByte());
			skill.setPalsy(sc.readInt());
			skill.setConsume(sc.readShort());
			// Cooldown is sent as an int but cast to short, so only its low 16 bits are kept.
			skill.setCoolDownTime((short) sc.readInt());
			skill.setTargetType(sc.readByte());
			skill.setTargetLimits(sc.readByte());
			// A nonzero buff size means one buff block follows. It is read here because that is
			// its position in the stream, before the damage fields.
			short buffSize = sc.readShort();
			Buff buff;
			if (buffSize != 0) {
				buff = buffStructure(sc);
				// The buff takes the skill's current type before the skill's own type is
				// overwritten with 1 when a buff follows or 0 otherwise, so this order matters.
				buff.setType(skill.getType());
				skill.setType(1);
				skill.setBuff(buff);
			} else {
				skill.setType(0);
			}
			skill.setAdditionalMinDamagePercent(sc.readShort());
			skill.setAdditionalMaxDamagePercent(sc.readShort());
			skill.setAdditionalCritDamagePercent(sc.readShort());
			skill.setMagicDamage(sc.readShort());
			skill.setMercenaryHp2SelfAttackPercent(sc.readShort());
			skill.setMercenaryHp2SelfHpPercent(sc.readShort());
			skill.setConsumeRoleHpPercent(sc.readShort());
			skill.setConsumeBossHpPercent(sc.readShort());
			skill.setConsumeRound2Mp(sc.readShort());
			skill.setVampireHpPercent(sc.readShort());
			skill.setAttackNum(sc.readShort());
			skill.setDamagePerAttackMin(sc.readShort());
			skill.setDamagePerAttackMax(sc.readShort());
			skills.add(skill);
		}
		return skills;
	}

	/**
	 * 封装buff组结构体
	 * 
	 * @param sc
	 * @return
	 */
	private Vector<Buff> buffVectorStructure(ServerCommand sc) {
		Vector<Buff> buffs = new Vector<Buff>();
		// Uses the same per-buff layout as buffStructure, prefixed with a byte count.
		int count = sc.readByte();
		for (int i = 0; i < count; i++) {
			Buff buff = new Buff();

			buff.setCode(sc.readString());
			buff.setDuration(sc.readInt());
			buff.setDefensePercent(sc.readShort());
			buff.setSilent(sc.readByte() == 1);
			buff.setAttackDmagePercent(sc.readShort());
			buff.setUnderAttackDamagePercent(sc.readShort());
			buff.setDamage2HpPercentMin(sc.readShort());
			buff.setDamage2HpPercentMax(sc.readShort());
			buff.setHit(sc.readShort());
			buff.setBeatBackRateMin(sc.readShort());
			buff.setCantMove(sc.readByte() == 1);
			buff.setCritRatePercent(sc.readShort());
			buff.setDropHpDurationMin(sc.readShort());
			buff.setDropHpDurationMax(sc.readShort());

			buffs.add(buff);
		}
		return buffs;
	}

	/**
	 * 封装buff结构体
	 * 
	 * @param sc
	 * @return
	 */
	public static Buff buffStructure(ServerCommand sc) {
		Buff buff = new Buff();
		buff.setCode(sc.readString());
		buff.setDuration(sc.readInt());
		buff.setDefensePercent(sc.readShort());
		// Flags travel as bytes, and only the value 1 counts as true.
		buff.setSilent(sc.readByte() == 1);
		buff.setAttackDmagePercent(sc.readShort());
		buff.setUnderAttackDamagePercent(sc.readShort());
		buff.setDamage2HpPercentMin(sc.readShort());
		buff.setDamage2HpPercentMax(sc.readShort());
		buff.setHit(sc.readShort());
		buff.setBeatBackRateMin(sc.readShort());
		buff.setCantMove(sc.readByte() == 1);
		buff.setCritRatePercent(sc.readShort());
		buff.setDropHpDurationMin(sc.readShort());
		buff.setDropHpDurationMax(sc.readShort());

		return buff;
	}

	/**
	 * 封装英雄结构体
	 * 
	 * @param sc
	 * @return
	 */
	public static Role roleStructure(ServerCommand sc) {
		Role epal = null;
		long id = sc.readLong();
		byte type = sc.readByte();
		// The type byte chooses the object. Types 2 and 4 build a Hero, and type 3 reuses the
		// RoleInf singleton, so the reads below overwrite its fields in place.
		switch (type) {
		// 敌人
		case 1:
			epal = new Role();
			epal.setType((byte) 1);
			break;
		// 敌方雇佣兵
		case 2:
			epal = new Hero();
			epal.setType((byte) 2);
			break;
		// NPC
		case 3:
			epal = RoleInf.getInstance();
			epal.setType((byte) 3);
			break;
		// 我方雇佣
		case 4:
			epal = new Hero();
			epal.setType((byte) 4);
			break;
		}
		epal.setId(id);
		epal.setVocation(sc.readShort());
		epal.setSex(sc.readByte());
		epal.setLevel(sc.readShort());
		epal.setName(sc.readString());
		epal.setAthleticsStep(sc.readShort());
		epal.setAthleticsLever(sc.readByte());

		epal.setFightValue(sc.readInt());
		epal.setMercenaryNum(sc.readShort());
		epal.setStrength(sc.readShort());
		epal.setPhysique(sc.readShort());
		epal.setAgility(sc.readShort());
		epal.setLuck(sc.readShort());
		epal.setMaxHp(sc.readInt());
		// The stream sends a short that is subtracted from 10000 to get the remaining HP share.
		// For example, maxHp 2000 and a value of 2500 give 0.75 and curHp 1500. This must follow
		// setMaxHp because it uses getMaxHp.
		float proportion = (10000 - sc.readShort()) / 10000.0f;
		epal.setCurHp((int) (epal.getMaxHp() * proportion));
		epal.setCurMp(sc.readShort());
		epal.setMaxMp(sc.readShort());
		epal.setAttack(sc.readShort());
		epal.setDefense(sc.readShort());
		epal.setCritRate(sc.readShort());
		epal.setAttackConscious(sc.readShort());
		epal.setDefenseConscious(sc.readShort());
		epal.setHitRate(sc.readShort());
		epal.setDodgeRate(sc.readShort());
		epal.setMinAttack(sc.readShort());
		epal.setMaxAttack(sc.readShort());
		epal.setWeaponLevel(sc.readShort());
		epal.setDamageReduction(sc.readShort());
		// Four equipment blocks arrive in fixed order, each tagged with the type string passed
		// here.
		epal.setWeapon(initEquipment(sc, "10"));
		epal.setArmour(initEquipment(sc, "20"));
		epal.setDecoration(initEquipment(sc, "30"));
		epal.setArtifact(initEquipment(sc, "40"));

		// The mercenary id and HP are present in the stream only when this flag is nonzero.
		byte isHaveMercenary = sc.readByte();
		if (isHaveMercenary != 0) {
			long mercenaryId = sc.readLong();
			int mercenaryHP = sc.readInt();
			epal.setMercenaryID(mercenaryId);
			epal.setMercenaryHP(mercenaryHP);
		}
		return epal;
	}

	/**
	 * 封住战斗内装备的数据结构体
	 * 
	 * @param sc
	 * @return
	 */
	public static Equipment initEquipment(ServerCommand sc, String type) {
		Equipment equip = new Equipment();
		equip.setType(type);
		equip.setId(sc.readLong());
		String url = sc.readString();
		equip.setIconUrl(url);
		return equip;
	}

	/**
	 * 初始化role类，以便使用该类中的信息
	 * 
	 * @param sc
	 * @return
	 */
	public static Role initRoleStructure(ServerCommand sc) {
		// A short count of role blocks follows, each a roleStructure read immediately followed by
		// its skill list.
		int count = sc.readShort();
		Vector<Hero> otherHeroList = new Vector<Hero>();
		// Starts as an empty Role, so a reply without a type 1 entry still returns a non-null
		// object.
		Role other = new Role();

		for (int i = 0; i < count; i++) {
			Role epal = roleStructure(sc);
			epal.setSkills(skillStructure(sc));
			switch (epal.getType()) {

			case 1:
				epal.setType((byte) 1);
				// If several type 1 entries are sent, the last one wins.
				other = epal;
				break;

			case 2:
				// Opponent heroes are retagged as type 5 and collected for the returned Role.
				epal.setType((byte) 5);
				otherHeroList.add((Hero) epal);
				break;

			case 3:
				// This block was already written into the RoleInf singleton by roleStructure; here
				// its type is changed from 3 to 2.
				RoleInf.getInstance().setType((byte) 2);
				break;

			case 4:
				epal.setType((byte) 5);
				// Own heroes are handed to RoleInf.addHeros rather than collected in the returned
				// Role.
				RoleInf.getInstance().addHeros((Hero) epal);
				break;
			}

		}
		// The heroes attach to whichever Role was last assigned to other.
		other.setHeros(otherHeroList);
		return other;
	}

	/**
	 * Compact list-entry layout shared by the friend and enemy replies; it ends with the
	 * is-my-mercenary byte.
	 */
	private Role initRole(ServerCommand sc) {
		Role role = new Role();
		role.setId(sc.readLong());
		role.setVocation(sc.readShort());
		role.setSex(sc.readByte());
		role.setLevel(sc.readShort());
		role.setName(sc.readString());
		role.setAthleticsStep(sc.readShort());
		role.setAthleticsLever(sc.readByte());
		role.setFightValue(sc.readInt());
		role.setWinRate(sc.readShort());
		role.setMercenaryNum(sc.readShort());
		role.setIsMyMercenary(sc.readByte());
		return role;
	}
}
