package com.yeepay.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in of the Yeepay payment plug-in (a billing service, not rebuilt). It takes no payment:
 * it answers at once that the order was not paid, with the order's own number and amount.
 */
public class YeepayPlugin extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent order = getIntent();
		Intent result = new Intent();
		result.putExtra("returnCode", "-1");
		result.putExtra("customerNumber", order.getStringExtra("customerNumber"));
		result.putExtra("requestId", order.getStringExtra("requestId"));
		result.putExtra("amount", order.getStringExtra("amount"));
		result.putExtra("time", order.getStringExtra("time"));
		result.putExtra("errorMessage", "未支付");
		setResult(RESULT_CANCELED, result);
		finish();
	}
}
