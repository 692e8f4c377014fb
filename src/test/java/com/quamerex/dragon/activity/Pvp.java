package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;

/** What the tests of the arena, contest, capture, boss, ranking and plunder screens share besides Screens. */
abstract class Pvp extends Screens {

	/** As Screens.connect, with the own role at level 12. */
	@Override
	void connect(String replies) throws Exception {
		super.connect(replies);
		RoleInf.getInstance().setLevel((short) 12);
	}

	/** Checks the 2002 challenge of the own role against other, of this type, and returns the rest of it. */
	DataInputStream challenged(long other, int type) throws Exception {
		DataInputStream challenge = sent(2002);
		assertEquals(7, challenge.readLong());
		assertEquals(other, challenge.readLong());
		assertEquals(type, challenge.readByte());
		return challenge;
	}

	/** Checks that 1500 asked the price of more challenges of this type (1 arena, 2 plunder, 3 boss). */
	void askedForMore(int type) throws Exception {
		DataInputStream ask = sent(1500);
		assertEquals(7, ask.readLong());
		assertEquals(type, ask.readByte());
	}

	/** Checks that the pre-battle screen was started for this battle mode and escape type. */
	static Intent preBattle(int mode, int escapeType) throws Exception {
		Intent next = StandIn.started();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.EQUIPMENTCOMPAREACTIVITY", next.getAction());
		assertEquals(mode, next.getIntExtra("mode", 0));
		assertEquals(escapeType, next.getIntExtra("escapeType", 0));
		return next;
	}

	/** Runs the main looper a while, for replies that would come if anything was sent. */
	static void settle() throws Exception {
		final int[] rounds = {0};
		StandIn.await(() -> rounds[0]++ > 25);
	}

	/** The rows shown by the screen's MyHorizontalListView. */
	static ViewGroup rows(Activity screen) {
		return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.layout)).getChildAt(0);
	}

	/** The next test class starts with no role, as the game does before login. */
	@After
	public void noLevel() {
		RoleInf.getInstance().setLevel((short) 0);
	}
}
