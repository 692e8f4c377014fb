package com.quamerex.dragon.pay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Order request of the payment server.
 */
public class PayUtil {
	public static final String PAY_URL = "http://pay.vendor.example:7080/paymentse/CreateOrder";

	/**
	 * Parameter names of the 13 request values, in the order the recharge screens give them.
	 */
	private static final String[] PARAMS = { "requestType", "terminalId", "requestSeq",
			"customerId", "orderType", "amount", "goodsNum", "goodsPrice", "orderDesc",
			"personal", "keyId", "rechargeType", "notifyUrl" };

	/**
	 * Builds the GET url of an order from reqVo, each value url-encoded as UTF-8.
	 */
	public static String createPayUrl(String[] reqVo) {
		StringBuilder url = new StringBuilder(PAY_URL);
		for (int i = 0; i < PARAMS.length; i++) {
			url.append(i == 0 ? '?' : '&').append(PARAMS[i]).append('=');
			try {
				url.append(URLEncoder.encode(reqVo[i], "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported
			}
		}
		return url.toString();
	}
}
