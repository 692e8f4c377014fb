/*
 * Checks the diamond exchange screen: on opening it asks 8022 for the balance and the
 * coin-to-diamond ratio, the count field is checked against the balance and priced by that ratio,
 * and exchanging sends 8023 and shows the new 8022 balance. Every test must go through open, since
 * tearDown destroys the screen and stops the stub.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
	private GameServerStub stub;
	/**
	 * Kept so tearDown can destroy the screen before the stub stops.
	 */
	private ActivityController<ExchangeActivity> screen;

	@After
	public void tearDown() {
		screen.destroy();
		stub.stop();
	}

	private ExchangeActivity open(String replies) throws Exception {
		stub = StandIn.start(replies);
		// Registers the push handler after the App, as GoldShopActivityTest explains.
		GoldShopActivityTest.connect();
		screen = Robolectric.buildActivity(ExchangeActivity.class, new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY")).setup();
		return screen.get();
	}

	/** 300 coins at 10 coins = 10 diamonds; exchanging 5 sends 8023, says so and shows the new balance. */
	@Test
	public void exchangeSendsCountAndShowsSuccess() throws Exception {
		// Ratio 10 coins to 10 diamonds: 5 coins priced 5 * 10 / 10 = 5 diamonds; the second 8022
		// reply carries the balance after the exchange, 295.
		ExchangeActivity a = open("8022\nbyte 0\nint 300\nshort 10\nshort 10\n8022\nbyte 0\nint 295\nshort 10\nshort 10\n8023\nbyte 0\n");
		final TextView balance = a.findViewById(R.id.exchange_layout_left_balance_tv);
		StandIn.await(() -> "账号余额：300海游币".equals(balance.getText().toString()));
		((TextView) a.findViewById(R.id.exchange_layout_left_number_et)).setText("5");
		assertEquals("可兑换：5 钻石", ((TextView) a.findViewById(R.id.exchange_layout_left_exchange_tv)).getText().toString());
		a.findViewById(R.id.exchange_layout_left_exchange_btn).performClick();
		StandIn.await(() -> "账号余额：295海游币".equals(balance.getText().toString()));
		DataInputStream sent = StandIn.request(stub, 8023);
		sent.readLong();
		// 8023 sends the count typed, 5, after the leading long.
		assertEquals(5, sent.readInt());
		assertEquals("恭喜您，充值成功", ShadowToast.getTextOfLatestToast());
	}

	/** At 10 coins = 1 diamond, 500 asked of a 300 balance is cut to 300, worth 30 diamonds. */
	@Test
	public void countAboveTheBalanceIsCutAndPricedByTheRatio() throws Exception {
		// Ratio 10 coins to 1 diamond.
		ExchangeActivity a = open("8022\nbyte 0\nint 300\nshort 10\nshort 1\n");
		final TextView balance = a.findViewById(R.id.exchange_layout_left_balance_tv);
		StandIn.await(() -> "账号余额：300海游币".equals(balance.getText().toString()));
		TextView count = a.findViewById(R.id.exchange_layout_left_number_et);
		count.setText("500");
		// 500 exceeds the balance of 300, so the field is rewritten to 300, priced 300 * 1 / 10 =
		// 30 diamonds.
		assertEquals("300", count.getText().toString());
		assertEquals("可兑换：30 钻石", ((TextView) a.findViewById(R.id.exchange_layout_left_exchange_tv)).getText().toString());
	}

	@Test
	public void failedRefreshSaysWhyAndCloses() throws Exception {
		// A failed 8022 carries a code and a reason; the screen shows the reason and closes.
		final ExchangeActivity a = open("8022\nbyte 1\nshort 3\nstring 暂停兑换\n");
		StandIn.await(() -> a.isFinishing());
		assertEquals("暂停兑换", ShadowToast.getTextOfLatestToast());
	}
}
