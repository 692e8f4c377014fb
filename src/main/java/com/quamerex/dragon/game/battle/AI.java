/*
 * Makes the random choices for an enemy's turn: getEnemyMoveData picks how and where it moves, and
 * getAttack picks what it does. Movement targets are sorted into screen quadrants (1 top-left, 2
 * top-right, 3 bottom-left, 4 bottom-right). The quadrant sets the direction of a teleport offset
 * and the sign of the horizontal move length. Attacks try a QTE first, then buff, debuff and
 * attack skills the enemy role can afford. Failing those, it falls back to a normal attack with a
 * random hit count.
 */
package com.quamerex.dragon.game.battle;

import android.graphics.PointF;

import cn.quamerex.ui.animation.AnimationParamSturct;
import cn.quamerex.ui.util.RandomUtil;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;

import java.util.Vector;

/**
 * AI根据可用MP、可用技能、双方的buff等状况确定下一步的移动和攻击。
 *
 */
public class AI{
	public AI(Role self,Role target){
		this.self = self;
		this.enemy = target;
		init();
	}
	
	/**
	 * AI的初始化。
	 */
	private void init(){
		// Start and end alpha are only exposed through the getters below, and every coordinate
		// goes through getAdaptValue so the design values scale with the screen.
		startAlpha = 255;
		endAlpha = 70;
		nearScalling = new PointF(1.2f, 1.2f);
		distanceScalling = new PointF(1f, 1f);
		
		nearPosition = new PointF[3];
		nearPosition[0] = new PointF((ResConstant.resourceConfig.getAdaptValue(170)),
				(ResConstant.resourceConfig.getAdaptValue(175)));
		nearPosition[1] = new PointF((ResConstant.resourceConfig.getAdaptValue(280)),
				(ResConstant.resourceConfig.getAdaptValue(175)));
		nearPosition[2] = new PointF((ResConstant.resourceConfig.getAdaptValue(400)),
				(ResConstant.resourceConfig.getAdaptValue(175)));
		
		distancePosition = new PointF[3];
		distancePosition[0] = new PointF((ResConstant.resourceConfig.getAdaptValue(306)),
				(ResConstant.resourceConfig.getAdaptValue(94)));
		distancePosition[1] = new PointF((ResConstant.resourceConfig.getAdaptValue(66)),
				(ResConstant.resourceConfig.getAdaptValue(84)));
		distancePosition[2] = new PointF((ResConstant.resourceConfig.getAdaptValue(532)),
				(ResConstant.resourceConfig.getAdaptValue(90)));
		
	}
	
	/**
	 * 获得Role
	 */
	private Role self;
	private Role enemy;
	private PointF nearScalling;
	private PointF distanceScalling;
	
	// 攻击时，出拳的数量
	public static final byte ATTACK_NUM_5 = 1;
	public static final byte ATTACK_NUM_10 = 2;
	public static final byte ATTACK_NUM_15 = 3;
	public static final byte ATTACK_NUM_20 = 4;
	
	public enum AttackType
	{
		/**
		 * Each type is a distinct single bit, from 1 up to 1 << 6 = 64, which still fits in a
		 * positive byte, so values from getAttackType can be combined as a mask.
		 */
		ATTACK_NORMOL((byte)(1)),
		ATTACK_SKILL_ATTACK((byte)(1 << 1)),
		ATTACK_BUFF((byte)(1<<2)),
		ATTACK_DEBUFF((byte)(1<<3)),
		ATTACK_DELAY_ATTACK((byte)(1<<4)),
		ATTACK_COMBO((byte)(1<<5)),
		ATTACK_QTE((byte)(1 << 6));
		
		private byte attackType;
		private AttackType(byte type){
			this.attackType = type;
		}
		public byte getAttackType()
		{return attackType;}
	}

	/**
	 * 随机确定的跳转的或瞬间移动位置。
	 */
	private PointF[] nearPosition;
	private PointF[] distancePosition;
	
	
	private int startAlpha;
	private int endAlpha;

