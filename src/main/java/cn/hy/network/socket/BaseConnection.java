/*
 * Abstract base for connections: outgoing UrlData requests queue up, and a writer thread drains
 * them, with wait/notifyAll on this object's monitor to hand them over. send appends a request and
 * wakes waiters; getRequest blocks while the queue is empty, then takes the oldest request.
 * issueWrite writes a request's bytes, and any failure calls stopSendForException, which clears
 * the queue, marks the connection not alive and wakes waiters. Incoming data goes to the
 * MessageHandler. Subclasses supply open and closeConnetction, and close runs that before closing
 * streams and stopping sends.
 */
package cn.hy.network.socket;

import cn.hy.network.http.UrlData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public abstract class BaseConnection implements Runnable {

	public static final int C_CONNECTION_TIME_OUT = 90000;

	public static final int KEEPALIVE_TIME_OUT = 60000;

	public static final int CONNECTION_TYPE_TCP = 1;

	public static final int CONNECTION_TYPE_HTTP = 2;

	protected int type;// 连接类型
	protected String url = null;// 服务器url
	protected String server = null;// 服务器的nickname
	protected int port;// 服务器端口
	/**
	 * FIFO queue: addRequest appends at the end and getRequest removes index 0; it starts with
	 * capacity 5 and grows by 5.
	 */
	protected Vector<UrlData> requests = new Vector<UrlData>(5, 5);// 要发送的请求
	protected InputStream is;// 输入流
	protected OutputStream os;// 输出流
	protected boolean isAlive; // 是否可打开连接
	protected MessageHandler handler = null;// 消息处理者

	protected long lastPackageTime = 0;// 最后收包的时间

	public int keepAliveTimeOut = KEEPALIVE_TIME_OUT;// keep alive 的超时时间
	/**
	 * Set at construction, so isNeedKeepAlive stays false for the first 60000 ms unless
	 * updateLastRequestTime resets it.
	 */
	private long _lastRequest = System.currentTimeMillis();// 最后请求的时间

	// 会话ID
	public String getSessionID() {
		// The base has no session, so it always returns null, and setSessionID below ignores its
		// argument.
		return null;
	}

	public void setSessionID(String sessionID) {

	}

	protected BaseConnection() {
	}

	/**
	 * 关闭输入流,输出流
	 */
	protected void closeStreams() {
		try {
			if (is != null) {
				// Each stream field is nulled after closing, so a repeated close skips it.
				is.close();
				is = null;
			}

			if (os != null) {
				os.close();
				os = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 子类须实现该方法 关闭socket连接
	 */
	public abstract void closeConnetction();

	/**
	 * 
	 * 关闭连接，并唤醒写线程
	 * 
	 */
	public synchronized void close() {
		// The subclass socket is closed first, then the streams; the final notifyAll releases a
		// writer blocked in getRequest so it can see the empty queue.
		closeConnetction();
		closeStreams();
		stopSendForException();
		notifyAll();
	}

	public abstract void open();

	public boolean isAlive() {
		return isAlive;
	}

	/**
	 * 
	 * 发送指令
	 * 
	 * @param data
	 * @return
	 */
	public boolean send(UrlData data) {
		addRequest(data);
		return true;
	}

	/**
	 * 发送指令包
	 * 
	 * @param msg
	 */
	protected void issueWrite(UrlData msg) {
		try {
			// A request with no payload is silently skipped rather than written.
			if (msg == null || msg.getData() == null) {
				return;
			}
			os.write(msg.getData());
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write stops sending: pending requests are dropped and isAlive becomes
			// false.
			stopSendForException();
		}
	}

	/**
	 * 异常发生的处理 用于意外情况的处理
	 */
	protected synchronized void stopSendForException() {
		clear();
		isAlive = false;
		notifyAll();
	}

	/**
	 * 延迟时间，使线程不至于太过占用cpu资源
	 * 
	 * @param ms
	 */
	protected void snooze(int ms) {
		try {
			if (ms > 0) {
				Thread.sleep(ms);
			}
			// 向其他线程传递it's okay to run now.
			Thread.yield();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * receive bytes array
	 * 
	 * @param data
	 * @throws IOException
	 */
	protected void receive(byte[] data) throws IOException {
		receive(new ByteArrayInputStream(data));
	}

	/**
	 * 读socket中的内容
	 * 
	 * @param is
	 * @throws IOException
	 */
	protected void receive(InputStream is) throws IOException {
		try {
			handler.receivePackage(is);
			// Updated only when receivePackage returns normally; an IOException propagates without
			// touching lastPackageTime.
			lastPackageTime = System.currentTimeMillis();
		} catch (IOException ex) {
			throw ex;
		}
	}

	/**
	 * 
	 * 清除发送列表
	 * 
	 */
	public void clear() {
		if (requests == null || requests.isEmpty()) {
			return;
		}

		requests.removeAllElements();
	}

	/**
	 * 
	 * 发送是否为空
	 * 
	 * @return
	 */
	public boolean isRequestEmpty() {
		return requests == null || requests.isEmpty();
	}

	/**
	 * 增加请求
	 * 
	 * @param cmd
	 */
	protected synchronized void addRequest(UrlData cmd) {
		requests.addElement(cmd);
		notifyAll();
	}

	/**
	 * 
	 * 写线程用来获取发送内容的方法
	 * 
	 */
	public synchronized UrlData getRequest() {
		if (isRequestEmpty()) {
			try {
				// A non-positive keepAliveTimeOut means waiting with no time limit.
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

		UrlData msg = null;
		// Re-checked after waking, since the wait can end by timeout or by
		// close/stopSendForException with nothing queued; the caller then gets null.
		if (isRequestEmpty()) {
			msg = null;
		} else {
			msg = requests.elementAt(0);
			requests.removeElementAt(0);
		}

		return msg;
	}

	/**
	 * 更新最后请求时间
	 */
	protected void updateLastRequestTime() {
		_lastRequest = System.currentTimeMillis();
	}

	/**
	 * 是否需要KeepALive
	 * 
	 * @return
	 */
	protected boolean isNeedKeepAlive() {
		// Compares against the constant KEEPALIVE_TIME_OUT, not the keepAliveTimeOut field: with
		// the last request at t, it is true from t+60000 on.
		return System.currentTimeMillis() - _lastRequest >= KEEPALIVE_TIME_OUT;
	}

	protected void keepAlive() {
		if (isNeedKeepAlive()) {
			// Sends command 0 with null data through the handler.
			handler.send(new UrlData((short) 0, null));
		}
	}

	/**
	 * 线程等待
	 * 
	 * @param waitTimeMillis
	 * @throws InterruptedException
	 */
	protected void writeWait(long waitTimeMillis) throws InterruptedException {
		// The caller must hold this object's monitor, as getRequest does, or wait throws
		// IllegalMonitorStateException; notifyAll in writeWakeup has the same precondition.
		if (waitTimeMillis < 1) {
			wait();
		} else {
			wait(waitTimeMillis);
		}
	}

	/**
	 * 唤醒线程
	 * 
	 * @throws InterruptedException
	 */
	protected void writeWakeup() throws InterruptedException {
		notifyAll();
	}

	/**
	 * 获取连接类型
	 * 
	 * @return
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置连接类型
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

}
