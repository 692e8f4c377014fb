/*
 * Checks the friend screen's tabs against scripted replies: the friend list (1030), requests
 * waiting (accepted with 1035), search (1033) and asking someone to be a friend (1032), and invite
 * codes (8013). players() builds the one-player answer that both list and search replies share.
 * Each test queues its replies through connect, opens the screen at a window state, waits for the
 * rows to show the expected names, then clicks and reads the request that went out. resetRole puts
 * back the RoleInf fields the tests change, since the singleton outlives each test.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendInfoActivityTest extends Screens {

	/** A 1030 or 1033 answer of one player: id, name, a level 15 warrior, fight 3200, win rate 45.67%, 2 mercenaries; one page. */
	static String players(int cmd, long id, String name) {
		// Win rate is sent in hundredths: 4567 is shown as "胜率：45%", the fraction dropped.
		return cmd + "\nbyte 0\nint 1\nlong " + id + "\nstring " + name + "\nshort 10\nbyte 1\nshort 15\nint 3200\nshort 4567\nshort 2\n"
				+ "string 昨天\nint 1\n";
	}

	/**
	 * The window state extra picks the tab the screen opens on.
	 */
	private FriendInfoActivity open(byte windowState) {
		return open(FriendInfoActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.FRIENDINFOACTIVITY").putExtra("windowState", windowState));
	}

	@After
	public void resetRole() {
		// RoleInf is a singleton, so the values these tests set would otherwise reach later tests.
		RoleInf.getInstance().setAddFriendNumberRequset((byte) 1);
		RoleInf.getInstance().setSpreadNum(null);
		RoleInf.getInstance().setUserId(null);
	}

	@Test
	public void friendListShowsWhat1030SentAndAnEmptyTabSaysSo() throws Exception {
		// Replies: the friend list, an empty 1030 for the requests tab, and 1039 with a count of
		// 2.
		connect(players(1030, 8, "乙") + "1030\nbyte 0\nint 0\nint 0\n" + "1039\nbyte 0\nint 2\n");
		FriendInfoActivity friends = open(FriendInfoActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.FRIENDINFOACTIVITY"));
		View content = friends.findViewById(R.id.friend_content);
		StandIn.await(() -> texts(content, R.id.friend_item_name).equals(Arrays.asList("乙")));
		assertEquals("好友", text(friends, R.id.friend_info_title));
		assertEquals("15", text(content, R.id.friend_item_level));
		assertEquals("战斗力：3200", text(content, R.id.friend_item_fight));
		assertEquals("胜率：45%", text(content, R.id.friend_item_win));
		assertEquals("私信", text(content, R.id.friend_item_btn2));
		DataInputStream asked = sent(1030);
		// 1030 sends the long 7, the tab byte 1, page 1 and the short 25.
		assertEquals(7, asked.readLong());
		assertEquals(1, asked.readByte());
		assertEquals(1, asked.readInt());
		assertEquals(25, asked.readShort());
		// the first visit asks for the count of requests waiting
		StandIn.await(() -> "2".equals(text(friends, R.id.friend_info_addfriend_in)));
		assertEquals(View.VISIBLE, friends.findViewById(R.id.friend_info_addfriend_in).getVisibility());

		friends.findViewById(R.id.friend_info_btn_application).performClick();
		// An empty tab hides the list and shows its own message instead.
		StandIn.await(() -> "您当前没有申请中的好友！".equals(text(friends, R.id.friend_null_text)));
		assertEquals(View.GONE, content.getVisibility());
	}

	@Test
	public void friendRequestIsAccepted() throws Exception {
		connect(players(1030, 9, "丙") + "1035\nbyte 0\n");
		// On the requests tab the title reads "验证" and the second row button is "拒绝".
		FriendInfoActivity friends = open(FriendInfoActivity.ADDFRIEND);
		ViewGroup content = (ViewGroup) friends.findViewById(R.id.friend_content);
		StandIn.await(() -> texts(content, R.id.friend_item_name).equals(Arrays.asList("丙")));
		assertEquals("验证", text(friends, R.id.friend_info_title));
		assertEquals("拒绝", text(content, R.id.friend_item_btn2));
		content.findViewById(R.id.friend_item_btn1).performClick();
		PersonalInfoDialog done = StandIn.shown(PersonalInfoDialog.class);
		assertEquals("您已成功添加该用户为好友！", text(done.getWindow().getDecorView(), R.id.content_tv));
		DataInputStream reply = sent(1035);
		// Accepting sends the long 7, the requester 9, and byte 1.
		assertEquals(7, reply.readLong());
		assertEquals(9, reply.readLong());
		assertEquals(1, reply.readByte());
		done.findViewById(R.id.middle_btn).performClick();
		// Closing the notice removes the accepted row from the list.
		StandIn.await(() -> content.getChildCount() == 0);
	}

	@Test
	public void searchShowsTheFoundPlayerWhoIsAskedToBeAFriend() throws Exception {
		// Replies: the friend list, a search result of player 10 "丁", and a granted 1032.
		connect(players(1030, 8, "乙") + players(1033, 10, "丁") + "1032\nbyte 0\n");
		FriendInfoActivity friends = open(FriendInfoActivity.NETFRIEND);
		View content = friends.findViewById(R.id.friend_content);
		StandIn.await(() -> texts(content, R.id.friend_item_name).equals(Arrays.asList("乙")));
		friends.findViewById(R.id.friend_info_btn_seek).performClick();
		// The search dialog is the latest one shown.
		Dialog find = ShadowDialog.getLatestDialog();
		((TextView) find.findViewById(R.id.find_friend_dialog_edit_text)).setText("丁");
		find.findViewById(R.id.find_ensure).performClick();
		StandIn.await(() -> texts(content, R.id.friend_item_name).equals(Arrays.asList("丁")));
		// The search dialog closes once its results are listed.
		assertFalse(find.isShowing());
		DataInputStream search = sent(1033);
		assertEquals(7, search.readLong());
		// 1033 carries the long 7, the name typed, and page 1.
		assertEquals("丁", search.readUTF());
		assertEquals(1, search.readInt());

		// A found player's second button offers to add rather than to message.
		assertEquals("添加", text(content, R.id.friend_item_btn2));
		content.findViewById(R.id.friend_item_btn2).performClick();
		assertEquals("请求已发送！", text(StandIn.shown(PersonalInfoDialog.class).getWindow().getDecorView(), R.id.content_tv));
		DataInputStream ask = sent(1032);
		assertEquals(7, ask.readLong());
		// 1032 names the found player, 10, after the long 7.
		assertEquals(10, ask.readLong());
	}

	@Test
	public void inviteCodeIsShownAndAFriendsCodeSubmitted() throws Exception {
		connect(players(1030, 8, "乙") + "8013\nbyte 0\n");
		// The invite code shown comes from RoleInf's spread number, and the user id set here is
		// sent with a submitted code.
		RoleInf.getInstance().setSpreadNum("K7Q2");
		RoleInf.getInstance().setUserId("u1");
		FriendInfoActivity friends = open(FriendInfoActivity.FRIEND);
		friends.findViewById(R.id.friend_info_btn_promoters).performClick();
		assertEquals("邀请", text(friends, R.id.friend_info_title));
		assertEquals(true, text(friends, R.id.friend_null_text).startsWith("亲爱的用户您的邀请码为：K7Q2"));

		friends.findViewById(R.id.friend_info_btn_reward).performClick();
		assertEquals(View.VISIBLE, friends.findViewById(R.id.friend_reward_et).getVisibility());
		((TextView) friends.findViewById(R.id.friend_reward_et)).setText("A1B2");
		friends.findViewById(R.id.friend_reward_btn).performClick();
		StandIn.await(() -> "推广码提交成功".equals(ShadowToast.getTextOfLatestToast()));
		DataInputStream code = sent(8013);
		// 8013 order: user id, the long 7, then the code typed.
		assertEquals("u1", code.readUTF());
		assertEquals(7, code.readLong());
		assertEquals("A1B2", code.readUTF());
	}
}
