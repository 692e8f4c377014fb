/*
 * Starts the launcher MainActivity under Robolectric against a GameServerStub and follows each
 * activity that the app starts. Every screen reached is recorded as its visible texts on standard
 * output and as a PNG of its window. A user given by a property is written to shared preferences
 * before launch. The loop drives the main looper and polls for started intents. Each new intent is
 * resolved to its activity class and built, and the screen it replaces is recorded first, so the
 * files are numbered in the order the screens opened.
 */
package com.quamerex.dragon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerex.dragon.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.GameServerStub;

/**
 * The start command (README): the stand-in answers with the reply file -Dreplies, the launcher runs
 * on its own, and each screen that opens is printed with its texts and drawn to target/start/.
 * -Duser=id,password,serverId,serverPrefix stores a returning user first, as LoginActivity does.
 * Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {
	/**
	 * Output goes under the buildDir property, or under target when that is not set.
	 */
	private final File out = new File(System.getProperty("buildDir", "target"), "start");

	@Test
	public void tour() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String user = System.getProperty("user");
		if (user != null) {
			// A limit of 4 keeps any further commas inside the fourth field; with fewer than four
			// fields the indexing below throws. For example, "5,pw,3,s1" stores id 5 and server 3.
			String[] u = user.split(",", 4);
			// A count of 1 with slot UserId0 records a single stored user.
			app.getSharedPreferences("AllUserId", Context.MODE_PRIVATE).edit().putInt("UserIdNumber", 1)
					.putString("UserId0", u[0]).commit();
			// Preferences for each user are kept in a file named after the user id.
			app.getSharedPreferences("UserInfo_" + u[0], Context.MODE_PRIVATE).edit().putString("password", u[1])
					.putLong("serverId", Long.parseLong(u[2])).putString("serverPrefix", u[3]).putInt("serverState", 1).commit();
		}
		// The replies file defaults to stubs/replies-new.txt, and stubs/web is handed over as the
		// web directory.
		GameServerStub stub = GameServerStub.start(new File(System.getProperty("replies", "stubs/replies-new.txt")),
				new File("stubs/web"));
		out.mkdirs();
		try {
			// setup() takes the activity through create, start and resume, so its first requests
			// go out at once.
			Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
			int n = 1;
			// the tour ends when no screen opens for 5 s
			for (int quiet = 0; quiet < 250; quiet++) {
				// Idle runs the queued main-thread work, and the sleep gives the stub's replies
				// time to arrive; at 20 ms a round, 250 rounds with no new screen make up the 5
				// seconds.
				shadowOf(Looper.getMainLooper()).idle();
				TimeUnit.MILLISECONDS.sleep(20);
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next != null) {
					// The current screen is recorded before it is replaced, so number n matches
					// the order of opening.
					show(screen, n++);
					// The intent may name only an action, so the package manager resolves it to a
					// class name; asSubclass then checks that the class is an Activity.
					String name = app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
					screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
					// Each new screen restarts the quiet count.
					quiet = 0;
				}
			}
			// The last screen opens nothing after it, so it is recorded only here, after the loop.
			show(screen, n);
		} finally {
			// The stub is stopped even when a screen throws.
			stub.stop();
		}
	}

	private void show(Activity screen, int n) throws Exception {
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		texts(root, texts);
		System.out.println(screen.getClass().getSimpleName() + ":" + texts);
		// The decor view's laid-out size sets the image size; a width or height of 0 would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Files are named by opening number and class, for example 1-MainActivity.png.
		File png = new File(out, n + "-" + screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream os = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("  " + png);
	}

	private static void texts(View v, StringBuilder texts) {
		// isShown also checks the ancestors, so hidden subtrees are skipped whole.
		if (!v.isShown()) {
			return;
		}
		// Empty texts are skipped, and each non-empty text is appended as " [text]".
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append(" [").append(((TextView) v).getText()).append(']');
		}
		// Children are visited depth-first in child order, which gives the texts in layout order.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
