package com.quamerex.dragon.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import cn.hy.network.http.HttpConnection;
import cn.hy.network.socket.MainHandler;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.CrusageMapArea;
import com.quamerex.dragon.testing.StandIn;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.GameServerStub;

/** What the campaign screens' tests share: the connection, areas as the server sends them, what was started. */
final class Crusage {

	/** The stand-in with these replies, and "no guide" for the guide request each screen makes once the hall has shown. */
	static GameServerStub start(String replies) throws IOException {
		GameServerStub stub = StandIn.start(replies + "11003\nbyte 1\n");
		MainHandler.getInstance().start(new HttpConnection(App.serverIp, App.serverPort, App.serverPath, MainHandler.getInstance()));
		MainHandler.getInstance().setDefaultHttpUrl(App.serverIp, App.serverPort, App.serverPath);
		return stub;
	}

	static CrusageMapArea area(long id, String code, String name, int type) {
		CrusageMapArea area = new CrusageMapArea();
		area.setAreaId(id);
		area.setAreaCode(code);
		area.setAreaName(name);
		area.setAreaType((byte) type);
		area.setIsOpen((byte) 1);
		area.setMinLevel((short) 1);
		area.setMaxLevel((short) 10);
		return area;
	}

	static Intent next() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static CrusageMapArea area(Intent intent, String key) {
		return (CrusageMapArea) intent.getSerializableExtra(key);
	}

	/** The dialog of this class on screen, or null. */
	static <T extends Dialog> T shown(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return type.cast(d);
			}
		}
		return null;
	}

	/** True once every synchronous request has had its reply (its wait dialog is gone). */
	static boolean answered() {
		return shown(ProgressDialog.class) == null;
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
