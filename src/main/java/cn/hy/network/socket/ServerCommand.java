package cn.hy.network.socket;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One command from the server: its id and its own body, read as big-endian fields, the mirror of
 * ClientCommand's writes. A read past the end gives 0 or "".
 */
public class ServerCommand {

	private short cmdId;
	private DataInputStream dis;

	public ServerCommand(short cmdId, byte[] body) {
		this.cmdId = cmdId;
		dis = new DataInputStream(new ByteArrayInputStream(body));
	}

	public short cmdId() {
		return cmdId;
	}

	public byte readByte() {
		try {
			return dis.readByte();
		} catch (IOException e) {
			return 0;
		}
	}

	public short readShort() {
		try {
			return dis.readShort();
		} catch (IOException e) {
			return 0;
		}
	}

	public int readInt() {
		try {
			return dis.readInt();
		} catch (IOException e) {
			return 0;
		}
	}

	public long readLong() {
		try {
			return dis.readLong();
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * writeUTF's form: a 2-byte length, then modified UTF-8.
	 */
	public String readString() {
		try {
			return dis.readUTF();
		} catch (IOException e) {
			return "";
		}
	}
}
