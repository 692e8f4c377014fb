/*
 * Checks the campaign task list against scripted replies: 2640 fills the list for the tab shown,
 * 2641 fills the detail of a tapped task, 2642 gives a task up, after which the screen asks 2640
 * again. Each script lists the replies in the order the screen's requests go out, so a new request
 * in the flow needs a reply added at the matching place.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class CrusageTaskListActivityTest {
	private GameServerStub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Builds row i through the adapter rather than reading the ListView's children, so the check
	 * works even though nothing has been laid out.
	 */
	private static String row(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_tv)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheTasksAndGivingUpASideTaskSendsIt() throws Exception {
		// Replies: the main tab with tasks 31 and 32, the side tab with task 33, an empty list for
		// after giving up, task 33's detail, and a successful 2642.
		stub = Crusage.start("2640\nbyte 0\nbyte 2\nlong 31\nstring 初入森林\nbyte 0\nbyte 0\nlong 32\nstring 狼王\nbyte 0\nbyte 0\n"
				+ "2640\nbyte 0\nbyte 1\nlong 33\nstring 采集草药\nbyte 1\nbyte 0\n"
				+ "2640\nbyte 0\nbyte 0\n"
				+ "2641\nbyte 0\nlong 33\nstring 采集草药\nshort 1\nshort 10\nstring 去<a type=43>森林</a>采集\n"
				+ "byte 1\nstring 草药\nshort 5\nshort 3\nint 50\nint 20\n"
				+ "2642\nbyte 0\n");
		Activity activity = Robolectric.buildActivity(CrusageTaskListActivity.class,
				new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGETASKLISTACTIVITY")).setup().get();
		StandIn.await(() -> StandIn.request(stub, 2640) != null && Crusage.answered());
		ListView list = (ListView) activity.findViewById(R.id.tasklist);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("初入森林", row(list, 0));
		assertEquals("狼王", row(list, 1));
		// On the main tab the give-up button is hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.giveUpBtn).getVisibility());

		activity.findViewById(R.id.zhixianBtn).performClick();
		StandIn.await(() -> Crusage.answered());
		DataInputStream sent = StandIn.request(stub, 2640);
		sent.readLong();
		// Switching to the side tab sends 2640 with byte 2 after the leading long.
		assertEquals(2, sent.readByte());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("采集草药", row(list, 0));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		StandIn.await(() -> StandIn.request(stub, 2641) != null && Crusage.answered());
		assertEquals("采集草药", text(activity, R.id.taskNameValue));
		// The detail's two shorts, 1 and 10, make the level range "1-10".
		assertEquals("1-10", text(activity, R.id.taskGradeInfoValue));
		// The target reads name, current of required: short 5 is the required count and short 3
		// the current, giving "草药 3/5".
		assertEquals("草药 3/5", text(activity, R.id.taskTargetInfoValue));
		// Of the two trailing ints only the second, 20, is shown here.
		assertEquals("20", text(activity, R.id.longbiValue));

		activity.findViewById(R.id.giveUpBtn).performClick();
		StandIn.await(() -> StandIn.request(stub, 2642) != null && Crusage.answered());
		sent = StandIn.request(stub, 2642);
		sent.readLong();
		assertEquals(33, sent.readLong());
		// The detail name is cleared as soon as the task is given up, before the list reloads.
		assertEquals("", text(activity, R.id.taskNameValue));
		// The third 2640 reply is empty, so the reloaded list ends with no rows.
		StandIn.await(() -> Crusage.answered() && list.getAdapter().getCount() == 0);
	}

	/** Give up pressed on the list as it comes, first row marked and no detail opened, names that row's task. */
	@Test
	public void givingUpBeforeOpeningADetailSendsTheFirstTask() throws Exception {
		// Replies: an empty main tab, then the side tab with task 33 alone, then a successful
		// 2642.
		stub = Crusage.start("2640\nbyte 0\nbyte 0\n"
				+ "2640\nbyte 0\nbyte 1\nlong 33\nstring 采集草药\nbyte 1\nbyte 0\n"
				+ "2642\nbyte 0\n");
		final Activity activity = Robolectric.buildActivity(CrusageTaskListActivity.class,
				new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGETASKLISTACTIVITY")).setup().get();
		StandIn.await(() -> StandIn.request(stub, 2640) != null && Crusage.answered());
		activity.findViewById(R.id.zhixianBtn).performClick();
		final ListView list = (ListView) activity.findViewById(R.id.tasklist);
		// The adapter can still be null before the side tab's reply has arrived, hence the null
		// check before counting.
		StandIn.await(() -> Crusage.answered() && list.getAdapter() != null && list.getAdapter().getCount() == 1);

		activity.findViewById(R.id.giveUpBtn).performClick();
		StandIn.await(() -> StandIn.request(stub, 2642) != null && Crusage.answered());
		DataInputStream sent = StandIn.request(stub, 2642);
		sent.readLong();
		assertEquals(33, sent.readLong());
		// Three 2640 requests in all: the first load, the side tab, and the reload after giving
		// up; the stub records each request with its command as a Short in slot 0.
		StandIn.await(() -> stub.requests.stream().filter(r -> (Short) r[0] == 2640).count() == 3 && Crusage.answered());
	}
}
