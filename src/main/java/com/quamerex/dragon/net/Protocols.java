/*
 * Groups named short constants into nested final classes, one class per feature area, and has no
 * behaviour of its own. Each group takes its values from its own hexadecimal block or blocks, and
 * across the whole file no two constants share a value, so a value identifies its constant without
 * knowing the group. Several names repeat between groups with different values, so references have
 * to be qualified by the nested class. Every literal fits in a signed short, so the few explicit
 * (short) casts change nothing.
 */
package com.quamerex.dragon.net;

public class Protocols {
	/**
	 * The nested class and its only field share the name test, so the full reference is
	 * Protocols.test.test; its 0x0000 is the only zero in the file.
	 */
	public static final class test {
		public final static short test = 0x0000;
	}

	/**
	 * Values lie between 0x1f40 and 0x1f5e with gaps, and declaration order is not value order:
	 * refresh 0x1f56 follows exchange 0x1f57.
	 */
	public static final class system {
		public static final short reg = 0x1f40;
		public static final short updatePassword = 0x1f41;
		public static final short login = 0x1f42;
		public static final short getbackPassword = 0x1f43;
		public static final short identCode = 0x1f44;
		public static final short ranking = 0x1f4a;
		public static final short numberBind = 0x1f4b;
		public static final short idCardBind = 0x1f4c;
		public static final short rewardCode = 0x1f4d;
		public static final short verificationCode = 0x1f4e;
		public static final short beKicked = 0x1f55;
		public static final short exchange = 0x1f57;
		public static final short refresh = 0x1f56;
		public static final short getVip = 0x1f5e;
	}

	/**
	 * login, reg, updatePassword and getbackPassword repeat names from system but take values from
	 * 0x2260 up, so system.login and uc.login differ.
	 */
	public static final class uc {
		public static final short login = 0x2260;
		public static final short reg = 0x2261;
		public static final short serverList = 0x2262;
		public static final short updatePassword = 0x2263;
		public static final short getbackPassword = 0x2264;
		public static final short getSMS = 0x2265;
		public static final short updateApp = 0x2268;
		public static final short game_start = 0x226a;
		/**
		 * game_exit is the one uc value outside 0x2260 to 0x2279; it lies in the system block at
		 * 0x1f49, a value that no system constant uses.
		 */
		public static final short game_exit = 0x1f49;
		public static final short create = 0x2274;
		public static final short resolve = 0x2276;
		public static final short getNewMessage = 0x2277;
		public static final short getType = 0x2278;
		public static final short isRead = 0x2279;
	}

	/**
	 * The first block fills 0x03e8 to 0x03fd with no gaps, one constant per value but not in value
	 * order, with updatePoints 0x03f6 declared first; the rest of this class spreads over smaller
	 * blocks up to 0x06a5.
	 */
	public static final class role {
		public static final short updatePoints = 0x03f6;
		
		public static final short deleteRole = 0x03e8;
		public static final short creatRole = 0x03e9;
		public static final short getDetail_role = 0x03ea;
		public static final short getPrized_login = 0x03eb;
		public static final short getPrized_timing = 0x03ee;
		public static final short tryPrized_timing = 0x03ed;
		public static final short offlineSummary = 0x03ec;
		public static final short getLetterOnClick = 0x03f1;
		public static final short getLetter = 0x03f2;
		public static final short getList_callOut_jlb = 0x03f0;
		public static final short getList_callOut_index = 0x03ef;
		public static final short getRoleAttr = 0x03f4;
		public static final short saveRoleAttr = 0x03f5;
		public static final short updateMessage = 0x03f7;
		public static final short upgradeSkill = 0x03f9;
		/**
		 * role.getList_skill and role.getDetail_skill share their names with goods constants whose
		 * values differ.
		 */
		public static final short getList_skill = 0x03f8;
		public static final short getDetail_skill = 0x03fb;
		public static final short configSkill = 0x03fa;
		public static final short gotoVipView = 0x03fc;
		public static final short rechargeVip = 0x03fd;
		public static final short recoveryFightingTimes = 0x03f3;

		public static final short canAddChallenge = 0x05dc;
		public static final short addChallenge = 0x05dd;

