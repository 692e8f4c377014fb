package com.quamerex.dragon.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.quamerex.ui.canvas.GameSurface;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.activity.TeachBattleActivity;
import com.quamerex.dragon.dialog.NPCTalkDialog;
import com.quamerex.dragon.game.teach.TeachBattlePage;
import com.quamerex.dragon.testing.StandIn;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.quamerex.dragon.", "cn.quamerex."})
public class TeachBattleActivityTest {
	/** Where both pages put their skip button on the 800x480 screen. */
	private static final int SKIP_X = 730, SKIP_Y = 420;
	/** TeachBattlePage's skill lesson, and the state it reaches when the skill was drawn right. */
	private static final byte SKILL_TIPS = -9, SKILL_WIN = -11;

	/**
	 * A new player skips the story, draws the skill's "L" in the skill lesson, skips or taps
	 * through the other lessons, reads the talks to their end and goes to the role creation.
	 */
	@Test
	public void tutorialEndsInRoleCreation() {
		TeachBattleActivity activity = Robolectric.buildActivity(TeachBattleActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TEACHBATTLEACTIVITY")).setup().get();
		GameSurface surface = (GameSurface) activity.findViewById(R.id.gameSurface);
		View overlay = activity.findViewById(R.id.gestureView);
		Battle.frame(surface.getPageManager().peak());
		Battle.tap(overlay, SKIP_X, SKIP_Y);
		TeachBattlePage page = (TeachBattlePage) surface.getPageManager().peak();

		Set<Byte> states = new HashSet<Byte>();
		Intent next = null;
		for (int i = 0; i < 800 && next == null; i++) {
			Battle.frame(page);
			boolean entered = states.add(page.state);
			NPCTalkDialog talk = StandIn.dialog(NPCTalkDialog.class, false);
			if (talk != null && i % 5 == 0) {
				talk.findViewById(R.id.dialog_next_step).performClick();
			} else if (page.state == SKILL_TIPS && entered) {
				drawL(overlay);
			} else if (i % 5 == 0 && page.state != SKILL_TIPS) {
				Battle.tap(overlay, SKIP_X, SKIP_Y);
			}
			next = StandIn.next();
		}
		assertTrue(states.contains(SKILL_WIN));
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.CHARCREATEACTIVTY", next.getAction());
		assertTrue(activity.isFinishing());
	}

	/** A press beside the first talk's box shows its whole line and leaves the talk on screen. */
	@Test
	public void pressBesideTalkShowsWholeLine() {
		TeachBattleActivity activity = Robolectric.buildActivity(TeachBattleActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TEACHBATTLEACTIVITY")).setup().get();
		GameSurface surface = (GameSurface) activity.findViewById(R.id.gameSurface);
		Battle.frame(surface.getPageManager().peak());
		Battle.tap(activity.findViewById(R.id.gestureView), SKIP_X, SKIP_Y);
		NPCTalkDialog talk = null;
		for (int i = 0; i < 100 && talk == null; i++) {
			Battle.frame(surface.getPageManager().peak());
			talk = StandIn.dialog(NPCTalkDialog.class, false);
		}
		Battle.tap(talk.getWindow().getDecorView(), 700, 400);
		StandIn.idleFor(50);
		assertTrue(talk.isShowing());
		assertEquals(talk.getMyName() + NPCTalkDialog.firstTalks[0],
				((TextView) talk.findViewById(R.id.npc_talk_mine)).getText().toString());
	}

	/** The "L" of R.raw.gestures: down, then right. */
	private static void drawL(View overlay) {
		Battle.touch(overlay, MotionEvent.ACTION_DOWN, 250, 100);
		for (int k = 1; k <= 20; k++) {
			Battle.touch(overlay, MotionEvent.ACTION_MOVE, 250, 100 + k * 10);
		}
		for (int k = 1; k <= 12; k++) {
			Battle.touch(overlay, MotionEvent.ACTION_MOVE, 250 + k * 10, 300);
		}
		Battle.touch(overlay, MotionEvent.ACTION_UP, 370, 300);
	}
}
