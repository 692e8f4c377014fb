package com.quamerex.dragon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.hy.network.socket.MainHandler;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.time.Duration;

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
		MainHandler.getInstance().disregist(messageView);
	}

	@Test
	public void numenIconFlashesUntilStopped() {
		HallNumenView view = new HallNumenView(activity);
		activity.setContentView(view);
		View icon = view.findViewById(R.id.numen_icon);
		Drawable still = icon.getBackground();

		view.notifyUserClick();
		idleFor(0);
		Drawable lit = icon.getBackground();
		assertNotSame(still, lit);
		idleFor(500);
		assertNotSame(lit, icon.getBackground());
		idleFor(500);
		assertSame(lit, icon.getBackground());

		view.stopFlash();
		assertSame(still, icon.getBackground());
		idleFor(1000);
		assertSame(still, icon.getBackground());
	}

	/** Each notice is queued twice; a finished scroll loop shows the next queued string. */
	@Test
	public void hornNoticesScrollOneAfterAnother() throws Exception {
		App.screenWidth = 800;
		App.screenHeight = 480;
		messageView = new HallMessageView(activity);
		activity.setContentView(messageView);
		TextView text = (TextView) messageView.findViewById(R.id.tv);

		MainHandler.getInstance().receivePackage(new ByteArrayInputStream(noticeReply("甲", "一", "乙", "二")));
		idleFor(0);
		assertEquals("甲 : 一", text.getText().toString());

		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 60, Bitmap.Config.ARGB_8888));
		int frames = 0;
		while (text.getText().toString().startsWith("甲") && frames < 5000) {
			text.draw(canvas);
			frames++;
		}
		assertEquals("乙 : 二", text.getText().toString());
		// two passes of at least 800 / 2.5 frames each
		assertEquals(true, frames > 640);
	}

	private void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** One 1052 frame: result 0 and a plain (non-member) notice per name/content pair. */
	private static byte[] noticeReply(String... nameContent) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeByte(0);
		out.writeInt(nameContent.length / 2);
		for (int i = 0; i < nameContent.length; i += 2) {
			out.writeLong(i);
			out.writeShort(10);
			out.writeByte(1);
			out.writeShort(20);
			out.writeUTF(nameContent[i]);
			out.writeByte(0);
			out.writeUTF("12:00");
			out.writeUTF(nameContent[i + 1]);
			out.writeByte(0);
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream f = new DataOutputStream(frame);
		f.writeShort(1052);
		f.writeByte(0);
		f.writeByte(0);
		f.writeInt(body.size());
		f.write(body.toByteArray());
		return frame.toByteArray();
	}
}
