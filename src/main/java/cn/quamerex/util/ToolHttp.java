/*
 * Sends a blocking form POST and returns the response body as a UTF-8 string, or null on any
 * failure.
 */
package cn.quamerex.util;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * Blocking form POST. httpState holds the status of the last call, 0 when it failed to connect.
 */
public class ToolHttp {
	public int httpState;

	public String doPost(String url, List<NameValuePair> params) {
		// This is reset first, so a failed call leaves 0 rather than the previous call's status.
		httpState = 0;
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			httpState = response.getStatusLine().getStatusCode();
			// The body is returned whatever the status, so callers check httpState to tell success
			// from an error page.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			ToolBaseLog.e("ToolHttp", e);
			return null;
		} finally {
			try {
				// The client is closed after every call, and any error while closing is ignored.
				client.close();
			} catch (Exception e) {
			}
		}
	}
}
