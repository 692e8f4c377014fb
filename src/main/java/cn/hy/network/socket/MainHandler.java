package cn.hy.network.socket;

import android.os.Handler;
import android.os.Looper;

import cn.hy.network.http.HttpConnection;
import cn.hy.network.http.UrlData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * Frames what is sent on the connection and hands every command received to the CommandListeners
 * on the main thread, the newest listener first, until one returns true. A frame, both ways,
 * big-endian: short cmdId, byte modeID, byte protocolVer, int body length, body. An HTTP response
 * body holds 0..n frames; command 0 is the keep-alive and is never dispatched.
 */
public class MainHandler implements MessageHandler {

	private static MainHandler instance;

	private Handler mainThread = new Handler(Looper.getMainLooper());
	private Vector<CommandListener> listeners = new Vector<CommandListener>();
	private Vector<SyncTips> syncTips = new Vector<SyncTips>();
	private BaseConnection connection;

	private MainHandler() {
	}

	public static synchronized MainHandler getInstance() {
		if (instance == null) {
			instance = new MainHandler();
		}
		return instance;
	}

	public void registHandler(CommandListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void disregist(CommandListener listener) {
		listeners.removeElement(listener);
	}

	/**
	 * 保存并打开连接，之前的连接被关闭
	 */
	public void start(BaseConnection connection) {
		if (this.connection != null) {
			this.connection.close();
		}
		this.connection = connection;
		connection.open();
	}

	public BaseConnection getConnection() {
		return connection;
	}

	public void setDefaultHttpUrl(String server, short port, String srcPath) {
		((HttpConnection) connection).setDefaultUrl(server, port, srcPath);
	}

	public void resetSessionID() {
		connection.setSessionID(null);
	}

	public String getSessionID() {
		return connection.getSessionID();
	}

	/**
	 * The wait dialog closes when a reply with its command id arrives, or when the link breaks.
	 */
	public void setSyncData(SyncTips tips) {
		syncTips.addElement(tips);
	}

	@Override
	public boolean send(UrlData data) {
		byte[] body = data.getData() == null ? new byte[0] : data.getData();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeShort(data.getCmdID());
			dos.writeByte(data.getModeID());
			dos.writeByte(data.getProtocalVer());
			dos.writeInt(body.length);
			dos.write(body);
		} catch (IOException e) {
		}
		data.setData(bos.toByteArray());
		DataCountManager.getInstance().addTotalUpData(data.getCmdID(), bos.size());
		return connection.send(data);
	}

	/**
	 * An HTTP body (a ByteArrayInputStream) is read to its end; a socket gives one frame a call.
	 */
	@Override
	public void receivePackage(InputStream is) throws IOException {
		boolean wholeBody = is instanceof ByteArrayInputStream;
		DataInputStream dis = new DataInputStream(is);
		do {
			if (wholeBody && dis.available() == 0) {
				return;
			}
			short cmdId = dis.readShort();
			dis.readByte();
			dis.readByte();
			byte[] body = new byte[dis.readInt()];
			dis.readFully(body);
			DataCountManager.getInstance().addTotalDownData(cmdId, 8 + body.length);
			if (cmdId != 0) {
				final ServerCommand sc = new ServerCommand(cmdId, body);
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						dispatch(sc);
					}
				});
			}
		} while (wholeBody);
	}

	private void dispatch(ServerCommand sc) {
		for (SyncTips tips : syncTips.toArray(new SyncTips[0])) {
			if (tips.isThisCMD(sc.cmdId())) {
				tips.closeTips();
				syncTips.removeElement(tips);
			}
		}
		CommandListener[] copy = listeners.toArray(new CommandListener[0]);
		for (int i = copy.length - 1; i >= 0; i--) {
			if (copy[i].handleCommand(sc)) {
				break;
			}
		}
	}

	@Override
	public void connectionBroken() {
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				for (SyncTips tips : syncTips.toArray(new SyncTips[0])) {
					tips.closeTips();
				}
				syncTips.removeAllElements();
				for (CommandListener listener : listeners.toArray(new CommandListener[0])) {
					listener.connectionBroken();
				}
			}
		});
	}

	@Override
	public void connectionCreated() {
	}

	@Override
	public boolean isCreatingConnect() {
		return false;
	}

	@Override
	public HashMap<String, String> getRequestProperty() {
		return null;
	}
}
