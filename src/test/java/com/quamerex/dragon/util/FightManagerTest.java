/*
 * Parses a one-entry mercenary list reply for command 2010 and checks the entry's name, fight
 * value and mercenary count. It also checks the max page 6 and type 2 that follow the entry, which
 * come out right only if the entry's fields were read exactly.
 */
package com.quamerex.dragon.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quamerex.dragon.bean.ListBean;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.testing.Frames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FightManagerTest {

	@Test
	public void mercenaryListIsReadWithPagingAfterIt() throws Exception {
		// State byte 0, count 1, then the role, whose fields include name 影刃, fight value 5400 and
		// mercenary count 4; then max page 6 and type 2.
		ListBean page = (ListBean) new FightManager().handleCommand(new Frames().b(0).s(1)
				.l(11L).s(20).b(0).s(35).str("影刃").s(3).b(2).i(5400).s(60).i(900).s(4).i(7)
				.i(6).b(2)
				.command(2010)).getData();

		Role role = page.getList().get(0);
		assertEquals("影刃", role.getName());
		assertEquals(5400, role.getFightValue());
		assertEquals(4, role.getMercenaryNum());
		assertEquals(6, page.getMaxPage());
		assertEquals(2, page.getType());
	}
}
