/*
 * Robolectric tests of the two alarms the app schedules: the hourly online-time alarm and the
 * relaunch alarm. fire() takes the next alarm from the shadow AlarmManager, finds the single
 * manifest receiver for its broadcast, builds that receiver by reflection, calls onReceive and
 * then runs the main looper so posted work finishes. The first test connects to a scripted game
 * server stub, sets the role and online time, and fires three times, checking each toast. It then
 * polls for the kick request 8009 and for the exit count to rise. The second test checks that
 * startControll's alarm opens MainActivity.
 */
package com.quamerex.dragon.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.quamerex.dragon.activity.MainActivity;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.util.Utils;

import java.io.DataInputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private GameServerStub stub;

	@After
	public void tearDown() {
		// Only the first test starts a stub; the relaunch test leaves it null.
		if (stub != null) {
			stub.stop();
		}
	}

	/**
	 * Fires the alarm that is set now, as the system would: its broadcast goes to the receivers
	 * that the manifest declares for it (Robolectric does not deliver to those itself).
	 */
	private static Intent fire() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertNotNull(alarm);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		// Exactly one receiver must match, so the broadcast goes to one known class and no
		// receiver is picked by chance.
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
		// Toasts and other work that onReceive posts to the main thread run only once the looper
		// idles, so the asserts after fire() depend on this.
		shadowOf(Looper.getMainLooper()).idle();
		return intent;
	}

	@Test
	public void eachHourOnlineIsToldAndTheThirdKicksThePlayer() throws Exception {
		stub = StandIn.start("1\n");
		StandIn.connect();
		RoleInf.getInstance().setId(42L);
		RoleInf.getInstance().setUserId("u7");
		// With the online time starting at 0, the three fires give the toasts for hours 1, 2 and
		// 3.
		App.OnLine_Length = 0;
		Utils.init_FangWallow(RuntimeEnvironment.getApplication(), "u7");

		fire();
		assertEquals("您累积在线时间已满1小时", ShadowToast.getTextOfLatestToast());
		fire();
		assertEquals("您累积在线时间已满2小时", ShadowToast.getTextOfLatestToast());
		fire();
		assertEquals("您已在线3小时，请下线休息。", ShadowToast.getTextOfLatestToast());

		// Thirty seconds later the player is sent off the server with 8009.
		int exits = Integer.getInteger("dragon.exits", 0);
		// Polls once a second for up to 40 seconds, which leaves room past the 30-second delay
		// before the kick.
		for (int i = 0; i < 40 && StandIn.request(stub, 8009) == null; i++) {
			TimeUnit.SECONDS.sleep(1);
		}
		DataInputStream kick = StandIn.request(stub, 8009);
		assertEquals(42L, kick.readLong());
		assertEquals("u7", kick.readUTF());
		// Only the length of the stored kick time is checked, because its value depends on the
		// clock.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(App.WALLOW + "u7", 0)
				.getString(App.BE_KICKED_TIME, "").length() == 19);
		// and a second later the game closes (ExitGuard counts the exit it refuses)
		for (int i = 0; i < 30 && Integer.getInteger("dragon.exits", 0) == exits; i++) {
			TimeUnit.MILLISECONDS.sleep(100);
		}
		assertEquals(exits + 1, (int) Integer.getInteger("dragon.exits", 0));
	}

	@Test
	public void theRelaunchAlarmStartsTheGame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Schedules the relaunch alarm that fire() then delivers.
		App.startControll(app);
		assertEquals("android.intent.action.START_MY_APP", fire().getAction());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
