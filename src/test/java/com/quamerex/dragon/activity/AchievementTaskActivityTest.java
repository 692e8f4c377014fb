/*
 * Drives the achievement screen through the helpers of Screens against scripted replies. ENTER
 * answers the four requests made on opening: the types, the series of the first type, that series'
 * steps and the focused step's detail. Each test appends further replies for the taps it makes.
 * One test checks the lists shown and the ids carried by 15000, 15003 and 15001; the other claims
 * a finished step's reward with 15004 and checks the reward dialog.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.hy.network.socket.MainHandler;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.AchievementDialog;
import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.util.PublicCommandHandler;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementTaskActivityTest extends Screens {

	/**
	 * Entering brings the types (战斗 focused, 收集), the 战斗 series (百战), its steps (十胜 focused and done, 百胜)
	 * and 十胜's detail: 10 of 10 won, finished with its reward (500 of one goods) still to claim.
	 */
	static final String ENTER = "15000\nbyte 0\nbyte 2\nlong 1\nstring 战斗\nbyte 1\nlong 2\nstring 收集\nbyte 0\n"
			+ "+ 15001\nbyte 0\nbyte 1\nlong 11\nstring 百战\nbyte 1\nbyte 0\n"
			+ "+ 15002\nbyte 0\nbyte 2\nlong 101\nstring 十胜\nbyte 1\nbyte 1\nlong 102\nstring 百胜\nbyte 0\nbyte 0\n"
			+ "+ 15003\nbyte 0\nstring a101\nstring 赢10场\nint 10\nint 10\nbyte 2\nbyte 1\nbyte 1\nbyte 1\nstring g1\nstring /swf/chengjiu01.swf\nint 500\n";

	@Before
	public void pushesReachTheirHandler() {
		// Unregistering first leaves PublicCommandHandler registered once, whatever earlier tests
		// left behind.
		MainHandler.getInstance().disregist(PublicCommandHandler.getInstance());
		MainHandler.getInstance().registHandler(PublicCommandHandler.getInstance());
	}

	@After
	public void noRewardLeft() {
		// The static flag would otherwise carry over to later tests.
		RoleInf.achievementIdentify = false;
	}

	private AchievementTaskActivity open(String replies) throws Exception {
		// ENTER's replies come first, so the test's own replies answer the requests made after
		// opening.
		connect(ENTER + replies);
		AchievementTaskActivity achievements = open(AchievementTaskActivity.class, new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.ACHIEVEMENTTASKACTIVITY"));
		// The progress text changes only once the detail reply for 十胜 has been shown.
		StandIn.await(() -> "当前进度：10/10".equals(text(achievements, R.id.progress_tv)));
		return achievements;
	}

	@Test
	public void showsTheTypesSeriesAndStepsThatTheServerSent() throws Exception {
		// These replies answer the tap on the second step (15003) and then the tap on the second
		// type (15001).
		AchievementTaskActivity achievements = open("15001\nbyte 0\nbyte 1\nlong 21\nstring 收藏家\nbyte 1\nbyte 0\n"
				+ "15003\nbyte 0\nstring a102\nstring 赢100场\nint 10\nint 100\nbyte 0\nbyte 0\nbyte 0\n");
		ViewGroup types = (ViewGroup) achievements.findViewById(R.id.bottomLayout);
		assertEquals(Arrays.asList("战斗", "收集"), texts(types, R.id.achievement_type_btn));
		ListView series = (ListView) achievements.findViewById(R.id.left_lv);
		assertEquals(Arrays.asList("百战"), texts(series, R.id.name_tv));
		assertEquals("十胜", text(achievements, R.id.first));
		assertEquals("百胜", text(achievements, R.id.second));
		// Only two steps were sent, so the third slot stays invisible.
		assertEquals(View.INVISIBLE, achievements.findViewById(R.id.thirdLayout).getVisibility());
		assertEquals("达成条件：赢10场", text(achievements, R.id.condition_tv));
		assertEquals(7, sent(15000).readLong());

		achievements.findViewById(R.id.second).performClick();
		StandIn.await(() -> "当前进度：10/100".equals(text(achievements, R.id.progress_tv)));
		// 10 of 100 is not finished, so the claim button is gone.
		assertEquals(View.GONE, achievements.findViewById(R.id.achievement_complete_get).getVisibility());
		assertEquals(View.INVISIBLE, achievements.findViewById(R.id.first_item).getVisibility());
		DataInputStream detail = sent(15003);
		assertEquals(7, detail.readLong());
		// The detail request names the tapped step, 102.
		assertEquals(102, detail.readLong());

		types.getChildAt(1).performClick();
		StandIn.await(() -> texts(series, R.id.name_tv).equals(Arrays.asList("收藏家")));
		DataInputStream type = sent(15001);
		assertEquals(7, type.readLong());
		// The type request carries the second type's id, 2.
		assertEquals(2, type.readLong());
	}

	@Test
	public void finishedAchievementsRewardIsClaimed() throws Exception {
		// 15004 answers the claim, and 15010 follows with the reward.
		AchievementTaskActivity achievements = open("15004\nbyte 0\nbyte 1\n"
				+ "+ 15010\nstring 十胜\nbyte 1\nbyte 1\nstring 金币\nstring /swf/chengjiu01.swf\nint 500\n");
		View claim = achievements.findViewById(R.id.achievement_complete_get);
		assertEquals(View.VISIBLE, claim.getVisibility());
		assertEquals(View.VISIBLE, achievements.findViewById(R.id.first_item).getVisibility());
		claim.performClick();
		AchievementDialog reward = StandIn.shown(AchievementDialog.class);
		assertEquals("十胜成就达成", text(reward.getWindow().getDecorView(), R.id.achivement_name_tv));
		// The claim button is hidden once the reward has been taken.
		assertEquals(View.GONE, claim.getVisibility());
		DataInputStream sent = sent(15004);
		assertEquals(7, sent.readLong());
		// The claim names the achievement by the string a101 from the 15003 detail.
		assertEquals("a101", sent.readUTF());
	}
}
