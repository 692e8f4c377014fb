/*
 * Lays out a row of portraits and tracks which one is selected. Child 0 is the main role's large
 * head, and each further child is a small head for one mercenary. For role type 2 the row sits at
 * the bottom-left and extends right; otherwise it starts at the top-right and extends left. A
 * release on a portrait selects it; the choice is kept in curSelected and copied onto the child's
 * selected flag.
 */
package com.quamerex.dragon.game.headDrable;

import android.view.MotionEvent;

import cn.quamerex.ui.DrawableContainer;
import cn.quamerex.ui.DrawableInterface;
import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.button.XButtonListener;
import cn.hy.resource.XRect;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;

/**
 * 佣兵列表
 */
public class MercenaryHead extends DrawableContainer implements XButtonListener {
	/**
	 * -1 means nothing is selected; it becomes 0 once mercenaries exist.
	 */
	private int curSelected = -1;
	private Role role;

	public MercenaryHead(Role role) {
		this.role = role;
		init();
	}

	@Override
	public void init() {
		// 主角头像
		MercenaryHeadDrawable roleHead = new MercenaryHeadDrawable(role, 0);
		addChild(roleHead);
		int w = App.screenWidth;
		// The container height is the main head's height plus 1, and its width spans the whole
		// screen.
		int h = roleHead.getHeight() + 1;
		int x = 1, y = App.screenHeight-h;
		int defaultW=getCihld(0).getWidth();
		int defaultH=getCihld(0).getHeight();
		if (role.getType() != 2) {
			// For any type other than 2, x is the screen width: the main head is placed flush with
			// the right edge, and the container rectangle starts at that x.
			x = App.screenWidth;
			y = 1;
			roleHead.setPosition(x-defaultW, y);
		} else {
			roleHead.setPosition(x, y);
		}
		rect = new XRect(x, y, w, h);
		// 佣兵头像
		if (role.getMercenaries() != null && role.getMercenaries().size() > 0) {
			for (int i = 0; i < role.getMercenaries().size(); i++) {
				MercenaryHeadDrawable headDrawable = new MercenaryHeadDrawable(
						(Role) role.getMercenaries().elementAt(i), 1);
				addChild(headDrawable);
			}
			// Gap between heads, scaled for the screen by the resource config.
			int ganPaddin = ResConstant.resourceConfig.getAdaptValue(18);
			for (int i = 1; i < childs.size(); i++) {
				DrawableInterface headDrawable = childs.elementAt(i);
				if (role.getType() == 2) {
					// Example for type 2 with main width 80, small width 50 and gap 18: child 1
					// goes to x+80+68-50 = x+98 and child 2 to x+166, so each step is the width
					// plus the gap.
					headDrawable.setPosition(getX() + defaultW
							+ (headDrawable.getWidth() + ganPaddin) * i
							- headDrawable.getWidth(), getY());
				} else {
					// On the other side each head moves left by width plus gap per index, and is
					// bottom-aligned with the main head using defaultH.
					headDrawable.setPosition(getX() - defaultW - (headDrawable.getWidth() + ganPaddin) * i, getY()+defaultH-headDrawable.getHeight());
				}
			}
			// Selection starts only when there is at least one mercenary; with none, curSelected
			// stays -1.
			setSelected(0);
		}
	}

	/**
	 * Returns the main role's head drawable, child 0, not a width.
	 */
	public DrawableInterface getHeadWidth() {
		return getCihld(0);
	}

	public int getCurSelected() {
		return curSelected;
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int idx = getClickedChildIdx(x, y);
			if (idx != -1) {
				setSelected(idx);
				return true;
			}
		}
		// Other actions, and releases that hit no child, go to the base container.
		return super.onTouch(event, x, y);
	}

	public void setSelected(int idx) {
		// Re-selecting the current index or passing -1 does nothing, and indexes at or past the
		// child count are ignored.
		if (idx == curSelected || idx == -1) {
			return;
		}
		if (idx < childs.size()) {
			// Clears the previous child's flag before setting the new one, so this method leaves
			// only the new index flagged.
			if (curSelected != -1) {
				((MercenaryHeadDrawable) childs.elementAt(curSelected))
						.setSelected(false);
			}
			curSelected = idx;
			((MercenaryHeadDrawable) childs.elementAt(idx))
					.setSelected(true);
		}
	}

	@Override
	public void onPressed(XButton button) {
	}

}
