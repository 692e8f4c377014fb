package com.quamerex.dragon.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;
import cn.quamerex.ui.animation.IAnimation;

import com.quamerex.dragon.activity.EquipmentCompareActivity;
import com.quamerex.dragon.activity.GameActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.CrusageMapArea;
import com.quamerex.dragon.bean.Mercenary;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TrophyInf;
import com.quamerex.dragon.dialog.BattleDlg;
import com.quamerex.dragon.game.battle.BattlePlayerData;
import com.quamerex.dragon.game.battle.SkillForBattle;
import com.quamerex.dragon.game.headDrable.SkillsDrawbleContaner;
import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.util.FightHandler;
import com.quamerex.dragon.view.SelectGiftView;

import java.io.DataInputStream;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.quamerex.dragon.", "cn.quamerex."})
public class GameActivityTest {
	/**
	 * Reply 2002 with its opponent: id 77, assassin, level 5, 30 HP, a weapon and an armour, no
	 * mercenary, no skill.
	 */
	public static final String CHALLENGER = "2002\nbyte 0\nbyte 1\nshort 1\n"
			+ "long 77\nbyte 1\nshort 20\nbyte 0\nshort 5\nstring 黑骑士\nshort 3\nbyte 1\nint 5400\nshort 2\n"
			+ "short 10\nshort 10\nshort 10\nshort 10\nint 30\nshort 0\nshort 20\nshort 50\nshort 10\nshort 5\n"
			+ "short 0\nshort 0\nshort 0\nshort 100\nshort 100\nshort 1\nshort 2\nshort 0\nshort 0\n"
			+ "long 1\nstring /swf/armor_default.swf\nlong 2\nstring /swf/artifact_default.swf\nlong 0\nstring \nlong 0\nstring \n"
			+ "byte 0\nbyte 0\n";

	private GameServerStub stub;

	@Before
	public void setUp() {
		RoleInf me = RoleInf.getInstance();
		me.setId(5);
		me.setName("我");
		me.setVocation((short) 10);
		me.setLevel((short) 10);
		me.setMaxHp(5000);
		me.setCurHp(5000);
		me.setMaxMp(50);
		me.setHitRate(500);
		me.setDodgeRate(100);
		me.setCritRate(0);
		me.setAttack(50);
		me.setMinAttack((short) 100);
		me.setMaxAttack((short) 100);
		me.setAttackConscious((short) 0);
	}

	@After
	public void tearDown() {
		stub.stop();
		RoleInf.getInstance().setSkills(null);
	}

	/**
	 * An arena challenge: FightHandler gets the opponent (2002), the pre-battle screen starts the
	 * fight (2016), the player slashes the opponent down, and BattleDlg reports the win (2004),
	 * shows the reward the server sent, and its close button goes back to the arena.
	 */
	@Test
	public void challengeIsFoughtToTheResultDialog() throws Exception {
		stub = StandIn.start(CHALLENGER + "2004\nbyte 0\nbyte 0\nshort 120\nshort 30\nshort 4\nshort 66\nbyte 0\nbyte 0\n");
		StandIn.connect();
		FightHandler handler = new FightHandler(Robolectric.buildActivity(Activity.class).setup().get(), 77, 1, (byte) 0);
		handler.setBattleReturnType(BattleDlg.dlgTypeSelectGiftBack2Athletics);
		handler.submit();
		Intent next = StandIn.started();
		Robolectric.buildActivity(EquipmentCompareActivity.class, next).setup().get()
				.findViewById(R.id.right_btn).performClick();
		StandIn.await(() -> StandIn.request(stub, 2016) != null);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, StandIn.next()).setup().get();

		BattleDlg dialog = fight(game);
		StandIn.await(() -> "龙币：120".equals(text(dialog, R.id.longbiVal)));
		DataInputStream sent = StandIn.request(stub, 2004);
		assertEquals(5, sent.readLong());
		assertEquals(77, sent.readLong());
		assertEquals(1, sent.readByte());
		assertEquals("经验：66", text(dialog, R.id.jingyanVal));

