package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quamerex.dragon.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private GameServerStub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	@Test
	public void newUserGoesToLogin() throws Exception {
		stub = StandIn.start("8810\nbyte 1\nshort 7\nstring 请登录\n");
		Robolectric.buildActivity(MainActivity.class).setup();
		final Application app = RuntimeEnvironment.getApplication();
		final Intent[] next = new Intent[1];
		StandIn.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY", next[0].getAction());
	}
}
