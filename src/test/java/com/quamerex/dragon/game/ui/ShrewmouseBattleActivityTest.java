package com.quamerex.dragon.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.canvas.GameSurface;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.activity.ShrewmouseBattleActivity;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.ShrewResultDlg;
import com.quamerex.dragon.game.main.Battle;
import com.quamerex.dragon.util.AnimManager;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.quamerex.dragon.", "cn.quamerex."})
public class ShrewmouseBattleActivityTest {
	private GameServerStub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * The first gate (6 waves of 10 moles, one tap each): the player hits one mole, the game
	 * counts it, and at the end the result dialog reports 1 of 60 (2621), shows the server's
	 * reckoning and its button closes the game.
	 */
	@Test
	public void hitIsCountedAndReported() throws Exception {
		// The reply script for command 2621, one typed value per line; the last string is what the
		// dialog shows as its rating.
		stub = StandIn.start("2621\nbyte 0\nshort 167\nshort 40\nstring 再接再厉\n");
		StandIn.connect();
		// This id comes back as the first long of the game's request, checked below.
		RoleInf.getInstance().setId(5);
		Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_SHREWMOUSEBATTLEACTIVITY");
		// The game's request carries this 31 as its second long.
		intent.putExtra("crusageIdStr", 31L);
		intent.putExtra("gameGateIndex", (short) 1);
		ActivityController<ShrewmouseBattleActivity> controller = Robolectric.buildActivity(ShrewmouseBattleActivity.class, intent).setup();
		// The GameSurface is the first child of the activity's content view, so the page is read
		// from its page manager.
		GameSurface surface = (GameSurface) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		ShrewmouseGamePage page = (ShrewmouseGamePage) surface.getPageManager().peak();

		IAnimation mole = page.animManager.getAnimationByType((byte) AnimManager.standStartIndex);
		// The mole's animation only starts after some frames have run. This loop has no cap, so it
		// spins until the mole plays.
		while (!mole.isPlay()) {
			Battle.frame(page);
		}
		// Taps the middle of the mole's bounds, e.g. x + width / 2, so the hit lands inside it.
		Battle.tap(surface, mole.getX() + mole.getWidth() / 2, mole.getY() + mole.getHeight() / 2);
		assertEquals(1, page.beatedMouses);

		// Runs at most 1500 frames and stops as soon as a result dialog is on screen.
		for (int i = 0; i < 1500 && StandIn.dialog(ShrewResultDlg.class, false) == null; i++) {
			Battle.frame(page);
		}
		ShrewResultDlg result = StandIn.dialog(ShrewResultDlg.class, false);
		// The hit rate is filled in only when the server's reply arrives, so await runs the main
		// looper until the text matches; 1 hit of 60 moles gives 1.67%.
		StandIn.await(() -> "击破率：1.67%".equals(((TextView) result.findViewById(R.id.jipolv)).getText().toString()));
		// Request body in order: role id 5, the 31 from the intent, 60 moles in all and 1 hit.
		DataInputStream sent = StandIn.request(stub, 2621);
		assertEquals(5, sent.readLong());
		assertEquals(31, sent.readLong());
		assertEquals(60, sent.readInt());
		assertEquals(1, sent.readInt());
		assertEquals("击中地鼠：1", ((TextView) result.findViewById(R.id.jipo)).getText().toString());
		assertEquals("再接再厉", ((TextView) result.findViewById(R.id.pingding)).getText().toString());

		result.findViewById(R.id.lingqu).performClick();
		assertTrue(controller.get().isFinishing());
		// Destroys the activity, then runs the looper's clock on 50 ms so work posted during
		// teardown runs.
		controller.destroy();
		StandIn.idleFor(50);
	}
}
