package com.quamerex.dragon.pay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Order request of a recharge.
 */
public class PayUtil {

	/**
	 * Names of the request values before the last one, in the order the recharge screens give them.
	 */
	private static final String[] PARAMS = { "requestType", "terminalId", "requestSeq",
			"customerId", "orderType", "amount", "goodsNum", "goodsPrice", "orderDesc",
			"personal", "keyId", "rechargeType" };

	/**
	 * Builds the GET url of an order: the last value of reqVo is the game server's address that
	 * the screens log as 请求地址 (it ends with '&'), followed by the other values, each
	 * url-encoded as UTF-8.
	 */
	public static String createPayUrl(String[] reqVo) {
		StringBuilder url = new StringBuilder(reqVo[PARAMS.length]);
		for (int i = 0; i < PARAMS.length; i++) {
			url.append(i == 0 ? "" : "&").append(PARAMS[i]).append('=');
			try {
				url.append(URLEncoder.encode(reqVo[i], "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported
			}
		}
		return url.toString();
	}
}
