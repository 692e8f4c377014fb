/*
 * Builds one command's body by writing values, big-endian, into an in-memory buffer through a
 * DataOutputStream, and records each value in a comma-separated log text. A submit call then wraps
 * the bytes, the url and the command id into a UrlData and passes it to the shared MainHandler
 * singleton. Some submit variants first register a SyncTips with the handler (only when isSync is
 * set and a Context is given), and some set the mode and protocol version. Write errors are
 * swallowed.
 */
package cn.hy.network.socket;

import android.content.Context;

import cn.hy.network.http.UrlData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ClientCommand {

	private static MainHandler handler = MainHandler.getInstance();
	private DataOutputStream dos;
	private ByteArrayOutputStream bos;
	private short cmdId;
	private String url;
	private StringBuffer logInfo;

	public ClientCommand(String url, short cmd) {
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		this.cmdId = cmd;
		this.url = url;
		logInfo = new StringBuffer();
		// The log starts with this prefix, so getLog never sees an empty buffer.
		logInfo.append("send cmd: " + cmd + " data: ");
	}

	public ClientCommand(short cmd) {
		this(null, cmd);
	}

	public void submit() {
		// A null first argument resolves to submit(Context, boolean, String): no sync tips, no
		// mode or version.
		submit(null, false, null);
	}

	public void submit(boolean isSync, String tips, byte modeID,
			byte versionID, Context context) {

		if (isSync) {
			setSyncTips(context, cmdId, tips);
		}

		// Takes a copy of everything written so far; the buffer is not reset, so a later submit
		// resends it together with any newer writes.
		byte[] buff = bos.toByteArray();
		UrlData urlData = new UrlData(url, cmdId, buff);
		urlData.setModeID(modeID);
		urlData.setProtocalVer(versionID);
		handler.send(urlData);
	}

	private void setSyncTips(Context context, int cmd, String tips) {
		if (context == null) {
			return;
		}

		// Built from the cmdId field.
		SyncTips syncTips = new SyncTips(context, cmdId, tips);
		handler.setSyncData(syncTips);
	}

	public void submit(Context context, boolean isSync, String tips) {
		if (isSync) {
			setSyncTips(context, cmdId, tips);
		}

		byte[] buff = bos.toByteArray();
		UrlData urlData = new UrlData(url, cmdId, buff);
		handler.send(urlData);
	}

	public void submit(Context context, boolean isSync) {
		submit(context, isSync, null);
	}

	public void submit(byte cmdVersion, byte modeID) {
		byte[] buff = bos.toByteArray();
		UrlData urlData = new UrlData(url, cmdId, buff);
		urlData.setModeID(modeID);
		urlData.setProtocalVer(cmdVersion);
		handler.send(urlData);
	}

	public void writeByte(byte b) {
		try {
			dos.writeByte(b);
			addLog(String.valueOf(b));
		} catch (IOException e) {
		}
	}

	public void writeShort(short s) {
		try {
			dos.writeShort(s);
			addLog(String.valueOf(s));
		} catch (IOException e) {
		}
	}

	public void writeInt(int i) {
		try {
			dos.writeInt(i);
			addLog(String.valueOf(i));
		} catch (IOException e) {
		}
	}

	public void writeInt2(int i) {
		try {
			// Only the low 16 bits go out: 70000 is written as 0x1170 (4464), while the log still
			// shows 70000.
			dos.writeShort(i);
			addLog(String.valueOf(i));
		} catch (IOException e) {
		}
	}

	public void writeLong(long l) {
		try {
			dos.writeLong(l);
			addLog(String.valueOf(l));
		} catch (IOException e) {
		}
	}

	public void writeString(int coding, String str) {
		try {
			// The coding argument is ignored, and unlike the one-argument overload a null str is
			// not replaced by "". writeUTF emits a 2-byte length, then modified UTF-8.
			dos.writeUTF(str);
			addLog(str);
		} catch (IOException e) {
		}
	}

	public void writeString(String str) {
		try {
			if (str == null) {
				str = "";
			}
			dos.writeUTF(str);
			addLog(str);
		} catch (IOException e) {
		}
	}

	public void writeBoolean(boolean b) {
		try {
			dos.writeBoolean(b);
			addLog(String.valueOf(b));
		} catch (IOException e) {
		}
	}

	public void writeBuffer(byte[] buff) {
		try {
			// Raw bytes are appended without a length prefix and are not logged.
			dos.write(buff);
		} catch (IOException e) {
		}
	}

	public ByteArrayOutputStream getBos() {
		return bos;
	}

	private void addLog(String str) {
		if (logInfo == null) {
			logInfo = new StringBuffer();
		}
		logInfo.append(str + ",");
	}

	public String getLog() {
		// Drops the last character, normally the trailing comma: after writeByte(1) and
		// writeShort(2) for cmd 5 it gives "send cmd: 5 data: 1,2"; with no writes it trims the
		// prefix's trailing space.
		return logInfo != null ? logInfo.toString().substring(0,
				logInfo.length() - 1) : "";
	}
}