		public static final short getNickname = 0x0640;

		public static final short getDetail_Consumable = 0x04b0;

		/**
		 * These five take the consecutive values 0x0515 to 0x0519, declared out of order:
		 * getDetail_diamond 0x0516 comes after getDetail_numen_data 0x0517.
		 */
		public static final short getDetail_role_data = 0x0515;
		public static final short getDetail_numen_data = 0x0517;
		public static final short getDetail_diamond = 0x0516;

		public static final short getDetail_role_upgrade = 0x0518;
		public static final short getDetail_hy_coin = 0x0519;

		public static final short getMoneyFunction = 0x0578;
		public static final short useMoneyFunction = 0x0579;
		public static final short getDetail_cdList = 0x0582;

		/**
		 * Friend and message codes cover 0x0406 to 0x041c except 0x040d, again declared out of
		 * value order.
		 */
		public static final short getList_friend = 0x0406;
		public static final short sendFriendOwnMessage = 0x0407;
		public static final short tryAdd = 0x0408;
		public static final short search = 0x0409;
		public static final short replyTryAdd = 0x040b;
		public static final short cancelTryAdd = 0x040a;
		public static final short deleteFriend = 0x040c;
		public static final short tryAddNumber = 0x040f;
		public static final short friendName = 0x040e;
		public static final short getDetail_allmsgNum = 0x0410;
		public static final short getList_interaction = 0x0412;
		public static final short getList_ownMessage = 0x0411;
		public static final short getList_chat = 0x0413;
		public static final short getList_affiche = 0x0414;
		public static final short sendChatOwnMessage = 0x0415;
		public static final short replyCallOut = 0x0416;
		public static final short getList_check = 0x0417;
		public static final short getList_attachment = 0x0418;
		public static final short getAllGoods = 0x0419;
		public static final short deleteAllGoods = 0x041a;
		public static final short sendChatAllMessage = 0x041b;
		public static final short sendNoticeMessage = 0x041c;
		public static final short getDetail_replyEnergyNeed = 0x0424;
		public static final short replyEnergy = 0x0425;
		public static final short getDetail_someoneRole = 0x042e;
		public static final short getTaDetail_equipment_skill = 0x042f;
		public static final short getTaAttr = 0x0430;
		public static final short getTaInteraction = 0x0431;
		public static final short getTaAnnouncement = 0x0432;
		public static final short getTaRanking = 0x0433;
		public static final short getTaMedal = 0x0434;
		public static final short login_present_list = 0x06a4;
		public static final short login_present_list_get = 0x06a5;
	}

	/**
	 * Uses every value from 0x1770 to 0x1782, one per constant, nineteen in all; openStepslots
	 * 0x177f is declared before getOpenStepslotsinfo 0x177e.
	 */
	public static final class hero {
		public final static short getAltarinfo = 0x1770;
		public final static short getAltarpromotioninfo = 0x1771;
		public final static short altarpromotion = 0x1772;

		public final static short getMixherolist = 0x1773;
		public final static short getHeroinfo = 0x1774;
		public final static short getMixheroinfo = 0x1775;

		public final static short mixHero = 0x1776;

		public final static short getStepHerolist = 0x1777;
		public final static short getStepHeroslotslist = 0x1778;
		public final static short getStepHeroinfo = 0x1779;
		public final static short getStepinfo = 0x177a;
		public final static short stepapi = 0x177b;

		public final static short getQuickrtninfo = 0x177c;
		public final static short quickrtn = 0x177d;

		public final static short openStepslots = 0x177f;
		public final static short getOpenStepslotsinfo = 0x177e;

		public final static short getFriendsSteslotslist = 0x1780;
		public final static short kickFriend = 0x1781;

		public final static short getFormlist = 0x1782;
	}

