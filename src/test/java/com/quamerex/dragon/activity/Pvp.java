package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hy.network.http.HttpConnection;
import cn.hy.network.socket.MainHandler;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.GameServerStub;

/** What the tests of the arena, contest, capture, boss, ranking and plunder screens share. */
abstract class Pvp {
	GameServerStub stub;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/** The stand-in with these replies, the connection as MainActivity opens it, and the own role, id 7. */
	void connect(String replies) throws Exception {
		stub = StandIn.start(replies);
		MainHandler.getInstance().start(new HttpConnection(App.serverIp, App.serverPort, App.serverPath, MainHandler.getInstance()));
		MainHandler.getInstance().setDefaultHttpUrl(App.serverIp, App.serverPort, App.serverPath);
		RoleInf.getInstance().setId(7);
		RoleInf.getInstance().setName("我");
		RoleInf.getInstance().setLevel((short) 12);
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** The body of the last request with this id, once one was sent. */
	DataInputStream sent(int cmd) throws Exception {
		StandIn.await(() -> StandIn.request(stub, cmd) != null);
		return StandIn.request(stub, cmd);
	}

	/** Checks the 2002 challenge of the own role against other, of this type, and returns the rest of it. */
	DataInputStream challenged(long other, int type) throws Exception {
		DataInputStream challenge = sent(2002);
		assertEquals(7, challenge.readLong());
		assertEquals(other, challenge.readLong());
		assertEquals(type, challenge.readByte());
		return challenge;
	}

	/** Checks that 1500 asked the price of more challenges of this type (1 arena, 2 plunder, 3 boss). */
	void askedForMore(int type) throws Exception {
		DataInputStream ask = sent(1500);
		assertEquals(7, ask.readLong());
		assertEquals(type, ask.readByte());
	}

	/** Checks that the pre-battle screen was started for this battle mode and escape type. */
	static Intent preBattle(int mode, int escapeType) throws Exception {
		Intent next = started();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.EQUIPMENTCOMPAREACTIVITY", next.getAction());
		assertEquals(mode, next.getIntExtra("mode", 0));
		assertEquals(escapeType, next.getIntExtra("escapeType", 0));
		return next;
	}

	static Intent started() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent[] next = new Intent[1];
		StandIn.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The newest dialog of this class on screen, once there is one. */
	static <T extends Dialog> T shown(final Class<T> type) throws Exception {
		final List<T> found = new ArrayList<>();
		StandIn.await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (type.isInstance(d) && d.isShowing()) {
					found.add(0, type.cast(d));
				}
			}
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** Runs the main looper a while, for replies that would come if anything was sent. */
	static void settle() throws Exception {
		final int[] rounds = {0};
		StandIn.await(() -> rounds[0]++ > 25);
	}

	/** The rows shown by the screen's MyHorizontalListView. */
	static ViewGroup rows(Activity screen) {
		return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.layout)).getChildAt(0);
	}

	/** The texts of the views with this id under root, in order. */
	static List<String> texts(View root, int id) {
		List<String> all = new ArrayList<>();
		if (root.getId() == id) {
			all.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				all.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return all;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
		if (stub != null) {
			stub.stop();
		}
		// the next test class starts with no role, as the game does before login
		RoleInf.getInstance().setId(0);
		RoleInf.getInstance().setLevel((short) 0);
	}
}
