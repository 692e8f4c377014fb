/*
 * Drives the campaign screen under Robolectric against a GameServerStub that Crusage.start
 * scripts. Every screen opens on a 10005 reply listing two gifts, 41 新手礼包 and 42 等级礼包. Each test
 * appends the reply to the one further command that its click triggers, then checks what the stub
 * received and what the list shows. tearDown stops the stub that open started.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class CampaignActivityTest {
	private GameServerStub stub;
	private Activity activity;
	private ListView list;

	@After
	public void tearDown() {
		stub.stop();
	}

	private void open(String replies) throws Exception {
		stub = Crusage.start("10005\nbyte 0\nshort 2\nlong 41\nstring 新手礼包\nlong 42\nstring 等级礼包\n" + replies);
		activity = Robolectric.buildActivity(CampaignActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.CAMPAIGNACTIVITY")).setup().visible().get();
		// Waiting for both the recorded 10005 request and Crusage's answer means the list is
		// looked up only after the gift reply was delivered.
		StandIn.await(() -> StandIn.request(stub, 10005) != null && Crusage.answered());
		list = (ListView) activity.findViewById(R.id.last_item_lv);
		StandIn.idleFor(100);
	}

	private String shown(int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void claimingAGiftSendsItAndTheGiftLeavesTheList() throws Exception {
		open("10006\nbyte 0\n");
		assertEquals(2, list.getChildCount());
		assertEquals("新手礼包", shown(0, R.id.campain_title));
		assertEquals("等级礼包", shown(1, R.id.campain_title));

		list.getChildAt(0).findViewById(R.id.campain_get).performClick();
		StandIn.await(() -> StandIn.request(stub, 10006) != null && Crusage.answered());
		DataInputStream sent = StandIn.request(stub, 10006);
		// The first long of the 10006 request is skipped; the second is the gift of the clicked
		// row, 41 for row 0.
		sent.readLong();
		assertEquals(41, sent.readLong());
		StandIn.idleFor(100);
		assertEquals(1, list.getChildCount());
		assertEquals("等级礼包", shown(0, R.id.campain_title));
	}

	@Test
	public void dailyEventsShowTheirHoursAndProduce() throws Exception {
		// One daily event, 51, open 10:00 to 12:00, followed by two produce entries: 金币 with count
		// 3 and 宝石 with count 1.
		open("10007\nbyte 0\nshort 1\nlong 51\nstring 龙穴探宝\nstring 10:00\nstring 12:00\nstring 开放中\nshort 2\n"
				+ "string 金币\nshort 3\nstring 宝石\nshort 1\n");
		activity.findViewById(R.id.everyday).performClick();
		StandIn.await(() -> StandIn.request(stub, 10007) != null && Crusage.answered());
		StandIn.idleFor(100);
		assertEquals(1, list.getChildCount());
		assertEquals("开放时间：每天10:00-12:00", shown(0, R.id.campain_time));
		// Each produce entry becomes name, X and count, followed by "、 ", and the last one gets it
		// too.
		assertEquals("产出：金币X3、 宝石X1、 ", shown(0, R.id.campain_description));
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.campain_get).getVisibility());
	}
}
