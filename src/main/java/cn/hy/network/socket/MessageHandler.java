package cn.hy.network.socket;

import cn.hy.network.http.UrlData;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * What a connection calls: received bytes, keep-alive sends and link events.
 */
public interface MessageHandler {

	/**
	 * 解析收到的数据包
	 * @param is
	 * @throws IOException
	 */
	public void receivePackage(InputStream is) throws IOException;

	public boolean send(UrlData data);

	public void connectionBroken();

	public void connectionCreated();

	public boolean isCreatingConnect();

	/**
	 * 每个http请求附加的请求头
	 */
	public HashMap<String, String> getRequestProperty();
}
