package com.unionpay.upomp.tbow;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.upomp.tbow.activity.UPOMP;

/**
 * Stand-in of the UnionPay payment screen (a billing service, not rebuilt). It takes no payment:
 * it records that the order was not paid and closes.
 */
public class paymain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UPOMP.setPayResult("<upomp><respCode>unpaid</respCode></upomp>");
		setResult(RESULT_CANCELED);
		finish();
	}
}
