/*
 * Drives the treasure section list and the section screen against replies scripted through serve.
 * openFromList opens TreasureActivity, checks the single section that SECTIONS describes, taps its
 * execute button and opens the captured intent as TreasureExecuteActivity. open also keeps a page
 * of the screen's GameSurface so that play can draw it. Each step is execute: a click on view 303,
 * then a second of play, which idles the main looper and draws the page every 50 ms so replies and
 * animations move on. Activities started for results are answered with RESULT_OK by hand, and the
 * static TreasureExecuteSurfaceView.executeBtnControl is checked between steps.
 */
package com.quamerex.dragon.activity;

import static com.quamerex.dragon.activity.NumenMainDialogActivityTest.dialogText;
import static com.quamerex.dragon.activity.NumenMainDialogActivityTest.serve;
import static com.quamerex.dragon.testing.StandIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceCacheManager;
import cn.quamerex.ui.canvas.GameSurface;
import cn.quamerex.ui.page.PageViewInterface;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TreasureCache;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.dialog.ExchangeSuccessDialog;
import com.quamerex.dragon.dialog.ShopDialog;
import com.quamerex.dragon.dialog.TaskEncounterDialog;
import com.quamerex.dragon.dialog.limiteDialog;
import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.util.TaskDataClass;
import com.quamerex.dragon.view.TreasureExecuteSurfaceView;

import java.io.DataInputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.GameServerStub;

