/*
 * Feeds CommunicationManager reply bodies built with Frames and checks the parsed result. The
 * first test sends two announcements, one carrying a hidden attachment tag and extra fields. It
 * expects the trailing mode byte to read as 2, which holds only if the parser took exactly the
 * attachment's fields. The second test checks that a failure reply keeps its failed state and its
 * message.
 */
package com.quamerex.dragon.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.CommunicationList;
import com.quamerex.dragon.bean.Rtn;
import com.quamerex.dragon.testing.Frames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunicationManagerTest {

	/**
	 * The sender block each message starts with: a long, a short, a byte, a short, the name, then
	 * three bytes.
	 */
	private Frames sender(Frames f) throws Exception {
		return f.l(5L).s(10).b(1).s(30).str("小明").b(0).b(0).b(1);
	}

	@Test
	public void announcementWithAttachmentKeepsTheStreamInStep() throws Exception {
		// State byte 0, then a count of 2 messages.
		Frames f = new Frames().b(0).i(2);
		// The hide tag is dropped from the shown content, leaving 领取礼包, and its code becomes
		// contentCode. After byte 20 come the int, string and short of the attachment; the second
		// message, with byte 10, has none.
		sender(f).str("2012-05-01 10:00:00").str("领取<hide code=\"3720\" id=\"3023906\"/>礼包").b(20)
				.i(3023906).str("3720").s(1);
		sender(f).str("2012-05-01 11:00:00").str("维护公告").b(10);
		// The mode byte after the list, read only if both messages were consumed exactly.
		f.b(2);

		Rtn rtn = new CommunicationManager().handleCommand(f.command(1044));

		assertEquals(0, rtn.getState());
		CommunicationList list = (CommunicationList) rtn.getData();
		assertEquals(2, list.getMode());
		Communication first = list.getList().get(0);
		assertEquals("领取礼包", first.getContent());
		assertEquals("3720", first.getContentCode());
		assertEquals("小明", first.getFromRole().getName());
		assertEquals("维护公告", list.getList().get(1).getContent());
	}

	@Test
	public void failureWithCodeZeroStillReportsFailure() throws Exception {
		// State byte 1, a short 0, then the error text; the state must stay 1 though that short is
		// 0.
		Rtn rtn = new CommunicationManager().handleCommand(new Frames().b(1).s(0).str("请稍后再试").command(1043));

		assertEquals(1, rtn.getState());
		assertEquals("请稍后再试", rtn.getErrorInfo());
	}
}
