/*
 * Runs the campaign map screens against a scripted game server: each test hands the server its
 * replies, builds a screen with Robolectric, waits until the awaited request has gone out and its
 * wait dialog is gone, then taps or clicks and checks the screens started and the requests sent.
 * The map test reads areas from reply 2500 and checks where each chip leads. The second-map tests
 * read gates from reply 2501 and enter them through request 2502. Every test must set `stub`,
 * which tearDown stops.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.quamerex.dragon.bean.CrusageMapArea;
import com.quamerex.dragon.crusage.ImgResManager;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class CrusageMapActivityTest {
	/**
	 * Set by each test, through Crusage.start or secondMap; tearDown calls stop on it
	 * unconditionally.
	 */
	private GameServerStub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Two-gate 2501 reply. Gate 21's last byte, 2, is the rating that rate1 shows. The %d fills
	 * the second byte after gate 22's name: formatted 0, a click on gate 22 sends no 2502;
	 * formatted 1, gate 22 can be entered.
	 */
	private static final String GATES = "2501\nbyte 0\nbyte 2\n"
			+ "long 21\nstring 林间小道\nbyte 0\nbyte 1\nshort 1\nshort 5\nbyte 2\n"
			+ "long 22\nstring 狼穴\nbyte 1\nbyte %d\nshort 5\nshort 10\nbyte 0\n"
			+ "byte 1\n";

	/**
	 * Opens the second map for area 11 "森林" with these replies queued after nothing but the guide
	 * answer, and returns only once the gates have been asked for and the reply applied.
	 */
	private Activity secondMap(String replies) throws Exception {
		stub = Crusage.start(replies);
		Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGESECONDMAPACTIVITY")
				.putExtra("crusageMapArea", Crusage.area(11, "1", "森林", 0));
		Activity activity = Robolectric.buildActivity(CrusageSecondMapActivity.class, intent).setup().get();
		// Waiting for the request alone is not enough: the wait dialog must also be gone, or the
		// gate views may still be empty when the test reads them.
		StandIn.await(() -> StandIn.request(stub, 2501) != null && Crusage.answered());
		return activity;
	}

	/**
	 * A down and an up at the same point 50 ms apart, sent through the activity, so the map's own
	 * touch handling sees a tap at these pixel coordinates.
	 */
	private void tap(Activity activity, float x, float y) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void mapShowsTheAreasSentAndAnAreaOpensItsScreen() throws Exception {
		// Each area is id, code, name, then a type byte and an open byte: 12 has type 1 (the
		// instance) and 13 has open byte 0 (closed), which the taps below rely on.
		stub = Crusage.start("2500\nbyte 0\nbyte 3\n"
				+ "long 11\nstring 1\nstring 森林\nbyte 0\nbyte 2\nshort 1\nshort 10\n"
				+ "long 12\nstring 2\nstring 冰川\nbyte 1\nbyte 1\nshort 10\nshort 20\n"
				+ "long 13\nstring 3\nstring 火山\nbyte 0\nbyte 0\nshort 20\nshort 30\n");
		Activity map = Robolectric.buildActivity(CrusageMapActivity.class,
				new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGEMAPACTIVITY")).setup().get();
		StandIn.await(() -> StandIn.request(stub, 2500) != null && Crusage.answered());
		// Chips are sized by the map1.swf texture, so a tap at (n + 0.5) widths and half a height
		// lands in the middle of the chip cell spanning n to n + 1 widths.
		int w = ImgResManager.getSpriteTexture("map1.swf").getWidth();
		int h = ImgResManager.getSpriteTexture("map1.swf").getHeight();

		// area 3 (chip 4) is closed
		tap(map, 4.5f * w, 0.5f * h);
		// A closed area starts no screen, so nothing is queued.
		assertNull(StandIn.next());

		// area 2 (chip 3) is an instance
		tap(map, 3.5f * w, 0.5f * h);
		Intent instance = StandIn.next();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.INSTANCEACTIVITY", instance.getAction());
		assertEquals(12, Crusage.area(instance, "crusageMapArea").getAreaId());

		// The first-area button carries area 11 itself in the intent, name and id intact after
		// serialising.
		map.findViewById(R.id.mapFirstAreaBtn).performClick();
		Intent second = StandIn.next();
		assertEquals("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGESECONDMAPACTIVITY", second.getAction());
		CrusageMapArea area = Crusage.area(second, "crusageMapArea");
		assertEquals("森林", area.getAreaName());
		assertEquals(11, area.getAreaId());
	}

	@Test
	public void areaShowsItsGatesAndEnteringAnOpenGateStartsTheStage() throws Exception {
		Activity activity = secondMap(String.format(GATES, 0) + "2502\nbyte 0\n");
		// The 2501 request holds a leading long the test skips, then area 11's id and a byte 0.
		DataInputStream sent = StandIn.request(stub, 2501);
		sent.readLong();
		assertEquals(11, sent.readLong());
		assertEquals(0, sent.readByte());

		Button gate1 = (Button) activity.findViewById(R.id.crusageMap1);
		Button gate2 = (Button) activity.findViewById(R.id.crusageMap2);
		assertEquals("林间小道", gate1.getText().toString());
		assertEquals("狼穴", gate2.getText().toString());
		assertEquals(View.VISIBLE, gate2.getVisibility());
		// Only two gates were sent, so the third gate button stays hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.crusageMap3).getVisibility());
		assertEquals(2f, ((RatingBar) activity.findViewById(R.id.rate1)).getRating(), 0f);
		// gate 1 has just opened
		assertEquals(View.VISIBLE, activity.findViewById(R.id.anim_iv).getVisibility());
		// 1200 ms of idle time is enough for the opening animation to hide itself.
		StandIn.idleFor(1200);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.anim_iv).getVisibility());

		gate2.performClick();
		// GATES was formatted with 0, so gate 22 takes no click.
		assertNull(StandIn.request(stub, 2502));

		gate1.performClick();
		StandIn.await(() -> StandIn.request(stub, 2502) != null && Crusage.answered());
		sent = StandIn.request(stub, 2502);
		sent.readLong();
		assertEquals(21, sent.readLong());
		// The round screen is given the gate to fight, the area to come back to, and isFromRound
		// set.
		Intent round = StandIn.next();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.ROUNDACTIVITY", round.getAction());
		assertEquals(21, Crusage.area(round, "crusageMapArea").getAreaId());
		assertEquals(11, Crusage.area(round, "backCrusageMapArea").getAreaId());
		assertEquals(true, round.getBooleanExtra("isFromRound", false));
	}

	/** Reason 5 (no fights left): a normal gate offers goods, a boss gate is entered anyway. */
	@Test
	public void noFightsLeftOffersGoodsExceptAtABossGate() throws Exception {
		// The 2502 reply fails with reason 5, and gate 22 is formatted open. Only one 2502 reply
		// is scripted.
		Activity activity = secondMap(String.format(GATES, 1) + "2502\nbyte 1\nshort 5\nstring 次数不足\n");

		activity.findViewById(R.id.crusageMap1).performClick();
		StandIn.await(() -> StandIn.dialog(ConsumeGoodsDialog.class, false) != null);
		// While the goods offer is up, no screen has been started.
		assertNull(StandIn.next());

		StandIn.dialog(ConsumeGoodsDialog.class, false).dismiss();
		activity.findViewById(R.id.crusageMap2).performClick();
		// Gate 22 still leads into the round for its own id after the goods dialog is dismissed.
		Intent round = StandIn.started();
		assertEquals(22, Crusage.area(round, "crusageMapArea").getAreaId());
	}
}
