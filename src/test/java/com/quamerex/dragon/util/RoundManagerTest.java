/*
 * Parses a round return reply for command 2622, then sends it through Java serialization, as when
 * it travels as an Intent extra. The checks run on the copy, so they show that the place, the
 * first-time flag, the open task's target and the done task's rewards all survive the trip.
 */
package com.quamerex.dragon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quamerex.dragon.bean.RoundRtnData;
import com.quamerex.dragon.testing.Frames;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundManagerTest {

	@Test
	public void roundReturnIsReadAndTravelsInAnIntent() throws Exception {
		// Place 2, first-time flag 1, two tasks. The task led by byte 0 carries one target (草药, 5,
		// 3); the one led by byte 1 carries exp 120 and gold 80.
		RoundRtnData data = RoundManager.handleRuturnRound(new Frames()
				.b(2).b(1).b(2)
				.b(0).str("寻找草药").b(1).str("草药").s(5).s(3)
				.b(1).str("击退狼群").i(120).i(80)
				.command(2622));

		// BattleDlg hands it to RoundActivity as a Serializable extra
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// writeObject throws if RoundRtnData or any object it holds is not Serializable, failing
		// the test.
		new ObjectOutputStream(bytes).writeObject(data);
		data = (RoundRtnData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals(2, data.getRtnPlace());
		assertTrue(data.isFirstTimeCompleteTask());
		RoundRtnData.Task open = data.getTasks().get(0);
		assertEquals("草药", open.getTargets().get(0).getTarget());
		// The second of the target's two shorts, 3, is its achieved count.
		assertEquals(3, open.getTargets().get(0).getAchieveCount());
		RoundRtnData.Task done = data.getTasks().get(1);
		assertEquals("击退狼群", done.getTaskName());
		assertEquals(120, done.getExp());
		assertEquals(80, done.getGold());
	}
}
