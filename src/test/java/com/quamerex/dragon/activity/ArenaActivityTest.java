/*
 * Drives the arena list through the helpers of Pvp against scripted replies. Opening asks for page
 * 1 of players with 2001, and the friend button asks for friends with 2000; both pages are built
 * from player(). The tests check the rows shown and the requests sent, the challenge path that
 * leads to the pre-battle screen, and buying more challenges with 1500 and 1501 once the server
 * answers code 6.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArenaActivityTest extends Pvp {
	private ViewGroup rows;

	/** One entry of a 2000/2001 page: fight 5400, win rate 56.78%, 4 mercenaries. */
	static String player(long id, String name) {
		// short 5678 is the win rate in hundredths of a percent; it is shown truncated, as 56%.
		return "long " + id + "\nshort 10\nbyte 1\nshort 12\nstring " + name + "\nshort 3\nbyte 2\nint 5400\nshort 5678\nshort 4\nbyte 0\n";
	}

	private ArenaActivity arena(String replies) throws Exception {
		// The opening page holds the two players 甲 and 乙.
		connect("2001\nbyte 0\nshort 2\n" + player(21, "甲") + player(22, "乙") + "int 1\n" + replies);
		ArenaActivity arena = open(ArenaActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.ARENAACTIVITY"));
		rows = rows(arena);
		// Rows appear only once the 2001 reply has been shown.
		StandIn.await(() -> rows.getChildCount() == 2);
		return arena;
	}

	@Test
	public void listsNetPlayersThenFriends() throws Exception {
		ArenaActivity arena = arena("2000\nbyte 0\nshort 1\n" + player(23, "友") + "int 1\n");
		assertEquals(Arrays.asList("甲", "乙"), texts(rows, R.id.friend_item_name));
		// 5678 shows as 56%, not 57%, so the rate is cut and not rounded.
		assertEquals("胜率：56%", text(rows.getChildAt(0), R.id.friend_item_win));
		DataInputStream page = sent(2001);
		assertEquals(7, page.readLong());
		// The page request carries page 1.
		assertEquals(1, page.readInt());

		arena.findViewById(R.id.friend_btn).performClick();
		StandIn.await(() -> texts(rows, R.id.friend_item_name).equals(Arrays.asList("友")));
		page = sent(2000);
		assertEquals(7, page.readLong());
		assertEquals(1, page.readInt());
	}

	@Test
	public void duelOpensThePreBattleScreen() throws Exception {
		arena("2002\nbyte 0\nbyte 1\nshort 0\n");
		// The second row is 乙, so the challenge names player 22.
		rows.getChildAt(1).findViewById(R.id.friend_item_btn2).performClick();
		challenged(22, 1);
		// A duel opened from the arena carries a battleReturnType of 2.
		assertEquals(2, preBattle(1, 1).getIntExtra("battleReturnType", 0));
	}

	/** With today's challenges used up the server answers 6; more are bought from the top view. */
	@Test
	public void usedUpChallengesAreBought() throws Exception {
		// 2002 fails with code 6; then 1500 gives the price of 20 and 1501 the new count of 6.
		ArenaActivity arena = arena("2002\nbyte 1\nshort 6\nstring 次数不足\n1500\nbyte 0\nshort 20\n1501\nbyte 0\nshort 6\n");
		rows.getChildAt(0).findViewById(R.id.friend_item_btn2).performClick();
		PersonalInfoDialog told = StandIn.shown(PersonalInfoDialog.class);
		assertEquals("您今日挑战次数已用完，无法再次挑战！\n（注：您可以消费钻石对挑战次数进行增加！）",
				text(told.getWindow().getDecorView(), R.id.content_tv));
		// Dismissing this dialog lets the next PersonalInfoDialog be the one found.
		told.dismiss();

		arena.findViewById(R.id.add_btn).performClick();
		askedForMore(1);
		PersonalInfoDialog price = StandIn.shown(PersonalInfoDialog.class);
		// Only the first line of the text is checked.
		assertEquals("您确定要使用20钻石增加挑战次数吗？", text(price.getWindow().getDecorView(), R.id.content_tv).split("\n")[0]);
		price.findViewById(R.id.middle_btn).performClick();
		DataInputStream buy = sent(1501);
		assertEquals(7, buy.readLong());
		// The buy request carries the byte 1 after its long.
		assertEquals(1, buy.readByte());
		// The count shown comes from the short 6 in the 1501 reply.
		StandIn.await(() -> text(arena, R.id.chanllenge_time_tv).equals("今日挑战次数：6"));
	}
}
