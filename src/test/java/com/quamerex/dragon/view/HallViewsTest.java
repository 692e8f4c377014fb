/*
 * Robolectric tests for two hall views: HallNumenView's icon flashing on a user click, and
 * HallMessageView's horn notices. For the notices, noticeReply builds a 1052 frame that is pushed
 * into the shared MainHandler singleton as if it had come from the socket. Each test gets a fresh
 * Activity from setUp. tearDown unregisters the message view from MainHandler.
 */
package com.quamerex.dragon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.hy.network.socket.MainHandler;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.testing.Frames;
import com.quamerex.dragon.testing.StandIn;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HallViewsTest {

	private Activity activity;
	private HallMessageView messageView;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// MainHandler is a process-wide singleton, so a view left registered would keep receiving
		// packets fed in by later tests.
		MainHandler.getInstance().disregist(messageView);
	}

	@Test
	public void numenIconFlashesUntilStopped() {
		HallNumenView view = new HallNumenView(activity);
		activity.setContentView(view);
		View icon = view.findViewById(R.id.numen_icon);
		// The untouched background is kept so that stopFlash can be checked to restore this same
		// Drawable object.
		Drawable still = icon.getBackground();

		view.notifyUserClick();
		StandIn.idleFor(0);
		Drawable lit = icon.getBackground();
		assertNotSame(still, lit);
		// The assertions trace a 500 ms toggle: lit at 0 ms, another background at 500 ms, and lit
		// again at 1000 ms.
		StandIn.idleFor(500);
		assertNotSame(lit, icon.getBackground());
		StandIn.idleFor(500);
		assertSame(lit, icon.getBackground());

		view.stopFlash();
		assertSame(still, icon.getBackground());
		StandIn.idleFor(1000);
		assertSame(still, icon.getBackground());
	}

	/** Each notice is queued twice; a finished scroll loop shows the next queued string. */
	@Test
	public void hornNoticesScrollOneAfterAnother() throws Exception {
		// These are static fields; 800 matches the width of the canvas below and the 640-frame
		// bound.
		App.screenWidth = 800;
		App.screenHeight = 480;
		messageView = new HallMessageView(activity);
		activity.setContentView(messageView);
		TextView text = (TextView) messageView.findViewById(R.id.tv);

		MainHandler.getInstance().receivePackage(new ByteArrayInputStream(noticeReply("甲", "一", "乙", "二")));
		StandIn.idleFor(0);
		assertEquals("甲 : 一", text.getText().toString());

		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 60, Bitmap.Config.ARGB_8888));
		int frames = 0;
		// Drawing frames is what drives the scroll. The loop stops on the switch to the next
		// notice, or after 5000 frames so that it cannot spin forever.
		while (text.getText().toString().startsWith("甲") && frames < 5000) {
			text.draw(canvas);
			frames++;
		}
		assertEquals("乙 : 二", text.getText().toString());
		// two passes of at least 800 / 2.5 frames each
		assertEquals(true, frames > 640);
	}

	/** A later horn message replaces the queued notices and starts from its own first one. */
	@Test
	public void laterHornNoticesReplaceTheEarlierOnes() throws Exception {
		messageView = new HallMessageView(activity);
		activity.setContentView(messageView);
		TextView text = (TextView) messageView.findViewById(R.id.tv);

		MainHandler.getInstance().receivePackage(new ByteArrayInputStream(noticeReply("甲", "一")));
		StandIn.idleFor(0);
		MainHandler.getInstance().receivePackage(new ByteArrayInputStream(noticeReply("丙", "三")));
		StandIn.idleFor(0);
		// The new notice shows straight away, without waiting for the first one to finish
		// scrolling.
		assertEquals("丙 : 三", text.getText().toString());
	}

	/** One 1052 frame: result 0 and a plain (non-member) notice per name/content pair. */
	private static byte[] noticeReply(String... nameContent) throws Exception {
		// The count is half the varargs. Four strings give two notices, built at i = 0 and i = 2.
		Frames reply = new Frames().b(0).i(nameContent.length / 2);
		for (int i = 0; i < nameContent.length; i += 2) {
			reply.l(i).s(10).b(1).s(20).str(nameContent[i]).b(0).str("12:00").str(nameContent[i + 1]).b(0);
		}
		return reply.frame(1052);
	}
}
