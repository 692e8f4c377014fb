/*
 * Opens a TCP socket on a background thread and then runs two loops over it: a reader thread that
 * keeps calling receive on the input stream, and the opening thread itself, which drains queued
 * requests in sending. The loops share isAlive: a read failure clears it, which also ends the
 * sender. open() resets isClosing and brokenReported before starting. close() sets isClosing
 * before delegating, so loop exits caused by a deliberate close are not reported. Whichever of the
 * reader or sender exits first reports connectionBroken once per open, through brokenReported.
 */
package cn.hy.network.socket;

import cn.hy.network.http.UrlData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 套接字连接处理类
 */
public class SocketConnection extends BaseConnection {
	private static final String FLAG = "SocketConnection";
	private Socket socket;
	/**
	 * Read by both loops when they finish; only close() sets it true, and only open() clears it.
	 */
	private boolean isClosing;// 正常关闭操作
	/** Set once the break of the current connection has been reported by reading() or sending(). */
	private final AtomicBoolean brokenReported = new AtomicBoolean();
	
	/**
	 * 设置服务器信息
	 * 
	 * @param server 服务器地址
	 * @param port 端口号
	 */
	public void setServiceInfo(String server, int port) {
		setType(1);
		this.server = server;
		this.port = port;
		StringBuffer sname = new StringBuffer();
		sname.append("socket://");
		sname.append(this.server);
		sname.append(":");
		sname.append(this.port);
		url = sname.toString();
	}
	
	/**
	 * 套接字连接 Socket 初始化
	 * 
	 * @param server 服务器地址
	 * @param port 端口号
	 */
	public SocketConnection(String server, int port, MessageHandler handler) {
		this.handler = handler;
		setServiceInfo(server, port);
		// Stays false until openSocket succeeds, so neither loop can run before the streams exist.
		isAlive = false;
	}
	
	@Override
	public void open() {
		// Both flags are reset before the thread starts so that a reopened connection can report a
		// new break.
		isClosing = false;
		brokenReported.set(false);
		new Thread(this).start();
	}
	
	@Override
	public void close() {
		// Set before super.close() runs, so any loop that ends because of the close sees it and
		// stays silent.
		isClosing = true;
		super.close();
	}
	
	@Override
	public void run() {
		if (openSocket()) {
			handler.connectionCreated();
			// Starts the timeout clock that isTimeOut measures against.
			lastPackageTime = System.currentTimeMillis();
			// The reader must start first: sending() blocks this thread until isAlive turns false.
			new ReaderThread();
			try {
				sending();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 建立套接字连接并初始化输入输出流
	 * 
	 * @return 连接是否成功
	 */
	protected boolean openSocket() {
		try {
			// The constructor blocks while connecting; a failure is reported here directly, not
			// through brokenReported.
			socket = new Socket(server, port);
			is = new DataInputStream(socket.getInputStream());
			os = new DataOutputStream(socket.getOutputStream());
			isAlive = true;
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			handler.connectionBroken();
			return false;
		}
	}
	
	/**
	 * Starts its own thread in the constructor, so creating the object is enough to begin reading.
	 */
	private class ReaderThread implements Runnable {
		ReaderThread() {
			// 启动接受线程
			new Thread(this).start();
		}
		
		@Override
		public void run() {
			reading();
		}
	}
	
	/**
	 * 接收消息线程
	 */
	protected void reading() {
		while (isAlive) {
			try {
				receive(is);
			} catch (IOException e) {
				e.printStackTrace();
				// 如果接受数据异常需要退出，关闭socket
				isAlive = false;
			}
		}
		// compareAndSet lets only the first of reader or sender report the break.
		if (!isClosing && brokenReported.compareAndSet(false, true)) {
			handler.connectionBroken();
		}
	}
	
	/**
	 * 发送信息线程，需要具体参数化
	 */
	protected void sending() throws InterruptedException {
		try {
			while (isAlive) {
				// While the handler reports a connection being created, the loop backs off 100 ms
				// per pass and sends nothing.
				if (canSend() && !handler.isCreatingConnect()) {
					UrlData msg = getRequest();
					if (msg != null) {
						issueWrite(msg);
						updateLastRequestTime();
						snooze(200);
					} else {
						// A null request means the queue is empty, so a keep-alive is sent
						// instead.
						keepAlive();
					}
					// This timeout report is separate from brokenReported and is checked on every
					// pass that could send.
					if (isTimeOut() && !isClosing) {
						handler.connectionBroken();
					}
				} else {
					snooze(100);
				}
			}
		} finally {
			// Runs whether the loop ended normally or through an exception from snooze.
			if (!isClosing && brokenReported.compareAndSet(false, true)) {
				handler.connectionBroken();
			}
		}
	}
	
	/**
	 * 判断是否连接超时
	 * 
	 * @return
	 */
	private boolean isTimeOut() {
		// True once the milliseconds since lastPackageTime reach C_CONNECTION_TIME_OUT.
		return (System.currentTimeMillis() - lastPackageTime) >= C_CONNECTION_TIME_OUT;
	}
	
	/**
	 * Hook for subclasses to hold back sending; here it never blocks.
	 */
	protected boolean canSend() {
		return true;
	}
	
	/**
	 * Alternative sender that waits on this object's monitor while the queue is empty, so a
	 * producer must notify on the same object after enqueuing.
	 */
	protected void synchronizeSending() {
		while (isAlive) {
			synchronized (this) {
				try {
					if (isRequestEmpty()) {
						wait();
					}
					UrlData msg = getRequest();
					issueWrite(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while waiting or writing is passed to stopSendForException.
					stopSendForException();
				}
			}
		}
	}
	
	@Override
	public void closeConnetction() {
		try {
			if (socket != null) {
				// Shuts down both directions first, so a read blocked in receive returns before
				// the socket is closed.
				socket.shutdownInput();
				socket.shutdownOutput();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null) {
					socket.close();
					// Setting the socket to null makes a repeated call do nothing.
					socket = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
