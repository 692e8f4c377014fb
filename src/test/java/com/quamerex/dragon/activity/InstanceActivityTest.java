/*
 * Tests the instance screen of crusage area 12 against a scripted game server. Each reply script
 * lists a message number and then typed fields, one per line, consumed in order as the screen
 * sends requests. The tests read back what the screen sent to check the area id and mode it asked
 * for, and check the entry counter, toasts, the confirm dialog and the intent the start button
 * fires.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class InstanceActivityTest {
	/**
	 * Set by instance() and stopped after each test.
	 */
	private GameServerStub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * For example, info(3) puts entries 3 before the fixed limit 5, so the counter shows 3/5;
	 * info(0) leaves no entries.
	 */
	private static String info(int entries) {
		return "2504\nbyte 0\nbyte 1\nstring 甲\nstring 三星通关\nstring 狼王\nbyte 0\n"
				+ "byte " + entries + "\nbyte 5\nstring 狼穴\nstring 森林\nstring 狼群出没\n";
	}

	/**
	 * Opens the screen for area 12 and returns only after the opening 2504 request has reached the
	 * stub and been answered, so the views are already filled.
	 */
	private Activity instance(String replies) throws Exception {
		stub = Crusage.start(replies);
		Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.INSTANCEACTIVITY")
				.putExtra("crusageMapArea", Crusage.area(12, "2", "冰川", 1));
		Activity activity = Robolectric.buildActivity(InstanceActivity.class, intent).setup().get();
		StandIn.await(() -> StandIn.request(stub, 2504) != null && Crusage.answered());
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsEntriesLeftAndEntersTheGatesOfTheChosenMode() throws Exception {
		Activity activity = instance(info(3));
		assertEquals("可进入次数：3/5", text(activity, R.id.count_tv));
		assertEquals("副本名称：狼穴", text(activity, R.id.instance_name_tv));
		assertEquals("狼王", text(activity, R.id.boss_name_tv));
		ListView records = (ListView) activity.findViewById(R.id.info_lv);
		assertEquals("甲 三星通关", ((TextView) records.getAdapter().getView(0, null, records)).getText().toString());

		activity.findViewById(R.id.hero_mode_rb).performClick();
		StandIn.await(() -> Crusage.answered());
		// The first long is skipped; then come the area id 12 and the mode byte, which is 1 after
		// the hero mode button is picked.
		DataInputStream sent = StandIn.request(stub, 2504);
		sent.readLong();
		assertEquals(12, sent.readLong());
		assertEquals(1, sent.readByte());

		activity.findViewById(R.id.start_btn).performClick();
		Intent gates = StandIn.next();
		assertEquals("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGESECONDMAPACTIVITY", gates.getAction());
		// The gates screen must repeat the same area and mode in its own 2501 request.
		Robolectric.buildActivity(CrusageSecondMapActivity.class, gates).setup();
		StandIn.await(() -> StandIn.request(stub, 2501) != null);
		sent = StandIn.request(stub, 2501);
		sent.readLong();
		assertEquals(12, sent.readLong());
		assertEquals(1, sent.readByte());
	}

	/** With no entries left nothing opens, until a reset bought with diamonds gives some. */
	@Test
	public void noEntriesLeftUntilAResetIsBought() throws Exception {
		// The replies run in order: 2504 with no entries, then 2510 giving the reset price 20,
		// then 2511 giving 2 new entries.
		Activity activity = instance(info(0) + "2510\nbyte 0\nbyte 0\nshort 20\n2511\nbyte 0\nshort 2\n");
		activity.findViewById(R.id.start_btn).performClick();
		assertEquals("战斗场次已用完！", ShadowToast.getTextOfLatestToast());
		// No intent is fired while the counter is at 0.
		assertNull(StandIn.next());

		activity.findViewById(R.id.reset_btn).performClick();
		PersonalInfoDialog ask = StandIn.shown(PersonalInfoDialog.class);
		// The price 20 in the text comes from the 2510 reply.
		assertEquals("您确定要用20钻石增加重置次数吗？", ((TextView) ask.findViewById(R.id.content_tv)).getText().toString());
		ask.findViewById(R.id.middle_btn).performClick();
		StandIn.await(() -> StandIn.request(stub, 2511) != null && Crusage.answered());
		DataInputStream sent = StandIn.request(stub, 2511);
		sent.readLong();
		assertEquals(12, sent.readLong());
		// The count of 2 comes from the 2511 reply; the limit stays 5.
		assertEquals("可进入次数：2/5", text(activity, R.id.count_tv));

		activity.findViewById(R.id.start_btn).performClick();
		// Once entries exist, start passes area 12 on to the next screen.
		assertEquals(12, Crusage.area(StandIn.next(), "crusageMapArea").getAreaId());
	}
}
