package com.quamerex.dragon.activity;

import android.app.Activity;

import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.util.LoginHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * A role in the game for screens started after login: the connection as MainActivity opens it and
 * the role as a 1002 role-detail reply handled by LoginHandler.
 */
final class Roles {

	/** A level 5 warrior with id 7 and 1000 gold. */
	static void enter() throws Exception {
		StandIn.connect();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeLong(7);
		out.writeUTF("勇者");
		out.writeShort(10);
		out.writeByte(1);
		out.writeByte(0);
		out.writeInt(0); // athletics step and level
		out.writeUTF("");
		out.writeUTF("");
		out.write(new byte[16]); // athletics exp, points, hp
		out.writeShort(5);
		out.write(new byte[8]); // exp
		out.writeShort(0);
		out.writeShort(10);
		out.write(new byte[8]); // fight value, shells
		out.writeInt(1000);
		out.write(new byte[18]); // energy, mercenaries, achievement points, rank
		out.writeUTF("");
		Activity login = Robolectric.buildActivity(Activity.class).create().get();
		new LoginHandler(login).handleRoleDetail(new ServerCommand((short) 1002, bytes.toByteArray()));
	}

	/**
	 * StandIn.await with the looper's clock running: the connection's threads pause 200 ms of that
	 * clock after each request and reply.
	 */
	static void await(final Callable<Boolean> done) throws Exception {
		StandIn.await(() -> {
			StandIn.idleFor(50);
			return done.call();
		});
	}
}
