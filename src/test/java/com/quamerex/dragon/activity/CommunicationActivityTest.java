/*
 * Exercises the communication screen's four tabs, and the dialogs they open, through the Screens
 * base, which scripts the stub's replies and reads back the requests the screen sends. Each
 * connect script begins with UNREAD, the 1040 unread counts. It is followed by the list reply of
 * the tab the screen opens on and the replies to whatever the test then clicks. open(int) picks
 * the starting tab through the windowState extra; without it the screen opens on the interaction
 * list. Requests are checked field by field, and in most of them the first long is 7.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quamerex.dragon.dialog.ChatDialog;
import com.quamerex.dragon.dialog.CommunicationDialog;
import com.quamerex.dragon.dialog.CommunicationGoodsDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunicationActivityTest extends Screens {

	/** Unread: 2 messages, no interaction, 1 chat line, no announcement. */
	static final String UNREAD = "1040\nbyte 0\nint 2\nint 0\nint 1\nint 0\n";

	/** One message from 乙 (role 8), unread, as the first page with no more. */
	static final String MESSAGE = "1041\nbyte 0\nint 1\n" + from(8, "乙") + "string 2026-01-01 10:00:00\nstring 明天见\nstring 0\nshort 1\nbyte 1\n"
			+ "byte 1\nbyte 1\nbyte 1\nbyte 0\n";

	/** A list entry's sender block: id, vocation, sex, level, name, vip, administrator, friend. */
	static String from(long id, String name) {
		return "long " + id + "\nshort 1\nbyte 1\nshort 10\nstring " + name + "\nbyte 0\nbyte 0\nbyte 0\n";
	}

	private CommunicationActivity open(int windowState) {
		// The windowState extra selects the tab the screen starts on; the tests pass
		// CommunicationActivity.MESSAGE, CHAT or INTERACTION.
		return open(CommunicationActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY").putExtra("windowState", windowState));
	}

	@Test
	public void eachTabShowsWhatItsReplySent() throws Exception {
		connect(UNREAD + "1042\nbyte 0\nint 1\n" + from(8, "乙") + "string 2026-01-01 10:00:00\nstring 乙向你挑战\nbyte 1\nbyte 0\nbyte 1\n"
				+ MESSAGE + "1043\nbyte 0\nint 1\n" + from(9, "丙") + "string 2026-01-01 10:00:00\nstring 大家好\nbyte 1\n"
				+ "1044\nbyte 0\nint 1\n" + from(1, "系统") + "string 2026-01-01 10:00:00\nstring 今晚维护\nbyte 10\nbyte 1\n");
		CommunicationActivity comm = open(CommunicationActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY"));
		View items = comm.findViewById(R.id.item_lv);
		View last = comm.findViewById(R.id.last_item_lv);
		// The interaction rows come from 1042, while the badges come from the 1040 counts: 2
		// messages in second_in and 1 chat line in third_in.
		StandIn.await(() -> texts(items, R.id.outline_tv).equals(Arrays.asList("乙向你挑战")) && "2".equals(text(comm, R.id.second_in)));
		assertEquals("1", text(comm, R.id.third_in));
		assertEquals(View.GONE, comm.findViewById(R.id.send_btn).getVisibility());

		comm.findViewById(R.id.equipment_btn).performClick();
		StandIn.await(() -> texts(items, R.id.outline_tv).equals(Arrays.asList("明天见")));
		assertEquals(Arrays.asList("乙"), texts(items, R.id.name_tv));
		// Opening the message tab hides its unread badge.
		assertEquals(View.GONE, comm.findViewById(R.id.second_in).getVisibility());
		assertEquals(7, sent(1041).readLong());

		comm.findViewById(R.id.skill_btn).performClick();
		// The chat tab lists its lines in last_item_lv rather than item_lv, and it brings back the
		// send button that was hidden on the interaction tab.
		StandIn.await(() -> last.getVisibility() == View.VISIBLE && texts(last, R.id.outline_tv).equals(Arrays.asList("大家好")));
		assertEquals(View.VISIBLE, comm.findViewById(R.id.send_btn).getVisibility());

		comm.findViewById(R.id.mercenary_btn).performClick();
		StandIn.await(() -> texts(last, R.id.outline_tv).equals(Arrays.asList("今晚维护")));
		// The announcement tab's title holds a tab character between its two characters.
		assertEquals("公	告", text(comm, R.id.tag_tv));
	}

	@Test
	public void messageWithoutASendTimeIsShown() throws Exception {
		connect(UNREAD + "1041\nbyte 0\nint 1\n" + from(8, "乙") + "string \nstring 明天见\nstring 0\nshort 1\nbyte 1\n"
				+ "byte 1\nbyte 1\nbyte 1\nbyte 0\n");
		CommunicationActivity comm = open(CommunicationActivity.MESSAGE);
		View items = comm.findViewById(R.id.item_lv);
		StandIn.await(() -> texts(items, R.id.outline_tv).equals(Arrays.asList("明天见")));
		// An empty send time still yields a row, and its time text falls back to " (1分钟前)".
		assertEquals(Arrays.asList(" (1分钟前)"), texts(items, R.id.time_tv));
	}

	@Test
	public void chatLineIsSentAndAnEmptyOneRefused() throws Exception {
		connect(UNREAD + "1051\nbyte 0\n");
		CommunicationActivity comm = open(CommunicationActivity.CHAT);
		comm.findViewById(R.id.send_btn).performClick();
		ChatDialog chat = StandIn.shown(ChatDialog.class);
		assertEquals("所有人", text(chat.getWindow().getDecorView(), R.id.letter_to));
		chat.findViewById(R.id.letter_send).performClick();
		// The empty line is refused on the device side: it raises a toast and sends no 1051
		// request at all.
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		assertNull(StandIn.request(stub, 1051));

		((TextView) chat.findViewById(R.id.letter_edit)).setText("大家好");
		chat.findViewById(R.id.letter_send).performClick();
		StandIn.await(() -> !chat.isShowing());
		assertEquals("消息发送成功！", ShadowToast.getTextOfLatestToast());
		DataInputStream line = sent(1051);
		assertEquals(7, line.readLong());
		// The text is read as a two-byte length followed by modified UTF-8 bytes.
		assertEquals("大家好", line.readUTF());
	}

	/** Opens the message tab and the conversation with 乙, whose one letter has an attachment. */
	private CommunicationDialog conversation(String replies) throws Exception {
		// The 1047 reply holds one letter, id 31 from sender 8 with text 送你礼物; the claim test
		// sends 31 back in 1048 and 1049.
		connect(UNREAD + MESSAGE + "1047\nbyte 0\nint 1\nstring 乙\nshort 1\nbyte 1\nbyte 0\nbyte 0\nlong 31\nlong 8\n"
				+ "string 2026-01-01 10:00:00\nstring 送你礼物\nbyte 1\n" + replies);
		CommunicationActivity comm = open(CommunicationActivity.MESSAGE);
		View items = comm.findViewById(R.id.item_lv);
		StandIn.await(() -> { return texts(items, R.id.outline_tv).equals(Arrays.asList("明天见"));});
		row((ListView) items, 0).performClick();
		CommunicationDialog dialog = StandIn.shown(CommunicationDialog.class);
		StandIn.await(() -> texts(dialog.findViewById(R.id.list), R.id.messagedetail_row_text).equals(Arrays.asList("送你礼物")));
		DataInputStream asked = sent(1047);
		assertEquals(7, asked.readLong());
		// The conversation is asked for with long 7, then the sender's id 8 from MESSAGE.
		assertEquals(8, asked.readLong());
		return dialog;
	}

	/** The list's first row of data, after the pull-to-refresh header. */
	private static View row(ListView list, int index) {
		// Children are only the views on screen, so the adapter position (header count plus index)
		// is shifted by the first visible position. With one header and the list at its top, data
		// row 0 is child 1.
		return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
	}

	@Test
	public void letterInTheConversationIsSentAndAnEmptyOneRefused() throws Exception {
		CommunicationDialog dialog = conversation("1045\nbyte 0\n");
		dialog.findViewById(R.id.comm_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// As with chat, an empty letter only raises a toast and sends no 1045.
		assertNull(StandIn.request(stub, 1045));

		((TextView) dialog.findViewById(R.id.comm_input_msg)).setText("谢谢");
		dialog.findViewById(R.id.comm_send).performClick();
		assertEquals("发送信息成功！", text(StandIn.shown(PersonalInfoDialog.class).getWindow().getDecorView(), R.id.content_tv));
		DataInputStream letter = sent(1045);
		assertEquals(7, letter.readLong());
		assertEquals(8, letter.readLong());
		// The letter carries 7, then the recipient 8, then the text.
		assertEquals("谢谢", letter.readUTF());
	}

	@Test
	public void attachmentIsClaimedAndItsLetterLeavesTheList() throws Exception {
		CommunicationDialog dialog = conversation("1048\nbyte 0\nint 1\nstring <a type=3>金币</a>\nint 500\nstring /swf/chengjiu01.swf\n"
				+ "1049\nbyte 0\n");
		ListView list = (ListView) dialog.findViewById(R.id.list);
		list.getChildAt(0).findViewById(R.id.get_tv).performClick();
		CommunicationGoodsDialog goods = StandIn.shown(CommunicationGoodsDialog.class);
		// The name is shown without the <a> markup that the 1048 reply wraps it in, and the unused
		// second slot is hidden because only one item came back.
		StandIn.await(() -> "金币".equals(text(goods.findViewById(R.id.first_goods), R.id.name_tv)));
		assertEquals(View.GONE, goods.findViewById(R.id.second_goods).getVisibility());
		assertEquals(31, sent(1048).readLong());

		goods.findViewById(R.id.left_btn).performClick();
		assertEquals("恭喜您物品领取成功！", text(StandIn.shown(PersonalInfoDialog.class).getWindow().getDecorView(), R.id.content_tv));
		assertFalse(goods.isShowing());
		// Claiming removes the letter from the conversation list, leaving the adapter empty.
		assertEquals(0, list.getAdapter().getCount());
		DataInputStream claim = sent(1049);
		assertEquals(31, claim.readLong());
		// 1049 reverses the usual order: the letter id 31 comes before 7.
		assertEquals(7, claim.readLong());
	}

	@Test
	public void senderIsAskedToBeAFriend() throws Exception {
		connect(UNREAD + MESSAGE + "1032\nbyte 0\n");
		CommunicationActivity comm = open(CommunicationActivity.MESSAGE);
		View items = comm.findViewById(R.id.item_lv);
		StandIn.await(() -> texts(items, R.id.name_tv).equals(Arrays.asList("乙")));
		row((ListView) items, 0).findViewById(R.id.name_tv).performClick();
		// Clicking a sender's name opens a popup window rather than a dialog, so it is found
		// through Robolectric's record of the latest popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.add_btn).performClick();
		assertFalse(popup.isShowing());
		assertEquals("成功发送添加好友请求！", text(StandIn.shown(PersonalInfoDialog.class).getWindow().getDecorView(), R.id.content_tv));
		DataInputStream ask = sent(1032);
		assertEquals(7, ask.readLong());
		// The friend request carries 7, then the sender 8.
		assertEquals(8, ask.readLong());
	}

	@Test
	public void plunderInTheInteractionsOpensTheNumenPlunder() throws Exception {
		// 3040: the own numen, state 1 (idle)
		connect(UNREAD + "1042\nbyte 0\nint 1\n" + from(8, "乙") + "string 2026-01-01 10:00:00\nstring 乙的精灵在探索\nbyte 90\nbyte 0\nbyte 1\n"
				+ "3040\nbyte 0\nshort 1\nshort 1\nstring 小龙\nstring /a.png\nint 10\nint 0\nshort 1\nshort 1\nint 0\nint 0\nbyte 0\nshort 1\n");
		CommunicationActivity comm = open(CommunicationActivity.INTERACTION);
		ListView items = (ListView) comm.findViewById(R.id.item_lv);
		// This 1042 entry's right button reads 掠夺; clicking it asks for 3040 and starts the numen
		// plunder screen.
		StandIn.await(() -> texts(items, R.id.right_btn).equals(Arrays.asList("掠夺")));
		row(items, 0).findViewById(R.id.right_btn).performClick();
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENPLUNDERACTIVITY", StandIn.started().getAction());
		assertEquals(7, sent(3040).readLong());
	}
}
