package com.quamerex.dragon.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.hy.network.http.HttpConnection;
import cn.hy.network.socket.MainHandler;

import com.quamerex.dragon.app.App;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.GameServerStub;

/**
 * Runs the server's stand-in in the test's JVM with replies written by the test, and waits for
 * its answers while the main looper runs; what the screens then show or start.
 */
public final class StandIn {

	public static GameServerStub start(String replies) throws IOException {
		File file = File.createTempFile("replies", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), replies.getBytes(StandardCharsets.UTF_8));
		return GameServerStub.start(file, new File("stubs/web"));
	}

	/** The game connection as MainActivity opens it. */
	public static void connect() {
		connect(App.serverIp, App.serverPort, App.serverPath);
	}

	public static void connect(String server, short port, String path) {
		MainHandler.getInstance().start(new HttpConnection(server, port, path, MainHandler.getInstance()));
		MainHandler.getInstance().setDefaultHttpUrl(server, port, path);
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

	/** Runs the main looper's clock on. */
	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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

	/** The newest dialog of this class that shows (or, with closedToo, that was ever shown), or null. */
	public static <T extends Dialog> T dialog(Class<T> type, boolean closedToo) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (type.isInstance(dialogs.get(i)) && (closedToo || dialogs.get(i).isShowing())) {
				return type.cast(dialogs.get(i));
			}
		}
		return null;
	}

	/** The newest dialog of this class on screen, once there is one. */
	public static <T extends Dialog> T shown(Class<T> type) throws Exception {
		await(() -> dialog(type, false) != null);
		return dialog(type, false);
	}

	/** The next screen that was started, or null. */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next screen that is started, once one is. */
	public static Intent started() throws Exception {
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = next()) != null);
		return next[0];
	}
}
