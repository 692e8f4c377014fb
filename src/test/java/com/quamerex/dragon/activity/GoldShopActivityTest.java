package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hy.network.socket.MainHandler;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.dialog.GoodsDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.util.PublicCommandHandler;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class GoldShopActivityTest {
	/** Hot list: one potion at 20 (VIP 18) diamonds, gold 500, diamonds 90, one page; then the potion's details. */
	static final String POTION = "string 3302\nstring 药水\nstring 回血\nstring \nstring 药品\nint 20\nint 18\nstring 钻石\n";
	static final String LIST = "4000\nbyte 0\nshort 1\n" + POTION + "byte 1\nint 500\nint 90\nint 1\n4002\nbyte 0\n" + POTION;

	private GameServerStub stub;
	private ActivityController<GoldShopActivity> shop;

	@After
	public void tearDown() {
		shop.destroy();
		stub.stop();
	}

	/** Opens the shop, taps the potion and buys count of it; returns the shop. */
	private GoldShopActivity buy(String replies, String count) throws Exception {
		stub = StandIn.start(LIST + replies);
		connect();
		shop = Robolectric.buildActivity(GoldShopActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.GOLDSHOPACTIVITY")).setup();
		final LinearLayout goods = shop.get().findViewById(R.id.bag_layout_center);
		StandIn.await(() -> goods.getChildCount() == 1);
		goods.getChildAt(0).findViewById(R.id.bag_goods_item_two_1).performClick();
		final Dialog d = StandIn.dialog(GoodsDialog.class, false);
		StandIn.await(() -> d.findViewById(R.id.bag_goods_buy_dialog_btn_buy).isClickable());
		((TextView) d.findViewById(R.id.bag_goods_buy_dialog_number)).setText(count);
		d.findViewById(R.id.bag_goods_buy_dialog_btn_buy).performClick();
		return shop.get();
	}

	/** The game connection as MainActivity opens it; pushed role updates reach PublicCommandHandler. */
	static void connect() {
		StandIn.connect();
		// MainHandler outlives the test's App, which takes every command it is offered: keep the
		// handler newer than it, as in one run of the game.
		MainHandler.getInstance().disregist(PublicCommandHandler.getInstance());
		MainHandler.getInstance().registHandler(PublicCommandHandler.getInstance());
	}

	@Test
	public void buyingSendsItemAndCountAndShowsNewDiamonds() throws Exception {
		GoldShopActivity a = buy("4003\nbyte 0\nstring 购买成功\nbyte 1\nbyte 1\n+ 1302\nint 30\n", "3");
		final TextView diamonds = a.findViewById(R.id.bay_top_text_shell);
		StandIn.await(() -> "30".equals(diamonds.getText().toString()));
		DataInputStream sent = StandIn.request(stub, 4003);
		sent.readLong();
		assertEquals("3302", sent.readUTF());
		assertEquals(3, sent.readInt());
	}

	/** A refused purchase shows the server's reason and offers a recharge that opens the exchange. */
	@Test
	public void tooFewDiamondsShowsRefusalAndLeadsToExchange() throws Exception {
		GoldShopActivity a = buy("4003\nbyte 1\nshort 2\nstring 钻石不足\n", "1");
		Dialog refusal = StandIn.shown(PersonalInfoDialog.class);
		assertEquals("钻石不足", ((TextView) refusal.findViewById(R.id.content_tv)).getText().toString());
		TextView recharge = refusal.findViewById(R.id.middle_btn);
		assertEquals("充值", recharge.getText().toString());
		recharge.performClick();
		assertEquals("COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY", shadowOf(a).getNextStartedActivity().getAction());
	}
}
