/*
 * Exercises the start-up and account screens against a GameServerStub started with a reply script:
 * the launcher, login, registration, the server list, role creation and the exit dialog. Screens
 * that the launcher did not open get their connection through connect, and login opens
 * LoginActivity for server 3 "一区" at GAME. Tests then read the recorded request bodies field by
 * field, in the order the screen wrote them, and check views, toasts, started intents and dialogs.
 * tearDown stops the stub, so every test sets it, either directly or through connect or login.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.ServerItem;
import com.quamerex.dragon.dialog.LoginEditPasswordDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.util.LoginHandler;

import java.io.DataInputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Used as the server address in ServerItem, as the stored serverPrefix and in the 8802
	 * server-list reply.
	 */
	static final String GAME = "game.example:8080/Dragon_Server_Manager";
	/** 8002: ok, mode 2, one role (id 7, soldier, level 1, male, 龙骑士, no anti-addiction, online 0, no event) */
	static final String MODE2 = "8002\nbyte 0\nbyte 2\nbyte 1\nlong 7\nshort 10\nshort 1\nbyte 1\nstring 龙骑士\nbyte 0\nlong 0\nbyte 0\n";
	private GameServerStub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	/** The launcher's progress thread posts to its views until the bar shows 98%: no later test may get them. */
	private static void settle(MainActivity a) throws Exception {
		// The launcher tests wait here before ending, so the progress thread has stopped touching
		// the launcher's views before the next test runs.
		StandIn.await(() -> ((ProgressBar) a.findViewById(R.id.pb)).getProgress() == 98);
	}

	private static String text(android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A screen that the launcher did not open needs the connection that MainActivity makes. */
	private void connect(String replies) throws Exception {
		stub = StandIn.start(replies);
		StandIn.connect();
	}

	/**
	 * The server item is number 3 with state 1, so a login from this screen targets server 3.
	 */
	private LoginActivity login(String replies) throws Exception {
		connect(replies);
		ServerItem s = new ServerItem();
		s.setServer_num(3);
		s.setServer_name("一区");
		s.setServer_address(GAME);
		s.setServer_state((byte) 1);
		return Robolectric.buildActivity(LoginActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY").putExtra("server", s)).setup().get();
	}

	/**
	 * Types user u1 and password pw, the values the login tests expect in their request bodies.
	 */
	private static void logIn(LoginActivity a) {
		((EditText) a.findViewById(R.id.login_et_useridinput)).setText("u1");
		((EditText) a.findViewById(R.id.login_et_passwordinput)).setText("pw");
		a.findViewById(R.id.login_bt_login).performClick();
	}

	@Test
	public void newUserGoesToLogin() throws Exception {
		// A non-zero first byte in the 8810 reply, with no stored account, is the case in which
		// the launcher starts LoginActivity.
		stub = StandIn.start("8810\nbyte 1\nshort 7\nstring 请登录\n");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// StandIn.started gives the intent the launcher started, and only its action is checked.
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY", StandIn.started().getAction());
		settle(a);
	}

	@Test
	public void storedUserLogsInToItsServer() throws Exception {
		stub = StandIn.start("8810\nbyte 0\n");
		Application app = RuntimeEnvironment.getApplication();
		// One stored user: UserIdNumber 1 with UserId0 "u1" gives the launcher a returning user to
		// log in.
		app.getSharedPreferences("AllUserId", Context.MODE_PRIVATE).edit().putInt("UserIdNumber", 1).putString("UserId0", "u1").commit();
		// The per-user preferences supply the password and server id 3 that the login request
		// carries.
		app.getSharedPreferences("UserInfo_u1", Context.MODE_PRIVATE).edit().putString("password", "pw").putLong("serverId", 3)
				.putString("serverPrefix", GAME).commit();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The launcher sends its login on its own, so the test waits for 8002 before it settles
		// the progress bar.
		StandIn.await(() -> StandIn.request(stub, 8002) != null);
		settle(a);
		DataInputStream login = StandIn.request(stub, 8002);
		assertEquals("u1", login.readUTF());
		assertEquals("pw", login.readUTF());
		// The two strings between the password and the server id are skipped.
		login.readUTF();
		login.readUTF();
		// The 3 comes from the stored serverId.
		assertEquals(3, login.readLong());
	}

	@Test
	public void registeringShowsTheNewAccount() throws Exception {
		// The 8801 reply creates account u1001 with password 123456, which the success frame shows
		// with its labels.
		LoginActivity a = login("8801\nbyte 0\nstring u1001\nstring 123456\n");
		a.findViewById(R.id.login_bt_register).performClick();
		StandIn.await(() -> a.findViewById(R.id.login_registersucceed_frame).isShown());
		assertEquals("账号：u1001", text(a.getWindow().getDecorView(), R.id.login_tv_registersucced_userid));
		assertEquals("密码：123456", text(a.getWindow().getDecorView(), R.id.login_tv_registersucced_password));
		// stored: the next start is a returning user's
		assertEquals("u1001", a.getSharedPreferences("AllUserId", Context.MODE_PRIVATE).getString("UserId0", ""));
	}

	@Test
	public void loginInModeTwoAsksForTheRole() throws Exception {
		// MODE2 returns one role with id 7, so the role request that follows login carries u1 and
		// 7.
		LoginActivity a = login(MODE2);
		logIn(a);
		StandIn.await(() -> StandIn.request(stub, 1002) != null);
		DataInputStream role = StandIn.request(stub, 1002);
		assertEquals("u1", role.readUTF());
		assertEquals(7, role.readLong());
	}

	/** With no account stored yet, changing the password opens its dialog. */
	@Test
	public void passwordChangeWithNoStoredAccountOpensItsDialog() throws Exception {
		// An empty script is enough: opening the dialog needs no reply.
		LoginActivity a = login("");
		a.findViewById(R.id.login_bt_editpassword).performClick();
		StandIn.shown(LoginEditPasswordDialog.class);
	}

	@Test
	public void loginErrorsShowTheirDialogs() throws Exception {
		// Two failed 8002 replies: code 10001 on the first login, code 10004 on the second, then
		// 8014 succeeds for the typed captcha.
		LoginActivity a = login("8002\nbyte 1\nshort 10001\nstring x\n8002\nbyte 1\nshort 10004\nstring x\n8014\nbyte 0\n");
		logIn(a);
		assertEquals("您当前角色异常，请尽快联系客服解决！", text(StandIn.shown(PersonalInfoDialog.class).getWindow().getDecorView(), R.id.content_tv));

		// a wrong captcha: the captcha dialog, its image from the server, and 8014 with the code typed
		a.findViewById(R.id.login_bt_login).performClick();
		// The second click, answered with 10004, opens the captcha dialog rather than a message.
		final Dialog d = StandIn.shown(LoginHandler.DentifyingDialog.class);
		// The code is typed only once the captcha image has been drawn.
		StandIn.await(() -> ((ImageView) d.findViewById(R.id.dentifying_image)).getDrawable() != null);
		((EditText) d.findViewById(R.id.dentifying_edit)).setText("ab12");
		d.findViewById(R.id.dentify_ensure).performClick();
		// Closing the dialog is what the test waits for before it reads 8014.
		StandIn.await(() -> !d.isShowing());
		DataInputStream code = StandIn.request(stub, 8014);
		assertEquals("u1", code.readUTF());
		assertEquals("ab12", code.readUTF());
	}

	@Test
	public void serverListShowsTheServersAndAPickReturnsToLogin() throws Exception {
		// The 8802 reply names the last server, 二区 with state 1, then a list of two: 一区 with state
		// 1 and 二区 with state 2. State 1 is shown as 流畅 and state 2 as 爆满.
		connect("8802\nbyte 0\nbyte 1\nlong 2\nstring 二区\nstring " + GAME + "\nbyte 1\n"
				+ "byte 2\nlong 1\nstring 一区\nstring " + GAME + "\nbyte 1\nbyte 0\nlong 2\nstring 二区\nstring " + GAME + "\nbyte 2\nbyte 1\n");
		ServerListActivity a = Robolectric.buildActivity(ServerListActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.SERVERLISTACTIVITY").putExtra("USERID", "u1")).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.server_list_listview);
		// The rows are read only after both have been laid out.
		StandIn.await(() -> list.getChildCount() == 2);
		assertEquals("u1", StandIn.request(stub, 8802).readUTF());
		assertEquals("二区", text(a.getWindow().getDecorView(), R.id.server_last_text));
		assertEquals("流畅", text(a.getWindow().getDecorView(), R.id.server_last_state));
		assertEquals("一区", text(list.getChildAt(0), R.id.server_list_item_name));
		assertEquals("爆满", text(list.getChildAt(1), R.id.server_list_item_state));

		// Picking row 0 (server 1, 一区) returns to login with that server in the "server" extra.
		list.getChildAt(0).performClick();
		Intent back = StandIn.started();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY", back.getAction());
		assertEquals(1, ((ServerItem) back.getSerializableExtra("server")).getServer_num());
	}

	@Test
	public void creatingARoleSendsNameAndVocation() throws Exception {
		// 1600 supplies the suggested name 小龙, and 1001 answers the creation with the new role id
		// 9.
		connect("1600\nbyte 0\nstring 小龙\n1001\nbyte 0\nlong 9\n");
		// The user id set here is the first field of both the creation request and the role
		// request.
		RoleInf.getInstance().setUserId("u1");
		CharCreateActivity a = Robolectric.buildActivity(CharCreateActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.CHARCREATEACTIVTY")).setup().get();
		final EditText name = (EditText) a.findViewById(R.id.char_et_creation_name);
		StandIn.await(() -> name.getText().toString().equals("小龙"));

		// With an empty name, only the toast appears. The 300 ms sleep gives any send time to be
		// recorded, and the null check covers only that window.
		name.setText("");
		a.findViewById(R.id.start_btn).performClick();
		assertEquals("请输入正确角色名", ShadowToast.getTextOfLatestToast());
		TimeUnit.MILLISECONDS.sleep(300);
		assertNull(StandIn.request(stub, 1001));

		name.setText("小龙");
		// The assassin female button gives vocation 4 in the creation request.
		a.findViewById(R.id.assassin_female_btn).performClick();
		a.findViewById(R.id.start_btn).performClick();
		// The 1002 request carries id 9 from the 1001 reply, so once it is recorded, 1001 is
		// recorded too.
		StandIn.await(() -> StandIn.request(stub, 1002) != null);
		DataInputStream create = StandIn.request(stub, 1001);
		assertEquals("u1", create.readUTF());
		assertEquals(4, create.readShort()); // assassin, female
		assertEquals("小龙", create.readUTF());
		DataInputStream role = StandIn.request(stub, 1002);
		assertEquals("u1", role.readUTF());
		assertEquals(9, role.readLong());
	}

	@Test
	public void exitSendsGameExitAndCloses() throws Exception {
		connect("");
		// The role id and user id set here are the two fields of the exit request.
		RoleInf.getInstance().setId(7L);
		RoleInf.getInstance().setUserId("u1");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The exit counter is read before the back key, so the check can look for exactly one more
		// exit.
		int exits = Integer.getInteger("dragon.exits", 0);
		a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog d = StandIn.dialog(PersonalInfoDialog.class, false);
		assertEquals("确认退出暗之龙域？", text(d.getWindow().getDecorView(), R.id.content_tv));
		// The left button confirms the exit, and that click sends 8009.
		d.findViewById(R.id.left_btn).performClick();
		StandIn.await(() -> StandIn.request(stub, 8009) != null);
		DataInputStream exit = StandIn.request(stub, 8009);
		// The 8009 body holds the role id as a long, then the user id.
		assertEquals(7, exit.readLong());
		assertEquals("u1", exit.readUTF());
		// a second later the game closes (ExitGuard counts the exit that it refuses)
		StandIn.await(() -> Integer.getInteger("dragon.exits", 0) == exits + 1);
	}
}
