package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.RechargeDialog;
import com.quamerex.dragon.testing.StandIn;
import com.unionpay.upomp.tbow.paymain;
import com.yeepay.android.plugin.YeepayPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServerStub;

/**
 * Recharge: the order goes to the game server's stand-in (stubs/web/Dragon_Server_Manager/PayCallbackApi.do
 * answers order 100001), then to the payment SDK's stand-in, which takes no payment.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	private GameServerStub stub;

	@Before
	public void setUp() throws Exception {
		stub = StandIn.start("");
		RoleInf.getInstance().setUserId("u1");
		RoleInf.getInstance().setServerUrl("game.example:8080/Dragon_Server_Manager");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** Types the diamonds and taps the pay button; returns what the screen started. */
	private static Intent pay(Activity screen, int button, String diamonds) {
		((TextView) screen.findViewById(R.id.yeepay_number_tv)).setText(diamonds);
		screen.findViewById(button).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void rechargeDialogOffersThreeWays() throws Exception {
		GoldShopActivityTest.connect();
		ActivityController<ExchangeActivity> exchange = Robolectric.buildActivity(ExchangeActivity.class).setup();
		String[] actions = { "COM_QUAMEREX_DRAGON_ACTIVITY_YEEPAYACTIVITY", "COM_QUAMEREX_DRAGON_ACTIVITY_YINLIANACTIVITY",
				"COM_QUAMEREX_DRAGON_ACTIVITY_ZHIFUBAOACTIVITY" };
		int[] options = { R.id.recharge_dialog_first_item, R.id.recharge_dialog_second_iv, R.id.recharge_dialog_thirdly_iv };
		for (int i = 0; i < 3; i++) {
			exchange.get().findViewById(R.id.exchange_layout_left_recharge_btn).performClick();
			Dialog dialog = StandIn.dialog(RechargeDialog.class, false);
			dialog.findViewById(options[i]).performClick();
			assertFalse(dialog.isShowing());
			Intent next = shadowOf(exchange.get()).getNextStartedActivity();
			assertEquals(actions[i], next.getAction());
			assertTrue(exchange.get().getPackageManager().queryIntentActivities(next, 0).size() == 1);
		}
		exchange.destroy();
	}

	/**
	 * 100 diamonds cost 10 yuan: the order's number and amount go to the Yeepay plug-in. The order's
	 * request runs off the main thread, so the tap returns before the plug-in starts.
	 */
	@Test
	public void yeepayOrderGoesToThePlugin() throws Exception {
		ActivityController<YeepayActivity> screen = Robolectric.buildActivity(YeepayActivity.class,
				new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_YEEPAYACTIVITY")).setup();
		assertNull(pay(screen.get(), R.id.yeepay_right_btn, "100"));
		Intent order = StandIn.started();
		assertEquals("本次交易您共需要支付人民币10.0", ((TextView) screen.get().findViewById(R.id.yeepay_info_show)).getText().toString());
		assertEquals(YeepayPlugin.class.getName(), order.getComponent().getClassName());
		assertEquals("100001", order.getStringExtra("requestId"));
		assertEquals("10.00", order.getStringExtra("amount"));
		assertEquals("CH_MOBILE", order.getStringExtra("support"));
		screen.destroy();
	}

	/**
	 * UnionPay: after the order, the vendor's SubmitOrder answer goes to the UnionPay screen. The order's
	 * requests run off the main thread, so the tap returns before that screen starts.
	 */
	@Test
	public void yinlianOrderGoesToThePlugin() throws Exception {
		ActivityController<YinlianActivity> screen = Robolectric.buildActivity(YinlianActivity.class,
				new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_YINLIANACTIVITY")).setup();
		assertNull(pay(screen.get(), R.id.yeepay_left_btn, "100"));
		Intent order = StandIn.started();
		assertEquals(paymain.class.getName(), order.getComponent().getClassName());
		assertTrue(order.getStringExtra("xml").contains("<orderno>100001</orderno>"));
		screen.destroy();
	}

	/** UnionPay: an amount too long for an int orders nothing, as one below ten does. */
	@Test
	public void yinlianOverlongAmountOrdersNothing() throws Exception {
		Activity screen = Robolectric.buildActivity(YinlianActivity.class).setup().get();
		assertNull(pay(screen, R.id.yeepay_left_btn, "99999999999"));
		assertEquals("充值钻石最小数量为10钻石", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fewerThanTenDiamondsOrderNothing() throws Exception {
		Activity screen = Robolectric.buildActivity(YeepayActivity.class).setup().get();
		assertNull(pay(screen, R.id.yeepay_right_btn, "9"));
		assertEquals("充值钻石最小数量为10钻石", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertNull(pay(screen, R.id.yeepay_right_btn, "99999999999"));
		assertEquals("充值钻石最小数量为10钻石", ShadowToast.getTextOfLatestToast());
	}
}
