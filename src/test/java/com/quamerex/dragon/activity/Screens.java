package com.quamerex.dragon.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.view.TextFrame;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.GameServerStub;

/** What the tests of the screens reached from the hall share: the stand-in, the screens they open and what those show. */
abstract class Screens {
	GameServerStub stub;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/** The stand-in with these replies, the connection as MainActivity opens it, and the own role 7 "我". */
	void connect(String replies) throws Exception {
		stub = StandIn.start(replies);
		StandIn.connect();
		RoleInf.getInstance().setId(7);
		RoleInf.getInstance().setName("我");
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

	/** The texts of the views with this id under root, in order (a TextFrame draws the text it was given, not its TextView text). */
	static List<String> texts(View root, int id) throws Exception {
		List<String> all = new ArrayList<>();
		if (root.getId() == id && root instanceof TextFrame) {
			Field drawn = TextFrame.class.getDeclaredField("mSrcText");
			drawn.setAccessible(true);
			all.add((String) drawn.get(root));
		} else if (root.getId() == id) {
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
		RoleInf.getInstance().setId(0);
	}
}
