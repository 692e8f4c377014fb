/*
 * Checks the game hall, the screen login leads to. enterHall queues ROLE before the test's
 * replies, has LoginHandler ask for role 7, checks the intent that follows and builds the hall
 * from it. Tests then check what the role reply shows, the requests the hall sends on its own
 * (1410, 3040, 11100, 10000 and a one-second refresh loop), what its icons and dialogs show and
 * send, and the screens its buttons start. freshProcess and tearDown reset singleton state that
 * outlives each test: MainHandler's handler order, RoleInf flags and id, App.fang_wallow and
 * GameGuideManager.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hy.network.socket.CommandListener;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.AchievementDialog;
import com.quamerex.dragon.dialog.BoxDialog;
import com.quamerex.dragon.dialog.BoxIconDialog;
import com.quamerex.dragon.dialog.CDListDialog;
import com.quamerex.dragon.dialog.Fang_Id_BindDialog;
import com.quamerex.dragon.dialog.FeedBackDialog;
import com.quamerex.dragon.dialog.IndicateDialog;
import com.quamerex.dragon.dialog.LetterDialog;
import com.quamerex.dragon.dialog.OfflineDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.SettingDialog;
import com.quamerex.dragon.dialog.VIPMainDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.gameguide.view.GuideDialog;
import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.util.LoginHandler;
import com.quamerex.dragon.util.PublicCommandHandler;

import java.io.DataInputStream;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class HallActivityTest {
	/** 1002: role 7 "龙骑士", soldier, Lv12, exp 250/1000, fight 37/120, gold 8000, energy 40/100. */
	static final String ROLE = "1002\nbyte 0\nlong 7\nstring 龙骑士\nshort 10\nbyte 1\nbyte 0\nshort 1\nshort 1\nstring 新兵\n"
			+ "string /athletics_1.png\nint 0\nint 10\nint 0\nint 100\nshort 12\nint 250\nint 1000\nshort 37\nshort 120\n"
			+ "int 5000\nint 300\nint 8000\nint 40\nint 100\nshort 1\nint 66\nint 9\nstring s\n";

	/**
	 * Started by enterHall in every test; tearDown stops it unconditionally.
	 */
	private GameServerStub stub;
	/**
	 * Null until enterHall builds the hall, which tearDown checks before running it down.
	 */
	private ActivityController<HallActivity> controller;
	private HallActivity hall;

	@Before
	public void freshProcess() {
		// each test has a new App, which swallows every command: put the push handler after it, as in one process
		MainHandler.getInstance().disregist(PublicCommandHandler.getInstance());
		MainHandler.getInstance().registHandler(PublicCommandHandler.getInstance());
		// firstLogin true is what lets the offline news open in
		// firstLoginWithOfflineNewsOpensTheNews.
		RoleInf.getInstance().setFirstLogin(true);
		RoleInf.offlineIdentify = false;
		RoleInf.upgradeIdentify = false;
		RoleInf.achievementIdentify = false;
		RoleInf.getInstance().setEnergyUpdataTime(0);
		RoleInf.getInstance().setFightUpdateTime(0);
		// The anti-addiction mark starts on; idBindingClearsAntiAddictionForAnAdultOnly expects a
		// minor's binding to keep it on.
		App.fang_wallow = true;
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// Runs the hall through pause, stop and destroy before the stub is stopped.
			controller.pause().stop().destroy();
		}
		stub.stop();
		// leave no role in and no guide switched on for other tests' screens (both make them ask for the guide)
		GameGuideManager.gameGuideSendStartFlag = false;
		GameGuideManager.getInstance().setGUIDE_INDEX(0);
		GameGuideManager.getInstance().setCurrentStep(0);
		RoleInf.getInstance().setId(0);
	}

	/** The start's last step: LoginHandler asks for the role (1002) and its reply opens the hall. */
	private void enterHall(String replies) throws Exception {
		// ROLE comes first so LoginHandler's 1002 is answered before anything the hall asks.
		stub = StandIn.start(ROLE + replies);
		StandIn.connect();
		final Activity login = Robolectric.buildActivity(Activity.class).setup().get();
		final LoginHandler handler = new LoginHandler(login);
		// Passes each command to LoginHandler with a second argument of 0; registered only for the
		// login step.
		CommandListener screen = new CommandListener() {
			public boolean handleCommand(ServerCommand sc) {
				return handler.handleCommand(sc, 0);
			}

			public void connectionBroken() {
			}

			public void connectionTimeout() {
			}
		};
		MainHandler.getInstance().registHandler(screen);
		// Asks 1002 for role 7 of user "u1"; the reply starts the hall.
		handler.reqRole("u1", 7, login);
		Intent next = StandIn.started();
		// Removed before the hall exists, so LoginHandler sees no later command.
		MainHandler.getInstance().disregist(screen);
		// The action must match exactly as written, case included, for the manifest to resolve it.
		assertOpens(next, "COM.QUAMEREX.DRAGON.ACTIVITY.HAllACTIVITY", HallActivity.class);
		controller = Robolectric.buildActivity(HallActivity.class, next).setup();
		hall = controller.get();
	}

	/** The intent has the action and the manifest leads it to the screen. */
	private static void assertOpens(Intent intent, String action, Class<?> screen) {
		// The action doubles as the failure message when no intent was started.
		assertNotNull(action, intent);
		assertEquals(action, intent.getAction());
		// Resolving through the package manager checks the manifest, not just the intent's action.
		assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
	}

	private String text(int id) {
		return ((TextView) hall.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheRoleThat1002SentAndAsksForItsData() throws Exception {
		enterHall("");
		// From ROLE: short 12 gives "Lv12", ints 250 and 1000 "250/1000", shorts 37 and 120 the
		// fight count, ints 40 and 100 the energy, and the first int after them, 5000, the fight
		// value.
		assertEquals("Lv12", text(R.id.grade));
		assertEquals("250/1000", text(R.id.grade_count));
		assertEquals("8000", text(R.id.gold));
		assertEquals("37/120", text(R.id.fight_count));
		assertEquals("40/100", text(R.id.energy_count));
		assertEquals("5000", text(R.id.fight_value));
		// The hall sends these four on its own after opening.
		StandIn.await(() -> StandIn.request(stub, 3040) != null && StandIn.request(stub, 1410) != null
				&& StandIn.request(stub, 11100) != null && StandIn.request(stub, 10000) != null);
		// 1410 carries the role id 7.
		assertEquals(7, StandIn.request(stub, 1410).readLong());

		hall.findViewById(R.id.athletics_icon).performClick();
		Dialog indicate = StandIn.shown(IndicateDialog.class);
		// From ROLE's title "新兵" with level short 1, and its two ints 0 and 10 after the icon
		// path.
		assertEquals("新兵(1级)", text(indicate, R.id.indicate_name));
		assertEquals("竞技经验：0/10", text(indicate, R.id.indicate_experience));
	}

	@Test
	public void pushedRoleUpdateChangesTheHall() throws Exception {
		// pushes come along with the answer to a request, here the cooldowns asked for on resume
		enterHall("1410\nbyte 1\n"
				+ "+ 1301\nint 9100\nint 20\nshort 13\nshort 1\nshort 1\nint 0\nshort 120\nshort 37\nshort 55\nint 70\n"
				+ "int 1300\nint 10\nint 0\nstring 新兵\nshort 0\nshort 0\nbyte 0\n"
				+ "+ 1302\nint 321\n");
		// The 1302 push sets the diamonds; waiting on it means both pushes have been read.
		StandIn.await(() -> RoleInf.getInstance().getDiamond() == 321);
		// A second of idle time lets the hall's one-second loop redraw from RoleInf.
		StandIn.idleFor(1001);
		assertEquals("Lv13", text(R.id.grade));
		// From push 1301: short 13 is the level, int 20 of int 1300 the experience.
		assertEquals("20/1300", text(R.id.grade_count));
		assertEquals("9100", text(R.id.gold));
		assertEquals("321", text(R.id.hy_gold));
		// The push's 55 is the current energy; the maximum stays at ROLE's 100.
		assertEquals("55/100", text(R.id.energy_count));
	}

	@Test
	public void oneSecondLoopRefreshesCountsLettersAndGmMessages() throws Exception {
		// Replies: 1061 energy 100/100, 1011 fight count 120/120, 1010 with 3 letters, 8823 with
		// two messages 11 and 12, then a refused 8823.
		enterHall("1061\nbyte 0\nint 100\nint 100\nint 0\n1011\nbyte 0\nint 120\nint 120\nint 0\n"
				+ "1010\nbyte 0\nshort 3\nshort 0\nshort 0\nshort 0\n8823\nbyte 0\nshort 2\nlong 11\nlong 12\n"
				+ "8823\nbyte 1\nshort 0\nstring 请稍后\n");
		// the first round goes out at once; ten more bring the letter and GM requests
		StandIn.await(() -> RoleInf.getInstance().getCurEnergyValue() == 100 && RoleInf.getInstance().getCurFightCount() == 120);
		// Ten idles of just over a second let the loop run ten more rounds.
		for (int i = 0; i < 10; i++) {
			StandIn.idleFor(1001);
		}
		StandIn.await(() -> "3".equals(text(R.id.letter_text)) && "2".equals(text(R.id.gm_text)));
		assertEquals("100/100", text(R.id.energy_count));
		assertEquals("120/120", text(R.id.fight_count));
		assertEquals(View.VISIBLE, hall.findViewById(R.id.gm_icon).getVisibility());
		// a refused 8823 ten seconds on leaves the icon and its messages as they were
		for (int i = 0; i < 10; i++) {
			StandIn.idleFor(1001);
		}
		// The refused 8823's reason is shown as a toast.
		StandIn.await(() -> "请稍后".equals(ShadowToast.getTextOfLatestToast()));
		hall.findViewById(R.id.gm_icon).performClick();
		WebView page = (WebView) StandIn.shown(FeedBackDialog.class).findViewById(R.id.feedback_webview);
		// Message 11, from the first 8823, is still what the feedback page opens, so the refusal
		// left the messages as they were.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("fbid=11"));
	}

	@Test
	public void cooldownListShows1410Entries() throws Exception {
		// a boss entry (type 1, state NORMAL, 3 of 5 left) and an arena entry (type 2, 4 of 10)
		enterHall("1410\nbyte 0\nbyte 2\nbyte 1\nlong 3600\nlong 0\nbyte 2\nshort 3\nshort 5\nbyte 1\n"
				+ "byte 2\nlong 0\nlong 0\nbyte 2\nshort 4\nshort 10\nbyte 0\n");
		hall.findViewById(R.id.cd_icon).performClick();
		final Dialog dialog = StandIn.shown(CDListDialog.class);
		// The dialog fills in after the click, so the test waits for the first state text.
		StandIn.await(() -> "可讨伐".equals(text(dialog, R.id.cdlist_dialog_tv_taofa)));
		// A boss entry shows its two shorts as left of total, 3 of 5.
		assertEquals("3/5", text(dialog, R.id.cdlist_dialog_tv_taofa2));
		assertEquals("可挑战", text(dialog, R.id.cdlist_dialog_tv_tiaozhan));
		assertEquals("4/10", text(dialog, R.id.cdlist_dialog_tv_tiaozhan2));
	}

	@Test
	public void firstLoginWithOfflineNewsOpensTheNews() throws Exception {
		// 10000 answered with byte 1, then 1004 with one news item; with firstLogin set, the hall
		// starts the news animation.
		enterHall("10000\nbyte 1\n1004\nbyte 0\nint 1\nstring 2026-12-17 12:00:00\nstring -\nstring 有人给你留言\n");
		Intent anim = StandIn.started();
		assertOpens(anim, "COM.QUAMEREX.DRAGON.ACTIVITY.OFFLINEINFANIMATIOIN", OffLineInfAnimation.class);
		// The hall is paused and stopped as if covered by the news screen.
		controller.pause().stop();

		ActivityController<OffLineInfAnimation> news = Robolectric.buildActivity(OffLineInfAnimation.class, anim).setup();
		// The news screen gets focus and 3 s of idle time before its letter is tapped.
		news.windowFocusChanged(true);
		StandIn.idleFor(3000);
		news.get().findViewById(R.id.letter2).performClick();
		assertTrue(news.get().isFinishing());
		news.pause().stop().destroy();

		// Back on the hall, the one news item is listed in the offline dialog.
		controller.restart().start().resume().windowFocusChanged(true);
		Dialog dialog = StandIn.shown(OfflineDialog.class);
		assertEquals(1, ((ListView) dialog.findViewById(R.id.offline_inf_list)).getAdapter().getCount());
	}

	@Test
	public void settingsSwitchSoundAndRole() throws Exception {
		enterHall("");
		hall.findViewById(R.id.menu_setting_icon).performClick();
		Dialog dialog = StandIn.shown(SettingDialog.class);
		TextView voice = (TextView) dialog.findViewById(R.id.voice_btn);
		// The sound button's text toggles on every click.
		assertEquals("关闭", voice.getText().toString());
		voice.performClick();
		assertEquals("开启", voice.getText().toString());
		voice.performClick();
		assertEquals("关闭", voice.getText().toString());

		dialog.findViewById(R.id.change_role_btn).performClick();
		assertOpens(shadowOf(hall).getNextStartedActivity(), "COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY", LoginActivity.class);
		// Switching role leaves the hall.
		assertTrue(hall.isFinishing());
	}

	@Test
	public void feedbackSendsItsTextAndRefusesAnEmptyOne() throws Exception {
		// 8824 lists one feedback type, code "3" named "游戏建议"; 8820 is granted.
		enterHall("8824\nbyte 0\nshort 1\nstring 3\nstring 游戏建议\n8820\nbyte 0\nlong 55\n");
		hall.findViewById(R.id.menu_feedback_icon).performClick();
		final Dialog dialog = StandIn.shown(FeedBackDialog.class);
		StandIn.await(() -> "游戏建议".equals(text(dialog, R.id.feedback_type_tv)));

		dialog.findViewById(R.id.feedback_lift_btn).performClick();
		assertEquals("请输入提交内容！", ShadowToast.getTextOfLatestToast());
		// An empty text is refused on the spot: a toast and no 8820.
		assertNull(StandIn.request(stub, 8820));

		final TextView message = (TextView) dialog.findViewById(R.id.feedback_et);
		message.setText("打不过第三关");
		dialog.findViewById(R.id.feedback_lift_btn).performClick();
		// The text field is cleared once the 8820 reply arrives, marking success.
		StandIn.await(() -> message.getText().length() == 0);
		DataInputStream sent = StandIn.request(stub, 8820);
		assertEquals(7, sent.readLong());
		// 8820 carries role 7, its name, a string the test skips, the text, the type code "3" from
		// 8824, and a long 0.
		assertEquals("龙骑士", sent.readUTF());
		sent.readUTF();
		assertEquals("打不过第三关", sent.readUTF());
		assertEquals("3", sent.readUTF());
		assertEquals(0, sent.readLong());
	}

	@Test
	public void levelUpOpensTheAnimation() throws Exception {
		// A 1304 push with level 13 starts the level-up animation.
		enterHall("11100\nbyte 1\n+ 1304\nshort 13\n");
		Intent up = StandIn.started();
		assertOpens(up, "COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY", UpgradeAnimationActivity.class);
		ActivityController<UpgradeAnimationActivity> anim = Robolectric.buildActivity(UpgradeAnimationActivity.class, up).setup();
		anim.windowFocusChanged(true);
		// 1800 ms of idle time is enough for the animation to close itself.
		StandIn.idleFor(1800);
		assertTrue(anim.get().isFinishing());
	}

	@Test
	public void boxIconClaimsTheLoginRewardAndShowsIt() throws Exception {
		// login reward ready, VIP reward taken; the claim brings 100 dragon coins
		enterHall("1700\nbyte 0\nbyte 2\nbyte 1\nbyte 1\nbyte 0\nbyte 2\n"
				+ "1701\nbyte 0\nint 1\nstring 20\nstring 龙币\nstring /swf/chengjiu01.swf\nint 100\nbyte 0\n");
		hall.findViewById(R.id.box_icon).performClick();
		final BoxIconDialog icons = StandIn.shown(BoxIconDialog.class);
		// Waiting for the VIP button to turn off means the 1700 state has been applied.
		StandIn.await(() -> !icons.findViewById(R.id.box_vip).isEnabled());
		assertTrue(icons.findViewById(R.id.box_login).isEnabled());
		icons.findViewById(R.id.box_login).performClick();
		BoxDialog box = StandIn.shown(BoxDialog.class);
		assertEquals("龙币", text(box, R.id.box_name_1));
		assertEquals("*100", text(box, R.id.box_count_1));
		// A claimed reward turns its button off.
		assertEquals(false, icons.findViewById(R.id.box_login).isEnabled());
		DataInputStream sent = StandIn.request(stub, 1701);
		assertEquals(7, sent.readLong());
		// 1701 sends role 7 and byte 1.
		assertEquals(1, sent.readByte());
	}

	@Test
	public void vipShowsTheRechargeProgress() throws Exception {
		// 8030: 300 recharged of 500 needed, and two VIP descriptions.
		enterHall("8030\nbyte 0\nint 300\nint 500\nbyte 2\nstring 每日领奖\nstring 商店九折\n");
		hall.findViewById(R.id.vip_icon).performClick();
		final VIPMainDialog vip = StandIn.shown(VIPMainDialog.class);
		StandIn.await(() -> "300/500".equals(text(vip, R.id.vip_progress_text)));
		// The amount left is 500 - 300 = 200.
		assertEquals("在充值200钻石，您将成为VIP1", text(vip, R.id.seekbar_bottom_left));
		assertEquals("1.每日领奖\n2.商店九折\n", text(vip, R.id.vip_description_list));
		vip.findViewById(R.id.vip_recharge).performClick();
		assertOpens(shadowOf(hall).getNextStartedActivity(), "COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY", ExchangeActivity.class);
	}

	@Test
	public void finishedAchievementShowsItsReward() throws Exception {
		// Achievement 15010 is pushed with one reward, 500 gold.
		enterHall("11100\nbyte 1\n+ 15010\nstring 初出茅庐\nbyte 1\nbyte 1\nstring 金币\nstring /swf/chengjiu01.swf\nint 500\n");
		AchievementDialog dialog = StandIn.shown(AchievementDialog.class);
		assertEquals("初出茅庐成就达成", text(dialog, R.id.achivement_name_tv));
		assertEquals(1, ((ListView) dialog.findViewById(R.id.achievement_item_lv)).getAdapter().getCount());
		dialog.findViewById(R.id.ok_btn).performClick();
		assertTrue(!dialog.isShowing());
		// Confirming the achievement clears the flag it set.
		assertTrue(!RoleInf.achievementIdentify);
	}

	/** The ID card's birth date decides: an adult's binding ends the anti-addiction mark, a minor's keeps it. */
	@Test
	public void idBindingClearsAntiAddictionForAnAdultOnly() throws Exception {
		enterHall("8012\nbyte 0\n");
		// Birth years are built from the current year so the ages stay 10 and 30 whenever the test
		// runs.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		View mark = hall.findViewById(R.id.fang_wallow);
		// An 18-character ID: six digits, the four-digit birth year, month and day 0101, then four
		// digits.
		bindId("110101" + (year - 10) + "01011234");
		assertEquals(View.VISIBLE, mark.getVisibility());
		// A minor's binding keeps the mark and App.fang_wallow.
		assertTrue(App.fang_wallow);
		bindId("110101" + (year - 30) + "01011234");
		assertEquals(View.INVISIBLE, mark.getVisibility());
		assertTrue(!App.fang_wallow);
		DataInputStream sent = StandIn.request(stub, 8012);
		// The first string of 8012 is skipped; the second is the adult's ID.
		sent.readUTF();
		assertEquals("110101" + (year - 30) + "01011234", sent.readUTF());
	}

	private void bindId(String id) throws Exception {
		hall.findViewById(R.id.fang_wallow).performClick();
		final Fang_Id_BindDialog dialog = StandIn.shown(Fang_Id_BindDialog.class);
		((TextView) dialog.findViewById(R.id.bind_edit)).setText(id);
		dialog.findViewById(R.id.bind_ensure).performClick();
		// The dialog closes once the reply has been handled.
		StandIn.await(() -> !dialog.isShowing());
	}

	@Test
	public void passwordChangeNeedsTheSameNewPasswordTwice() throws Exception {
		enterHall("8001\nbyte 0\n");
		hall.findViewById(R.id.menu_setting_icon).performClick();
		StandIn.shown(SettingDialog.class).findViewById(R.id.modify_password_btn).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.login_editpassworddialog_et_oldpassword)).setText("old");
		((TextView) dialog.findViewById(R.id.login_editpassworddialog_et_newpassword1)).setText("new1");
		((TextView) dialog.findViewById(R.id.login_editpassworddialog_et_newpassword2)).setText("new2");
		dialog.findViewById(R.id.login_editpassworddialog_btn_ok).performClick();
		// Differing new passwords are refused on the spot: a toast and no 8001.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertNull(StandIn.request(stub, 8001));

		((TextView) dialog.findViewById(R.id.login_editpassworddialog_et_newpassword2)).setText("new1");
		dialog.findViewById(R.id.login_editpassworddialog_btn_ok).performClick();
		StandIn.await(() -> !dialog.isShowing());
		assertEquals("密码修改成功。", ShadowToast.getTextOfLatestToast());
		DataInputStream sent = StandIn.request(stub, 8001);
		// 8001 sends a string the test skips, then the old and the new password.
		sent.readUTF();
		assertEquals("old", sent.readUTF());
		assertEquals("new1", sent.readUTF());
	}

	@Test
	public void phoneBindShowsTheServersRefusal() throws Exception {
		// 8011 is refused with code 3 and a reason.
		enterHall("8011\nbyte 1\nshort 3\nstring 号码已被绑定\n");
		hall.findViewById(R.id.menu_setting_icon).performClick();
		StandIn.shown(SettingDialog.class).findViewById(R.id.bind_phone_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("手机号码绑定：", text(dialog, R.id.bind_title));
		((TextView) dialog.findViewById(R.id.bind_edit)).setText("13800000000");
		dialog.findViewById(R.id.bind_ensure).performClick();
		StandIn.await(() -> "号码已被绑定".equals(ShadowToast.getTextOfLatestToast()));
		// A refused phone binding leaves its dialog open.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void letterRefusesAnEmptyTextAndSendsOne() throws Exception {
		enterHall("1045\nbyte 0\n");
		// Built directly on the hall with recipient 8 "乙".
		LetterDialog letter = new LetterDialog(hall);
		letter.setLetterToAndFromPeopleNameAndId("乙", 8);
		letter.show();
		letter.findViewById(R.id.letter_send).performClick();
		// An empty letter is refused on the spot.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((TextView) letter.findViewById(R.id.letter_edit)).setText("明天见");
		letter.findViewById(R.id.letter_send).performClick();
		PersonalInfoDialog notice = StandIn.shown(PersonalInfoDialog.class);
		assertEquals("私信已经发送成功", text(notice, R.id.content_tv));
		DataInputStream sent = StandIn.request(stub, 1045);
		assertEquals(7, sent.readLong());
		// 1045 carries sender 7, recipient 8 and the text.
		assertEquals(8, sent.readLong());
		assertEquals("明天见", sent.readUTF());
	}

	@Test
	public void backAsksToExit() throws Exception {
		enterHall("");
		hall.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog dialog = StandIn.shown(PersonalInfoDialog.class);
		assertEquals("确认退出暗之龙域？", text(dialog, R.id.content_tv));
		// Back only asks; the hall stays open.
		assertTrue(!hall.isFinishing());
	}

	/** A widget of the guide: a toast step adds its background, text, next button and figure; a click step its button and pointer. */
	private static View guideChild(Dialog guide, int index) {
		// Returns null once index passes the last widget, which ends guideShowing's scan.
		return ((ViewGroup) guide.findViewById(R.id.guideParentLayout)).getChildAt(index);
	}

	/** The guide dialog once it shows a widget with this text. */
	private static GuideDialog guideShowing(String text) throws Exception {
		// Polls until a guide dialog has a TextView whose text equals the text given, exactly.
		StandIn.await(() -> {
			GuideDialog guide = StandIn.dialog(GuideDialog.class, false);
			for (int i = 0; guide != null && guideChild(guide, i) != null; i++) {
				if (guideChild(guide, i) instanceof TextView && text.equals(((TextView) guideChild(guide, i)).getText().toString())) {
					return true;
				}
			}
			return false;
		});
		return StandIn.dialog(GuideDialog.class, false);
	}

	/** No offline news: the hall asks for the guide (11003), shows guide 5's first step, and its steps lead to the arena and 11001. */
	@Test
	public void guideShowsItsFirstStepAndItsClicksLeadToItsEnd() throws Exception {
		// 10000 byte 1 and a 1004 with no news, then 11003 naming guide 5.
		enterHall("10000\nbyte 1\n1004\nbyte 0\nint 0\n11003\nbyte 0\nbyte 5\n");
		GuideDialog toast = guideShowing("竞技场开放了！在这里可以挑战其他玩家，提升排名。");
		assertEquals(7, StandIn.request(stub, 11003).readLong());
		StandIn.await(() -> StandIn.request(stub, 11000) != null);
		DataInputStream started = StandIn.request(stub, 11000);
		assertEquals(7, started.readLong());
		// 11000 marks guide 5 started for role 7.
		assertEquals(5, started.readByte());
		// the next button takes no tap within 300 ms of the last (the clock starts near 0 here)
		StandIn.idleFor(300);
		guideChild(toast, 2).performClick();
		assertTrue(!toast.isShowing());

		GuideDialog click = guideShowing("竞技");
		// The click step's button is widget 0; it opens the arena and closes the guide.
		guideChild(click, 0).performClick();
		Intent next = StandIn.started();
		assertOpens(next, "COM.QUAMEREX.DRAGON.ACTIVITY.ARENAACTIVITY", ArenaActivity.class);
		assertTrue(!click.isShowing());
		// The hall is paused and stopped as if covered by the arena.
		controller.pause().stop();
		ActivityController<ArenaActivity> arena = Robolectric.buildActivity(ArenaActivity.class, next).setup();
		GuideDialog last = guideShowing("选择一名对手，点击挑战就能开始排位赛。");
		// The guide's end is only sent from its last step's next button.
		assertNull(StandIn.request(stub, 11001));
		StandIn.idleFor(300);
		guideChild(last, 2).performClick();
		StandIn.await(() -> StandIn.request(stub, 11001) != null);
		DataInputStream ended = StandIn.request(stub, 11001);
		assertEquals(7, ended.readLong());
		assertEquals(5, ended.readByte());
		// Ending the guide sets its index back to 0.
		assertEquals(0, GameGuideManager.getInstance().getGUIDE_INDEX());
		arena.pause().stop().destroy();
	}

	@Test
	public void buttonsStartTheirScreens() throws Exception {
		enterHall("");
		// Each row is a button id, the action it must start, and the screen the manifest must
		// resolve it to.
		Object[][] buttons = {
				{ R.id.chongzhi, "COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY", ExchangeActivity.class },
				{ R.id.treasure_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.TREASUREACTIVITY", TreasureActivity.class },
				{ R.id.role_image, "COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY", PersonalInfoActivity.class },
				{ R.id.numen_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.NUMENMAINDIALOGACTIVITY", NumenMainDialogActivity.class },
				{ R.id.taofa_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.KILLBOSSLISTACTIVITY", KillBossListActivity.class },
				{ R.id.zhengzhan_icon, "COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGEMAPACTIVITY", CrusageMapActivity.class },
				{ R.id.hall_fight, "COM.QUAMEREX.DRAGON.ACTIVITY.ARENAACTIVITY", ArenaActivity.class },
				{ R.id.letter_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY", CommunicationActivity.class },
				{ R.id.achievement_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.ACHIEVEMENTTASKACTIVITY", AchievementTaskActivity.class },
				{ R.id.request_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.FRIENDINFOACTIVITY", FriendInfoActivity.class },
				{ R.id.menu_remind_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.MEDIACOOPERATIONACTIVITY", MediaCooperationActivity.class },
				{ R.id.menu_exchange_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY", CommunicationActivity.class },
				{ R.id.menu_shop_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.SHELLSHOPACTIVITY", ShellShopActivity.class },
				{ R.id.menu_collection_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.TROPHYACTIVITY", TrophyActivity.class },
				{ R.id.menu_friend_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.FRIENDINFOACTIVITY", FriendInfoActivity.class },
				{ R.id.menu_bag_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY", BagActivity.class },
				{ R.id.menu_achievement_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.ACHIEVEMENTTASKACTIVITY", AchievementTaskActivity.class },
				{ R.id.menu_rank_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.RANKINGACTIVITY", RankingActivity.class },
				{ R.id.menu_help_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.HELPACTIVITY", HelpActivity.class },
				{ R.id.menu_small_help_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.SMALLHELPERACTIVITY", SmallHelperActivity.class },
				{ R.id.menu_partner_icon, "COM.QUAMEREX.DRAGON.ACTIVITY.MEDIACOOPERATIONACTIVITY", MediaCooperationActivity.class } };
		for (Object[] b : buttons) {
			hall.findViewById((Integer) b[0]).performClick();
			// getNextStartedActivity takes the intent off Robolectric's queue, so each check sees
			// only the intent its own click started.
			assertOpens(shadowOf(hall).getNextStartedActivity(), (String) b[1], (Class<?>) b[2]);
		}
	}
}
