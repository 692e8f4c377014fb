package cn.hy.network.resource.http;

/**
 * Gets each body that came back with status 200, in registration order.
 */
public interface ResourceHttpListener {
	/**
	 * @param data Data
	 * @param url Original url
	 * @return true to keep the data from the remaining listeners
	 */
	boolean handleHttpData(byte[] data, String url);
}
