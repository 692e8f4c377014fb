/*
 * Downloads queued URLs one at a time on a worker thread and passes each fetched body to the
 * registered listeners. addRequestUrl queues a URL and starts the worker if needed. run takes URLs
 * through getRequestUrl, fetches each with readData and hands non-null results to handleData.
 * handleData records the byte count with DataCountManager and offers the data to listeners in
 * registration order until one returns true. HttpConnection also uses the static mergeByteArray
 * helper.
 */
package cn.hy.network.resource.http;

import cn.hy.network.socket.DataCountManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class ResourceHttpConnection implements Runnable{

	public static final int BUFFER_SIZE = 1024;
	private static byte[]     buffer     = new byte[BUFFER_SIZE];

	private static final int CONNECT_TIMEOUT = 1 * 60 * 1000;
	private static final int READ_TIMEOUT    = 1 * 60 * 1000;
	
	private Vector<String> urls   = new Vector<String>();
	private Vector<ResourceHttpListener> httpListeners = new Vector<ResourceHttpListener>();
	private boolean isAlive;
	/**
	 * The run loop continues only while this field holds its own thread, so a later open retires
	 * the thread started before it.
	 */
	private volatile Thread worker;
	
	/**
	 * Stops the worker only when no URL is waiting; if any URL is queued it throws and the worker
	 * keeps running.
	 */
	public void closeConnetction() throws Exception{
		if(urls.isEmpty()){
			isAlive    = false;
		}else{
			throw new Exception("Request did not complete!!");
		}
	}
	
	public void open(){
		isAlive   = true;
		Thread thread = new Thread(this);
		worker = thread;
		thread.start();
	}

	/**
	 * Takes the oldest queued url; if none is queued, waits briefly and returns null.
	 */
	private synchronized String getRequestUrl() {
		String url = null;
		if (urls.isEmpty()) {
			try {
				// Waiting at most 2 seconds lets the run loop recheck isAlive even when no URL
				// arrives. The notifyAll in addRequestUrl ends the wait early, and the new URL is
				// taken on the next pass.
				wait(1000 * 2);
				url = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
				url = null;
			}
		} else {
			url = urls.elementAt(0);
			urls.removeElementAt(0);
		}
		
		return url;
	}
	
	public void registerListener(ResourceHttpListener httpListener){
		if(!httpListeners.contains(httpListener)){
			httpListeners.addElement(httpListener);
		}
	}
	
	public void removeListener(ResourceHttpListener httpListener){
		httpListeners.removeElement(httpListener);
	}
	
	public void removeAllListener(){
		httpListeners.removeAllElements();
	}
	
	/**
	 * Opens the worker on first use, and again after closeConnetction has stopped it.
	 */
	public synchronized void addRequestUrl(String url) {
		if(!isAlive){
			open();
		}
		urls.addElement(url);
		notifyAll();
	}
	
	public int getReuestCount(){
		return urls.size();
	}

	/**
	 * Uses the default request method with 60 s connect and read timeouts; any non-200 status or
	 * exception yields null, which handleData ignores.
	 */
	private byte[] readData(String httpUrl){
		byte[] data = null;
		InputStream  is   = null;
		try {
			URL url = new URL(httpUrl);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
			httpURLConnection.setReadTimeout(READ_TIMEOUT);
			httpURLConnection.connect();
			int resultCode = httpURLConnection.getResponseCode();
			if(resultCode == HttpURLConnection.HTTP_OK){//200
				is = httpURLConnection.getInputStream();
				data = readIS2ByteArray(buffer, is);
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		} finally {
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	
	/**
	 * Copies arr2[arr2StartIdx, arr2EndIdx) into the result at arr1StartIdx, giving exactly
	 * arr1StartIdx + arr2EndIdx - arr2StartIdx bytes. A new array is made when arr1 is too short:
	 * an arr1 of 300 bytes, start 300 and 1024 new bytes gives 1324. When arr1 is long enough it
	 * is written in place and then cut to size if it is longer. A null arr2 returns arr1
	 * unchanged.
	 */
	public static byte[] mergeByteArray(byte[] arr1, int arr1StartIdx, byte[] arr2, int arr2StartIdx, int arr2EndIdx) {

		byte[] destArray;
		if(arr2 == null){
			destArray = arr1;
		}else{
			int needLength = arr1StartIdx + arr2EndIdx - arr2StartIdx;
			if(arr1 == null || needLength > arr1.length){
				destArray = new byte[needLength];
				System.arraycopy(arr1, 0, destArray, 0, arr1StartIdx);
			}else{
				destArray = arr1;
			}
			System.arraycopy(arr2, arr2StartIdx, destArray, arr1StartIdx, arr2EndIdx - arr2StartIdx);
			if(needLength < arr1.length){
				byte[] arr = new byte[needLength];
				System.arraycopy(destArray, 0, arr, 0, needLength);
				destArray = arr;
			}
		}
		return destArray;

	}
	
	/**
	 * Reads until end of stream and returns a zero-length array for an empty stream. It does not
	 * close is, and an IOException reaches the caller.
	 */
	public static byte[] readIS2ByteArray(byte[] buffer, InputStream is) throws IOException {
		byte[] data = new byte[0];
		int buffIdx = 0;
		int len = 0;
		do{
			len = is.read(buffer);
			if(len != -1){
				data = mergeByteArray(data, buffIdx, buffer, 0, len);
				buffIdx += len;
			}
		}while(len != -1);
		return data;
	}
	
	private void handleData(byte[] data, String url){
		if(data != null){
			DataCountManager.getInstance().addTotalDownData(-1, data.length);
			for(int i = 0; i < httpListeners.size(); i++){
				ResourceHttpListener httpListener = httpListeners.elementAt(i);
				if(httpListener.handleHttpData(data, url)){
					break;
				}
			}
		}
	}
	
	@Override
	public void run() {
		while(isAlive && worker == Thread.currentThread()){
			String url = getRequestUrl();
			if(url != null){
				byte[] data = null;
				data = readData(url);
				handleData(data, url);
			}
		}
	}
}
