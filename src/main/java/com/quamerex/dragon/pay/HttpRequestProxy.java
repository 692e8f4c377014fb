package com.quamerex.dragon.pay;

import com.quamerex.dragon.util.DragonLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET of the payment server.
 */
public class HttpRequestProxy {

	/**
	 * Returns the body decoded with charset, or null when the request fails.
	 */
	public static String doGet(String url, String charset) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			return out.toString(charset);
		} catch (Exception e) {
			DragonLog.e("HttpRequestProxy", url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
