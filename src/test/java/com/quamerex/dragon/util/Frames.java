package com.quamerex.dragon.util;

import cn.hy.network.socket.ServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A server reply body written field by field, as the server writes it. */
class Frames {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	Frames b(int v) throws IOException { out.writeByte(v); return this; }
	Frames s(int v) throws IOException { out.writeShort(v); return this; }
	Frames i(int v) throws IOException { out.writeInt(v); return this; }
	Frames l(long v) throws IOException { out.writeLong(v); return this; }
	Frames str(String v) throws IOException { out.writeUTF(v); return this; }

	ServerCommand command(int cmd) {
		return new ServerCommand((short) cmd, bytes.toByteArray());
	}
}
