/*
 * Checks that PreGameBattleActivity's ticker thread stops when the screen is destroyed. The test
 * finds the thread by its class being nested in the activity, takes the screen through pause, stop
 * and destroy, and gives the thread up to three seconds to end.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreGameBattleActivityTest {

	/** The thread that ticks the button once a second ends when the screen is destroyed. */
	@Test
	public void tickerEndsWithTheScreen() throws Exception {
		ActivityController<PreGameBattleActivity> screen = Robolectric.buildActivity(PreGameBattleActivity.class).setup();
		Thread ticker = null;
		// getAllStackTraces lists every live thread, and the last one whose class is nested in the
		// activity is kept.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == PreGameBattleActivity.class) {
				ticker = thread;
			}
		}
		screen.pause().stop().destroy();
		ticker.join(3000);
		assertFalse(ticker.isAlive());
	}
}
