package com.unionpay.upomp.tbow.utils;

/**
 * Stand-in of the UnionPay payment SDK's base screen (a billing service, not rebuilt): it keeps
 * the package name of the app that starts a payment.
 */
public class MyBaseActivity {
	private static String packageName;

	public static void setPackageName(String name) {
		packageName = name;
	}
}
