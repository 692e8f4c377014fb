/*
 * Exercises the contest screen through the Pvp base. contest() scripts a 2005 reply with two
 * rings, held by 31 and 32, where only the first is open to challenge. It also sets the player's
 * gold in the RoleInf singleton and waits until both rings are shown. The tests then check what
 * the rings display, the challenge request and its pre-battle screen, and that too little gold
 * stops the challenge on the device.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.ContestHelpDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContestActivityTest extends Pvp {
	private ViewGroup rings;

	/** One ring of 2005, level 2, bonus 500 gold, cost 50 gold, challenged 3 times. */
	static String ring(long holder, String name, int canChallenge) {
		return "string 10-20级\nbyte 2\nint 500\nbyte 10\nint 50\nint 3\nlong " + holder + "\nshort 20\nbyte 0\nstring " + name
				+ "\nshort 18\nbyte " + canChallenge + "\n";
	}

	private ContestActivity contest(int gold, String replies) throws Exception {
		connect("2005\nbyte 0\nshort 2\n" + ring(31, "甲", 1) + ring(32, "乙", 0) + replies);
		// Gold is set before the screen opens, and the gold field shows it: 1000 in showsTheRings.
		RoleInf.getInstance().setGold(gold);
		ContestActivity contest = open(ContestActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.CONTESTACTIVITY"));
		rings = contest.findViewById(R.id.item_layout);
		StandIn.await(() -> rings.getChildCount() == 2);
		return contest;
	}

	@Test
	public void showsTheRings() throws Exception {
		ContestActivity contest = contest(1000, "");
		assertEquals(7, sent(2005).readLong());
		assertEquals(Arrays.asList("挑战费用：50", "挑战费用：50"), texts(rings, R.id.cost_tv));
		assertEquals("被挑战次数：3", text(rings.getChildAt(0), R.id.contest_time_tv));
		assertEquals("1000", text(contest, R.id.gold_tv));

		contest.findViewById(R.id.help_iv).performClick();
		StandIn.shown(ContestHelpDialog.class);
		contest.findViewById(R.id.arena_tag_btn).performClick();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.ARENAACTIVITY", StandIn.started().getAction());
	}

	@Test
	public void challengeOpensThePreBattleScreen() throws Exception {
		contest(1000, "2009\nbyte 0\nshort 0\n");
		rings.getChildAt(0).findViewById(R.id.challenge_btn).performClick();
		DataInputStream challenge = sent(2009);
		assertEquals(7, challenge.readLong());
		// The challenge carries 7 and the ring's level byte, which is 2 as ring() writes it.
		assertEquals(2, challenge.readByte());

		// The pre-battle screen receives the same level as its erenaLevel extra.
		assertEquals(2, preBattle(4, 4).getIntExtra("erenaLevel", 0));
	}

	/** The challenge cost is checked here: 49 gold for a cost of 50 sends nothing. */
	@Test
	public void tooLittleGoldSendsNothing() throws Exception {
		contest(49, "");
		rings.getChildAt(0).findViewById(R.id.challenge_btn).performClick();
		PersonalInfoDialog told = StandIn.shown(PersonalInfoDialog.class);
		assertEquals("您当前龙币不足，无法完成改操作！", text(told.getWindow().getDecorView(), R.id.content_tv).split("\n")[0]);
		// Checking after settle() keeps the null assertion from passing only because a request had
		// not arrived yet.
		settle();
		assertNull(StandIn.request(stub, 2009));
	}
}
