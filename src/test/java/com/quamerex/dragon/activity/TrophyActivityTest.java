/*
 * Checks the own trophy screen (TrophyActivity, with list request 4050 and details 4051) and
 * another player's (OtherTrophyActivity, with list 4055) against replies scripted through serve.
 * Each list reply is a count followed by trophy records built by trophy; in a 4055 reply, each
 * record is followed by one extra byte. Tests wait for the count label, tap numbered image slots,
 * and check which TrophyDialog opens, what it shows and which requests the stub recorded. tearDown
 * stops the stub and tears the screen down when one was opened.
 */
package com.quamerex.dragon.activity;

import static com.quamerex.dragon.activity.NumenMainDialogActivityTest.dialogText;
import static com.quamerex.dragon.activity.NumenMainDialogActivityTest.serve;
import static com.quamerex.dragon.testing.StandIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.TrophyDialog;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class TrophyActivityTest {
	private GameServerStub stub;
	/**
	 * Holds whichever of the two screens the test opened; it stays null until then.
	 */
	private ActivityController<? extends Activity> controller;

	@After
	public void tearDown() {
		stub.stop();
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** One trophy of a 4050/4055 list: code, name, icon, how many the player owns, description. */
	static String trophy(String code, String name, int owned) {
		// The owned count is written as a short, and the description is 描述 followed by the name.
		return "string " + code + "\nstring " + name + "\nstring /arrive1.png\nshort " + owned + "\nstring 描述" + name + "\n";
	}

	/** Player 42's trophies, as their page opens them. */
	private void openOthers() {
		// The other player's id, 42, goes in the Config.OTHERPLAYERID extra and is the last field
		// of the 4055 request.
		controller = Robolectric.buildActivity(OtherTrophyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OtherTrophyActivity.class).putExtra(Config.OTHERPLAYERID, 42L)).setup();
	}

	private String text(int id) {
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

	@Test
	public void categoryShowsItsItemsAndATrophyOpensItsDialog() throws Exception {
		// The first category holds T1 (2 owned) and T2 (none owned), the car category holds T3 (1
		// owned), and 4051 gives T3's details.
		stub = serve("4050\nbyte 0\nshort 2\n" + trophy("T1", "画一", 2) + trophy("T2", "画二", 0)
				+ "4050\nbyte 0\nshort 1\n" + trophy("T3", "车一", 1)
				+ "4051\nbyte 0\nstring 车一\nstring /arrive1.png\nshort 1\nstring 好车\nstring 20\nstring p\nstring 2012-01-01\n");
		controller = Robolectric.buildActivity(TrophyActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TROPHYACTIVITY")).setup();
		StandIn.await(() -> text(R.id.trophy_layout_trophy_number).equals("收藏品的个数：2"));
		// X2 is T1's owned count. T2 owns none, so its count text stays hidden.
		assertEquals("X2", text(R.id.trophy_layout_text1));
		assertTrue(!controller.get().findViewById(R.id.trophy_layout_text2).isShown());
		DataInputStream paintings = StandIn.request(stub, 4050);
		// The first list request carries category code CL100000, then 7.
		assertEquals("CL100000", paintings.readUTF());
		assertEquals(7, paintings.readLong());

		// one not owned shows what the list sent, without asking
		controller.get().findViewById(R.id.trophy_layout_image2).performClick();
		// The unowned trophy's dialog shows the list's own name and description, with no 4051
		// sent.
		TrophyDialog unowned = shown(TrophyDialog.class);
		assertEquals("画二", dialogText(unowned, R.id.trophy_dialog_name));
		assertEquals("描述画二", dialogText(unowned, R.id.trophy_dialog_info));
		unowned.findViewById(R.id.trophy_dialog_btn_exit).performClick();
		assertNull(StandIn.request(stub, 4051));

		controller.get().findViewById(R.id.trophy_layout_btn_car).performClick();
		StandIn.await(() -> text(R.id.trophy_layout_trophy_number).equals("收藏品的个数：1"));
		// The car button asks for category CL100004.
		assertEquals("CL100004", StandIn.request(stub, 4050).readUTF());
		View car = controller.get().findViewById(R.id.trophy_layout_image1);
		assertTrue(car.isClickable());
		car.performClick();
		TrophyDialog owned = shown(TrophyDialog.class);
		// For an owned trophy, the dialog is filled from the 4051 reply, which the test waits for.
		StandIn.await(() -> dialogText(owned, R.id.trophy_dialog_name).equals("车一"));
		assertEquals("来自于：精灵探索", dialogText(owned, R.id.trophy_dialog_source));
		assertEquals("获得时间：2012-01-01", dialogText(owned, R.id.trophy_dialog_time));
		assertEquals("好车", dialogText(owned, R.id.trophy_dialog_info));
		// The detail request carries the trophy's code, T3.
		assertEquals("T3", StandIn.request(stub, 4051).readUTF());
		owned.findViewById(R.id.trophy_dialog_btn_exit).performClick();
		// The slot must be clickable again once the dialog is closed.
		StandIn.await(() -> car.isClickable());
	}

	@Test
	public void anotherPlayersTrophiesOpenOnlyWhenOwned() throws Exception {
		// T1 is owned twice and T2 not at all, and each record is followed by its extra byte.
		stub = serve("4055\nbyte 0\nshort 2\n" + trophy("T1", "画一", 2) + "byte 0\n" + trophy("T2", "画二", 0) + "byte 0\n");
		openOthers();
		StandIn.await(() -> text(R.id.trophy_layout_trophy_number).equals("收藏品的个数：2"));
		DataInputStream asked = StandIn.request(stub, 4055);
		// The 4055 body carries the category code, the own id 7 and the other player's 42.
		assertEquals("CL100000", asked.readUTF());
		assertEquals(7, asked.readLong());
		assertEquals(42, asked.readLong());

		controller.get().findViewById(R.id.trophy_layout_image2).performClick();
		// On another player's screen, an unowned slot opens no dialog; on the own screen the
		// unowned T2 still opened one.
		assertNull(StandIn.dialog(TrophyDialog.class, true));
		controller.get().findViewById(R.id.trophy_layout_image1).performClick();
		assertEquals("画一", dialogText(shown(TrophyDialog.class), R.id.trophy_dialog_name));
	}

	/** The eighth slot opens its trophy as the seventh does. */
	@Test
	public void eighthTrophyOpensItsDialog() throws Exception {
		// Eight records, seven copies of T1 and then T8, fill every slot up to the eighth.
		stub = serve("4050\nbyte 0\nshort 8\n" + trophy("T1", "画一", 0).repeat(7) + trophy("T8", "画八", 0));
		controller = Robolectric.buildActivity(TrophyActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TROPHYACTIVITY")).setup();
		StandIn.await(() -> text(R.id.trophy_layout_trophy_number).equals("收藏品的个数：8"));
		controller.get().findViewById(R.id.trophy_layout_image8).performClick();
		assertEquals("画八", dialogText(shown(TrophyDialog.class), R.id.trophy_dialog_name));
	}

	/** A smaller category leaves the slots past it empty, and a tap there opens nothing. */
	@Test
	public void slotsPastASmallerCategoryAreEmpty() throws Exception {
		stub = serve("4050\nbyte 0\nshort 2\n" + trophy("T1", "画一", 2) + trophy("T2", "画二", 3)
				+ "4050\nbyte 0\nshort 1\n" + trophy("T3", "车一", 1));
		controller = Robolectric.buildActivity(TrophyActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TROPHYACTIVITY")).setup();
		StandIn.await(() -> text(R.id.trophy_layout_trophy_number).equals("收藏品的个数：2"));
		controller.get().findViewById(R.id.trophy_layout_btn_car).performClick();
		StandIn.await(() -> text(R.id.trophy_layout_trophy_number).equals("收藏品的个数：1"));
		// Slot 2 lies past the car category's one trophy, so it opens nothing and hides its count,
		// even though T2 from the earlier category owned 3.
		controller.get().findViewById(R.id.trophy_layout_image2).performClick();
		assertNull(StandIn.dialog(TrophyDialog.class, true));
		assertTrue(!controller.get().findViewById(R.id.trophy_layout_text2).isShown());
	}

	/** On another player's trophies too. */
	@Test
	public void anotherPlayersEighthTrophyOpensItsDialog() throws Exception {
		// Eight owned records, each with its extra byte, fill the eighth slot on the other
		// player's screen.
		stub = serve("4055\nbyte 0\nshort 8\n" + (trophy("T1", "画一", 1) + "byte 0\n").repeat(7) + trophy("T8", "画八", 1) + "byte 0\n");
		openOthers();
		StandIn.await(() -> text(R.id.trophy_layout_trophy_number).equals("收藏品的个数：8"));
		controller.get().findViewById(R.id.trophy_layout_image8).performClick();
		assertEquals("画八", dialogText(shown(TrophyDialog.class), R.id.trophy_dialog_name));
	}

	/** Another player's count button buys plunders: its own handler shows the price (1500) and the bought count (1501, type 2). */
	@Test
	public void anotherPlayersScreenBuysPlunders() throws Exception {
		// An empty 4055 list, then 1500 with price 20 and 1501 with the new count 4.
		stub = serve("4055\nbyte 0\nshort 0\n1500\nbyte 0\nshort 20\n1501\nbyte 0\nshort 4\n");
		openOthers();
		controller.get().findViewById(R.id.trophy_layout_btn_plunder_nubmer).performClick();
		PersonalInfoDialog price = shown(PersonalInfoDialog.class);
		assertTrue(dialogText(price, R.id.content_tv).startsWith("您确定要使用20钻石增加抢夺次数"));
		// The middle button confirms the purchase, which sends 1501.
		price.findViewById(R.id.middle_btn).performClick();
		StandIn.await(() -> text(R.id.trophy_layout_trophy_plunder_nubmer).equals("今日抢夺次数：4"));
		DataInputStream bought = StandIn.request(stub, 1501);
		// The 1501 body holds 7 as a long, then type 2 as a byte.
		assertEquals(7, bought.readLong());
		assertEquals(2, bought.readByte());
	}
}