	/**
	 * Values run without gaps from 0x0fa0 to 0x0fc2, then 0x0fc8 to 0x0fcb and 0x0fce to 0x0fd7;
	 * box_Use 0x0fd1, declared last, fills the slot between useConsumeCover 0x0fd0 and
	 * getList_keepGoods 0x0fd2.
	 */
	public static final class goods {
		public static final short getList_hotGoods = 0x0fa0;
		public static final short getList_classGoods = 0x0fa1;
		public static final short getDetail_goods = 0x0fa2;
		public static final short buy = 0x0fa3;
		public static final short presented = 0x0fa4;
		public static final short getList_propsGoods = 0x0fa5;
		public static final short getList_equipmentGoods = 0x0fa6;
		public static final short getList_promotionGoods = 0x0fa7;
		public static final short getList_exchangeGoods = 0x0fa8;
		public static final short getDetail_propsGoods = 0x0fa9;
		public static final short getDetail_equipmentGoods = 0x0faa;
		public static final short getDetail_accessoriesGoods = 0x0fab;
		public static final short buy_props = 0x0fac;
		public static final short buy_equipment = 0x0fad;
		public static final short exchange_accessories = 0x0fae;
		public static final short getList_ownPropsGoods = 0x0faf;
		public static final short getList_ownEquipmentGoods = 0x0fb0;
		public static final short getDetail_ownPropsGoods = 0x0fb1;
		public static final short recover_ownEquipmentGoods = 0x0fb2;
		public static final short discard_ownGoods = 0x0fb3;
		public static final short sell_ownGoods = 0x0fb4;
		public static final short wear_ownGoods = 0x0fb5;
		public static final short getList_arsenal = 0x0fb6;
		public static final short buy_arms = 0x0fb8;
		/**
		 * getDetail_arms, getDetail_armor and getDetail_accessories also exist in demon with
		 * values in the 0x0bbd range, and getDetail_arms 0x0fb7 is declared after buy_arms 0x0fb8.
		 */
		public static final short getDetail_arms = 0x0fb7;
		public static final short getList_skill = 0x0fb9;
		public static final short getDetail_skill = 0x0fba;
		public static final short getList_skillGoods = 0x0fbb;
		public static final short getDetail_skillGoods = 0x0fbc;
		public static final short getList_skillBag = 0x0fbd;
		public static final short getDetail_skillBag = 0x0fbe;
		public static final short getDetail_weapon = 0x0fbf;
		public static final short getDetail_armor = 0x0fc0;
		public static final short getDetail_accessories = 0x0fc1;
		public static final short getDetail_Prize = 0x0fc2;
		public static final short bag_GoodsUse = 0x0fc8;
		public static final short bag_Expansion = 0x0fc9;
		public static final short useResult = 0x0fcb;
		public static final short useConsume = 0x0fca;
		public static final short bag_extendInfo = 0x0fce;
		public static final short useConsumeCover = 0x0fd0;
		public static final short bag_GoodsUseCover = 0x0fcf;
		public static final short getList_keepGoods = 0x0fd2;
		public static final short getDetail_keepGoods = 0x0fd3;
		public static final short getList_keepGoodsProps = 0x0fd4;
		public static final short userKeepGoodsProps = 0x0fd5;
		public static final short getList_ownKeepGoods = 0x0fd6;
		public static final short getList_otherKeepGoods = 0x0fd7;
		public static final short box_Use = 0x0fd1;
	}

	/**
	 * Twelve constants fill 0x1388 to 0x1393 in declaration order; the (short) cast on the first
	 * changes nothing, and exchange repeats a name from system.
	 */
	public static final class task {
		public static final short getList_task = (short) 0x1388;
		public static final short executTask = 0x1389;
		public static final short getPrized_byTask = 0x138a;
		public static final short getDetail_pk = 0x138b;
		public static final short getDetail_exchange = 0x138c;
		public static final short exchange = 0x138d;
		public static final short getDetail_limitTask = 0x138e;
		public static final short executLimitTask = 0x138f;
		public static final short getDetail_chest = 0x1390;
		public static final short openChest = 0x1391;
		public static final short getList_success = 0x1392;
		public static final short getPrized_bySuccess = 0x1393;
	}