	/**
	 * 获得敌人的数据
	 * @return
	 */
	public MoveData getEnemyMoveData(){
		AnimationParamSturct data = new AnimationParamSturct();
		MoveData moveData = new MoveData();
		
		// 第一步随机产生敌人的移动方式
		int xStart = 0;
		// Random target positions stay within 0..screenWidth - 200 and 0..screenHeight - 300,
		// keeping them 200 from the right edge and 300 from the bottom.
		int xEnd = App.screenWidth - 200;
		int yStart = 0;
		int yEnd = App.screenHeight - 300;
		
		boolean isNear = RandomUtil.rand(0, 1, 1);
		moveData.setNear(isNear);
		int moveType = 0;
		if(isNear){
			// The scaling field's PointF object itself is placed in the parameters, so a later
			// change to its x or y also shows in data already returned.
			data.scalling = nearScalling;
			// 如果是近身的话，只有飞跃和传送两种移动方式
			moveType = RandomUtil.rand(0, 1);
		}
		else{
			data.scalling = distanceScalling;
			// 如果是远身的话，有三种移动方式
			moveType = RandomUtil.rand(0, 2);
		}

		
		byte area = 0x00;
		// The random moveType does not map straight to MoveData's type. Drawn value 1 is a jump
		// stored as type 0, with a random area 1 to 4 and no position. Drawn value 0 is a walk
		// (type 0) or a teleport (type 2). Drawn value 2 is stored as type 1, with area 0 and no
		// position.
		if(moveType == 1){
			area = (byte)RandomUtil.rand(1, 4);
			moveData.setMoveType((byte) 0);
		}
		else if(moveType == 0){
			// 第二步随机产生移动位置，取得区域
			boolean isTeleport = RandomUtil.rand(0, 1, 1);
			// 如果是瞬间移动的话，那么修要先确定目标位置，以便计算区域
			if(isTeleport){
				// 取得目标位置
				int startX = RandomUtil.rand(xStart, xEnd);	
				int startY = RandomUtil.rand(yStart, yEnd);
				// Teleport example on an 800x480 screen: start (100, 100) is area 1, and the
				// offset is (150, 0) or (0, 150), giving (250, 100) or (100, 250). The area is
				// then recomputed at the landing point, and that area decides the sign of the move
				// length.
				area = getArea(startX,startY);
				moveData.setTeleportPosition(new PointF(startX,startY));
				PointF teleport = getTeleportLengthByArea(area);
				area = getArea((int)teleport.x+startX,(int)teleport.y+startY);
				int moveXLength = getMoveXLengthByArea(isNear,area);
				moveData.setMoveXLength(moveXLength);
				// The stored position is the landing point, while setTeleportPosition above keeps
				// the starting point.
				moveData.setPosition(new PointF((int)teleport.x+startX,(int)teleport.y+startY));
				moveData.setMoveType((byte) 2);
			}
			else{
				// 取得目标位置
				int startX = RandomUtil.rand(xStart, xEnd);	
				int startY = RandomUtil.rand(yStart, yEnd);
				area = getArea(startX,startY);
				
				// 第三步，根据区域确定移动长度
				int moveXLength = getMoveXLengthByArea(isNear,area);
				moveData.setMoveXLength(moveXLength);
				moveData.setPosition(new PointF(startX,startY));
				moveData.setMoveType((byte) 0);
			}
		}
		else if(moveType == 2){
			moveData.setMoveType((byte) 1);
		}
		
		
		moveData.setArea(area);
		moveData.setJump(moveType == 1);
		moveData.setAnimationParam(data);
		moveData.setNear(isNear);
		return moveData;
	}   
	
