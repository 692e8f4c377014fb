package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerex.dragon.dialog.GoodsDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class ShellShopActivityTest {
	/**
	 * One goods record as both the grocery page and the 4009 details carry it: the first string,
	 * 3303, is the item code the purchase sends back, and the int 5 is the bread's price.
	 */
	static final String BREAD = "string 3303\nstring 面包\nstring 充饥\nstring \nstring 杂货\nint 5\nstring 龙币\n";
	/** Empty equipment page, then the grocery page with one bread at 5, gold 500, diamonds 90; then the bread's details. */
	static final String LIST = "4006\nbyte 0\nshort 0\nint 500\nint 90\nint 1\n4005\nbyte 0\nshort 1\n" + BREAD
			+ "int 500\nint 90\nint 1\n4009\nbyte 0\n" + BREAD;

	private GameServerStub stub;
	private ActivityController<ShellShopActivity> shop;

	/**
	 * The shop is only destroyed here, without the pause and stop that the other screen tests run
	 * first.
	 */
	@After
	public void tearDown() {
		shop.destroy();
		stub.stop();
	}

	/** Opens the shop, goes to the grocery, taps the bread and buys count of it; returns the shop. */
	private ShellShopActivity buy(String replies, String count) throws Exception {
		return buy(LIST, replies, count);
	}

	/**
	 * The list script and the purchase replies are joined into one script, so the purchase replies
	 * are served only after the list, page and details replies.
	 */
	private ShellShopActivity buy(String list, String replies, String count) throws Exception {
		stub = StandIn.start(list + replies);
		// The connection setup is reused from GoldShopActivityTest and runs after StandIn.start,
		// the same order Screens.connect uses.
		GoldShopActivityTest.connect();
		shop = Robolectric.buildActivity(ShellShopActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.SHELLSHOPACTIVITY")).setup();
		final ShellShopActivity a = shop.get();
		// The tab is clicked only after it has become clickable, and the click asks for the
		// grocery page.
		StandIn.await(() -> a.findViewById(R.id.bag_layout_btn_2).isClickable());
		a.findViewById(R.id.bag_layout_btn_2).performClick();
		final LinearLayout goods = a.findViewById(R.id.bag_layout_center);
		// The grocery page in LIST holds one record, so one row is expected.
		StandIn.await(() -> goods.getChildCount() == 1);
		// The first item slot of the only row is the bread.
		goods.getChildAt(0).findViewById(R.id.bag_goods_item_two_1).performClick();
		final Dialog d = StandIn.dialog(GoodsDialog.class, false);
		// The count is typed and bought only after the dialog's buy button has become clickable.
		StandIn.await(() -> d.findViewById(R.id.bag_goods_buy_dialog_btn_buy).isClickable());
		((TextView) d.findViewById(R.id.bag_goods_buy_dialog_number)).setText(count);
		d.findViewById(R.id.bag_goods_buy_dialog_btn_buy).performClick();
		return a;
	}

	@Test
	public void buyingSendsItemAndCountAndShowsNewGold() throws Exception {
		// The reply's int 485 is the gold the test waits for: 500 less three breads at 5 (500 − 15
		// = 485).
		ShellShopActivity a = buy("4012\nbyte 0\nstring 购买成功\nbyte 1\nbyte 1\n"
				+ "+ 1301\nint 485\nint 0\nshort 12\nshort 1\nshort 1\nint 0\nshort 10\nshort 10\nshort 100\nint 0\nint 100\nint 100\nint 7\nstring 新兵\nshort 5\nshort 0\nbyte 0\n", "3");
		final TextView gold = a.findViewById(R.id.shellshop_top_text_gold);
		StandIn.await(() -> "485".equals(gold.getText().toString()));
		// Diamonds stay at the 90 from the list replies.
		assertEquals("90", ((TextView) a.findViewById(R.id.shellshop_top_text_shell)).getText().toString());
		DataInputStream sent = StandIn.request(stub, 4012);
		// The leading long of the 4012 body is skipped before the item code and count.
		sent.readLong();
		assertEquals("3303", sent.readUTF());
		assertEquals(3, sent.readInt());
		Dialog done = StandIn.dialog(PersonalInfoDialog.class, false);
		assertEquals("购买成功", ((TextView) done.findViewById(R.id.content_tv)).getText().toString());
	}

	/** Using a bought item in a grocery of two pages, then scrolling on, brings page 2 without repeating page 1. */
	@Test
	public void usingAnItemThenScrollingBringsTheNextPageOnce() throws Exception {
		// Both page replies end in int 2 where LIST ends in int 1, giving a grocery of two pages;
		// page1 is served again after the item is used.
		String page1 = "4005\nbyte 0\nshort 1\n" + BREAD + "int 500\nint 90\nint 2\n";
		String page2 = "4005\nbyte 0\nshort 1\nstring 3304\nstring 牛奶\nstring 解渴\nstring \nstring 杂货\nint 6\nstring 龙币\nint 500\nint 90\nint 2\n";
		final ShellShopActivity a = buy("4006\nbyte 0\nshort 0\nint 500\nint 90\nint 1\n" + page1 + "4009\nbyte 0\n" + BREAD,
				"4012\nbyte 0\nstring 购买成功\nbyte 0\nbyte 0\n4042\nbyte 0\nbyte 0\nstring 使用成功\n" + page1 + page2, "1");
		// The left button of the purchase result dialog leads to the use request, answered by the
		// 4042 reply in the script.
		StandIn.shown(PersonalInfoDialog.class).findViewById(R.id.left_btn).performClick();
		StandIn.await(() -> {
			PersonalInfoDialog used = StandIn.dialog(PersonalInfoDialog.class, false);
			return used != null && "使用成功".equals(((TextView) used.findViewById(R.id.content_tv)).getText().toString());
		});
		final LinearLayout goods = a.findViewById(R.id.bag_layout_center);
		// onScrollToEnd runs on every try. If page 1 were added again, the names would read bread,
		// bread, milk and would never equal the expected pair.
		StandIn.await(() -> {
			a.onScrollToEnd();
			return Screens.texts(goods, R.id.bag_goods_item_name).equals(Arrays.asList("面包", "牛奶"));
		});
	}

	/** Whatever the server says, a refused purchase shows the shop's own not-enough-gold notice. */
	@Test
	public void tooLittleGoldShowsRefusal() throws Exception {
		// The server sends code 2 with message "x", and the check below ignores that message.
		buy("4012\nbyte 1\nshort 2\nstring x\n", "1");
		Dialog refusal = StandIn.shown(PersonalInfoDialog.class);
		assertTrue(((TextView) refusal.findViewById(R.id.content_tv)).getText().toString().startsWith("您当前龙币不足"));
	}
}