	/**
	 * Codes spread over the ranges 0x07d0 to 0x07e0, 0x0960 to 0x0968, 0x09c7 to 0x09cf and 0x0a28
	 * to 0x0a40, with some values in each range left unused. Literals mix styles, such as 0X7DE
	 * and 0xa2c, but an uppercase X or a missing leading zero gives the same short value.
	 */
	public static final class fighting {
		public static final short getList_canChallengeFriend = (short) 0x07d0;
		public static final short getList_canChallengeNetPlayer = (short) 0x07d1;
		public static final short getDetail_beChallenger = (short) 0x07d2;
		public static final short challengeResult = (short) 0x07d4;
		public static final short getList_leader = 0x07d5;
		public static final short leadfightResult = 0x07d6;
		public static final short getDetail_leader = 0x07d9;
		public static final short getList_capture = 0x07da;
		public static final short escape = 0x07df;
		public static final short skill_use_mecenary = 0X7DE;
		public static final short request_fight = 0X7E0;
		public static final short getList_instance = 0x09c8;
		public static final short getDetail_instance = 0x09c7;
		public static final short getDetail_NPC = 0x0a2a;
		public static final short returnRound = 0x0a3e;
		public static final short runIntoNPC = 0x0a29;
		public static final short goCampaign = 0x0a28;
		public static final short runIntoGame = 0xa2c;
		public static final short acceptNPCTask = 0xa2b;
		public static final short battleEnd = 0x0a3c;
		public static final short taskFinish = 0xa40;

		public static final short resetInstanceReq = 0x09CE;
		public static final short resetInstance = 0x09CF;
		
		/**
		 * The nine boss constants here use each value from 0x0960 to 0x0968 exactly once, in a
		 * different declaration order, while getDetail_boss and bossfightResult sit in the 0x07d0
		 * range instead.
		 */
		public static final short bossList = 0x0960;
		public static final short bossInfo = 0x0961;
		
		public static final short bossCD = 0x0963;
		public static final short clearBossCD = 0x0965;
		
		public static final short getDetail_boss = 0x07d7;
		
		public static final short killBossLeadBoard = 0x0962;
		public static final short killBossRecord = 0x0966;
		public static final short killBossReward = 0x0967;
		public static final short requestKillBoss = 0x0968;
		public static final short requestClearBossCD = 0x0964;
		public static final short bossfightResult = 0x07d8;
	}

	/**
	 * Its single value 0x0a3d sits between fighting's battleEnd 0x0a3c and returnRound 0x0a3e
	 * without colliding.
	 */
	public static final class MouseGame {
		public static final short mouse_game_result = 0x0a3d;
	}

	/**
	 * Three consecutive values, 0x0a50 to 0x0a52.
	 */
	public static final class TaskDetial {
		public static final short ask4_task_list = 0x0a50;
		public static final short ask4_task_detial = 0x0a51;
		public static final short giveup_task = 0x0a52;
	}

	/**
	 * 0x09c4 to 0x09c6 end just before fighting's getDetail_instance at 0x09c7.
	 */
	public static final class CrusageMap {
		public static final short crusage_area_list = 0x09c4;
		public static final short crusage_subarea_list = 0x09c5;
		public static final short ask4_entry_gate = 0x09c6;
		
	}

	/**
	 * The first five are consecutive from 0x3a98; achievement_finish jumps to 0x3aa2.
	 */
	public static final class Achievement {
		public static final short enter_achievement = 0x3a98;
		public static final short get_achievement_list = 0x3a99;
		public static final short get_achievement_list_item = 0x3a9a;
		public static final short get_item_description = 0x3a9b;
		public static final short get_item = 0x3a9c;
		public static final short achievement_finish = 0x3AA2;
	}

	/**
	 * 0x2afa is skipped between END_GAME_GUIDE and CHECK_GAME_GUIDE.
	 */
	public static final class GameGuidePtotocol {
		public static final short START_GAME_GUIDE = 0x2af8;
		public static final short END_GAME_GUIDE = 0x2af9;
		public static final short CHECK_GAME_GUIDE = 0x2afb;
		public static final short GAME_GUIDE_LIST = 0x2afc;
		public static final short SINGLE_GAME_GUIDE_FINISH = 0x2afd;
	}
	
	/**
	 * Two consecutive values written with uppercase hex digits, which Java reads the same as
	 * lowercase.
	 */
	public static final class FunctionGuidePtotocol {
		public static final short AVAILABLE_FUNCTIONGUIDE_LIST = 0x2b5C;
		public static final short CHECK4_SINGLE_FUNCTIONGUIDE = 0x2b5D;
	}