	/**
	 * Returns a 150-unit offset along one axis picked by a coin flip, pointing toward the screen
	 * center: right or down from area 1, right or up from area 3, left or down from area 2, left
	 * or up from area 4. Any other area gives (0, 0).
	 */
	public PointF getTeleportLengthByArea(int area){
		boolean isFilp = RandomUtil.rand(0, 1, 1);
		PointF length = new PointF();
		int value = 150;
		if(area == 1){
			if(isFilp){
				length.x = value;
			}
			else{
				length.y = value;
			}
		}
		else if(area == 3){
			if(isFilp){
				length.x = value;
			}
			else{
				length.y = -value;
			}
		}
		else if(area == 2){
			if(isFilp){
				length.x = -value;
			}
			else{
				length.y = value;
			}
		}
		else if(area == 4){
			if(isFilp){
				length.x = -value;
			}
			else{
				length.y = -value;
			}
		}
		return length;
	}
	
	public int getMoveXLengthByArea(boolean isNear,int area){
		// Near moves are 120 and far moves 100. The right-half areas 2 and 4 negate the value so
		// the move heads left, and any other area, including 0, stays positive.
		int length = isNear?120:100;
		if(area ==4||area==2){
			length = -length;
		}
		return length;
	}
	/**
	 * 通过坐标来确定区域
	 */
	private byte getArea(int x,int y){
		// Points exactly on the half-width or half-height line fall to the right or bottom; for
		// example, with width 800, x = 400 gives area 2 or 4.
		byte area = 0x01;
		if(x < App.screenWidth >> 1){
			if(y < App.screenHeight >> 1){
				area = 0x01;  
			}
			else{
				area = 0x03;
			}
		}
		else{
			if(y < App.screenHeight >> 1){
				area = 0x02;
			}
			else{
				area = 0x04;
			}
		}
		return area;
	}
	
	/**
	 * 获得攻击数据
	 * @return
	 */
	public AttackData getAttack(){
		AttackData data = null;
		
		// 根据规则，确定能否使用QTE
		boolean isCanUseQTE = isCanUseQTE();
		if(isCanUseQTE){
			data = new AttackData(
					BattleFormula.BattleRoleType.ROLE_TYPE_ENEMY,
					AttackType.ATTACK_QTE,null);
		}
		
		// 根据规则，确定能否使用技能
		boolean isCanUseSkill = isCanUseSkill();
		if(isCanUseSkill){
			Vector<SkillForBattle> canUseSkill = getCanUseSkill();
			if(data == null && canUseSkill!=null&&canUseSkill.size()>0){
				/**
				 * 如果可以使用技能，那么分为以下几步
				 * （1）看自己的buff状态，判断是否可以使用buff技能。
				 * （2）看对手的buff状态，判断是否可以使用debuff技能。
				 * （3）对于基本型招式，随机确定。
				 */
				data = getAttackBuffSkill(canUseSkill);
				if(data == null){
					data = getAttackDebuffSkill(canUseSkill);
				}
				if(data == null){
					data = getAttackSkill(canUseSkill);
				}
			}
		}
		
		// 普通攻击。
		if(data == null){
			// Normal attacks are the only ones here given a random hit count; the others keep the
			// constructor's default of 1.
			data = new AttackData(
					BattleFormula.BattleRoleType.ROLE_TYPE_ENEMY,
					AttackType.ATTACK_NORMOL,null);
			int attackNum = getAttackNum();
			data.setAttackNum(attackNum);
		}
		
		return data;
	}
	
	/**
	 * 根据规则，确定能否使用技能
	 * @return
	 */
	public boolean isCanUseSkill(){
		// 可以根据设定来进行技能使用率的设定
		int percent = 85;
		boolean rand = RandomUtil.rand(0, percent, 100);
		return !rand;
	}
	
	/**
	 * 根据规则，确定能否使用QTE。
	 * @return
	 */
	public boolean isCanUseQTE(){
		// 可以根据设定来进行QTE使用率的设定
		int percent = enemy.getAttackConscious();
		// 总值必须是10000
		boolean rand = RandomUtil.rand(0, percent, 10000);
		// The weight comes from the enemy role's attack-conscious value, read fresh on every call,
		// and the roll's result is negated as in isCanUseSkill.
		return !rand;
	}
	/**
	 * 得到攻击次数。
	 */
	public int getAttackNum(){
		/**
		 * 攻击次数的随机应为一个范围数。
		 * 5分别为1，2，3
		 * 10分别为4，5
		 */
		int num = 1;
		// Draws 0..99: values under 70 give 1 to 3 hits and 70..99 give 4 or 5, so the initial 1
		// only stays when the draw falls outside that range.
		int rand = RandomUtil.rand(0, 99);
		if(rand < 70){
			num = RandomUtil.rand(1, 3);
		}
		else if(rand < 100){
			num = RandomUtil.rand(4, 5);
		}
		return num;
	}
	
