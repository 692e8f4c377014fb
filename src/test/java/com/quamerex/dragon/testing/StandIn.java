package com.quamerex.dragon.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.GameServerStub;

/**
 * Runs the server's stand-in in the test's JVM with replies written by the test, and waits for
 * its answers while the main looper runs.
 */
public final class StandIn {

	public static GameServerStub start(String replies) throws IOException {
		File file = File.createTempFile("replies", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), replies.getBytes(StandardCharsets.UTF_8));
		return GameServerStub.start(file, new File("stubs/web"));
	}

	public static void await(Callable<Boolean> done) throws Exception {
		// Robolectric fakes the clock and Thread.sleep here: wait through TimeUnit.
		boolean ok = false;
		for (int i = 0; i < 500 && !(ok = done.call()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			TimeUnit.MILLISECONDS.sleep(20);
		}
		assertTrue(ok);
	}

	/** The body of the last request with this command id, or null. */
	public static DataInputStream request(GameServerStub stub, int cmd) {
		synchronized (stub.requests) {
			for (int i = stub.requests.size() - 1; i >= 0; i--) {
				Object[] r = stub.requests.get(i);
				if ((Short) r[0] == cmd) {
					return new DataInputStream(new ByteArrayInputStream((byte[]) r[1]));
				}
			}
		}
		return null;
	}
}