	/**
	 * Values are 0x2710, then 0x2713 to 0x2717; getPresent 0x2716 is declared after listEveryday
	 * 0x2717.
	 */
	public static final class activity {
		public static final short activityRequest = 0x2710;
		public static final short loginAward = 0x2713;
		public static final short excuteAward = 0x2714;
		public static final short listBox = 0x2715;
		public static final short listEveryday = 0x2717;
		public static final short getPresent = 0x2716;
	}

	/**
	 * Blocks run unbroken from 0x0bb8 to 0x0bc4 and from 0x0be0 to 0x0bfc except 0x0be6, plus
	 * 0x0c1c to 0x0c1d and 0x0c4e to 0x0c50; doSupply 0x0c1d is declared before requestSupply
	 * 0x0c1c.
	 */
	public static final class demon {

		public static final short doSupply = 0x0c1d;
		public static final short requestSupply = 0x0c1c;
		public static final short getList_mercenary = 0x0bb8;
		public static final short open_mercenary = 0x0bb9;
		public static final short remove_mercenary = 0x0bba;
		public static final short getDetail_mercenary = 0x0bbb;
		
		public static final short getDetail_arms = 0x0bbd;
		public static final short getDetail_armor = 0x0bbe;
		public static final short getDetail_accessories = 0x0bbf;
		public static final short getDetail_artifact = 0x0bc0;
		public static final short getEquipedId = 0x0bc4;

		public static final short repairEquipment = 0x0bc1;
		public static final short repairAllEquipment = 0x0bc2;
		public static final short unequipEquipment = 0x0bc3;
		/**
		 * huoqudiancishigaojibaohuyaoxinxi, quedingqianghua and quedinghecheng take the
		 * consecutive values 0x0C4E to 0x0C50, above every other demon value.
		 */
		public static final short huoqudiancishigaojibaohuyaoxinxi = 0x0C4E;
		public static final short quedingqianghua = 0x0C4F;
		public static final short quedinghecheng = 0x0C50;
		public static final short getList_wearedEquipment = 0x0bbc;
		/**
		 * getExploreList to addExploreTime use 0x0be7 to 0x0be9, next to the plunder codes at
		 * 0x0be2 to 0x0be5, with 0x0be6 unused between them.
		 */
		public static final short getExploreList = 0x0BE7;
		public static final short getExploreAward = 0x0BE8;
		public static final short addExploreTime = 0x0BE9;

		public static final short getList_plunder = 0x0be4;
		public static final short startExplore = 0x0be3;
		public static final short recoveryMagic = 0x0be2;
		public static final short plunderPlayer = 0x0be5;

		public static final short updateName = 0x0be1;
		public static final short getDetail_demon = 0x0be0;

		public static final short getDetail_synthesisArms = 0x0bed;
		public static final short getDetail_synthesisArmor = 0x0bee;
		public static final short getDetail_synthesisAccessories = 0x0bef;

		public static final short getList_synthesisArms = 0x0bea;
		public static final short getList_synthesisArmor = 0x0beb;
		public static final short getList_synthesisAccessories = 0x0bec;

		public static final short synthesis = 0x0bf0;

		public static final short getList_strengthen = 0x0bf7;
		public static final short strengthen = 0x0bf5;

		public static final short getInfo_strengthenArms = 0x0bf2;
		public static final short getInfo_strengthenArmor = 0x0bf3;
		public static final short getInfo_strengthenAccessories = 0x0bf4;
		public static final short getInfo_strengthenArtifact = 0x0bf6;

		public static final short getList_resolve = 0x0bf8;
		public static final short getInfo_resolveArms = 0x0bf9;
		public static final short getInfo_resolveArmor = 0x0bfa;
		public static final short getInfo_resolveAccessories = 0x0bfb;
		public static final short getInfo_resolveArtifact = 0x0bfc;

		/**
		 * decomposition 0x0bf1 is declared last but sits just after synthesis 0x0bf0.
		 */
		public static final short decomposition = 0x0bf1;

	}

}
