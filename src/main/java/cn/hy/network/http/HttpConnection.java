/*
 * Sends queued requests as HTTP POST bodies and passes each response body to receive on a second
 * thread. open starts a sending thread in run, which takes each UrlData from getRequest, posts it
 * with readData and queues any non-null result in responds. run also starts a ReaderThread, whose
 * reading loop takes bodies from getRespond and hands them to receive. The two threads share
 * responds under this object's monitor and keep looping while isAlive is true. The cookie from the
 * first successful response is kept in sessionID and sent on each later request.
 */
package cn.hy.network.http;

import cn.hy.network.resource.http.ResourceHttpConnection;
import cn.hy.network.socket.BaseConnection;
import cn.hy.network.socket.MessageHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class HttpConnection extends BaseConnection {

	private static final String FLAG = "HttpConnection";
	
	private static final int BUFFER_SIZE = 1024;
	/**
	 * Read chunk used by readData on the sending thread.
	 */
	private byte[]     buffer     = new byte[BUFFER_SIZE];
	
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT    = 60 * 1000;
	
	private boolean isClosing;

	private String testLastUrl;

	private String defaultUrl;
	
	/**
	 * FIFO of response bodies: addRespond appends at the end and getRespond removes from index 0.
	 */
	protected Vector<byte[]> responds   = new Vector<>();
	
	/**
	 * Once set, by setSessionID or by the first 200 response, this value is sent as the Cookie
	 * header on every request.
	 */
	private String sessionID = null;
	
	public HttpConnection(String server, short port, String srcPath, MessageHandler handler){
		super();
		setType(2);
		
		this.handler = handler;
		setDefaultUrl(server, port, srcPath);
		// isAlive stays false until open, so neither loop runs before then.
		isAlive = false;
	}
	
	/**
	 * Returns the whole body of a 200 response, or null for any other status or on failure. When
	 * the UrlData has no URL, such as one built from only a command ID and data, the request goes
	 * to defaultUrl.
	 */
	private byte[] readData(UrlData httpUrl) {
		byte[] data = null;
		if(httpUrl == null){
			return null;
		}
		OutputStream os   = null;
		InputStream  is   = null;
		HttpURLConnection httpURLConnection = null;
		try {
			String   requestUrl    = httpUrl.getUrl();
			if(requestUrl == null || requestUrl.length() == 0){
				requestUrl = defaultUrl;
			}
			if (!requestUrl.equals(testLastUrl)) {
				testLastUrl = requestUrl;
			}
			URL url = new URL(requestUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
			httpURLConnection.setReadTimeout(READ_TIMEOUT);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setInstanceFollowRedirects(true);
			httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
			// Handler headers are added after Content-Type. The Cookie below is set with
			// setRequestProperty, so it replaces any Cookie the handler supplied.
			addRequestProperty(httpURLConnection);
			
			if(sessionID != null){
				httpURLConnection.setRequestProperty("Cookie", sessionID);
			}
			
			httpURLConnection.connect();

			// With no data, nothing is written as the request body.
			if(httpUrl.getData() != null){
				os = httpURLConnection.getOutputStream();
				os.write(httpUrl.getData());
				os.flush();
				os.close();
			}
			
			int resultCode = httpURLConnection.getResponseCode();
			if(resultCode == HttpURLConnection.HTTP_OK){//200
				// Only the first 200 response sets the session; later Set-Cookie headers are
				// ignored while sessionID is non-null.
				if(sessionID == null){
					sessionID = getSessionID(httpURLConnection);
				}
				is = httpURLConnection.getInputStream();
				data = new byte[0];
				int buffIdx = 0;
				int len = 0;
				do{
					len = is.read(buffer);
					if(len != -1){
						// Each chunk is appended at buffIdx, so reads of 1024 and then 300 bytes
						// give a 1324-byte array; an empty body gives a zero-length array, not
						// null.
						data = ResourceHttpConnection.mergeByteArray(data, buffIdx, buffer, 0, len);
						buffIdx += len;
					}
				}while(len != -1);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a bad URL or a timeout (10 s connect, 60 s read), is reported
			// to the handler through connectionBroken and yields null.
			handler.connectionBroken();
			data = null;
			if(httpURLConnection != null){
				httpURLConnection.disconnect();
			}
		} finally {
			try {
				if(os != null){
					os.close();
				}
			} catch (IOException ignored) {
			}
			try {
				if(is != null){
					is.close();
				}
			} catch (IOException ignored) {
			}
		}
		return data;
	}
	
	@Override
	public void closeConnetction() {
	}

	@Override
	public void open(){
		isClosing  = false;
		isAlive    = true;
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		new ReaderThread().start();
		while (isAlive) {
			UrlData url = getRequest();
			if(url != null){
				byte[] data = null;
				data = readData(url);
				// Null results from non-200 responses or failures are dropped here, so the reader
				// never sees them.
				addRespond(data);
				updateLastRequestTime();
				snooze(200);
			}
		}
	}
	
	protected void reading(){
		while (isAlive) {
			byte[] url = getRespond();
			if(url != null){
				try {
					// An IOException from receive is only printed, and the loop goes on serving
					// later responses.
					receive(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
				snooze(200);
			}
		}
	}
	
	public void setDefaultUrl(String server, short port, String srcPath){
		defaultUrl = UrlData.initUrl(server, port, srcPath);
	}
	
	public String getDefaultUrl(){
		return defaultUrl;
	}
	
	/**
	 * notifyAll wakes any thread waiting on this object, such as the reader in getRespond.
	 */
	protected synchronized void addRespond(byte[] data) {
		if(data != null){
			responds.addElement(data);
			notifyAll();
		}
	}

	/**
	 * Waits for a response if none is queued, then takes the oldest one.
	 */
	public synchronized byte[] getRespond() {
		if (isRespondEmpty()) {
			try {
				// A keepAliveTimeOut below 1 is passed to writeWait as 0.
				if (keepAliveTimeOut < 1) {
					writeWait(0);
				} else {
					writeWait(keepAliveTimeOut);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			}
		}
		byte[] data = null;
		// The queue is checked again because the wait may end with nothing queued; the caller then
		// gets null and its loop tries again.
		if (isRespondEmpty()) {
			data = null;
		} else {
			data = responds.elementAt(0);
			responds.removeElementAt(0);
		}
		return data;
	}

	@Override
	public void clear() {
		// Drops responses the reader has not yet taken, then delegates to BaseConnection.clear.
		if (responds != null && !responds.isEmpty()) {
			responds.removeAllElements();
		}
		super.clear();
	}
	
	private class ReaderThread implements Runnable{
		
		
		public void start(){
			Thread thread = new Thread(this);
			thread.start();
		}

		@Override
		public void run() {
			reading();
		}
		
	}
	
	private void addRequestProperty(HttpURLConnection httpURLConnection){
		if(httpURLConnection != null){
			// Every entry the handler returns becomes a request header; a null or empty map adds
			// none.
			HashMap<String, String> hashMap = handler.getRequestProperty();
			if(hashMap != null && hashMap.size() > 0){
				Set<Map.Entry<String, String>> entrySet = hashMap.entrySet();
				Iterator<Map.Entry<String, String>> i = entrySet.iterator();
				while(i.hasNext()){
					Map.Entry<String, String> o = i.next();
					String key = o.getKey();
					String value = hashMap.get(key);
					httpURLConnection.addRequestProperty(key, value);
				}
			}
		}
	}
	
	private String getSessionID(HttpURLConnection con){
		// Keeps the Set-Cookie value up to its first ';', so "SID=abc; Path=/" becomes "SID=abc";
		// with no ';' the whole value is kept.
		String cookieValue = con.getHeaderField("Set-Cookie");
		if(cookieValue == null){
			return null;
		}
		int end = cookieValue.indexOf(";");
		String sessionId = end < 0 ? cookieValue : cookieValue.substring(0, end);
		return sessionId;
	}

	@Override
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	@Override
	public String getSessionID() {
		return sessionID;
	}

	public boolean isRespondEmpty() {
		return responds == null || responds.isEmpty();
	}
	
}