	/**
	 * 取得技能的攻击类型的AttackData
	 * @return
	 */
	private AttackData getAttackSkill(Vector<SkillForBattle> canUseSkill){
		AttackData data = null;
		Vector<SkillForBattle> vectorSkill = getCanUseAttackSkill(canUseSkill);
		if(vectorSkill!=null&&vectorSkill.size()>0){
			int percent = 0;
			// Even with candidates, the pick passes through a RandomUtil gate with percent 0 out
			// of 1, then takes the candidate at a random index from 0 to size - 1; the buff and
			// debuff selectors below work the same way.
			if(RandomUtil.rand(0, percent, 1))
			{
				int index = RandomUtil.rand(0, vectorSkill.size()-1);
				SkillForBattle skill = vectorSkill.elementAt(index);
				data = new AttackData(BattleFormula.BattleRoleType.ROLE_TYPE_ENEMY,
						AttackType.ATTACK_SKILL_ATTACK,skill);
			}
		}
		return data;
	}
	
	/**
	 * 取得DEBUFF类型的技能
	 * @param canUseSkill
	 * @return
	 */
	private AttackData getAttackDebuffSkill(Vector<SkillForBattle> canUseSkill){
		AttackData data = null;
		Vector<SkillForBattle> vectorSkill = getCanUseDebuffSkill(canUseSkill);
		if(vectorSkill != null && vectorSkill.size()>0){
			int percent = 0;
			if(RandomUtil.rand(0, percent, 1))
			{
				int index = RandomUtil.rand(0, vectorSkill.size()-1);
				SkillForBattle skill = vectorSkill.elementAt(index);
				data = new AttackData(BattleFormula.BattleRoleType.ROLE_TYPE_ENEMY,
						AttackType.ATTACK_DEBUFF,skill);
			}
		}
		return data;
	}
	
	private AttackData getAttackBuffSkill(Vector<SkillForBattle> canUseSkill){
		AttackData data = null;
		Vector<SkillForBattle> vectorSkill = getCanUseBuffSkill(canUseSkill);
		if(vectorSkill != null && vectorSkill.size()>0){
			int percent = 0;
			if(RandomUtil.rand(0, percent, 1))
			{
				int index = RandomUtil.rand(0, vectorSkill.size()-1);
				SkillForBattle skill = vectorSkill.elementAt(index);
				data = new AttackData(BattleFormula.BattleRoleType.ROLE_TYPE_ENEMY,
						AttackType.ATTACK_BUFF,skill);
			}
		}
		return data;
	}
	
	/**
	 * 过滤得出攻击和普通攻击技能
	 * @param canUseSkill
	 * @return
	 */
	private Vector<SkillForBattle> getCanUseAttackSkill(Vector<SkillForBattle> canUseSkill){
		Vector<SkillForBattle> vectorSkill = new Vector<SkillForBattle>();
		for(int i=0;i<canUseSkill.size();i++){
			SkillForBattle skill = canUseSkill.elementAt(i);
			// Type 1 marks buff and debuff skills, which the two filters below require, so every
			// other skill type counts as an attack skill.
			if(skill.getSkill().getType()!=1){
				vectorSkill.addElement(skill);
			}
		}
		return vectorSkill;
	}
	
