/*
 * Drives the equipment synthesis screen against a scripted GameServerStub. Each script is a run of
 * replies: a command number, then typed fields that the app reads in that order. WEAPONS answers
 * 3050 with one weapon, and DETAILS answers 3053 with two %d slots, the material count held and
 * the stone count held. Every test opens the screen, taps the weapon so its details load, and then
 * acts through the stone, refusal, goods or gift dialogs. It asserts the texts shown and the bytes
 * of the 3152 or 4004 request that the stub recorded.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerex.dragon.dialog.DiancishiHeGaojibaohuyaoDeShiyongDialog;
import com.quamerex.dragon.dialog.FriendNameDialog;
import com.quamerex.dragon.dialog.GiftDialog;
import com.quamerex.dragon.dialog.GoodsDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.QianghuaHechengZuanshiBugouDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class AccouterSynthesizeActivityTest {
	/** 3050: one weapon, 龙牙剑 (88). */
	private static final String WEAPONS = "3050\nbyte 0\nbyte 1\nstring 龙牙剑\nbyte 10\nstring 紫\nbyte 0\nstring /swf/xiuli.swf\nlong 88\nint 1\n";
	/**
	 * 3053: the weapon's attributes, 50% success, no spirit power and 100 gold needed, one gold-shop
	 * material M01 with %d of 2 held, 20 diamonds for a diamond synthesis and 5 held, %d stones held
	 * that add 10% each.
	 */
	private static final String DETAILS = "3053\nbyte 0\nshort 5\nshort 9\nshort 10\nshort 20\nshort 3\nshort -1\nshort -1\nshort 2\n"
			+ "short 100\nshort -1\nshort -1\nshort 500\nshort 300\nshort -1\nshort -1\nshort 5000\n"
			+ "short 0\nint 100\nbyte 1\nlong 1\nstring M01\nstring /swf/xiuli.swf\nstring 龙鳞\nbyte 0\nshort 2\nshort %d\n"
			+ "int 20\nint 5\nint %d\nint 0\nshort 1000\nshort 1000\n";
	/**
	 * Each test assigns the stub before opening the screen, and tearDown stops it.
	 */
	private GameServerStub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	/** The synthesis screen as the numen screen opens it, with the weapon's details shown. */
	private static Activity chooseWeapon() throws Exception {
		Roles.enter();
		final Activity a = Robolectric.buildActivity(AccouterSynthesizeActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.ACCOUTERSYNTHESIZEACTIVITY")).setup().get();
		final LinearLayout list = a.findViewById(R.id.accouter_synthesize_lyt_hscrollframe);
		// The 3050 reply fills the scroll frame with its one weapon.
		Roles.await(() -> list.getChildCount() == 1);
		// Tapping the weapon's icon asks for its details; the synthesize button is enabled only
		// once they have been shown.
		list.getChildAt(0).findViewById(R.id.numen_powerup_iv_equipment_icon).performClick();
		Roles.await(() -> a.findViewById(R.id.synthesize_button).isEnabled());
		return a;
	}

	/** After a synthesis the details are asked for again; their reply must land before the next test. */
	private void detailsShownAgain() throws Exception {
		// stub.requests keeps each request with its command, as a Short, at index 0; two 3053
		// requests means the details were asked for again after the synthesis.
		Roles.await(() -> stub.requests.stream().filter(r -> (Short) r[0] == 3053).count() == 2 && Crusage.answered());
	}

	/** The stone dialog of a weapon whose synthesis takes stones, with the stone option chosen. */
	private DiancishiHeGaojibaohuyaoDeShiyongDialog stoneDialog(String replies) throws Exception {
		// 3 of the 2 needed materials are held, plus 1 stone, so the synthesis can go ahead with
		// the stone option.
		stub = StandIn.start(WEAPONS + String.format(DETAILS, 3, 1) + replies);
		chooseWeapon().findViewById(R.id.synthesize_button).performClick();
		DiancishiHeGaojibaohuyaoDeShiyongDialog use = StandIn.dialog(DiancishiHeGaojibaohuyaoDeShiyongDialog.class, true);
		// The button with id suffix dcs chooses using stones; the tests below then set the count.
		use.findViewById(R.id.diancishihegaojibaohuyao_bt_dcs).performClick();
		return use;
	}

	private static String text(TextView v) {
		return v.getText().toString();
	}

	@Test
	public void synthesisWithItsMaterialsIsSentAndShowsTheResult() throws Exception {
		// Three materials are held and no stones; 3152 answers byte 0.
		stub = StandIn.start(WEAPONS + String.format(DETAILS, 3, 0) + "3152\nbyte 0\n");
		Activity a = chooseWeapon();
		// The text reads held/needed: 3 held and 2 needed, from the %d and short 2 in DETAILS.
		assertEquals("3/2", text(a.findViewById(R.id.accouter_synthesize_requirement_01_text)));
		// The 100 after the slash is the int 100 in DETAILS.
		assertEquals("需要金币：1000/100", text(a.findViewById(R.id.synthesize_gold)));
		// Rates are in hundredths of a percent: the short 5000 in DETAILS shows as 50%.
		assertEquals("当前成功率：50%", text(a.findViewById(R.id.synthesize_tv_successRate)));
		// The first two attribute shorts, 5 and 9, give the range shown.
		assertEquals("最小攻击：5-9", text(a.findViewById(R.id.accouter_synthesize_tv_attr0)));

		a.findViewById(R.id.synthesize_button).performClick();
		// OK without choosing stones goes straight on to the power-up.
		StandIn.dialog(DiancishiHeGaojibaohuyaoDeShiyongDialog.class, true).findViewById(R.id.diancishihegaojibaohuyao_btn_ok).performClick();
		// the power-up gauge fills, then 3152 goes out
		Roles.await(() -> StandIn.dialog(PersonalInfoDialog.class, true) != null);
		DataInputStream sent = StandIn.request(stub, 3152);
		// 88 is the weapon's long from the 3050 reply.
		assertEquals(88, sent.readLong());
		assertEquals("10", sent.readUTF());
		assertEquals(7, sent.readLong());
		assertEquals(0, sent.readByte()); // no diamond synthesis
		assertEquals(0, sent.readByte()); // no stones
		assertEquals(0, sent.readShort());
		// The rate is sent in the same hundredths, so 5000 is 50%.
		assertEquals(5000, sent.readShort());
		assertEquals("恭喜您，合成成功。", text(StandIn.dialog(PersonalInfoDialog.class, true).findViewById(R.id.content_tv)));
		detailsShownAgain();
	}

	/** A stone held raises the rate by its share; 3152 carries the stone and the raised rate. */
	@Test
	public void stonesRaiseTheRateSent() throws Exception {
		// The 3152 reply lets the synthesis finish.
		DiancishiHeGaojibaohuyaoDeShiyongDialog use = stoneDialog("3152\nbyte 0\n");
		// One stone adds the short 1000 from DETAILS: 5000 + 1000 = 6000, shown as 60%.
		use.findViewById(R.id.diancishihegaojibaohuyao_btn_increase).performClick();
		assertEquals("当前成功率：60%", text(use.findViewById(R.id.diancishihegaojibaohuyao_tv_chenggonglv)));
		use.findViewById(R.id.diancishihegaojibaohuyao_btn_ok).performClick();
		// The confirming dialog's middle button sends the synthesis.
		StandIn.dialog(PersonalInfoDialog.class, true).findViewById(R.id.middle_btn).performClick();

		Roles.await(() -> StandIn.request(stub, 3152) != null);
		DataInputStream sent = StandIn.request(stub, 3152);
		// Skips the weapon long (8), the UTF "10" (a 2-byte length plus 2 bytes) and the second
		// long (8), reaching the diamond flag.
		sent.skipBytes(8 + 4 + 8);
		assertEquals(0, sent.readByte());
		// The stone flag is set, then the stone count and the raised rate follow.
		assertEquals(1, sent.readByte());
		assertEquals(1, sent.readShort());
		assertEquals(6000, sent.readShort());
		detailsShownAgain();
	}

	/** A stone count typed into the field, not stepped to, is what 3152 carries, with its rate. */
	@Test
	public void typedStoneCountIsSent() throws Exception {
		DiancishiHeGaojibaohuyaoDeShiyongDialog use = stoneDialog("3152\nbyte 0\n");
		((TextView) use.findViewById(R.id.diancishihegaojibaohuyao_et_number)).setText("1");
		// The typed 1 is never stepped to, so the count is read from the field itself.
		use.findViewById(R.id.diancishihegaojibaohuyao_btn_ok).performClick();
		StandIn.dialog(PersonalInfoDialog.class, true).findViewById(R.id.middle_btn).performClick();

		Roles.await(() -> StandIn.request(stub, 3152) != null);
		DataInputStream sent = StandIn.request(stub, 3152);
		// Skips the same 20 bytes as above plus the diamond and stone flag bytes.
		sent.skipBytes(8 + 4 + 8 + 1 + 1);
		assertEquals(1, sent.readShort());
		assertEquals(6000, sent.readShort());
		detailsShownAgain();
	}

	/** A step from a typed stone count moves the rate from that count. */
	@Test
	public void stepFromATypedStoneCountMovesTheRate() throws Exception {
		// Nothing is sent in this test, so no further replies are scripted.
		DiancishiHeGaojibaohuyaoDeShiyongDialog use = stoneDialog("");
		((TextView) use.findViewById(R.id.diancishihegaojibaohuyao_et_number)).setText("3");
		// From the typed 3, one step down leaves 2 stones: 5000 + 2 × 1000 = 7000, shown as 70%.
		use.findViewById(R.id.diancishihegaojibaohuyao_btn_decrease).performClick();
		assertEquals("当前成功率：70%", text(use.findViewById(R.id.diancishihegaojibaohuyao_tv_chenggonglv)));
	}

	/** Short of a material the synthesis is refused; a diamond synthesis needs 15 more diamonds. */
	@Test
	public void synthesisWithoutItsMaterialsIsRefused() throws Exception {
		// Only 1 material is held against the 2 needed, and no 3152 reply is scripted.
		stub = StandIn.start(WEAPONS + String.format(DETAILS, 1, 0));
		Activity a = chooseWeapon();
		a.findViewById(R.id.synthesize_button).performClick();
		PersonalInfoDialog refused = StandIn.dialog(PersonalInfoDialog.class, true);
		assertEquals("对不起，合成失败，请检查是否满足合成条件。您也可以选择钻石合成", text(refused.findViewById(R.id.content_tv)));
		refused.findViewById(R.id.middle_btn).performClick();
		// The diamond shortfall is the 20 needed less the 5 held, which gives 15.
		assertEquals("钻石x15", text(StandIn.dialog(QianghuaHechengZuanshiBugouDialog.class, true).findViewById(R.id.equipment_buy_time_dialog_infoooo)));
		// A refused synthesis sends nothing.
		assertNull(StandIn.request(stub, 3152));
	}

	/** A material's gold-shop dialog gifts it: the friend picked from 1038 is named in 4004. */
	@Test
	public void giftToAFriendNamesTheFriend() throws Exception {
		// 4002 answers the goods details for M01, and 1038 brings two friends, 阿甲 and 阿乙.
		stub = StandIn.start(WEAPONS + String.format(DETAILS, 3, 0)
				+ "4002\nbyte 0\nstring M01\nstring 龙鳞\nstring 材料\nstring /swf/xiuli.swf\nstring 材料\nint 20\nint 18\nstring 10\n"
				+ "1038\nbyte 0\nint 2\nlong 31\nstring 阿甲\nlong 32\nstring 阿乙\nint 1\n");
		Activity a = chooseWeapon();
		a.findViewById(R.id.accouter_synthesize_requirement_01_image).performClick();
		final View give = StandIn.dialog(GoodsDialog.class, true).findViewById(R.id.bag_goods_buy_dialog_btn_gift);
		// The gift button becomes clickable only after the goods details have arrived.
		Roles.await(() -> StandIn.request(stub, 4002) != null && give.isClickable());
		give.performClick();

		GiftDialog gift = StandIn.dialog(GiftDialog.class, true);
		// Gifting before a recipient is chosen only shows a notice.
		gift.findViewById(R.id.bag_goods_gift_btn_buy).performClick();
		assertEquals("请先选择收件人再进行赠送！", text(StandIn.dialog(PersonalInfoDialog.class, true).findViewById(R.id.content_tv)));
		gift.findViewById(R.id.bag_goods_gift_btn_friend).performClick();
		final ListView friends = StandIn.dialog(FriendNameDialog.class, true).findViewById(R.id.contentLayout);
		// The two friends fill one list row, and the second name in that row is 阿乙.
		Roles.await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.friend_name_second_tv).performClick();
		assertEquals("阿乙", text(gift.findViewById(R.id.bag_goods_gift_friend)));
		gift.findViewById(R.id.bag_goods_gift_btn_buy).performClick();

		Roles.await(() -> StandIn.request(stub, 4004) != null);
		DataInputStream sent = StandIn.request(stub, 4004);
		// 4004 carries a long, the goods id M01, the count 1 and the friend's name, in that order.
		assertEquals(7, sent.readLong());
		assertEquals("M01", sent.readUTF());
		assertEquals(1, sent.readInt());
		assertEquals("阿乙", sent.readUTF());
	}

	/** A weapon with all eleven attributes fills the eight attribute lines and still shows its needs. */
	@Test
	public void aWeaponWithEveryAttributeShowsItsNeeds() throws Exception {
		// Turning every short -1 into short 1 makes all the optional attributes present; the rate
		// line shows the rest of the reply is still read in step.
		stub = StandIn.start(WEAPONS + String.format(DETAILS, 3, 0).replace("short -1", "short 1"));
		Activity a = chooseWeapon();
		assertEquals("敏捷：1", text(a.findViewById(R.id.accouter_synthesize_tv_attr7)));
		assertEquals("当前成功率：50%", text(a.findViewById(R.id.synthesize_tv_successRate)));
	}

	/** The gift dialog is priced for the count typed into the goods dialog. */
	@Test
	public void giftTakesTheTypedCount() throws Exception {
		stub = StandIn.start(WEAPONS + String.format(DETAILS, 3, 0)
				+ "4002\nbyte 0\nstring M01\nstring 龙鳞\nstring 材料\nstring /swf/xiuli.swf\nstring 材料\nint 20\nint 18\nstring 10\n");
		Activity a = chooseWeapon();
		a.findViewById(R.id.accouter_synthesize_requirement_01_image).performClick();
		GoodsDialog goods = StandIn.dialog(GoodsDialog.class, true);
		final View give = goods.findViewById(R.id.bag_goods_buy_dialog_btn_gift);
		Roles.await(() -> StandIn.request(stub, 4002) != null && give.isClickable());
		((TextView) goods.findViewById(R.id.bag_goods_buy_dialog_number)).setText("3");
		give.performClick();
		// The price is the typed 3 times the int 20 from 4002, which gives 60.
		assertEquals("60", text(StandIn.dialog(GiftDialog.class, true).findViewById(R.id.bag_goods_gift_price)));
	}
}
