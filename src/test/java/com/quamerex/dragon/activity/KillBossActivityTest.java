/*
 * Tests the dark temple screens, namely the boss list, one boss's screen and its ranking, against
 * scripted replies that are consumed in order. boss() reaches the boss screen the way a user does:
 * it loads the list, clicks boss 51 and opens the intent that the click started, with the cooldown
 * and kills-left replies built in. The tests check the toasts that block a kill, the requests sent
 * to clear a cooldown or buy kills, and the order 2007 then 2408 before the battle starts.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dark temple: boss list, one boss, its ranking. */
@RunWith(RobolectricTestRunner.class)
public class KillBossActivityTest extends Pvp {
	/** 2400 with boss 51 open (lock 2) and boss 52 locked (lock 0). */
	static final String BOSSES = "2400\nbyte 0\nshort 2\nlong 51\nstring b1\nstring 暗之巢\nstring 10-20\nbyte 2\nint 1\n"
			+ "long 52\nstring b2\nstring 火之巢\nstring 30-40\nbyte 0\nint 2\n";

	/**
	 * Set by temple(); the boss grid sits some levels inside the layout.
	 */
	private GridView grid;

	/**
	 * Waits until both bosses from the 2400 reply are drawn, since the grid is filled only after
	 * that reply arrives.
	 */
	private KillBossListActivity temple(String replies) throws Exception {
		connect(BOSSES + replies);
		KillBossListActivity temple = open(KillBossListActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.KILLBOSSLISTACTIVITY"));
		StandIn.await(() -> texts(temple.getWindow().getDecorView(), R.id.boss_name_tv).size() == 2);
		grid = grid(temple.findViewById(R.id.boss_gg));
		return temple;
	}

	/**
	 * Descends through first children until it meets a GridView, so the grid must lie on that
	 * first-child chain.
	 */
	private static GridView grid(View v) {
		return v instanceof GridView ? (GridView) v : grid(((android.view.ViewGroup) v).getChildAt(0));
	}

	/** The boss screen of boss 51, reached from the list, with cooldown cd (s) and kills left. */
	private KillBossActivity boss(int cd, int left, String replies) throws Exception {
		// The replies follow the boss screen's requests in order: 2401 with level 15 and left
		// kills, 2403 with cd seconds of cooldown, and 2406 with one record for 甲 of 3600 s ago
		// and 1200 damage.
		temple("2401\nbyte 0\nlong 51\nstring b1\nshort 15\nstring 暗龙\nstring 10-20\nint 3000\nshort " + left + "\n"
				+ "2403\nbyte 0\nint " + cd + "\n2406\nbyte 0\nshort 1\nstring 甲\nint 3600\nint 1200\nlong 21\nbyte 20\n" + replies);
		// Boss 51 is at position 0 and open, so this click starts the boss screen.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		KillBossActivity boss = open(KillBossActivity.class, StandIn.started());
		// Waits for the 2406 record, the last of the three replies, so all of them have been
		// applied.
		StandIn.await(() -> texts(boss.getWindow().getDecorView(), R.id.kill_record_item_title).equals(Arrays.asList("甲")));
		return boss;
	}

	@Test
	public void listOpensAnOpenBoss() throws Exception {
		KillBossListActivity temple = temple("");
		assertEquals(Arrays.asList("暗之巢", "火之巢"), texts(temple.getWindow().getDecorView(), R.id.boss_name_tv));
		// Boss 52 has lock 0 and is refused with a toast.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("等级不符，不能挑战。", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent next = StandIn.started();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.KILLBOSSACTIVITY", next.getAction());
		// The lock value 2 of boss 51 is passed on as BOSSSTATE.
		assertEquals(2, next.getIntExtra("BOSSSTATE", 0));
	}

	/** The cooldown from 2403 (an hour) counts down; the kill waits for it, and 2404/2405 clear it. */
	@Test
	public void cooldownCountsDownAndIsCleared() throws Exception {
		KillBossActivity boss = boss(3600, 2, "2404\nbyte 0\nint 10\n2405\nbyte 0\n");
		assertEquals("暗龙 v15", text(boss, R.id.boss_name));
		// The 3600 seconds of the record are shown as 1 hour, 0 minutes and 0 seconds.
		assertEquals("1时0分0秒前挑战BOSS，对其造成伤害：1200", text(boss, R.id.kill_record_item_content));
		// The hour of cooldown has started counting down, so after a few seconds it reads 0:59:5x.
		StandIn.await(() -> text(boss, R.id.next_kill_time).matches("下次讨伐时间：0:59:5\\d"));
		boss.findViewById(R.id.kill_boss_btn).performClick();
		assertEquals("挑战CD中，无法发起战斗！", ShadowToast.getTextOfLatestToast());

		boss.findViewById(R.id.unlock_time).performClick();
		// Asking to clear the cooldown sends 2404 first; its reply price of 10 fills the dialog
		// below.
		assertEquals(7, sent(2404).readLong());
		PersonalInfoDialog price = StandIn.shown(PersonalInfoDialog.class);
		assertEquals("您确定要使用10钻石解除挑战限制吗？", text(price.getWindow().getDecorView(), R.id.content_tv));
		price.findViewById(R.id.middle_btn).performClick();
		sent(2405);
		StandIn.await(() -> text(boss, R.id.next_kill_time).equals("下次讨伐时间：可挑战"));
		// The kill was refused, so no boss request was sent.
		assertNull(StandIn.request(stub, 2007));
	}

	/** Once a cooldown of a second has run out, the kill asks for the boss (2007), then for the kill (2408), then starts the battle. */
	@Test
	public void killStartsTheBattle() throws Exception {
		// A cooldown of 1 s runs out quickly; the 2007 reply describes boss 51 and 2408 confirms
		// the kill.
		KillBossActivity boss = boss(1, 2, "2007\nbyte 0\nlong 51\nshort 10\nshort 15\nstring 暗龙\nstring d\nint 9000"
				+ "\nshort 1\nshort 1\nshort 1\nshort 1\nint 5000\nshort 1\nshort 1\nshort 1\nshort 1\nshort 1\nshort 1\nshort 1\nshort 1"
				+ "\nshort 1\nshort 1\nint 5000\nint 0\nshort 0\n2408\nbyte 0\n");
		StandIn.await(() -> text(boss, R.id.next_kill_time).equals("下次讨伐时间：可挑战"));
		boss.findViewById(R.id.kill_boss_btn).performClick();
		DataInputStream ask = sent(2007);
		assertEquals(7, ask.readLong());
		// 2007 asks for the boss by the string b1 from the 2401 reply, not by its id.
		assertEquals("b1", ask.readUTF());
		DataInputStream kill = sent(2408);
		assertEquals(7, kill.readLong());
		// 2408 sends the boss id 51 after the same first long 7.
		assertEquals(51, kill.readLong());
		assertEquals(GameActivity.class.getName(), StandIn.started().getComponent().getClassName());

		boss.findViewById(R.id.kill_boss_leader_board_btn).performClick();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.KILLBOSSARANKCTIVITY", StandIn.started().getAction());
	}

	/** With no kills left the kill sends nothing; 增加次数 buys more (1500/1501, type 3). */
	@Test
	public void noKillsLeftAreBought() throws Exception {
		// With 0 kills left and no cooldown, only the buy path remains; 1500 gives the price 20
		// and 1501 the new count 3.
		KillBossActivity boss = boss(0, 0, "1500\nbyte 0\nshort 20\n1501\nbyte 0\nshort 3\n");
		assertEquals("今日可讨伐次数：0", text(boss, R.id.can_kill_count));
		StandIn.await(() -> text(boss, R.id.next_kill_time).equals("下次讨伐时间：可挑战"));
		boss.findViewById(R.id.kill_boss_btn).performClick();
		assertEquals("挑战次数已用完，无法挑战。", ShadowToast.getTextOfLatestToast());

		boss.findViewById(R.id.add_count).performClick();
		askedForMore(3);
		StandIn.shown(PersonalInfoDialog.class).findViewById(R.id.middle_btn).performClick();
		sent(1501);
		// The counter takes the count of 3 from the 1501 reply.
		StandIn.await(() -> text(boss, R.id.can_kill_count).equals("今日可讨伐次数：3"));
		assertNull(StandIn.request(stub, 2007));
	}

	@Test
	public void rankingSwitchesDayAndWeek() throws Exception {
		// Two 2402 replies, used in order: the day board with 2 rows and the own rank 2, then the
		// week board with 1 row and the own rank 0.
		connect("2402\nbyte 0\nshort 2\nint 1\nstring 甲\nshort 20\nint 9000\nint 2\nstring 我\nshort 12\nint 800\nint 2\nstring 12-17\n"
				+ "2402\nbyte 0\nshort 1\nint 1\nstring 乙\nshort 30\nint 70\nint 0\nstring 第51周\n");
		KillBossRankActivity rank = open(KillBossRankActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.KILLBOSSARANKCTIVITY"));
		View list = rank.findViewById(R.id.kill_boss_rank_list);
		StandIn.await(() -> texts(list, R.id.kill_boss_rank_name).equals(Arrays.asList("甲", "我")));
		assertEquals("日排行榜 12-17", text(rank, R.id.kill_boss_rank_title));
		assertEquals("我的当前排名：2", text(rank, R.id.kill_boss_rank_my));
		DataInputStream day = sent(2402);
		day.readLong();
		// The day board is asked for with type byte 1.
		assertEquals(1, day.readByte());

		rank.findViewById(R.id.kill_boss_rank_week).performClick();
		StandIn.await(() -> texts(list, R.id.kill_boss_rank_name).equals(Arrays.asList("乙")));
		assertEquals("周排行榜  第51周", text(rank, R.id.kill_boss_rank_title));
		assertEquals("积分", text(rank, R.id.kill_boss_rank_title_record));
		// An own rank of 0 from the week reply is shown as outside the top ten, not as a number.
		assertEquals("我的当前排名：10开外", text(rank, R.id.kill_boss_rank_my));
		DataInputStream week = sent(2402);
		week.readLong();
		// The week board is asked for with type byte 2.
		assertEquals(2, week.readByte());
	}
}
