/*
 * Builds fixed sample game data: three skills with icons in slots 1 to 3, three identical
 * mercenaries at 1000 of 1000 HP and 20 of 50 MP, four buffs with icons, and an enemy role with
 * the same HP and MP, hit, crit and dodge rates of 200, and a set of sample mercenaries.
 */
package com.quamerex.dragon.game.main;

import com.quamerex.dragon.bean.Buff;
import com.quamerex.dragon.bean.Mercenary;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.Skill;

import java.util.Vector;

public class TestDataFacatory {
    public static Vector<Skill> testSkill(){
	Vector<Skill> skills = new Vector<Skill>();
	String[] ss = new String[] { "L", "J", "C" };
	String[] icons = new String[] { "/anjian_sanjiao.png",
		"/anjian_fangkuai.png", "/anjian_zimuz.png" };
	for (int i = 0; i < icons.length; i++) {
	    Skill skill = new Skill();
	    skill.setIconUrl(icons[i]);
	    skills.addElement(skill);
	    // Slots are 1-based: icon i goes to slot i + 1.
	    skill.setSlotPosition((short) (i + 1));
	}

	return skills;
    }

    public static Vector<Mercenary> testMercenary() {
	Vector<Mercenary> mercenaries = new Vector<Mercenary>();
	for (int i = 0; i < 3; i++) {
	    Mercenary mercenary = new Mercenary();
	    mercenary.setHeadImgUrl("/xiaotouxiang.png");
	    mercenary.setMaxHp(1000);
	    mercenary.setMaxMp(50);
	    mercenary.setCurHp(1000);
	    mercenary.setCurMp(20);
	    mercenaries.addElement(mercenary);
	}
	return mercenaries;
    }

    public static Vector<Buff> testBuff(){
	Vector<Buff> buffs = new Vector<Buff>();
	String[] buff = new String[] { "/dunqiang.png", "/jianren.png",
		"/jingjue.png", "/sidou.png" }; // buff图标
	// The bound 4 matches the icon array length, one buff per icon.
	for (int i = 0; i < 4; i++) {
	    Buff skill = new Buff();
	    skill.setIconUrl(buff[i]);
	    buffs.addElement(skill);
	}
	return buffs;	
    }
    
    public static Role roleData() {
	Role enemy = new Role();

	enemy.setMaxHp(1000);
	enemy.setCurHp(1000);
	enemy.setMaxMp(50);
	enemy.setCurMp(20);
	enemy.setHitRate(200);
	enemy.setCritRate(200);
	enemy.setDodgeRate(200);

	// Each call builds a new list of mercenary objects.
	enemy.setMercenaries(TestDataFacatory.testMercenary());
	return enemy;
    }
}
