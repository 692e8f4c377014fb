/*
 * Checks the screens reached from another player's page: the profile from a 1070 reply, its
 * challenge, friend request, athletics and ranking actions, a friend's info card leading to the
 * page, the interaction and announcement lists, and the medal wall. Connecting, starting
 * activities and reading texts come from the Screens base class. Most tests queue PROFILE plus
 * their own replies, open the page for player 8, then check both the views and the requests sent.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.OtherPageAthleticsDialog;
import com.quamerex.dragon.dialog.OtherPageInfDialog;
import com.quamerex.dragon.dialog.OtherPageRankingDialog;
import com.quamerex.dragon.dialog.PromptDialog;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherPageMainActivityTest extends Screens {

	/** 1070: player 8 "乙", a level 15 warrior, not a friend (0), fight 3200, 900 diamonds, 5000 gold, numen "小火". */
	static final String PROFILE = "1070\nbyte 0\nlong 8\nstring 乙\nshort 10\nbyte 1\nbyte 0\nbyte 0\nstring 来战！\n"
			+ "short 1\nshort 1\nstring 新兵\nstring /athletics_1.png\nint 0\nint 10\nint 0\nint 100\n"
			+ "short 15\nint 300\nint 1000\nint 3200\nint 900\nint 5000\nshort 2\nint 12\nint 4\nstring 小火\nstring /swf/chengjiu01.swf\n";

	private OtherPageMainActivity open(String replies) throws Exception {
		connect(PROFILE + replies);
		OtherPageMainActivity page = open(OtherPageMainActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.OTHERPAGEMAINACTIVITY").putExtra(Config.OTHERPLAYERID, 8L));
		// Waiting for Lv15, built from the short 15 of PROFILE, shows the 1070 reply has been
		// applied.
		StandIn.await(() -> "Lv15".equals(text(page, R.id.grade)));
		return page;
	}

	@After
	public void resetRole() {
		// Tests set these counters on the shared RoleInf instance, so they go back to 0 after each
		// one.
		RoleInf.getInstance().setCurFightCount((short) 0);
		RoleInf.getInstance().setChallengeCount(0);
	}

	@Test
	public void showsTheProfileThat1070Sent() throws Exception {
		// The remaining challenges come from RoleInf, not from 1070, so the count is set before
		// the page opens.
		RoleInf.getInstance().setChallengeCount(5);
		OtherPageMainActivity page = open("");
		assertEquals("3200", text(page, R.id.fight_time));
		assertEquals("900", text(page, R.id.hy_gold));
		assertEquals("5000", text(page, R.id.gold));
		// The short 2 of PROFILE is the mercenary count.
		assertEquals("2", text(page, R.id.mercenary_count));
		assertEquals("来战！", text(page, R.id.phrase));
		assertEquals("小火", text(page, R.id.numen_name_tv));
		assertEquals("今日挑战剩余次数：5", text(page, R.id.chanllenge_time_tv));
		DataInputStream asked = sent(1070);
		assertEquals(7, asked.readLong());
		// The request names the viewer (7) first, then the player being viewed (8).
		assertEquals(8, asked.readLong());
	}

	@Test
	public void challengeGoesToThePreBattleScreen() throws Exception {
		OtherPageMainActivity page = open("2002\nbyte 0\nbyte 1\nshort 0\n");
		// The fight count is set once the page is open, before the tap.
		RoleInf.getInstance().setCurFightCount((short) 3);
		page.findViewById(R.id.other_battle_btn).performClick();
		DataInputStream challenge = sent(2002);
		assertEquals(7, challenge.readLong());
		assertEquals(8, challenge.readLong());
		assertEquals(1, challenge.readByte());
		// Sending the challenge starts the equipment comparison screen, checked by its intent
		// action.
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.EQUIPMENTCOMPAREACTIVITY", StandIn.started().getAction());
	}

	@Test
	public void friendRequestIsSentOnceAndTheButtonGreysOut() throws Exception {
		OtherPageMainActivity page = open("1032\nbyte 0\n");
		View add = page.findViewById(R.id.otherpage_addfriend_btn);
		add.performClick();
		PromptDialog told = StandIn.shown(PromptDialog.class);
		assertEquals("恭喜您，成功发送好友申请请求！提示：您可以在好友里查看该请求的状态！", text(told.getWindow().getDecorView(), R.id.prompt_content));
		DataInputStream ask = sent(1032);
		assertEquals(7, ask.readLong());
		assertEquals(8, ask.readLong());
		// The add button stops being clickable after one request, which keeps a second 1032 from
		// going out.
		assertFalse(add.isClickable());
	}

	@Test
	public void athleticsAndRankingDialogsShowThePlayersStanding() throws Exception {
		// 1075: fight board rank 3 with 3200, level board rank 9 with 15
		OtherPageMainActivity page = open("1075\nbyte 0\nbyte 2\nshort 10\nstring 3200\nint 3\nshort 70\nstring 15\nint 9\n");
		page.findViewById(R.id.athletics_icon).performClick();
		OtherPageAthleticsDialog athletics = StandIn.shown(OtherPageAthleticsDialog.class);
		// 新兵 and its level 1 come from PROFILE, as does the exp pair 0 and 10.
		assertEquals("新兵(1级)", text(athletics.getWindow().getDecorView(), R.id.other_grade));
		assertEquals("竞技经验：0/10", text(athletics.getWindow().getDecorView(), R.id.otherpage_dlg_athletics_exp));
		athletics.dismiss();

		page.findViewById(R.id.other_rank_btn).performClick();
		View list = StandIn.shown(OtherPageRankingDialog.class).findViewById(R.id.rankging_lv);
		// The two 1075 entries give the board names in reply order, and their ints 3 and 9 become
		// 3名 and 9名.
		StandIn.await(() -> texts(list, R.id.name_tv).equals(Arrays.asList("战力排行", "等级排行")));
		assertEquals(Arrays.asList("3名", "9名"), texts(list, R.id.ranking_tv));
		// 1075 asks with the viewed player's id only, not the viewer's.
		assertEquals(8, sent(1075).readLong());
	}

	/** A friend's card (1071 equipment and skills, 1072 attributes) leads to their page. */
	@Test
	public void friendsCardShowsTheirAttributesAndLeadsToTheirPage() throws Exception {
		// The 30 and 50 of the 1072 reply give the 60% win rate and its ints 80 and 95 the attack
		// range; the closing byte 3 of the 1071 reply fills level_iv.
		connect(FriendInfoActivityTest.players(1030, 8, "乙")
				+ "1071\nbyte 0\nlong 0\nstring \nlong 0\nstring \nlong 0\nstring \nlong 0\nstring \nbyte 1\nstring s1\nbyte 1\nstring /swf/chengjiu01.swf\nbyte 3\n"
				+ "1072\nbyte 0\nint 3200\nbyte 2\nint 30\nint 50\nshort 6000\nshort 20\nshort 15\nshort 300\nint 40\nshort 0\nshort 0\n"
				+ "short 12\nshort 5\nint 0\nint 80\nint 95\nshort 9000\nshort 0\nint 0\nshort 0\nint 15\nbyte 1\nshort 10\nstring 乙\n");
		FriendInfoActivity friends = open(FriendInfoActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.FRIENDINFOACTIVITY"));
		ViewGroup content = (ViewGroup) friends.findViewById(R.id.friend_content);
		StandIn.await(() -> content.getChildCount() == 1);
		content.getChildAt(0).performClick();
		OtherPageInfDialog card = StandIn.shown(OtherPageInfDialog.class);
		View root = card.getWindow().getDecorView();
		StandIn.await(() -> "乙".equals(text(root, R.id.name_tv)));
		assertEquals("战斗力：3200", text(root, R.id.battlePower));
		assertEquals("胜率：60%", text(root, R.id.winPercent));
		assertEquals("攻击力：80~95", text(root, R.id.attack));
		StandIn.await(() -> texts(root, R.id.level_iv).equals(Arrays.asList("3")));
		assertEquals(8, sent(1071).readLong());

		card.findViewById(R.id.otherpage_dlg_otherpage_btn).performClick();
		Intent next = StandIn.started();
		assertEquals(OtherPageMainActivity.class.getName(), next.getComponent().getClassName());
		// The card opens the page with the friend's id 8 as OTHERPLAYERID and closes itself.
		assertEquals(8, next.getLongExtra(Config.OTHERPLAYERID, 0));
		assertFalse(card.isShowing());
	}

	@Test
	public void commButtonOpensTheirInteractionsAndAnnouncements() throws Exception {
		OtherPageMainActivity page = open("1073\nbyte 0\nint 1\n" + CommunicationActivityTest.from(8, "乙") + "string 2026-01-01 10:00:00\nstring 乙打败了丙\nbyte 10\nbyte 0\nbyte 1\n"
				+ "1074\nbyte 0\nint 1\n" + CommunicationActivityTest.from(8, "乙") + "string 2026-01-01 10:00:00\nstring 乙升到了15级\nbyte 10\nbyte 1\n");
		page.findViewById(R.id.other_comm_btn).performClick();
		Intent next = StandIn.started();
		assertEquals(OtherPageCommActivity.class.getName(), next.getComponent().getClassName());
		// The started intent is reused to open the comm screen, so it gets the extras the page put
		// on it.
		OtherPageCommActivity comm = open(OtherPageCommActivity.class, next);
		View interactions = comm.findViewById(R.id.commListViewComm);
		StandIn.await(() -> texts(interactions, R.id.outline_tv).equals(Arrays.asList("乙打败了丙")));
		assertEquals("TA的交互", text(comm, R.id.title_tv));
		DataInputStream asked = sent(1073);
		assertEquals(8, asked.readLong());
		// The 1073 request holds no viewer id, only player 8 and a byte 1; the 1074 below does
		// lead with 7.
		assertEquals(1, asked.readByte());

		comm.findViewById(R.id.noticeSwitchBtn).performClick();
		View notices = comm.findViewById(R.id.commListViewNotice);
		StandIn.await(() -> texts(notices, R.id.outline_tv).equals(Arrays.asList("乙升到了15级")));
		// Switching to announcements hides the interaction list as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, interactions.getVisibility());
		asked = sent(1074);
		assertEquals(7, asked.readLong());
		assertEquals(8, asked.readLong());
	}

	@Test
	public void medalWallShowsWhat1076Sent() throws Exception {
		connect("1076\nbyte 0\nshort 2\nstring m1\nstring 百战百胜\nshort 5000\nstring 赢下100场\n"
				+ "string m2\nstring 富甲一方\nshort 10000\nstring 拥有一百万金币\nint 1\n");
		OtherPageMedalActivity medals = open(OtherPageMedalActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.OTHERPAGEMEDALACTIVITY").putExtra("userId", 8L));
		View gallery = medals.findViewById(R.id.medal_gallery);
		StandIn.await(() -> texts(gallery, R.id.task_title).contains("百战百胜"));
		// With medals in the reply the tips text is GONE.
		assertEquals(View.GONE, medals.findViewById(R.id.tips_tv).getVisibility());
		// Progress 5000 reads as 50%.
		assertEquals("50%", text(gallery, R.id.task_progress_text));
		DataInputStream asked = sent(1076);
		assertEquals(8, asked.readLong());
		assertEquals(1, asked.readInt());
	}

	@Test
	public void medalWallAsksForAnIdBeyondTheIntRange() throws Exception {
		// No replies are queued; only the request is checked.
		connect("");
		open(OtherPageMedalActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.OTHERPAGEMEDALACTIVITY").putExtra("userId", 5000000008L));
		// 5000000008 is above Integer.MAX_VALUE (2147483647), yet the request carries it in full
		// as a long.
		assertEquals(5000000008L, sent(1076).readLong());
	}
}
