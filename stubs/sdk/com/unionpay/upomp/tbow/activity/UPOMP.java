package com.unionpay.upomp.tbow.activity;

/**
 * Stand-in of the UnionPay payment SDK's result holder (a billing service, not rebuilt): the answer
 * of the last payment screen, or null when none was shown.
 */
public class UPOMP {
	private static String payResult;

	public static String getPayResult() {
		return payResult;
	}

	public static void setPayResult(String result) {
		payResult = result;
	}
}
