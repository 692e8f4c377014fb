/*
 * Drives the bag screen against a scripted GameServerStub. SWORD answers 4016 with one sword whose
 * %d byte marks it worn, and POTIONS answers 4015 with five potions. Each test opens a tab of the
 * bag, taps a cell, waits for the goods detail and then equips, discards, expands or uses the
 * item. It checks the dialogs, the bytes that the stub recorded for 4021, 4019, 4041 and 4015, and
 * the grid after it reloads.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerex.dragon.dialog.DiscardDialog;
import com.quamerex.dragon.dialog.EquipmentBuyTimeDialog;
import com.quamerex.dragon.dialog.EquipmentCompareDialog;
import com.quamerex.dragon.dialog.GoodsDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.RewardDialog;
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
public class BagActivityTest {
	/** 4016: a sword (equipment 71, bag entry 501), worn or not, in a bag of 6 cells. */
	private static final String SWORD = "4016\nbyte 0\nshort 1\nshort 6\nstring 铁剑\nshort 10\nshort 1\nstring /swf/xiuli.swf\n"
			+ "long 71\nstring 10\nlong 501\nint 0\nshort 50\nbyte %d\nint 100\nint 20\nint 1\n";
	/** 4015: five small potions (bag entry 301) in a pack of 4 cells. */
	private static final String POTIONS = "4015\nbyte 0\nshort 1\nshort 4\nstring C001\nstring 小血瓶\nstring 回血\nstring /swf/xiuli.swf\n"
			+ "string 药品\nlong 301\nint 5\nshort 0\nshort 0\nint 100\nint 20\nint 1\n";
	/**
	 * Each test assigns the stub, and tearDown stops it.
	 */
	private GameServerStub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * windowState chooses which tab the bag opens on.
	 */
	private static Activity bag(int windowState) throws Exception {
		Roles.enter();
		return Robolectric.buildActivity(BagActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY").putExtra("windowState", windowState)).setup().get();
	}

	private static String content(PersonalInfoDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString();
	}

	/** Opens the sundries, taps the five potions and their discard button, with these replies after the potions'. */
	private DiscardDialog askToDiscard(String replies) throws Exception {
		// 4017 gives the potions' detail, which the goods dialog waits for before its buttons can
		// be clicked.
		stub = StandIn.start(POTIONS
				+ "4017\nbyte 0\nstring C001\nstring 小血瓶\nstring 回血\nstring /swf/xiuli.swf\nstring 药品\nlong 9\nint 5\nbyte 0\n"
				+ replies);
		final LinearLayout grid = bag(BagActivity.SUNDRIES).findViewById(R.id.bag_layout_center);
		Roles.await(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.bag_goods_item_two_1).performClick();
		final View discard = StandIn.dialog(GoodsDialog.class, true).findViewById(R.id.bag_goods_buy_dialog_btn_buy);
		// The discard button turns clickable once the 4017 detail has arrived.
		Roles.await(() -> discard.isClickable());
		discard.performClick();
		return StandIn.dialog(DiscardDialog.class, true);
	}

	/** The sword's compare dialog equips it with 4021; the reloaded bag marks it worn. */
	@Test
	public void equippingMovesTheItemToTheRole() throws Exception {
		// The bag is answered unworn and then worn, so the reload after 4021 shows the change;
		// 3012 and 3005 feed the compare dialog.
		stub = StandIn.start(String.format(SWORD, 0) + String.format(SWORD, 1)
				+ "3012\nbyte 0\nshort 10\nlong 7\nlong 0\n"
				+ "3005\nbyte 0\nstring 10\nlong 71\nshort 1\nshort 1\nbyte 0\nstring 铁剑\nshort 50\nshort 5\nshort 9\n"
				+ "short 1\nshort 1\nshort 1\nint 10\nshort 1\nshort 1\nshort 1\nshort 1\nshort 1\nstring /swf/xiuli.swf\nshort 50\n"
				+ "4021\nbyte 0\n");
		final Activity a = bag(BagActivity.EQUIP);
		final LinearLayout grid = a.findViewById(R.id.bag_layout_center);
		Roles.await(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.bag_goods_item_two_1).performClick();
		final View equip = StandIn.dialog(EquipmentCompareDialog.class, true).findViewById(R.id.equip_btn);
		// Equip becomes clickable only after the 3005 compare details have been requested and
		// shown.
		Roles.await(() -> StandIn.request(stub, 3005) != null && equip.isClickable());
		equip.performClick();

		Roles.await(() -> StandIn.dialog(PersonalInfoDialog.class, true) != null);
		DataInputStream sent = StandIn.request(stub, 4021);
		assertEquals(7, sent.readLong());
		// 4021 names equipment 71 and then the string "10".
		assertEquals(71, sent.readLong());
		assertEquals("10", sent.readUTF());
		// The reloaded bag marks the sword as worn.
		Roles.await(() -> grid.getChildCount() > 0
				&& grid.getChildAt(0).findViewById(R.id.bag_goods_item_use).getVisibility() == View.VISIBLE);
		StandIn.dialog(PersonalInfoDialog.class, true).findViewById(R.id.middle_btn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY", next.getAction());
		// Confirming opens the role screen on its equipment tab.
		assertEquals(PersonalInfoActivity.EQUIPMENT, next.getIntExtra("windowState", -1));
	}

	/** Discarding asks how many, within the stack, before 4019 goes out; the pack then reloads. */
	@Test
	public void discardingAsksHowManyFirst() throws Exception {
		DiscardDialog ask = askToDiscard("4019\nbyte 0\n");
		TextView count = ask.findViewById(R.id.bag_discard_dialog_number);
		// The count starts at the whole stack of 5.
		assertEquals("5", count.getText().toString());
		ask.findViewById(R.id.bag_discard_dialog_btn_increase).performClick();
		// Increasing stops at the stack size.
		assertEquals("5", count.getText().toString());
		count.setText("6");
		ask.findViewById(R.id.bag_discard_dialog_discard_btn).performClick();
		// A count above the stack is refused with a toast, and nothing is sent.
		assertEquals("丢弃数量不能大于物品数量", ShadowToast.getTextOfLatestToast());
		assertNull(StandIn.request(stub, 4019));

		count.setText("2");
		ask.findViewById(R.id.bag_discard_dialog_discard_btn).performClick();
		Roles.await(() -> StandIn.dialog(PersonalInfoDialog.class, true) != null);
		DataInputStream sent = StandIn.request(stub, 4019);
		assertEquals(7, sent.readLong());
		assertEquals(301, sent.readLong());
		// After the bag entry 301 come a byte 1 and the count of 2.
		assertEquals(1, sent.readByte());
		assertEquals(2, sent.readByte());
		assertEquals("物品丢弃成功", content(StandIn.dialog(PersonalInfoDialog.class, true)));
		StandIn.dialog(PersonalInfoDialog.class, true).findViewById(R.id.middle_btn).performClick();
		// Idling runs the reload that closing the dialog queues; the wait is for the second 4015.
		shadowOf(Looper.getMainLooper()).idle();
		Roles.await(() -> stub.requests.stream().filter(r -> (Short) r[0] == 4015).count() == 2 && Crusage.answered());
	}

	/** A stack above 127 is discarded whole: 4019 carries the count in its one byte. */
	@Test
	public void discardingAStackAbove127SendsIt() throws Exception {
		DiscardDialog ask = askToDiscard("4019\nbyte 0\n");
		// A maximum of 200 makes the default count 200.
		ask.setMaxNum(200);
		ask.findViewById(R.id.bag_discard_dialog_discard_btn).performClick();
		Roles.await(() -> StandIn.request(stub, 4019) != null);
		DataInputStream sent = StandIn.request(stub, 4019);
		// Skips two longs and one byte (8 + 8 + 1) to reach the count byte; read unsigned it gives
		// 200, while signed it would give -56.
		sent.skipBytes(17);
		assertEquals(200, sent.readUnsignedByte());
	}

	/** A cleared count steps from the least, 1, when decreased. */
	@Test
	public void clearedCountDecreasesToOne() throws Exception {
		// Nothing is sent, so no further replies are scripted.
		DiscardDialog ask = askToDiscard("");
		TextView count = ask.findViewById(R.id.bag_discard_dialog_number);
		count.setText("");
		ask.findViewById(R.id.bag_discard_dialog_btn_decrease).performClick();
		// With the field empty, decreasing gives 1, the least count.
		assertEquals("1", count.getText().toString());
	}

	/** Expanding shows the price from 4046, buys with 4041 and adds a cell to the grid. */
	@Test
	public void expandingAddsACell() throws Exception {
		// 4046 gives the price of 50, and 4041 answers the purchase.
		stub = StandIn.start(POTIONS + "4046\nbyte 0\nint 50\n4041\nbyte 0\n");
		final Activity a = bag(BagActivity.SUNDRIES);
		final LinearLayout grid = a.findViewById(R.id.bag_layout_center);
		// The pack's 4 cells fill 2 grid rows; after one more cell there are 3.
		Roles.await(() -> grid.getChildCount() == 2);
		a.findViewById(R.id.bag_bottom_btn_extendBtn).performClick();
		Roles.await(() -> StandIn.dialog(EquipmentBuyTimeDialog.class, true) != null);
		EquipmentBuyTimeDialog price = StandIn.dialog(EquipmentBuyTimeDialog.class, true);
		assertEquals("X50", ((TextView) price.findViewById(R.id.equipment_buy_time_dialog_infoooo)).getText().toString());
		price.findViewById(R.id.equipment_buy_time_dialog_btn).performClick();

		Roles.await(() -> StandIn.dialog(PersonalInfoDialog.class, true) != null);
		DataInputStream sent = StandIn.request(stub, 4041);
		assertEquals(7, sent.readLong());
		// The purchase names the sundries tab by BagActivity.T_SUNDRIES.
		assertEquals(BagActivity.T_SUNDRIES, sent.readUTF());
		assertEquals("扩充背包成功！", content(StandIn.dialog(PersonalInfoDialog.class, true)));
		StandIn.dialog(PersonalInfoDialog.class, true).findViewById(R.id.middle_btn).performClick();
		// Idling lets the grid rebuild after the dialog closes.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, grid.getChildCount());
	}

	/** A reward that comes with a covering use (4047) reloads the pack from page 1 when it is closed. */
	@Test
	public void closingTheRewardOfACoveringUseReloadsPageOne() throws Exception {
		// The first 4040 fails with code 9 and asks whether to cover; 4047 and 4043 answer the
		// covering use, and POTIONS answers the reload.
		stub = StandIn.start(POTIONS
				+ "4017\nbyte 0\nstring C001\nstring 小血瓶\nstring 回血\nstring /swf/xiuli.swf\nstring 药品\nlong 9\nint 5\nbyte 0\n"
				+ "4040\nbyte 1\nshort 9\nstring 覆盖同类物品？\n4047\nbyte 0\nbyte 0\nstring \n+ 4043\nbyte 0\nint 10\n" + POTIONS);
		final LinearLayout grid = bag(BagActivity.SUNDRIES).findViewById(R.id.bag_layout_center);
		Roles.await(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.bag_goods_item_two_1).performClick();
		final View use = StandIn.dialog(GoodsDialog.class, true).findViewById(R.id.bag_goods_buy_dialog_btn_gift);
		Roles.await(() -> use.isClickable());
		use.performClick();
		// Confirming the cover sends the covering use; closing the reward then reloads the pack.
		StandIn.shown(PersonalInfoDialog.class).findViewById(R.id.middle_btn).performClick();
		StandIn.shown(RewardDialog.class).findViewById(R.id.middle_btn).performClick();
		Roles.await(() -> stub.requests.stream().filter(r -> (Short) r[0] == 4015).count() == 2);
		DataInputStream sent = StandIn.request(stub, 4015);
		// Skips the long and the UTF to reach the page number.
		sent.readLong();
		sent.readUTF();
		assertEquals(1, sent.readInt());
	}

	/** Using a skill book: 4040 says so and 4029 brings the pack without it, which replaces the grid's items. */
	@Test
	public void usingASkillBookShowsThePackWithoutIt() throws Exception {
		// The potion fields are shared by the first 4015 reply and the 4029 reply.
		String potions = "string C001\nstring 小血瓶\nstring 回血\nstring /swf/xiuli.swf\nstring 药品\n";
		// The skill book comes first and the potions second; after 4040 succeeds, 4029 lists only
		// the potions.
		stub = StandIn.start("4015\nbyte 0\nshort 2\nshort 4\nstring S001\nstring 火球术\nstring 学会火球术\nstring /swf/xiuli.swf\n"
				+ "string 技能书\nlong 302\nint 1\nshort 0\nshort 0\n" + potions + "long 301\nint 5\nshort 0\nshort 0\nint 100\nint 20\nint 1\n"
				+ "4017\nbyte 0\nstring S001\nstring 火球术\nstring 学会火球术\nstring /swf/xiuli.swf\nstring 技能书\nlong 9\nint 1\nbyte 0\n"
				+ "4040\nbyte 0\nbyte 1\n+ 4029\nbyte 0\nshort 1\nshort 4\n" + potions + "int 301\nint 5\nshort 0\nshort 0\nint 100\nint 20\nint 1\n");
		final Activity a = bag(BagActivity.SUNDRIES);
		final LinearLayout grid = a.findViewById(R.id.bag_layout_center);
		Roles.await(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.bag_goods_item_two_1).performClick();
		final View use = StandIn.dialog(GoodsDialog.class, true).findViewById(R.id.bag_goods_buy_dialog_btn_gift);
		Roles.await(() -> use.isClickable());
		use.performClick();

		// The 4029 reply is handled on the main looper, so it is idled once the answer is in.
		Roles.await(() -> StandIn.request(stub, 4040) != null && Crusage.answered());
		shadowOf(Looper.getMainLooper()).idle();
		// The first cell now holds the potion, so 4029 replaced the grid's items.
		assertEquals("小血瓶", ((TextView) grid.getChildAt(0).findViewById(R.id.bag_goods_item_two_1)
				.findViewById(R.id.bag_goods_item_name)).getText().toString());
	}
}