		dialog.findViewById(R.id.closeBtn).performClick();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.ARENAACTIVITY", StandIn.next().getAction());
		assertTrue(game.isFinishing());
	}

	/**
	 * Each kind of battle reports its end with its own command and, closed, leads to its own
	 * screen: a captured mercenary (2011), a lost arena fight (2006), a won plunder (2013, with the
	 * trophy), a lost campaign fight (2620, with the battle id) and a killed boss (2407, with the
	 * damage dealt).
	 */
	@Test
	public void eachResultSendsItsCommandAndLeadsOn() throws Exception {
		stub = StandIn.start("2011\nbyte 0\nlong 66\n2013\nbyte 0\n2620\nbyte 1\nshort 1\nstring 战役已结束\n2407\nbyte 0\nbyte 0\nint 300\nint 40\nint 1000\n");
		StandIn.connect();

		BattleDlg dialog = end(BattleDlg.dlgTypeMercenary, true, BattleDlg.dlgTypeMercenaryBack2PersonInfo);
		StandIn.await(() -> "获得佣兵 x1".equals(text(dialog, R.id.giftInfo)));
		assertEquals(1, sent(2011).readByte());
		Intent next = close(dialog);
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY", next.getAction());
		assertEquals(3, next.getIntExtra("windowState", 0));

		Intent contest = close(end(BattleDlg.dlgTypeArena, false, 0));
		DataInputStream arena = sent(2006);
		assertEquals(0, arena.readByte());
		assertEquals(3, arena.readByte());
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.CONTESTACTIVITY", contest.getAction());

		BattleDlg rob = end(BattleDlg.dlgTypeRob, true, BattleDlg.dlgTypeRobBack2Userlist);
		StandIn.await(() -> "金杯获得收藏品 x1".equals(text(rob, R.id.giftInfo)));
		DataInputStream robbed = sent(2013);
		assertEquals("T7", robbed.readUTF());
		assertEquals(1, robbed.readByte());
		assertEquals("T7", close(rob).getStringExtra("TROPHY_INFO"));

		Intent map = close(end(BattleDlg.dlgTypeBattle, false, BattleDlg.dlgTypeRobBack2Battle));
		DataInputStream campaign = sent(2620);
		assertEquals(0, campaign.readByte());
		campaign.readInt();
		campaign.readByte();
		campaign.readShort();
		assertEquals(4001, campaign.readLong());
		assertEquals("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGESECONDMAPACTIVITY", map.getAction());

		BattleDlg boss = end(BattleDlg.dlgTypeKillBoss, true, BattleDlg.dlgTypeBack2KillBoSS);
		StandIn.await(() -> text(boss, R.id.jinbiVal).endsWith("X300"));
		assertEquals(1000, sent(2407).readInt());
		close(boss);
	}

	/** A mercenary the server refuses (2011 with a nonzero result) is not reported as gained. */
	@Test
	public void refusedMercenaryIsNotReportedAsGained() throws Exception {
		stub = StandIn.start("2011\nbyte 1\n");
		StandIn.connect();
		BattleDlg dialog = end(BattleDlg.dlgTypeMercenary, true, BattleDlg.dlgTypeMercenaryBack2PersonInfo);
		StandIn.await(() -> StandIn.request(stub, 2011) != null);
		close(dialog);
		assertEquals("", text(dialog, R.id.giftInfo));
	}

	/**
	 * A won campaign fight: the server's reckoning (2620) shows the experience, which is added to
	 * the role's, the dragon coins, the grade and four cards; the draw button spins the cards and
	 * the drawn one is claimed (2623).
	 */
	@Test
	public void drawnCardIsClaimed() throws Exception {
		RoleInf.getInstance().setCurExpValue(300);
		stub = StandIn.start("2620\nbyte 0\nbyte 4\n" + card(901, "铁剑") + card(902, "皮甲") + card(903, "戒指") + card(904, "宝石")
				+ "byte 0\nbyte 30\nshort 150\nshort 80\nbyte 3\n");
		StandIn.connect();
		BattleDlg dialog = end(BattleDlg.dlgTypeBattle, true, BattleDlg.dlgTypeRobBack2Battle);
		View draw = dialog.findViewById(R.id.selectGiftBtn);
		StandIn.await(draw::isClickable);
		assertEquals("80", text(dialog, R.id.battleExp));
		assertEquals(380, RoleInf.getInstance().getCurExpValue());
		assertEquals("150", text(dialog, R.id.longbi));
		assertEquals(3, ((RatingBar) dialog.findViewById(R.id.battleGrade)).getRating(), 0);

		DrawnSurface.create((SurfaceView) dialog.findViewById(R.id.selectGiftView));
		draw.performClick();
		// the cards spin on the view's own thread for two seconds of the game's clock
		StandIn.await(() -> {
			StandIn.idleFor(100);
			return StandIn.request(stub, 2623) != null;
		});
		DataInputStream claim = StandIn.request(stub, 2623);
		claim.readLong();
		long card = claim.readLong() % 10;
		assertEquals(SelectGiftView.battleDlgTargetGiftIndex, card);
		BattleDlg.SelectGiftResultDlg result = StandIn.dialog(BattleDlg.SelectGiftResultDlg.class, false);
		TextView name = (TextView) result.findViewById(R.id.resultGiftName);
		assertEquals(new String[] {"铁剑", "皮甲", "戒指", "宝石"}[(int) card - 1], name.getText().toString());
		((SelectGiftView) dialog.findViewById(R.id.selectGiftView)).surfaceDestroyed(null);
		result.dismiss();
		StandIn.idleFor(50);
	}

	private static String card(long id, String name) {
		return "long " + id + "\nstring G" + id + "\nstring " + name + "\nstring /swf/armor_default.swf\nbyte 1\n";
	}

	/**
	 * With the player's attack consciousness full, the first hit that lands opens the QTE; turning
	 * the wheel then deals one normal hit's damage per full turn.
	 */
	@Test
	public void qteWheelTurnsDealComboDamage() throws Exception {
		stub = StandIn.start("");
		RoleInf.getInstance().setAttackConscious((short) 10001);
		GamePage.setBattlePlayerData(new BattlePlayerData((byte) BattleDlg.dlgTypeBattle, TestDataFacatory.roleData(), null));
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GamePage page = (GamePage) controller.get().gameSurface.getPageManager().peak();
		View overlay = controller.get().findViewById(R.id.gestureView);
		slashUntil(page, overlay, () -> page.state == GamePage.STATE_SELF_QTE_TIME);
		// (level^2 / (level / 2) + (attack + weapon) * 2) / 10 = (20 + 300) / 10
		assertEquals(1000 - 32, page.getEnemy().getCurHp());

		while (!page.qte.getSelfLunPan().isPlay()) {
			Battle.frame(page);
		}
		IAnimation wheel = page.qte.getSelfLunPan();
		int x = wheel.getX() + wheel.getWidth() / 2;
		Battle.touch(overlay, MotionEvent.ACTION_DOWN, x, wheel.getY());
		for (int k = 1; k < 10; k++) {
			Battle.touch(overlay, MotionEvent.ACTION_MOVE, x, wheel.getY() + k * wheel.getHeight() / 10);
		}
		Battle.touch(overlay, MotionEvent.ACTION_UP, x, wheel.getY() + wheel.getHeight());
		int turns = 0;
		while (page.state == GamePage.STATE_SELF_QTE_TIME) {
			turns = page.qte.getCombo();
			Battle.frame(page);
		}
		assertTrue(turns > 0);
		assertEquals(1000 - 32 - 32 * turns, page.getEnemy().getCurHp());
		controller.destroy();
		StandIn.idleFor(50);
	}

	/** Slashes the battle into the player's round, sets the player's HP to 1000 and taps the second skill button. */
	private static GamePage tapSecondSkill(ActivityController<GameActivity> controller) throws Exception {
		GamePage page = (GamePage) controller.get().gameSurface.getPageManager().peak();
		View overlay = controller.get().findViewById(R.id.gestureView);
		slashUntil(page, overlay, () -> page.state == GamePage.STATE_SELF_ROUND);
		RoleInf.getInstance().setCurHp(1000);
		SkillsDrawbleContaner row = page.skillsDrawbleContaner;
		// the slash's trace fades from the overlay before a tap reaches the page; the row's middle is the second button
		StandIn.idleFor(1000);
		Battle.tap(overlay, row.getX() + (App.screenWidth - row.getX()) / 2, row.getY() + 20);
		return page;
	}

	/** The second of three skill buttons casts the second skill: it is the one used, not the first. */
	@Test
	public void skillButtonCastsItsOwnSkill() throws Exception {
		stub = StandIn.start("");
		RoleInf.getInstance().setSkills(TestDataFacatory.testSkill());
		GamePage.setBattlePlayerData(new BattlePlayerData((byte) BattleDlg.dlgTypeBattle, TestDataFacatory.roleData(), null));
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GamePage page = tapSecondSkill(controller);
		Vector<SkillForBattle> cast = page.getSelf().getBattleSkill();
		for (int i = 0; i < 100 && !cast.get(0).isUsed() && !cast.get(1).isUsed(); i++) {
			Battle.frame(page);
		}
		assertTrue(cast.get(1).isUsed());
		assertFalse(cast.get(0).isUsed());
		// PublicTimer keeps the page's timer, whose round end would run in the next test
		page.timer.stop();
		controller.destroy();
		StandIn.idleFor(50);
	}

	/** A skill that turns the mercenary's HP into the caster's heals the caster by that share of the mercenary's HP. */
	@Test
	public void skillHealsByShareOfMercenaryHp() throws Exception {
		stub = StandIn.start("");
		RoleInf me = RoleInf.getInstance();
		me.setSkills(TestDataFacatory.testSkill());
		me.getSkills().get(1).setMercenaryHp2SelfHpPercent((short) 50);
		me.setMercenaryID(7);
		me.setMercenaryHP(400);
		GamePage.setBattlePlayerData(new BattlePlayerData((byte) BattleDlg.dlgTypeBattle, TestDataFacatory.roleData(), null));
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GamePage page = tapSecondSkill(controller);
		for (int i = 0; i < 100 && me.getCurHp() == 1000; i++) {
			Battle.frame(page);
		}
		assertEquals(1000 + 400 * 50 / 100, me.getCurHp());
		me.setMercenaryID(0);
		me.setMercenaryHP(0);
		page.timer.stop();
		controller.destroy();
		StandIn.idleFor(50);
	}

	/** A battle started without battle data fights the test roles and still opens its end dialog. */
	@Test
	public void battleWithoutDataOpensTheEndDialog() throws Exception {
		stub = StandIn.start("");
		GamePage.setBattlePlayerData(null);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		GamePage page = (GamePage) game.gameSurface.getPageManager().peak();
		while (page.state == GamePage.STATE_LOADING || page.state == GamePage.STATE_AFTER_LOADING) {
			Battle.frame(page);
		}
		page.getEnemy().setCurHp(0);
		page.setState(GamePage.STATE_BATTLE_END);
		StandIn.idleFor(50);
		assertTrue(StandIn.dialog(BattleDlg.class, false).isShowing());
	}

	/** A mercenary of the test roles draws the head whose url it was given. */
	@Test
	public void mercenaryDrawsTheHeadItWasGiven() throws Exception {
		stub = StandIn.start("");
		Mercenary mercenary = TestDataFacatory.testMercenary().get(0);
		assertSame(ResourceManager.getInstance().getBitmap("/xiaotouxiang.png", mercenary.hashCode()), mercenary.getHeadImg());
	}

	/**
	 * Ends a battle of this type as GamePage ends one, with the opponent or the player at 0 HP, and
	 * returns the dialog it opens. The data is handed over as the screens that start battles do.
	 */
	private static BattleDlg end(int type, boolean win, int back) {
		Role enemy = TestDataFacatory.roleData();
		enemy.setId(66);
		TrophyInf trophy = new TrophyInf();
		trophy.setCode("T7");
		trophy.setName("金杯");
		trophy.setIconUrl("/swf/armor_default.swf");
		BattlePlayerData data = new BattlePlayerData((byte) type, enemy, trophy);
		data.setBattleReturnType(back);
		data.setErenaLevel(3);
		CrusageMapArea area = new CrusageMapArea();
		area.setAreaCode("2");
		area.setBattleID(4001);
		data.setCrusageMapArea(area);
		data.setRtnMapArea(area);
		GamePage.setBattlePlayerData(data);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		GamePage page = (GamePage) game.gameSurface.getPageManager().peak();
		while (page.state == GamePage.STATE_LOADING || page.state == GamePage.STATE_AFTER_LOADING) {
			Battle.frame(page);
		}
		page.getSelf().setCurHp(page.getSelf().getMaxHp());
		(win ? page.getEnemy() : page.getSelf()).setCurHp(0);
		page.setState(GamePage.STATE_BATTLE_END);
		StandIn.idleFor(50);
		return StandIn.dialog(BattleDlg.class, false);
	}

	/** Closes the dialog once its command was answered, and returns the screen it started. */
	private Intent close(BattleDlg dialog) throws Exception {
		StandIn.await(() -> StandIn.dialog(android.app.ProgressDialog.class, false) == null);
		dialog.findViewById(R.id.closeBtn).performClick();
		return StandIn.next();
	}

	/** The body of the last request with this id, after the role id and the enemy id. */
	private DataInputStream sent(int cmd) throws Exception {
		DataInputStream in = StandIn.request(stub, cmd);
		in.readLong();
		in.readLong();
		return in;
	}

	/** Slashes through the opponent on every fourth frame until done, for at most 1000 frames. */
	private static void slashUntil(GamePage page, View overlay, BooleanSupplier done) {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Battle.frame(page);
			if (i % 4 == 0 && page.getAnimationManager() != null) {
				Battle.slash(overlay, page.getAnimationManager().getAnimation((byte) 1));
			}
		}
	}

	/** Slashes until the battle's end dialog shows. */
	private static BattleDlg fight(GameActivity game) {
		GamePage page = (GamePage) game.gameSurface.getPageManager().peak();
		View overlay = game.findViewById(R.id.gestureView);
		slashUntil(page, overlay, () -> StandIn.dialog(BattleDlg.class, false) != null);
		assertEquals(0, page.getEnemy().getCurHp());
		return StandIn.dialog(BattleDlg.class, false);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
