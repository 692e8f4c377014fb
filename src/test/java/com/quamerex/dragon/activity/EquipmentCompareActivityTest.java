/*
 * Checks the pre-fight screen that sets the player's gear against an arena opponent's. setUp gives
 * the RoleInf singleton a player with id 5, vocation 10, four challenges left, a weapon and no
 * armour. challenge() queues GameActivityTest.CHALLENGER before each test's replies, runs a
 * FightHandler against player 77, and builds the screen from the intent it starts. Tests then
 * click gear slots and the escape button and check requests 3012, 3005 and 2015 and what follows.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quamerex.dragon.bean.Equipment;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.EquipmentCompareDialog;
import com.quamerex.dragon.game.main.GameActivityTest;
import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.util.FightHandler;

import java.io.DataInputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServerStub;

/**
 * Robolectric also instruments classes under these two package prefixes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.quamerex.dragon.", "cn.quamerex."})
public class EquipmentCompareActivityTest {
	private GameServerStub stub;

	@Before
	public void setUp() {
		// RoleInf is a singleton the screen reads, so its state is reset before every test.
		RoleInf me = RoleInf.getInstance();
		me.setId(5);
		me.setName("我");
		me.setVocation((short) 10);
		me.setChallengeCount(4);
		Equipment weapon = new Equipment();
		weapon.setIconUrl("/swf/armor_default.swf");
		// A weapon with an icon but no armour is what makes the left first slot clickable and the
		// left second slot not.
		me.setWeapon(weapon);
		me.setArmour(null);
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** Challenges player 77 in the arena as ArenaAdapter does, and opens the screen FightHandler starts. */
	private EquipmentCompareActivity challenge(String replies) throws Exception {
		stub = StandIn.start(GameActivityTest.CHALLENGER + replies);
		StandIn.connect();
		// The 77, 1 and 0 given here reappear in the escape request below.
		new FightHandler(Robolectric.buildActivity(Activity.class).setup().get(), 77, 1, (byte) 0).submit();
		// The screen is built from the intent FightHandler started, so it sees exactly the extras
		// the game would pass.
		Intent next = StandIn.started();
		return Robolectric.buildActivity(EquipmentCompareActivity.class, next).setup().get();
	}

	/**
	 * The screen sets the player's gear against the opponent's: a slot with gear can be opened
	 * (and its comparison asks for the player's own piece of that kind, 3012), an empty one
	 * cannot. Escaping asks the server (2015) and, granted, leaves the screen.
	 */
	@Test
	public void showsBothSidesAndEscapes() throws Exception {
		EquipmentCompareActivity screen = challenge("2015\nbyte 0\n");
		assertEquals("我", text(screen, R.id.left_name_tv));
		assertEquals("黑骑士", text(screen, R.id.right_name_tv));
		assertEquals("综合战斗力：5400", text(screen, R.id.right_fight_tv));
		assertEquals("刺", text(screen, R.id.right_vocation_tv));
		assertEquals("今日剩余挑战次数：4", text(screen, R.id.left_count_tv));
		assertTrue(screen.findViewById(R.id.left_first_iv).isClickable());
		assertFalse(screen.findViewById(R.id.left_second_iv).isClickable());
		assertTrue(screen.findViewById(R.id.right_second_iv).isClickable());
		assertFalse(screen.findViewById(R.id.right_third_iv).isClickable());

		screen.findViewById(R.id.right_first_iv).performClick();
		assertTrue(StandIn.dialog(EquipmentCompareDialog.class, false) != null);
		// Opening a slot asks 3012 in the background; the dialog shows before the request is seen.
		StandIn.await(() -> StandIn.request(stub, 3012) != null);
		DataInputStream asked = StandIn.request(stub, 3012);
		// 3012 carries the player's id 5 and the short 10 that setUp set as vocation.
		assertEquals(5, asked.readLong());
		assertEquals(10, asked.readShort());
		StandIn.dialog(EquipmentCompareDialog.class, false).dismiss();

		screen.findViewById(R.id.left_btn).performClick();
		StandIn.await(screen::isFinishing);
		DataInputStream escape = StandIn.request(stub, 2015);
		// Escape sends the player 5, the opponent 77, then the 1 and 0 given to FightHandler.
		assertEquals(5, escape.readLong());
		assertEquals(77, escape.readLong());
		assertEquals(1, escape.readByte());
		assertEquals(0, escape.readByte());
		// A granted escape only closes the screen and starts no other.
		assertEquals(null, StandIn.next());
	}

	/** A left slot compares the player's own piece: the weapon of id 9 alone is asked for, not the opponent's of id 1. */
	@Test
	public void ownSlotComparesTheOwnPiece() throws Exception {
		// Type "10" matches the short 10 in the 3012 reply, which names the player 5 and piece 9.
		RoleInf.getInstance().getWeapon().setType("10");
		RoleInf.getInstance().getWeapon().setId(9);
		EquipmentCompareActivity screen = challenge("3012\nbyte 0\nshort 10\nlong 5\nlong 9\n");
		screen.findViewById(R.id.left_first_iv).performClick();
		StandIn.await(() -> StandIn.request(stub, 3005) != null);
		// The extra 300 ms gives the screen time to send any further 3005 before the check.
		TimeUnit.MILLISECONDS.sleep(300);
		assertEquals(9, StandIn.request(stub, 3005).readLong());
	}

	/** A refused escape says so and starts the fight instead. */
	@Test
	public void refusedEscapeStartsTheFight() throws Exception {
		EquipmentCompareActivity screen = challenge("2015\nbyte 1\nshort 3\nstring 逃跑失败\n");
		screen.findViewById(R.id.left_btn).performClick();
		StandIn.await(screen::isFinishing);
		// The toast is the screen's own text, not the server's reason string.
		assertEquals("运气不佳，逃跑失败啦~", ShadowToast.getTextOfLatestToast());
		// Refused, the screen goes into the fight itself.
		assertEquals(GameActivity.class.getName(), StandIn.next().getComponent().getClassName());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
