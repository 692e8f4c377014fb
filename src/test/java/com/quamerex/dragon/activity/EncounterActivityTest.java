package com.quamerex.dragon.activity;

import android.content.Intent;

import com.quamerex.dragon.game.main.DrawnSurface;
import com.quamerex.dragon.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncounterActivityTest {
	/** Once its surface exists, the encounter's balls fly onto the circle, stay, and the screen closes itself. */
	@Test
	public void encounterPlaysAndCloses() throws Exception {
		EncounterActivity encounter = Robolectric.buildActivity(EncounterActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.ENCOUNTERACTIVITY")).setup().get();
		DrawnSurface.create(encounter.encounterAnimation);
		StandIn.await(encounter::isFinishing);
	}
}
