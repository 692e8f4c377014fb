/*
 * Exercises the capture screen through the Pvp base, which scripts the stub's replies and reads
 * back the requests the screen sends. capture() opens every test on a one-row 2010 player page for
 * target 41 and appends the test's own replies. After that, the boss tab, a row's capture button
 * or its head picture each trigger a further request. Some tests skip the stub and hand commands
 * built with Frames straight to handleCommand. Whether capturing sends 2002 or opens the
 * fight-goods dialog depends on the fight count kept in the RoleInf singleton, which tests set
 * before clicking.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.BossInfoDialog;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.testing.Frames;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest extends Pvp {
	private ViewGroup rows;

	/** One 2010 page of one target: fight 3000, HP 900, picture 1, then the page count and the list's type. */
	static String page(long id, String name, int type) {
		// The closing byte is the list type: the tests use 1 for the player list and 2 for the
		// boss list, where the same row field shows HP (血量) instead of the win rate.
		return "2010\nbyte 0\nshort 1\nlong " + id + "\nshort 10\nbyte 1\nshort 9\nstring " + name
				+ "\nshort 3\nbyte 2\nint 3000\nshort 4250\nint 900\nshort 2\nint 1\nint 1\nbyte " + type + "\n";
	}

	private CaptureActivity capture(String replies) throws Exception {
		connect(page(41, "丙", 1) + replies);
		CaptureActivity capture = open(CaptureActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.CAPTUREACTIVITY"));
		rows = rows(capture);
		// Every test therefore starts on the player list with one row, target 41 丙.
		StandIn.await(() -> rows.getChildCount() == 1);
		return capture;
	}

	@Test
	public void listsPlayersThenBosses() throws Exception {
		CaptureActivity capture = capture(page(51, "魔王", 2));
		assertEquals("胜率：42%", text(rows, R.id.friend_item_win));
		assertEquals("网友列表", text(capture, R.id.tag_tv));

		capture.findViewById(R.id.epal_btn).performClick();
		StandIn.await(() -> texts(rows, R.id.friend_item_name).equals(Arrays.asList("魔王")));
		assertEquals("血量：900", text(rows, R.id.friend_item_win));
		assertEquals("Boss列表", text(capture, R.id.tag_tv));
		DataInputStream bosses = sent(2010);
		// The list type sits after the first 14 bytes of the 2010 request; after switching tabs it
		// is 2.
		bosses.skipBytes(14);
		assertEquals(2, bosses.readByte());
	}

	/** A capture needs a fight left: with one it sends 2002 (type 2), without it offers fight goods (1200, type 6). */
	@Test
	public void captureNeedsAFightLeft() throws Exception {
		RoleInf.getInstance().setCurFightCount((short) 1);
		capture("2002\nbyte 0\nbyte 1\nshort 0\n");
		rows.getChildAt(0).findViewById(R.id.friend_item_btn2).performClick();
		challenged(41, 2);
		assertEquals(4, preBattle(3, 2).getIntExtra("battleReturnType", 0));

		// The screen stays open and only the RoleInf counter changes, so the same button now takes
		// the branch for no fight left.
		RoleInf.getInstance().setCurFightCount((short) 0);
		rows.getChildAt(0).findViewById(R.id.friend_item_btn2).performClick();
		StandIn.shown(ConsumeGoodsDialog.class);
		assertEquals(6, sent(1200).readByte());
	}

	/** Until the fight goods (1200) arrive nothing is selected, so buying is not offered. */
	@Test
	public void fightGoodsAreNotForSaleBeforeTheyArrive() throws Exception {
		RoleInf.getInstance().setCurFightCount((short) 0);
		// No 1200 reply is scripted, so the dialog stays without goods for the whole test.
		capture("");
		rows.getChildAt(0).findViewById(R.id.friend_item_btn2).performClick();
		ConsumeGoodsDialog goods = StandIn.shown(ConsumeGoodsDialog.class);
		assertFalse(goods.findViewById(R.id.right_btn).isClickable());
	}

	/** An empty list of fight goods (1200) leaves the dialog open with nothing to use or buy. */
	@Test
	public void noFightGoodsOfferNothing() throws Exception {
		RoleInf.getInstance().setCurFightCount((short) 0);
		capture("");
		rows.getChildAt(0).findViewById(R.id.friend_item_btn2).performClick();
		ConsumeGoodsDialog goods = StandIn.shown(ConsumeGoodsDialog.class);
		// Handed straight to the dialog instead of through the stub: status 0, type 6, then a
		// count of 0 items.
		goods.handleCommand(new Frames().b(0).b(6).b(0).command(1200));
		assertTrue(goods.isShowing());
		assertFalse(goods.findViewById(R.id.right_btn).isClickable());
	}

	/** Two boss pages (2010) in quick succession: the list shows the window that the last one built. */
	@Test
	public void bossPagesInQuickSuccessionShowTheLastList() throws Exception {
		CaptureActivity capture = capture("");
		capture.findViewById(R.id.epal_btn).performClick();
		capture.handleCommand(boss(51, "魔王"));
		built();
		capture.handleCommand(boss(52, "魔女"));
		built();
		// Both names in arrival order show that the second page's list adds to the first one
		// rather than replacing it.
		StandIn.await(() -> texts(rows, R.id.friend_item_name).equals(Arrays.asList("魔王", "魔女")));
	}

	/** A boss page (2010) as page() writes it, to hand to the screen at once. */
	private static ServerCommand boss(long id, String name) throws Exception {
		return new Frames().b(0).s(1).l(id).s(10).b(1).s(9).str(name).s(3).b(2).i(3000).s(4250).i(900).s(2).i(1).i(1).b(2)
				.command(2010);
	}

	/** Waits, without running the main looper, until the list's worker threads have handed on their windows. */
	private static void built() throws Exception {
		// Threads are matched by the simple name of their class, and a plain sleep between checks
		// keeps the main looper from running while the test waits.
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getSimpleName().equals("initThread"))) {
			TimeUnit.MILLISECONDS.sleep(5);
		}
	}

	/** Closing the fight goods (1200) lets go of the icons that their items loaded. */
	@Test
	public void closedFightGoodsReleaseTheirIcons() throws Exception {
		RoleInf.getInstance().setCurFightCount((short) 0);
		capture("");
		rows.getChildAt(0).findViewById(R.id.friend_item_btn2).performClick();
		ConsumeGoodsDialog goods = StandIn.shown(ConsumeGoodsDialog.class);
		goods.handleCommand(new Frames().b(0).b(6).b(1).l(3).str("F1").str("战斗符").str("/arrive1.png").b(1).i(2).command(1200));
		Object probe = new Object();
		// Asking for the same path under the probe's own key returns the bitmap that the dialog's
		// item loaded and adds one use, so held counts the dialog's hold plus the probe's.
		IBitmap icon = ResourceManager.getInstance().getBitmap("/arrive1.png", probe.hashCode());
		int held = icon.getUseCount();
		goods.dismiss();
		// Dismissing must drop exactly the dialog's use and leave the probe's.
		StandIn.await(() -> icon.getUseCount() == held - 1);
		// Releasing the probe's key gives back the use this test took.
		ResourceManager.getInstance().releaseResource(probe.hashCode(), true);
	}

	@Test
	public void bossPortraitShowsItsAttributes() throws Exception {
		CaptureActivity capture = capture(page(51, "魔王", 2) + "1072\nbyte 0\nint 8000\nbyte 2\nint 0\nint 0\nshort 0\nshort 0\nshort 0"
				+ "\nshort 3000\nint 120\nshort 1550\nshort 1550\nshort 0\nshort 0\nint 0\nint 80\nint 120\nshort 9000\nshort 0\nint 0"
				+ "\nshort 2500\nint 0\nbyte 0\nshort 0\nstring 魔王\n");
		capture.findViewById(R.id.epal_btn).performClick();
		StandIn.await(() -> texts(rows, R.id.friend_item_name).equals(Arrays.asList("魔王")));
		rows.getChildAt(0).findViewById(R.id.friend_item_head).performClick();
		// Clicking the head sends 1072 with the boss id 51. The dialog is filled from the reply,
		// so its name is awaited before the other fields are read.
		assertEquals(51, sent(1072).readLong());
		BossInfoDialog info = StandIn.shown(BossInfoDialog.class);
		StandIn.await(() -> text(info.getWindow().getDecorView(), R.id.name_tv).equals("魔王"));
		assertEquals("生命：3000", text(info.getWindow().getDecorView(), R.id.hp_tv));
		assertEquals("攻击力：80~120", text(info.getWindow().getDecorView(), R.id.attack_tv));
		assertEquals("暴击率：15%", text(info.getWindow().getDecorView(), R.id.crit_tv));
	}
}