/**
 * The section screen runs on a GameSurface, whose holder gives no canvas here: the test draws the
 * page itself, as the surface's loop does, while its animations run on the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureActivityTest {
	/** Section 2, order 3 "森林" at level 10: 1 of 2 steps done, 1 energy a step. */
	static final String SECTIONS = "5000\nbyte 0\nbyte 0\nshort 1\nshort 2\nstring 森林\nstring 10\nshort 1\nshort 2\nshort 3\n"
			+ "short 10\nshort 50\nbyte 0\nbyte 0\nbyte 1\nstring C1\nshort 0\nstring 林中\nlong 5\nbyte 1\n";
	/** 5002: 10 exp, 20 coins, now done of 2 steps, nothing collected, section 2 order 3. */
	static String reward(int done) {
		return "5002\nbyte 0\nshort 10\nshort 20\nshort " + done + "\nshort 2\nshort 1\nshort 0\nshort 0\nshort 2\nshort 3\n";
	}

	private GameServerStub stub;
	private ActivityController<TreasureExecuteActivity> section;
	private PageViewInterface page;
	/**
	 * One plain Canvas is reused for every draw.
	 */
	private final Canvas canvas = new Canvas();

	/**
	 * Each test starts with 10 of 20 energy. A step costs 1, so execute can move unless a test
	 * lowers the energy.
	 */
	@Before
	public void role() {
		RoleInf.getInstance().setCurEnergyValue(10);
		RoleInf.getInstance().setTotalEnergyValue(20);
	}

	@After
	public void tearDown() {
		stub.stop();
		// The section screen is opened only by some tests; tapOnAnEmptySectionListIsIgnored never
		// opens it and leaves this null.
		if (section != null) {
			section.pause().stop().destroy();
		}
	}

	private TreasureExecuteActivity open(Intent intent) {
		section = Robolectric.buildActivity(TreasureExecuteActivity.class, intent).setup();
		// The GameSurface is taken as the first child of the content view.
		GameSurface surface = (GameSurface) ((ViewGroup) section.get().findViewById(android.R.id.content)).getChildAt(0);
		// The page taken here at open time is the one play draws for the rest of the test.
		page = surface.getPageManager().peak();
		return section.get();
	}

	/** Draws the page for about this long, answering the server on the way. */
	private void play(long ms) throws Exception {
		// Each pass sleeps 50 ms, idles and draws once: play(1000) makes 20 draws, and one last
		// idle follows the loop.
		for (long t = 0; t < ms; t += 50) {
			TimeUnit.MILLISECONDS.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			page.onDraw(canvas, new Paint());
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The section's own execute button (the guide's handle on it): move, then wait for the answers. */
	private void execute() throws Exception {
		section.get().findViewById(303).performClick();
		play(1000);
	}

	private TreasureExecuteActivity openFromList() throws Exception {
		ActivityController<TreasureActivity> list = Robolectric.buildActivity(TreasureActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TREASUREACTIVITY")).setup();
		ViewGroup gallery = (ViewGroup) list.get().findViewById(R.id.treasure_gallery);
		StandIn.await(() -> gallery.getChildCount() == 1);
		// Section 2, order 3, level 10 and the name from SECTIONS; the 50% is 1 of 2 steps done.
		assertEquals("2章节3小节(10级)森林", ((TextView) gallery.getChildAt(0).findViewById(R.id.treasure_item_title)).getText().toString());
		assertEquals("50%", ((TextView) gallery.getChildAt(0).findViewById(R.id.treasure_progress_text)).getText().toString());
		gallery.getChildAt(0).findViewById(R.id.treasure_execute_but).performClick();
		// The list starts the section for a result, and its intent is opened directly after the
		// list is torn down.
		IntentForResult started = shadowOf(list.get()).getNextStartedActivityForResult();
		list.pause().stop().destroy();
		return open(started.intent);
	}

	@Test
	public void sectionRunsItsStepsAndAChestShowsItsAward() throws Exception {
		// the step finds a chest (event 4) holding 300 coins (goods type 50)
		stub = serve(SECTIONS + "5001\nbyte 0\nshort 2\nshort 3\nbyte 4\n"
				+ "5008\nbyte 0\nstring E1\nstring 宝箱\nshort 1\nlong 11\nstring 50\nlong 12\nstring 龙币\nshort 300\nstring /arrive1.png\n"
				+ "5009\nbyte 0\nbyte 0\n" + reward(2));
		// In this script, the stub's first step reply reports event 4, and the test expects it to
		// start the chest animation, not a dialog.
		TreasureExecuteActivity screen = openFromList();
		execute();
		DataInputStream step = StandIn.request(stub, 5001);
		// The step request carries 7, then section 2 and order 3.
		assertEquals(7, step.readLong());
		assertEquals(2, step.readShort());
		assertEquals(3, step.readShort());
		IntentForResult box = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.BOXANIMATIOIN", box.intent.getAction());
		// Answering the chest animation with RESULT_OK lets the screen go on to the award on the
		// next execute.
		shadowOf(screen).receiveResult(box.intent, Activity.RESULT_OK, null);

		execute();
		ExchangeSuccessDialog award = shown(ExchangeSuccessDialog.class);
		// The name and count come from the 5008 reply: 龙币 and 300.
		assertEquals("龙币  * 300", dialogText(award, R.id.exchange_goods_name));
		DataInputStream open = StandIn.request(stub, 5009);
		// A long and two shorts (8 + 2 + 2 bytes) are skipped to reach the event id.
		open.skipBytes(8 + 2 + 2);
		assertEquals("E1", open.readUTF());
		assertEquals(1, open.readShort());
		assertEquals(11, open.readLong());
		// While the award is shown, the resource cache holds an entry keyed by the dialog's hash
		// code.
		assertNotNull(ResourceCacheManager.getInstance().getResourceCache(award.hashCode()));
		award.findViewById(R.id.exchange_ok).performClick();
		// After the award closes, play gives the screen time to ask for the 5002 reward.
		play(1500);
		assertNotNull(StandIn.request(stub, 5002));
		// the award's background goes with it
		StandIn.await(() -> ResourceCacheManager.getInstance().getResourceCache(award.hashCode()) == null);
		IntentForResult done = shadowOf(screen).getNextStartedActivityForResult();
		// reward(2) reports 2 of 2 steps done, and the finish animation follows.
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.TASHFINISHANIMDIALOGACTIVITY", done.intent.getAction());
		shadowOf(screen).receiveResult(done.intent, Activity.RESULT_OK, null);
		// Answering the finish animation with RESULT_OK leaves the section screen finishing.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void stepsMeetAShopATimedTaskAndAPlayer() throws Exception {
		// In this script, the three step replies, in order, report events 2, 3 and 1; the test
		// then expects the shop (5004), the timed task (5006) and the player (5003) replies, in
		// that order.
		stub = serve(SECTIONS + "5001\nbyte 0\nshort 2\nshort 3\nbyte 2\n5001\nbyte 0\nshort 2\nshort 3\nbyte 3\n5001\nbyte 0\nshort 2\nshort 3\nbyte 1\n"
				+ "5004\nbyte 0\nshort 1\nlong 1\nint 50\nstring G1\nstring /arrive1.png\n"
				+ "5006\nbyte 0\nstring L1\nint 3725\n"
				+ "5003\nbyte 0\nstring E\nstring D\nlong 8\nstring 李四\nshort 10\nbyte 1\nint 999\nbyte 1\nbyte 0\n"
				+ reward(1));
		TreasureExecuteActivity screen = openFromList();
		execute();
		ShopDialog shop = shown(ShopDialog.class);
		// The 50 shown is the int from the 5004 reply.
		assertEquals("50", dialogText(shop, R.id.text_1));
		shop.findViewById(R.id.close_btn).performClick();
		play(1500);

		execute();
		limiteDialog timed = shown(limiteDialog.class);
		// The 3725 seconds from 5006 are shown as 1 h 2 min 5 s: 3600 + 120 + 5.
		assertEquals("请于1小时2分钟5秒内完成该任务", dialogText(timed, R.id.detail_text));
		timed.dismiss();
		// The static flag is set false by hand after the dismiss and before the third step.
		TreasureExecuteSurfaceView.executeBtnControl = false;

		execute();
		IntentForResult meeting = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.ENCOUNTERACTIVITY", meeting.intent.getAction());
		// RESULT_OK for the encounter activity is followed by the dialog showing the player from
		// the 5003 reply: 李四, with power 999.
		shadowOf(screen).receiveResult(meeting.intent, Activity.RESULT_OK, null);
		TaskEncounterDialog player = shown(TaskEncounterDialog.class);
		assertEquals("李四", dialogText(player, R.id.task_encounter_role_name));
		assertEquals("综合战斗力:999", dialogText(player, R.id.task_encounter_fight_power));
	}

	@Test
	public void tooLittleEnergyOffersEnergyInsteadOfMoving() throws Exception {
		// Zero energy is below the 1-a-step cost in SECTIONS.
		RoleInf.getInstance().setCurEnergyValue(0);
		stub = serve(SECTIONS);
		openFromList();
		execute();
		shown(ConsumeGoodsDialog.class);
		// No step is requested, and the static flag stays false.
		assertNull(StandIn.request(stub, 5001));
		assertTrue(!TreasureExecuteSurfaceView.executeBtnControl);
	}

	@Test
	public void tapOnAnEmptySectionListIsIgnored() throws Exception {
		// The list reply holds zero sections.
		stub = serve("5000\nbyte 0\nbyte 0\nshort 0\n");
		ActivityController<TreasureActivity> list = Robolectric.buildActivity(TreasureActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TREASUREACTIVITY")).setup();
		// The touch is sent only after the list request has gone out.
		StandIn.await(() -> StandIn.request(stub, 5000) != null);
		ViewGroup gallery = (ViewGroup) list.get().findViewById(R.id.treasure_gallery);
		// A tap at (10, 10), down at time 0 and up at 50 ms, must leave the gallery unscrolled.
		gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(0, gallery.getScrollX());
		list.pause().stop().destroy();
	}

	@Test
	public void theTaskScreenAfterAFightIsTheSection() throws Exception {
		stub = serve(reward(1));
		// Section 2 and order 3 stored in the cache are sent back in the 5002 request below.
		TreasureCache.getInstance().setSection((short) 2);
		TreasureCache.getInstance().setOrder((short) 3);
		// BattleDlg hands the 5002 answer that ends a task's fight to TaskDataClass
		Activity battle = Robolectric.buildActivity(Activity.class).setup().get();
		// A 5002 command whose one-byte body is 0 goes to TaskDataClass the way the fight's answer
		// would.
		TaskDataClass.handlePkCallbackAward(battle, new ServerCommand((short) 5002, new byte[] { 0 }));
		Intent next = shadowOf(battle).getNextStartedActivity();
		// The started intent is resolved through the package manager to check that it names
		// TreasureExecuteActivity.
		assertEquals(TreasureExecuteActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);

		open(next);
		// The flag is true right after opening, and after 1.5 s of play with the reward(1) reply
		// it is false.
		assertTrue(TreasureExecuteSurfaceView.executeBtnControl);
		StandIn.await(() -> StandIn.request(stub, 5002) != null);
		DataInputStream asked = StandIn.request(stub, 5002);
		// The leading long is skipped before section and order.
		asked.readLong();
		assertEquals(2, asked.readShort());
		assertEquals(3, asked.readShort());
		play(1500);
		assertTrue(!TreasureExecuteSurfaceView.executeBtnControl);
	}
}
