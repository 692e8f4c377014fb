/*
 * An empty drawable container whose init sets up nothing.
 */
package com.quamerex.dragon.game.headDrable;

import cn.quamerex.ui.DrawableContainer;

/**
 * 技能容器
 *
 */
public class SkillsContaner extends DrawableContainer {

	@Override
	public void init() {
	}

}
