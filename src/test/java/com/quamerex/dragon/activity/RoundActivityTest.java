/*
 * Tests RoundActivity for gate 21 of area 11 against replies scripted through Crusage.start. round
 * builds the intent: without isFromRound the screen waits for the go button, and with it the
 * screen asks 2600 for an encounter straight away. The byte after the 2600 status picks the
 * encounter: 11 for an NPC, 1 for a boss, 3 for a mini-game. Each test follows its encounter to
 * the dialog or screen it leads to. The last two tests pass RoundRtnData instead, as a won battle
 * coming back, and check the task reports and the way back to the area.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerex.dragon.bean.CrusageTaskTargetBean;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.RoundRtnData;
import com.quamerex.dragon.dialog.GuideDialog290;
import com.quamerex.dragon.dialog.NpcTaskDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.TaskFinishDialog;
import com.quamerex.dragon.game.main.GamePage;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class RoundActivityTest {
	private GameServerStub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * The NPC encounter, fight 77 of type 11. It is followed by the NPC 老村长, words holding a type
	 * 40 link, and one task: id 9, 除害, with the ints 50 and 20.
	 */
	private static final String NPC = "2600\nbyte 0\nbyte 11\nlong 77\nint 1\n"
			+ "+ 2601\nstring 老村长\nstring <a type=40>勇士</a>，帮帮我们！\nstring 没有任务了\nbyte 1\nbyte 0\n"
			+ "byte 1\nlong 9\nstring 除害\nint 50\nint 20\nstring 打败狼王\n";

	/** Gate 21 of area 11, started as the gate (fromMap) or as a won battle comes back (with data). */
	private Activity round(String replies, boolean fromMap, RoundRtnData data) throws Exception {
		stub = Crusage.start(replies);
		// This name replaces the text of the type 40 link in the NPC's words, as the test below
		// checks.
		RoleInf.getInstance().setName("我");
		Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.ROUNDACTIVITY")
				.putExtra("crusageMapArea", Crusage.area(21, null, "林间小道", 0))
				.putExtra("backCrusageMapArea", Crusage.area(11, "1", "森林", 0))
				.putExtra("RoundRtnData", data);
		// With isFromRound set, the screen sends 2600 as it starts.
		if (fromMap) {
			intent.putExtra("isFromRound", true);
		}
		return Robolectric.buildActivity(RoundActivity.class, intent).setup().get();
	}

	private static boolean encountered(Class<?> dialog) {
		// Moves the looper clock 100 ms on each poll, so that reply handling and delayed dialogs
		// get to run.
		StandIn.idleFor(100);
		return StandIn.dialog(dialog.asSubclass(android.app.Dialog.class), false) != null;
	}

	@Test
	public void goSendsTheStageAndShowsTheEncounter() throws Exception {
		Activity activity = round(NPC, false, null);
		assertEquals("林间小道", ((TextView) activity.findViewById(R.id.tag_tv)).getText().toString());
		// Without isFromRound, nothing is sent before go is tapped.
		assertNull(StandIn.request(stub, 2600));

		activity.findViewById(R.id.go_btn).performClick();
		StandIn.await(() -> encountered(NpcTaskDialog.class));
		DataInputStream sent = StandIn.request(stub, 2600);
		// Skips the role id.
		sent.readLong();
		assertEquals(21, sent.readLong());
		NpcTaskDialog npc = StandIn.dialog(NpcTaskDialog.class, false);
		assertEquals("老村长", ((TextView) npc.findViewById(R.id.npc_name_tv)).getText().toString());
		// The link text 勇士 is shown as the role name 我.
		assertEquals("我，帮帮我们！", ((TextView) npc.findViewById(R.id.npc_words_tv)).getText().toString());
		// The task's 50 and 20 are shown as 50 exp and 20 gold.
		assertEquals("20金币，50经验", ((TextView) npc.findViewById(R.id.rewards_tv)).getText().toString());
	}

	@Test
	public void acceptingTheNpcTaskSendsItAndThenReportsTheFight() throws Exception {
		round(NPC + "2603\nbyte 0\n", true, null);
		StandIn.await(() -> encountered(NpcTaskDialog.class));
		NpcTaskDialog npc = StandIn.dialog(NpcTaskDialog.class, false);
		ListView tasks = (ListView) npc.findViewById(R.id.task_lv);
		View row = tasks.getAdapter().getView(0, null, tasks);
		// The row label marks the task as a main task that can be accepted.
		assertEquals("(主线)除害(点击接受)", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());

		row.performClick();
		StandIn.await(() -> !npc.isShowing());
		DataInputStream sent = StandIn.request(stub, 2603);
		sent.readLong();
		// 2603 carries the role id, the task id 9 and the gate 21.
		assertEquals(9, sent.readLong());
		assertEquals(21, sent.readLong());
		// fight type 11: the fight of the last go is reported done
		StandIn.await(() -> StandIn.request(stub, 2624) != null);
		sent = StandIn.request(stub, 2624);
		sent.readLong();
		// 2624 carries the role id and the fight id 77 from the 2600 reply.
		assertEquals(77, sent.readLong());
	}

	@Test
	public void bossEncounterStartsTheBattleOfTheStage() throws Exception {
		// A type 1 encounter, fight 78, whose 2602 part gives the boss's words.
		Activity activity = round("2600\nbyte 0\nbyte 1\nlong 78\nint 2\n+ 2602\nstring 你竟敢闯进来！\nshort 0\n", true, null);
		StandIn.await(() -> encountered(PersonalInfoDialog.class));
		PersonalInfoDialog words = StandIn.dialog(PersonalInfoDialog.class, false);
		assertEquals("你竟敢闯进来！", ((TextView) words.findViewById(R.id.content_tv)).getText().toString());

		// The middle button starts the battle. battlePlayerData is static, so it is read from
		// GamePage after the start.
		words.findViewById(R.id.middle_btn).performClick();
		Intent battle = StandIn.next();
		assertEquals(GameActivity.class.getName(), battle.getComponent().getClassName());
		// The return type 8, the stage's battle id 78 and the return area 11 from
		// backCrusageMapArea all travel to the battle.
		assertEquals(8, GamePage.battlePlayerData.getBattleReturnType());
		assertEquals(78, GamePage.battlePlayerData.getCrusageMapArea().getBattleID());
		assertEquals(11, GamePage.battlePlayerData.getRtnMapArea().getAreaId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameEncounterStartsTheMiniGame() throws Exception {
		// A type 3 encounter, id 79, whose 2604 part gives the game gate index 3.
		round("2600\nbyte 0\nbyte 3\nlong 79\nint 1\n+ 2604\nbyte 1\nshort 3\n", true, null);
		Intent game = StandIn.started();
		assertEquals("COM_QUAMEREX_DRAGON_ACTIVITY_SHREWMOUSEBATTLEACTIVITY", game.getAction());
		assertEquals(79, game.getLongExtra("crusageIdStr", 0));
		assertEquals(3, game.getShortExtra("gameGateIndex", (short) 0));
	}

	/** Back from a won battle: an open task's progress shows, then a finished one, then the area's gates. */
	@Test
	public void wonBattleShowsTaskProgressThenReturnsToTheArea() throws Exception {
		RoundRtnData data = new RoundRtnData();
		// rtnPlace 2, with one open task (草药, 3 of 5) and one finished task worth 80 gold.
		data.setRtnPlace((byte) 2);
		RoundRtnData.Task open = new RoundRtnData.Task();
		open.setTaskName("寻找草药");
		CrusageTaskTargetBean herbs = new CrusageTaskTargetBean();
		herbs.setTarget("草药");
		herbs.setAllCount((short) 5);
		herbs.setAchieveCount((short) 3);
		open.setTargets(new ArrayList<>(Arrays.asList(herbs)));
		RoundRtnData.Task done = new RoundRtnData.Task();
		done.setIsCompleted((byte) 1);
		done.setTaskName("击退狼群");
		done.setGold(80);
		data.setTasks(new ArrayList<>(Arrays.asList(open, done)));

		Activity activity = round("", false, data);
		TextView tip = (TextView) activity.findViewById(R.id.not_complete_tip_tv);
		// The tip lists each open task by name, with a line per target shown as achieved/all.
		assertEquals("寻找草药\n草药 3/5\n", tip.getText().toString());
		// The finished task is not reported while the tip is up.
		assertNull(StandIn.dialog(TaskFinishDialog.class, false));

		// After 3 seconds of looper time the tip hides and the finish dialog shows.
		StandIn.idleFor(3000);
		assertEquals(View.GONE, tip.getVisibility());
		TaskFinishDialog finished = StandIn.dialog(TaskFinishDialog.class, false);
		assertEquals("龙币：80", ((TextView) finished.findViewById(R.id.gold_tv)).getText().toString());
		// Nothing is started while the finish dialog is open.
		assertNull(StandIn.next());

		finished.findViewById(R.id.btn).performClick();
		// Runs posted work so that the start triggered by the tap is recorded.
		StandIn.idleFor(0);
		Intent back = StandIn.next();
		assertEquals("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGESECONDMAPACTIVITY", back.getAction());
		// The way back leads to area 11, the backCrusageMapArea.
		assertEquals(11, Crusage.area(back, "crusageMapArea").getAreaId());
		assertTrue(activity.isFinishing());
	}

	/** The first main task done: the guide takes the player back to the area, which tells of the next stages. */
	@Test
	public void firstMainTaskDoneGuidesBackToTheArea() throws Exception {
		RoundRtnData data = new RoundRtnData();
		data.setRtnPlace((byte) 2);
		// With firstTimeCompleteTask set, the screen brings up the guide dialog as it opens.
		data.setFirstTimeCompleteTask(true);
		Activity activity = round("", false, data);
		GuideDialog290 guide = StandIn.dialog(GuideDialog290.class, false);
		guide.findViewById(R.id.nextBtn).performClick();
		Intent back = StandIn.next();
		assertEquals(11, Crusage.area(back, "crusageMapArea").getAreaId());
		// The flag is passed on to the area screen opened by the guide.
		assertTrue(back.getBooleanExtra("gameGuideSendFlag", false));
		assertTrue(activity.isFinishing());

		// Opens the area screen from that very intent to check the guide text it shows.
		Robolectric.buildActivity(CrusageSecondMapActivity.class, back).setup();
		String told = ((TextView) StandIn.dialog(GuideDialog290.class, false).findViewById(R.id.guideText)).getText().toString();
		assertTrue(told.startsWith("新的关卡已开启！"));
	}
}
