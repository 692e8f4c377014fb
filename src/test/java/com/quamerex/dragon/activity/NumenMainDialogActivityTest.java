/*
 * Drives NumenMainDialogActivity under Robolectric against a GameServerStub fed scripted replies,
 * then checks what the screen and its dialogs show and the bytes of the requests it sent. Each
 * reply is written as a command id line followed by typed fields, queued in the order the test
 * expects them to be asked for. open() sets the feature flags, connects as role 7 and builds the
 * activity; tearDown() stops the stub and ends the activity. serve and dialogText are static so
 * the plunder, power-up and resolve tests import them.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.NumenEditNameDialog;
import com.quamerex.dragon.dialog.NumenExploreDialog;
import com.quamerex.dragon.dialog.NumenLevelBuyDialog;
import com.quamerex.dragon.dialog.NumenResolveSucceedDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class NumenMainDialogActivityTest {
	private GameServerStub stub;
	private ActivityController<NumenMainDialogActivity> controller;
	private NumenMainDialogActivity screen;

	/** 3040: level 3 of 10, exp 5/20, spirit power 7/9, 30 extra explore minutes. */
	static String numen(String name, int state, int remaining) {
		// Only the name, the explore state and the remaining time vary; the tests use state 1 with
		// 0 for an idle numen, 3 for one with spoils to harvest, and 2 with 3600 for the refresh
		// after an explore starts. The closing int 30 is the 30 minutes the explore dialog
		// reports.
		return "3040\nbyte 0\nshort 3\nshort 10\nstring /numen1.swf\nstring " + name + "\nint 5\nint 20\nshort 7\nshort "
				+ state + "\nint " + remaining + "\nint 3600\nbyte 0\nshort 9\nint 30\n";
	}

	@After
	public void tearDown() {
		stub.stop();
		// controller is still null when a test fails before the activity is built; otherwise the
		// activity is taken through pause, stop and destroy.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** The stand-in with these replies, connected as MainActivity does, for role 7. */
	static GameServerStub serve(String replies) throws Exception {
		GameServerStub stub = StandIn.start(replies);
		StandIn.connect();
		// Role id 7 is why most requests checked below begin with a long 7.
		RoleInf.getInstance().setId(7);
		return stub;
	}

	private void open(String replies, Intent intent) throws Exception {
		// the server's feature switches (1306) that open explore, plunder and the forge screens
		App.NUMEN_tansuo_lueduo = 1;
		// Both flags are set before buildActivity, so the screen is created with them switched on.
		App.NUMEN_qianghua_fengjie_hechegn = 1;
		stub = serve(replies);
		controller = Robolectric.buildActivity(NumenMainDialogActivity.class, intent).setup();
		screen = controller.get();
		// Returns only once button_quxiaotansuo is enabled, so tests can read the screen straight
		// after open.
		StandIn.await(() -> screen.findViewById(R.id.button_quxiaotansuo).isEnabled());
	}

	private void open(String replies) throws Exception {
		open(replies, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENMAINDIALOGACTIVITY"));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void tap(View v) {
		// performClick runs the listener even on a disabled or hidden view, so this assertion is
		// what fails a test that taps a control the player could not press.
		assertTrue(v.isEnabled() && v.isShown());
		v.performClick();
	}

	/** How many requests with this id the stand-in got. */
	static int sent(GameServerStub stub, int cmd) {
		synchronized (stub.requests) {
			// Element 0 of each recorded request holds its command id as a Short, unboxed to
			// compare with cmd; counting happens under the list's lock. Closing and reopening the
			// explore dialog, for instance, gives 2 for 3047.
			return (int) stub.requests.stream().filter(r -> (Short) r[0] == cmd).count();
		}
	}

	static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private NumenExploreDialog openExplore() throws Exception {
		tap(screen.findViewById(R.id.numen_find));
		NumenExploreDialog explore = StandIn.shown(NumenExploreDialog.class);
		// Waiting for the first time row keeps callers from reading the dialog before the 3047
		// reply has filled it.
		StandIn.await(() -> explore.findViewById(R.id.numen_exploredialog_ll_time1).isShown());
		return explore;
	}

	@Test
	public void showsTheNumenAndBuysExploreTime() throws Exception {
		// After the numen come a 3047 with two explore choices, 600 with 100 and 3600 with 500,
		// then two 3049 replies: the first quotes 20 diamonds, the second grants 90 minutes.
		open(numen("小龙", 1, 0) + "3047\nbyte 0\nbyte 2\nint 600\nint 100\nint 3600\nint 500\n"
				+ "3049\nbyte 0\nshort 20\nbyte 1\n3049\nbyte 0\nshort 20\nbyte 2\nint 90\n");
		assertEquals("小龙", text(R.id.numen_name));
		assertEquals("等级3", text(R.id.numen_level));
		assertEquals("主人，愿意为您效劳。", text(R.id.numen_main_tv_tips));

		NumenExploreDialog explore = openExplore();
		assertEquals("进入剩余探索时长:30分钟", dialogText(explore, R.id.numen_explore_dialog_tv_rrr1));
		tap(explore.findViewById(R.id.numen_explore_dialog_bt_rrr1));
		PersonalInfoDialog price = StandIn.shown(PersonalInfoDialog.class);
		assertEquals("您确定要花20个钻石增加探索时长1小时吗？", dialogText(price, R.id.content_tv));
		// Tapping the buy button only asks the price, a 3049 with mode 1; confirming sends a
		// second 3049 with mode 2, whose reply's 90 replaces the 30 minutes shown.
		DataInputStream ask = StandIn.request(stub, 3049);
		assertEquals(7, ask.readLong());
		assertEquals(1, ask.readByte());
		price.findViewById(R.id.middle_btn).performClick();
		StandIn.await(() -> dialogText(explore, R.id.numen_explore_dialog_tv_rrr1).equals("进入剩余探索时长:90分钟"));
		DataInputStream buy = StandIn.request(stub, 3049);
		buy.readLong();
		assertEquals(2, buy.readByte());
	}

	@Test
	public void exploresForTheChosenTime() throws Exception {
		open(numen("小龙", 1, 0) + "3047\nbyte 0\nbyte 2\nint 600\nint 100\nint 3600\nint 500\n3043\nbyte 0\nbyte 1\n"
				+ numen("小龙", 2, 3600));
		NumenExploreDialog explore = openExplore();
		// 600 seconds of the first choice reads as 00:10:00.
		assertEquals("00:10:00", dialogText(explore, R.id.numen_exploredialog_tv_time1));
		assertEquals("500", dialogText(explore, R.id.numen_exploredialog_tv_value2));
		assertTrue(!explore.findViewById(R.id.numen_exploredialog_ll_time3).isShown());
		tap(explore.findViewById(R.id.numen_exploredialog_ll_time2));
		tap(explore.findViewById(R.id.numen_exploredialog_bt_explore));

		// Waits for both the exploring text and the recorded 3043, so the request read next is
		// already there.
		StandIn.await(() -> "探索中".equals(text(R.id.numen_tv_explorestate)) && StandIn.request(stub, 3043) != null);
		DataInputStream start = StandIn.request(stub, 3043);
		assertEquals(7, start.readLong());
		assertEquals(NumenMainDialogActivity.ACT_START_EXPLORE, start.readByte());
		// 3600 is the seconds of the second choice tapped above.
		assertEquals(3600, start.readInt());
		assertEquals("立即完成", text(R.id.button_quxiaotansuo));
		assertTrue(!screen.findViewById(R.id.numen_find).isEnabled());
	}

	@Test
	public void closingTheExploreDialogStartsNothing() throws Exception {
		open(numen("小龙", 1, 0) + "3047\nbyte 0\nbyte 1\nint 600\nint 100\n");
		tap(openExplore().findViewById(R.id.numen_exploredialog_btn_close));
		// Idling the main looper lets the close finish before the dialog is opened again.
		shadowOf(Looper.getMainLooper()).idle();
		openExplore();
		// requests go out one after another: a start sent on closing would come before the second 3047
		assertEquals(2, sent(stub, 3047));
		assertNull(StandIn.request(stub, 3043));
	}

	@Test
	public void renameRefusesAnEmptyName() throws Exception {
		open(numen("小龙", 1, 0) + "3041\nbyte 0\n" + numen("小白", 1, 0));
		tap(screen.findViewById(R.id.numen_name));
		NumenEditNameDialog edit = StandIn.shown(NumenEditNameDialog.class);
		// The empty attempt only raises the prompt; the single 3041 counted below shows it sent
		// nothing.
		edit.findViewById(R.id.numen_editnamedialog_bt_ok).performClick();
		assertEquals("名字不能为空！", dialogText(StandIn.shown(PersonalInfoDialog.class), R.id.content_tv));

		((EditText) edit.findViewById(R.id.numen_editnamedialog_et_editname)).setText("小白");
		edit.findViewById(R.id.numen_editnamedialog_bt_ok).performClick();
		StandIn.await(() -> "小白".equals(text(R.id.numen_name)));
		assertEquals(1, sent(stub, 3041));
		DataInputStream rename = StandIn.request(stub, 3041);
		assertEquals(7, rename.readLong());
		assertEquals("小白", rename.readUTF());
	}

	@Test
	public void levelUpIsBoughtWithCoins() throws Exception {
		// Gold is set before open so the buy dialog compares it with the price, the short 50 of
		// the 1400 reply; its string 4 is the new cap shown.
		RoleInf.getInstance().setGold(80);
		open(numen("小龙", 1, 0) + "1400\nbyte 0\nbyte 10\nshort 50\nint 0\nstring 4\n1401\nbyte 0\n");
		tap(screen.findViewById(R.id.button_jingyanzhi));
		NumenLevelBuyDialog buy = StandIn.shown(NumenLevelBuyDialog.class);
		StandIn.await(() -> buy.findViewById(R.id.numen_levelbuydialog_btn_buy).isEnabled());
		assertEquals("龙币：80/50", dialogText(buy, R.id.numen_level_buy_money));
		assertEquals("2.装备强化等级上限提升至4", dialogText(buy, R.id.numen_level_buy_tv_4));
		buy.findViewById(R.id.numen_levelbuydialog_btn_buy).performClick();
		StandIn.await(() -> StandIn.request(stub, 1401) != null);
		assertEquals("恭喜您，精灵升级成功。", dialogText(StandIn.shown(PersonalInfoDialog.class), R.id.content_tv));
	}

	@Test
	public void levelUpWithoutEnoughCoinsIsRefused() throws Exception {
		// 10 is below the price of 50, so the buy is refused and no 1401 goes out.
		RoleInf.getInstance().setGold(10);
		open(numen("小龙", 1, 0) + "1400\nbyte 0\nbyte 10\nshort 50\nint 0\nstring 4\n");
		tap(screen.findViewById(R.id.button_jingyanzhi));
		NumenLevelBuyDialog buy = StandIn.shown(NumenLevelBuyDialog.class);
		StandIn.await(() -> buy.findViewById(R.id.numen_levelbuydialog_btn_buy).isEnabled());
		buy.findViewById(R.id.numen_levelbuydialog_btn_buy).performClick();
		assertTrue(dialogText(StandIn.shown(PersonalInfoDialog.class), R.id.content_tv).startsWith("对不起龙币不足"));
		assertNull(StandIn.request(stub, 1401));
	}

	@Test
	public void harvestShowsWhatTheNumenBroughtBack() throws Exception {
		// The 3043 reply carries 120 coins and one item, 铁矿 with count 2, which the spoils dialog
		// shows as 铁矿x2.
		open(numen("小龙", 3, 0) + "3043\nbyte 0\nbyte 3\nint 120\nbyte 1\nlong 1\nstring 铁矿\nstring /arrive1.png\nshort 2\n");
		assertEquals("收获", text(R.id.button_quxiaotansuo));
		assertEquals("主人，我为您带回了好多好东西，快点收获吧。", text(R.id.numen_main_tv_tips));
		tap(screen.findViewById(R.id.button_quxiaotansuo));
		NumenResolveSucceedDialog spoils = StandIn.shown(NumenResolveSucceedDialog.class);
		assertEquals("获得龙币：120", dialogText(spoils, R.id.numen_resolvesucceed_dialog_title));
		assertEquals("铁矿x2", dialogText(spoils, R.id.numen_resolvesucceed_dialog_tv_value1));
		// The harvest goes out as a 3043 like the explore start, told apart by its action byte.
		DataInputStream harvest = StandIn.request(stub, 3043);
		assertEquals(7, harvest.readLong());
		assertEquals(NumenMainDialogActivity.ACT_HARVEST, harvest.readByte());
	}

	@Test
	public void anotherRolesNumenCanOnlyBePlundered() throws Exception {
		open(numen("小虎", 3, 0) + "3045\nbyte 0\nint 77\nbyte 0\n",
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENMAINDIALOGACTIVITY").putExtra("roleid", 42L));
		DataInputStream asked = StandIn.request(stub, 3040);
		assertEquals(7, asked.readLong());
		assertEquals(42, asked.readLong());
		assertEquals("小虎", text(R.id.numen_name));
		assertEquals("返回", text(R.id.button_jingyanzhi));
		assertTrue(!screen.findViewById(R.id.numen_main_dialog_right).isShown());
		tap(screen.findViewById(R.id.button_quxiaotansuo));
		// The int 77 of the 3045 reply is the diamonds gained.
		assertEquals("获得钻石：77", dialogText(StandIn.shown(NumenResolveSucceedDialog.class), R.id.numen_resolvesucceed_dialog_title));
		DataInputStream plunder = StandIn.request(stub, 3045);
		assertEquals(7, plunder.readLong());
		assertEquals(42, plunder.readLong());
	}
}
