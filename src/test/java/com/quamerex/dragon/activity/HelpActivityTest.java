/*
 * Drives the help, small-helper and partner or events screens under Robolectric and checks the
 * address each WebView was last told to load. Titles and pages arrive after a screen opens, so the
 * tests wait on them with StandIn.await before asserting. The last test shows that the FLAG extra
 * together with App.huodong chooses the events page, and that opening it clears the flag.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.testing.StandIn;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pages: help, the small helper (titles from the stand-in's help/helptitles.jsp) and the partner and events pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest extends Screens {

	/**
	 * Returns null until the page has been asked to load something, which is why the tests wait
	 * for a non-null value first.
	 */
	private static String loaded(WebView page) {
		return shadowOf(page).getLastLoadedUrl();
	}

	/**
	 * Resets the static flag so that a test which sets it and then fails cannot switch later tests
	 * to the events page.
	 */
	@After
	public void noEvents() {
		App.huodong = false;
	}

	@Test
	public void helpShowsTheHelpPage() throws Exception {
		stub = StandIn.start("");
		HelpActivity help = open(HelpActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.HELPACTIVITY"));
		assertEquals("http://game.example/anlong/help.html", loaded((WebView) help.findViewById(R.id.help_view)));
		// Reads the body at the loaded address and expects the help text in it, so the page must
		// be served as well as named.
		assertTrue(new String(new URL(loaded((WebView) help.findViewById(R.id.help_view))).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("帮助"));
	}

	@Test
	public void smallHelperListsTheServedTitlesAndATitleOpensItsPage() throws Exception {
		connect("");
		SmallHelperActivity helper = open(SmallHelperActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.SMALLHELPERACTIVITY"));
		ViewGroup types = (ViewGroup) helper.findViewById(R.id.bottomLayout);
		ListView titles = (ListView) helper.findViewById(R.id.left_lv);
		WebView page = (WebView) helper.findViewById(R.id.small_helper_view);
		// The titles of the first type appear only after the reply comes back, so their list
		// starts empty.
		StandIn.await(() -> texts(titles, R.id.small_helper_type_btn).equals(Arrays.asList("如何开始")));
		assertEquals(Arrays.asList("新手", "战斗", "精灵", "道具", "其他"), texts(types, R.id.small_helper_type_btn));
		StandIn.await(() -> loaded(page) != null);
		// The first title of the first type is shown at once, as page hid=1.
		assertTrue(loaded(page).endsWith("/Dragon_Server_Manager/help/helpcontent.jsp?hid=1"));

		// Index 1 is the second of the five type buttons asserted above.
		types.getChildAt(1).findViewById(R.id.small_helper_type_btn).performClick();
		StandIn.await(() -> texts(titles, R.id.small_helper_type_btn).equals(Arrays.asList("战斗规则")));
		titles.getChildAt(0).findViewById(R.id.small_helper_type_btn).performClick();
		// Clicking the only title of that type loads its page, hid=2.
		StandIn.await(() -> loaded(page).endsWith("hid=2"));
	}

	@Test
	public void partnerAndEventsPagesFollowTheFlag() throws Exception {
		MediaCooperationActivity partner = open(MediaCooperationActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.MEDIACOOPERATIONACTIVITY"));
		StandIn.await(() -> loaded((WebView) partner.findViewById(R.id.webview)) != null);
		assertEquals("http://portal.example/forsys/friendmidea.aspx", loaded((WebView) partner.findViewById(R.id.webview)));
		partner.findViewById(R.id.mediacooperation_btn_close).performClick();
		assertTrue(partner.isFinishing());

		// The events page is chosen only when this flag is set and the intent carries FLAG 1.
		App.huodong = true;
		MediaCooperationActivity events = open(MediaCooperationActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.MEDIACOOPERATIONACTIVITY").putExtra("FLAG", 1));
		StandIn.await(() -> loaded((WebView) events.findViewById(R.id.webview)) != null);
		assertEquals("http://portal.example/forsys/activities.aspx", loaded((WebView) events.findViewById(R.id.webview)));
		// Opening the events page clears the flag again.
		assertTrue(!App.huodong);
	}
}
