/*
 * Opens each award animation activity by its action and advances the main looper's clock through
 * StandIn. The tests check that the frame animation runs, what replaces it, and when the activity
 * finishes itself.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;

import com.quamerex.dragon.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The award animations open by their actions as the code spells them and close themselves. */
@RunWith(RobolectricTestRunner.class)
public class AwardAnimationsTest {

	private static <T extends Activity> T play(Class<T> type, String action) {
		// Window focus is delivered after setup, so code that runs when the window gains focus
		// runs as well.
		return Robolectric.buildActivity(type, new Intent(action)).setup().windowFocusChanged(true).get();
	}

	@Test
	public void chestOpensThenShowsItsTextAndCloses() {
		// The action string must match exactly as it is spelled.
		Activity box = play(BoxAnimationActivity.class, "COM.QUAMEREX.DRAGON.ACTIVITY.BOXANIMATIOIN");
		AnimationDrawable frames = (AnimationDrawable) box.findViewById(R.id.box_animation_icon).getBackground();
		assertTrue(frames.isRunning());

		// By 1400 ms the frames have stopped and the icon shows the text drawable; 1000 ms more
		// finishes the activity.
		StandIn.idleFor(1400);
		assertFalse(frames.isRunning());
		assertEquals(R.drawable.box_text_icon, shadowOf(box.findViewById(R.id.box_animation_icon).getBackground()).getCreatedFromResId());
		StandIn.idleFor(1000);
		assertTrue(box.isFinishing());
	}

	@Test
	public void collectedGoodsPlayForThreeSeconds() {
		Activity scp = play(TaskGetSCPActivity.class, "COM.QUAMEREX.DRAGON.ACTIVITY.TASKGETSCPACTIVITY");
		assertTrue(((AnimationDrawable) scp.findViewById(R.id.y_bg_icon).getBackground()).isRunning());
		// At 2900 ms the activity is still open, and 100 ms later, at 3000, it has finished.
		StandIn.idleFor(2900);
		assertFalse(scp.isFinishing());
		StandIn.idleFor(100);
		assertTrue(scp.isFinishing());
	}

	@Test
	public void taskFinishedShowsAndClosesItself() throws Exception {
		Activity done = play(TashFinishAnimDialogActivity.class, "COM.QUAMEREX.DRAGON.ACTIVITY.TASHFINISHANIMDIALOGACTIVITY");
		assertTrue(done.findViewById(R.id.task_finish_layout).isShown());
		// No fixed delay is asserted here; the test only waits until the activity is finishing.
		StandIn.await(() -> done.isFinishing());
	}
}
