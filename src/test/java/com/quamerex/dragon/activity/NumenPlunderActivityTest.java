/*
 * Drives NumenPlunderActivity against a scripted GameServerStub: the friend list from a 3044 reply
 * is checked row by row, then a plunder tap is checked for its 3045 request, the spoils dialog and
 * the cooldown that locks the row. It reuses serve and dialogText from
 * NumenMainDialogActivityTest, so the requests carry role id 7.
 */
package com.quamerex.dragon.activity;

import static com.quamerex.dragon.activity.NumenMainDialogActivityTest.serve;
import static com.quamerex.dragon.activity.NumenMainDialogActivityTest.dialogText;
import static com.quamerex.dragon.testing.StandIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerex.dragon.dialog.NumenResolveSucceedDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class NumenPlunderActivityTest {
	private GameServerStub stub;
	private ActivityController<NumenPlunderActivity> controller;

	@After
	public void tearDown() {
		stub.stop();
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void plunderShowsTheSpoilsAndSealsThePlayer() throws Exception {
		// one friend: 张三, warrior, id 9, level 12, combat 300, 40 to take, no seal; then 1 page
		stub = serve("3044\nbyte 0\nint 1\nstring 张三\nshort 10\nbyte 1\nlong 9\nshort 12\nint 300\nint 40\nint 0\nint 1\n"
				+ "3045\nbyte 0\nint 50\nbyte 1\nlong 1\nstring 铁\nstring /arrive1.png\nshort 2\nint 3600\n");
		controller = Robolectric.buildActivity(NumenPlunderActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENPLUNDERACTIVITY")).setup();
		ViewGroup list = (ViewGroup) controller.get().findViewById(R.id.numen_plunder_lyt_hscrollframe);
		StandIn.await(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("张三", text(row, R.id.numen_plunder_player_tv_name));
		assertEquals("lvl12", text(row, R.id.numen_plunder_player_level));
		assertEquals("战", text(row, R.id.numen_plunder_player_vocation));
		assertEquals("40", text(row, R.id.numen_plunder_player_tv_PlunderValue));
		DataInputStream page = StandIn.request(stub, 3044);
		assertEquals(7, page.readLong());
		assertEquals(NumenPlunderActivity.TYPE_FRIENDS, page.readShort());
		// The list is asked for page 1, with TYPE_FRIENDS sent as a short.
		assertEquals(1, page.readInt());

		View plunder = row.findViewById(R.id.numen_plunder_player_btn_plunder);
		assertTrue(plunder.isEnabled());
		plunder.performClick();
		NumenResolveSucceedDialog spoils = shown(NumenResolveSucceedDialog.class);
		assertEquals("获得龙币：50", dialogText(spoils, R.id.numen_resolvesucceed_dialog_title));
		assertEquals("铁x2", dialogText(spoils, R.id.numen_resolvesucceed_dialog_tv_value1));
		DataInputStream sent = StandIn.request(stub, 3045);
		assertEquals(7, sent.readLong());
		// 9 is the friend's id from the 3044 row.
		assertEquals(9, sent.readLong());
		// The button turns off as soon as the plunder is sent, so the same row cannot be tapped
		// again.
		assertTrue(!plunder.isEnabled());
		// One second of idling lets the cooldown clock run; 3600 seconds is one hour, shown as
		// 01:00:00.
		StandIn.idleFor(1000);
		assertEquals("01:00:00", text(row, R.id.numen_plunder_player_tv_CoolDownTime));
	}
}
