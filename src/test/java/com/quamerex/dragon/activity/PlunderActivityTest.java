/*
 * Tests PlunderActivity through the Pvp and Screens helpers. plunder scripts the trophy (4051) and
 * holder (4054) replies plus any further replies, opens the screen for trophy t1 and waits for the
 * holder row. The tests then check the requests with sent, challenged and askedForMore, and check
 * what the screen shows or starts.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TrophyInf;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlunderActivityTest extends Pvp {
	/**
	 * The holder rows container, set by plunder once the screen has opened.
	 */
	private ViewGroup rows;

	/** Opened for trophy t1 (名画), whose one holder is 甲: fight 5400, 4 mercenaries. */
	private PlunderActivity plunder(String replies) throws Exception {
		// The holder list gives one holder, id 21, named 甲, with fight 5400 and 4 mercenaries.
		// replies is appended so that later tests can answer the challenge and what follows it.
		connect("4051\nbyte 0\nstring 名画\nstring /swf/grid_7.swf\nshort 1\nstring x\nstring 10\nstring y\nstring z\n"
				+ "4054\nbyte 0\nshort 1\nlong 21\nshort 10\nbyte 1\nshort 12\nstring 甲\nshort 3\nbyte 2\nint 5400\nshort 5678\nshort 4\nint 1\n"
				+ replies);
		RoleInf.getInstance().setCurFightCount((short) 1);
		PlunderActivity plunder = open(PlunderActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.PLUNDERACTIVITY").putExtra("TROPHY_INFO", "t1"));
		rows = plunder.findViewById(R.id.plunder_layout_content);
		// Waits for the 4054 reply to turn into a single row.
		StandIn.await(() -> rows.getChildCount() == 1);
		return plunder;
	}

	@Test
	public void listsTheHolders() throws Exception {
		plunder("");
		DataInputStream trophy = sent(4051);
		// 4051 carries the trophy id before the role id. 4054 below carries them in the other
		// order, followed by 1.
		assertEquals("t1", trophy.readUTF());
		assertEquals(7, trophy.readLong());
		DataInputStream holders = sent(4054);
		assertEquals(7, holders.readLong());
		assertEquals("t1", holders.readUTF());
		assertEquals(1, holders.readInt());
		assertEquals(Arrays.asList("甲"), texts(rows, R.id.friend_item_name));
		assertEquals("战斗力：5400", text(rows, R.id.friend_item_fight));
		assertEquals("佣兵：4", text(rows, R.id.friend_item_mercenary));
	}

	@Test
	public void plunderOpensThePreBattleScreen() throws Exception {
		// A 2002 reply with byte 0 lets the plunder go on to the pre-battle screen.
		plunder("2002\nbyte 0\nbyte 1\nshort 0\n");
		rows.findViewById(R.id.friend_item_btn2).performClick();
		// The challenge goes to holder 21 with type 6 and ends with the trophy id.
		assertEquals("t1", challenged(21, 6).readUTF());
		Intent next = preBattle(5, 1);
		assertEquals(5, next.getIntExtra("battleReturnType", 0));
		assertEquals("名画", ((TrophyInf) next.getSerializableExtra("TROPHY_INFO")).getName());
	}

	/** With today's plunders used up (6) the screen offers to add some: 增加 asks the price of type 2. */
	@Test
	public void usedUpPlundersCanBeAdded() throws Exception {
		// The 2002 reply fails with the used count 6, and the 1500 reply that follows the 增加 tap
		// fails too.
		plunder("2002\nbyte 1\nshort 6\nstring 次数不足\n1500\nbyte 1\nshort 5\nstring 已达上限\n");
		rows.findViewById(R.id.friend_item_btn2).performClick();
		PersonalInfoDialog offer = StandIn.shown(PersonalInfoDialog.class);
		assertEquals("增加", text(offer.getWindow().getDecorView(), R.id.middle_btn));
		offer.findViewById(R.id.middle_btn).performClick();
		// 增加 sends 1500 with type 2, the plunder type.
		askedForMore(2);
		PersonalInfoDialog limit = StandIn.shown(PersonalInfoDialog.class);
		StandIn.await(() -> text(limit.getWindow().getDecorView(), R.id.content_tv).startsWith("您今日可增加次数已达上限"));
	}
}
