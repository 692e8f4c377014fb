/*
 * Exercises MainHandler against a GameServerStub started once for the class from the replies file
 * and the stubs/web folder. Each test joins a server through StandIn.connect and registers
 * Listener instances that record what they receive. It then submits a ClientCommand and waits with
 * StandIn.await for the expected callback. After each test the listeners are unregistered and the
 * connection is closed.
 */
package cn.hy.network.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.quamerex.dragon.testing.StandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class MainHandlerTest {

	private static GameServerStub stub;
	private List<Listener> listeners = new ArrayList<Listener>();

	@BeforeClass
	public static void startStub() throws Exception {
		stub = GameServerStub.start(new File("src/test/resources/net/replies.txt"), new File("stubs/web"));
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	@After
	public void tearDown() {
		for (Listener l : listeners) {
			// Every test reaches the same MainHandler.getInstance(), so this test's listeners are
			// removed before the next test runs.
			MainHandler.getInstance().disregist(l);
		}
		MainHandler.getInstance().getConnection().close();
	}

	/** Joins the connection as MainActivity does. */
	private void connect(String server) {
		StandIn.connect(server, (short) 0, "/GeneralUcServerApi");
		MainHandler.getInstance().resetSessionID();
	}

	private Listener listen(boolean claims) {
		Listener l = new Listener(claims);
		MainHandler.getInstance().registHandler(l);
		listeners.add(l);
		return l;
	}

	@Test
	public void replyReachesListenerOnMainThreadWithItsValues() throws Exception {
		connect("server.example:8080/Dragon_Server_Manager");
		final Listener l = listen(false);
		ClientCommand cc = new ClientCommand((short) 8810);
		cc.writeString("P1001");
		cc.writeLong(7L);
		cc.submit();

		StandIn.await(() -> l.got.size() == 1);
		ServerCommand sc = l.got.get(0);
		assertEquals(8810, sc.cmdId());
		// The reads must follow the reply's field order, since each read takes the next value:
		// byte, short, int, long, then string.
		assertEquals(-2, sc.readByte());
		assertEquals(7, sc.readShort());
		assertEquals(70000, sc.readInt());
		assertEquals(1234567890123L, sc.readLong());
		assertEquals("请登录", sc.readString());
		assertTrue(l.onMainThread);
	}

	@Test
	public void twoFramesOfOneAnswerArriveInOrder() throws Exception {
		connect("game.example:8080/Dragon_Server_Manager");
		final Listener l = listen(false);
		new ClientCommand((short) 2600).submit();

		// The test expects two frames for this one command, with 2601 arriving second.
		StandIn.await(() -> l.got.size() == 2);
		assertEquals(2600, l.got.get(0).cmdId());
		assertEquals(2601, l.got.get(1).cmdId());
		assertEquals(5, l.got.get(1).readByte());
	}

	@Test
	public void newestListenerClaimingCommandStopsOlderOnes() throws Exception {
		connect("server.example:8080/Dragon_Server_Manager");
		Listener older = listen(false);
		final Listener newer = listen(true);
		// a second registration is ignored: older stays the oldest
		MainHandler.getInstance().registHandler(older);
		new ClientCommand((short) 1011).submit();

		StandIn.await(() -> newer.got.size() == 1);
		// older returns false yet is never called, so a newer listener returning true keeps the
		// command from listeners registered before it.
		assertEquals(0, older.got.size());
	}

	@Test
	public void waitDialogClosesWhenItsReplyArrives() throws Exception {
		connect("server.example:8080/Dragon_Server_Manager");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This overload is expected to open a dialog at once, which ShadowDialog.getLatestDialog()
		// then finds.
		new ClientCommand((short) 3061).submit(activity, true, "wait");
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		StandIn.await(() -> !dialog.isShowing());
	}

	@Test
	public void connectionBrokenReachesListenersWhenNothingListens() throws Exception {
		// The test expects connecting to port 1 to fail, so only connectionBroken is awaited.
		connect("server.example:1/Dragon_Server_Manager");
		final Listener l = listen(false);
		new ClientCommand((short) 8810).submit();

		StandIn.await(() -> l.broken);
	}

	private static class Listener implements CommandListener {
		boolean claims;
		List<ServerCommand> got = new ArrayList<ServerCommand>();
		boolean onMainThread;
		boolean broken;

		Listener(boolean claims) {
			this.claims = claims;
		}

		@Override
		public boolean handleCommand(ServerCommand cmd) {
			got.add(cmd);
			// Set on every call, so after several calls it reflects only the last one.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			return claims;
		}

		@Override
		public void connectionBroken() {
			broken = true;
		}

		@Override
		public void connectionTimeout() {
		}
	}
}
