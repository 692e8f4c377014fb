package com.quamerex.dragon.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in of the Alipay recharge screen that RechargeDialog's third choice names (no such screen
 * nor SDK is in the tree; a billing service, not rebuilt). It takes no payment: it answers that
 * nothing was paid and closes.
 */
public class ZhifubaoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
