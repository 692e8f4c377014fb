package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.quamerex.dragon.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunicationActivityTest extends Social {

	/** A list entry's sender block: id, vocation, sex, level, name, vip, administrator, friend. */
	static String from(long id, String name) {
		return "long " + id + "\nshort 1\nbyte 1\nshort 10\nstring " + name + "\nbyte 0\nbyte 0\nbyte 0\n";
	}

	@Test
	public void interactionListShowsWhat1042Sent() throws Exception {
		connect("1040\nbyte 0\nint 2\nint 0\nint 1\nint 0\n"
				+ "1042\nbyte 0\nint 1\n" + from(8, "乙") + "string 2026-01-01 10:00:00\nstring 乙向你挑战\nbyte 1\nbyte 0\nbyte 1\n");
		CommunicationActivity comm = open(CommunicationActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY").putExtra("windowState", 1));
		View list = comm.findViewById(R.id.item_lv);
		StandIn.await(() -> list.getVisibility() == View.VISIBLE);
		render(comm, "/tmp/comm.png");
	}
}