	private Vector<SkillForBattle> getCanUseDebuffSkill(Vector<SkillForBattle> canUseSkill){
		// 取得对手的BUFF
		Vector<BuffForBattle> selfBuff = self.getBuffs();
		Vector<SkillForBattle> vectorSkill = new Vector<SkillForBattle>();
		for(int i=0;i<canUseSkill.size();i++){
			SkillForBattle skillforBattle = canUseSkill.elementAt(i);
			if(skillforBattle.getSkill().getType() == 1&&skillforBattle.getSkill().getBuff().getType()==2){
				// A skill is added once, and only when no existing buff of the same kind has its
				// code.
				boolean isHave = false;
				for(int j=0;j<selfBuff.size();j++){
					BuffForBattle buffForBattle = selfBuff.elementAt(j);
					// 与已有buff不相同时才可添加
					if(buffForBattle.getBuff().getType()==2
							&& buffForBattle.getBuff().getCode().equals(skillforBattle.getSkill().getBuff().getCode())){
						isHave = true;
					}
				}
				if(!isHave){
					vectorSkill.addElement(skillforBattle);
				}
			}
		}
		return vectorSkill;
	}
	
	private Vector<SkillForBattle> getCanUseBuffSkill(Vector<SkillForBattle> canUseSkill){
		// 取得自己的BUFF
		Vector<BuffForBattle> selfBuff = enemy.getBuffs();
		Vector<SkillForBattle> vectorSkill = new Vector<SkillForBattle>();
		for(int i=0;i<canUseSkill.size();i++){
			SkillForBattle skillforBattle = canUseSkill.elementAt(i);
			// Buff candidates are type-1 skills whose buff has type 1. They are skipped when the
			// enemy role already holds a type-1 buff with the same code. isHave only ever turns
			// true, so extra matches change nothing.
			if(skillforBattle.getSkill().getType() == 1&&skillforBattle.getSkill().getBuff().getType()==1){
				boolean isHave = false;
				for(int j=0;j<selfBuff.size();j++){
					BuffForBattle buffForBattle = selfBuff.elementAt(j);
					// 与已有buff不相同时才可添加
					if(buffForBattle.getBuff().getType()==1
							&& buffForBattle.getBuff().getCode().equals(skillforBattle.getSkill().getBuff().getCode())){
						isHave = true;
					}
				}
				if(!isHave){
					vectorSkill.addElement(skillforBattle);
				}
			}
		}
		return vectorSkill;
	}
	
	
	/**
	 * 取得可用的技能
	 * @return
	 */
	private Vector<SkillForBattle> getCanUseSkill(){
		Vector<SkillForBattle> vectorRet = new Vector<SkillForBattle>();
		Vector<SkillForBattle> vector = enemy.getBattleSkill();
		if(vector!=null){
			for(int i=0;i<vector.size();i++){
				SkillForBattle skill = vector.elementAt(i);
				// A skill qualifies only when the enemy role's current MP is at least its consume
				// cost and it is not on cooldown; a null skill list gives an empty vector.
				if(enemy.getCurMp() < skill.getSkill().getConsume()
						|| skill.isCD()){
					
				}
				else{
					vectorRet.addElement(skill);
				}
			}
		}
		else{
			return vectorRet;
		}
		return vectorRet;
	}
	/**
	 * 设置新的数据，无论是self和enemy。
	 * @param self
	 * @param enemy
	 */
	public void setBattleRoles(Role self,Role enemy){
		// Only the roles change; the positions and scalings set up by init are kept.
		this.self = self;
		this.enemy = enemy;
	}
	
	public PointF getNearScalling() {
		return nearScalling;
	}

	public void setNearScalling(PointF nearScalling) {
		this.nearScalling = nearScalling;
	}

	public PointF getDistanceScalling() {
		return distanceScalling;
	}

	public void setDistanceScalling(PointF distanceScalling) {
		this.distanceScalling = distanceScalling;
	}

	public int getStartAlpha() {
		return startAlpha;
	}

	public void setStartAlpha(int startAlpha) {
		this.startAlpha = startAlpha;
	}

	public int getEndAlpha() {
		return endAlpha;
	}

	public void setEndAlpha(int endAlpha) {
		this.endAlpha = endAlpha;
	}
}
