package com.quamerex.dragon.testing;

import cn.hy.network.socket.ServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A server reply body written field by field, as the server writes it. */
public class Frames {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	public Frames b(int v) throws IOException { out.writeByte(v); return this; }
	public Frames s(int v) throws IOException { out.writeShort(v); return this; }
	public Frames i(int v) throws IOException { out.writeInt(v); return this; }
	public Frames l(long v) throws IOException { out.writeLong(v); return this; }
	public Frames str(String v) throws IOException { out.writeUTF(v); return this; }

	public ServerCommand command(int cmd) {
		return new ServerCommand((short) cmd, bytes.toByteArray());
	}

	/** The whole frame as it comes over the connection: id, mode, version, body length, body. */
	public byte[] frame(int cmd) throws IOException {
		byte[] body = bytes.toByteArray();
		Frames frame = new Frames().s(cmd).b(0).b(0).i(body.length);
		frame.out.write(body);
		return frame.bytes.toByteArray();
	}
}
