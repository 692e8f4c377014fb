/*
 * Tests RankingActivity's switching between boards against scripted 8010 replies, each built by
 * board with a single row. Replies are used in request order, so each test scripts just the boards
 * it expects to be asked for. assertRequest checks what each 8010 request carried. A board tapped
 * a second time must show its earlier answer, since no fourth reply is scripted.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest extends Pvp {

	/** An 8010 answer of one row: rank 1, this name and value, 12 days, a friend. */
	static String board(String name, String value) {
		// The fields after the command are status byte 0, one row, the row's id 21, rank 1, the
		// name, the value, and the strings 12 and 10. The row shows those last two as 12天 and 好友.
		return "8010\nbyte 0\nbyte 1\nlong 21\nint 1\nstring " + name + "\nstring " + value + "\nstring 12\nstring 10\n";
	}

	/** Opens on the world fight board; 竞技 asks for the arena board (30) and 我的排行 for its friends' board. */
	@Test
	public void switchesBetweenItsTypes() throws Exception {
		// The opening world fight board takes the first reply, the arena board the second and the
		// friends' arena board the third.
		connect(board("甲", "9000") + board("乙", "竞技三段") + board("丙", "竞技一段"));
		RankingActivity ranking = open(RankingActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.RANKINGACTIVITY"));
		View list = ranking.findViewById(R.id.ranking_info_layout_listview);
		StandIn.await(() -> texts(list, R.id.ranking_info_item_name).equals(Arrays.asList("甲")));
		assertEquals("9000", text(list, R.id.ranking_info_item_data));
		assertEquals("好友", text(list, R.id.ranking_info_item_relation));
		assertEquals("12天", text(list, R.id.ranking_info_item_time));
		// The first request asks classify 10, type 0.
		assertRequest(10, 0);

		ranking.findViewById(R.id.ranking_info_layout_btn_arena).performClick();
		StandIn.await(() -> texts(list, R.id.ranking_info_item_name).equals(Arrays.asList("乙")));
		assertEquals("竞技场排行", text(ranking, R.id.ranking_info_layout_title));
		assertRequest(30, 0);

		// 我的排行 switches the same category to its friends' board (type 1) and hides the bottom
		// button.
		ranking.findViewById(R.id.ranking_info_layout_btn_myranking).performClick();
		StandIn.await(() -> texts(list, R.id.ranking_info_item_name).equals(Arrays.asList("丙")));
		assertEquals("好友竞技场排行", text(ranking, R.id.ranking_info_layout_title));
		assertEquals(View.GONE, ranking.findViewById(R.id.ranking_info_layout_bottmo_btn).getVisibility());
		assertRequest(30, 1);

		// A second tap goes back to the arena board, which shows 乙 again.
		ranking.findViewById(R.id.ranking_info_layout_btn_myranking).performClick();
		StandIn.await(() -> texts(list, R.id.ranking_info_item_name).equals(Arrays.asList("乙")));
		assertEquals("竞技场排行", text(ranking, R.id.ranking_info_layout_title));
		int asked = 0;
		// Each entry of stub.requests starts with the command number as a Short. Exactly three
		// 8010 requests must appear, so the return to the arena board reused its earlier answer.
		for (Object[] request : stub.requests) {
			asked += (Short) request[0] == 8010 ? 1 : 0;
		}
		assertEquals(3, asked);
	}

	/** Two quick category taps: each answer goes to the board it was asked for, and only the last one shows. */
	@Test
	public void quickTapsFileEachAnswerUnderItsBoard() throws Exception {
		connect(board("甲", "9000") + board("乙", "竞技三段") + board("丙", "成就五十"));
		RankingActivity ranking = open(RankingActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.RANKINGACTIVITY"));
		View list = ranking.findViewById(R.id.ranking_info_layout_listview);
		StandIn.await(() -> texts(list, R.id.ranking_info_item_name).equals(Arrays.asList("甲")));

		// Both taps go out before either answer is shown, so 乙 must be filed under arena and 丙
		// under achievement.
		ranking.findViewById(R.id.ranking_info_layout_btn_arena).performClick();
		ranking.findViewById(R.id.ranking_info_layout_btn_achievement).performClick();
		StandIn.await(() -> texts(list, R.id.ranking_info_item_name).equals(Arrays.asList("丙")));
		// With only three replies scripted, 乙 can show here only if the arena answer was kept for
		// its board.
		ranking.findViewById(R.id.ranking_info_layout_btn_arena).performClick();
		StandIn.await(() -> texts(list, R.id.ranking_info_item_name).equals(Arrays.asList("乙")));
	}

	private void assertRequest(int classify, int type) throws Exception {
		// An 8010 request is the role id, the board's classify as a short and its type as a byte.
		DataInputStream request = sent(8010);
		assertEquals(7, request.readLong());
		assertEquals(classify, request.readShort());
		assertEquals(type, request.readByte());
	}
}
