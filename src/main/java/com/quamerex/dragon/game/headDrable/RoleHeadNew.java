/*
 * An empty container whose init adds no children and sets no bounds.
 */
package com.quamerex.dragon.game.headDrable;

import cn.quamerex.ui.DrawableContainer;

/**
 * 头像
 */
public class RoleHeadNew extends DrawableContainer {


	@Override
	public void init() {
		
	}

}
