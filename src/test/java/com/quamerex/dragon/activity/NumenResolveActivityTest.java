/*
 * Drives NumenResolveActivity against a scripted GameServerStub: a 3064 equipment page, the
 * weapon's 3065 detail and, where a resolve is expected, a 3057 result. chooseWeapon sets the
 * numen's spirit power, opens the screen and picks the only weapon; the tests then check the
 * attribute rows, the spirit power against the cost of 5, and what a resolve sends and returns.
 */
package com.quamerex.dragon.activity;

import static com.quamerex.dragon.activity.NumenMainDialogActivityTest.serve;
import static com.quamerex.dragon.activity.NumenMainDialogActivityTest.dialogText;
import static com.quamerex.dragon.testing.StandIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.NumenResolveSucceedDialog;
import com.quamerex.dragon.testing.StandIn;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class NumenResolveActivityTest {
	/** Weapon detail with 伤害 absent (-1); resolving costs 5 spirit power. */
	static final String DETAIL = "3065\nbyte 0\nint 10\nint 20\nshort 1\nshort -1\nshort 3\nshort 4\nshort 5\nshort 6\nshort 1250\nshort 300\nshort 9\nshort 5\n";

	private GameServerStub stub;
	private ActivityController<NumenResolveActivity> controller;
	private ViewGroup list;

	@After
	public void tearDown() {
		stub.stop();
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private void chooseWeapon(int spiritPower, String detail, String replies) throws Exception {
		// Written straight into the numen's field before the screen opens, so the cost check
		// compares against it.
		RoleInf.getInstance().getNumen().mLingli = spiritPower;
		// Shares WEAPON with the power-up test, so the resolve request carries its 77 and 10.
		stub = serve("3064\nbyte 0\n" + NumenPowerUpActivityTest.WEAPON + detail + replies);
		controller = Robolectric.buildActivity(NumenResolveActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENRESOLVEACTIVITY")).setup();
		list = (ViewGroup) controller.get().findViewById(R.id.numen_resolve_lyt_hscrollframe);
		StandIn.await(() -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.numen_powerup_iv_equipment_icon).performClick();
		StandIn.await(() -> controller.get().findViewById(R.id.numen_resolve_btn_resolve).isEnabled());
	}

	private String text(int id) {
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

	@Test
	public void resolveSendsTheItemAndShowsWhatItGave() throws Exception {
		chooseWeapon(7, DETAIL, "3057\nbyte 0\nbyte 2\nlong 1\nstring 铁\nstring /arrive1.png\nshort 2\nlong 2\nstring 铜\nstring /arrive1.png\nshort 1\n");
		// With 伤害 absent the rows close up: the 3 of 幸运 lands in attr3, where a present 伤害 would
		// stand.
		assertEquals("龙刀(lv:5)", text(R.id.numen_resolve_tv_attr0));
		assertEquals("力量：1", text(R.id.numen_resolve_tv_attr2));
		assertEquals("幸运：3", text(R.id.numen_resolve_tv_attr3));
		// Held spirit power over the cost: 7 against the closing short 5 of DETAIL.
		assertEquals("灵力7/5", text(R.id.resolve_need_mana));

		controller.get().findViewById(R.id.numen_resolve_btn_resolve).performClick();
		NumenResolveSucceedDialog gave = shown(NumenResolveSucceedDialog.class);
		assertEquals("铁x2", dialogText(gave, R.id.numen_resolvesucceed_dialog_tv_value1));
		assertEquals("铜x1", dialogText(gave, R.id.numen_resolvesucceed_dialog_tv_value2));
		// The resolved weapon leaves the list and, with nothing chosen, the resolve button turns
		// off.
		assertEquals(0, list.getChildCount());
		assertTrue(!controller.get().findViewById(R.id.numen_resolve_btn_resolve).isEnabled());
		DataInputStream sent = StandIn.request(stub, 3057);
		assertEquals(77, sent.readLong());
		assertEquals(10, sent.readByte());
		// Item id and the byte from WEAPON come first, role id 7 last.
		assertEquals(7, sent.readLong());
	}

	/** A weapon that carries all ten attributes fills the ten rows, its name first; the last attribute has no row. */
	@Test
	public void weaponWithEveryAttributeFillsTheRows() throws Exception {
		// DETAIL holds only one short -1, so the replace fills exactly the 伤害 field with 2; no
		// resolve reply is queued since nothing is resolved.
		chooseWeapon(7, DETAIL.replace("short -1", "short 2"), "");
		assertEquals("伤害：2", text(R.id.numen_resolve_tv_attr3));
		// With every row filled, attr9 holds the short 300, which reads as 3%.
		assertEquals("连击率：3%", text(R.id.numen_resolve_tv_attr9));
		assertEquals("灵力7/5", text(R.id.resolve_need_mana));
	}

	@Test
	public void tooLittleSpiritPowerResolvesNothing() throws Exception {
		// 3 is below the cost of 5, so the toast appears and no 3057 goes out.
		chooseWeapon(3, DETAIL, "");
		controller.get().findViewById(R.id.numen_resolve_btn_resolve).performClick();
		assertEquals("灵力不足，不能分解", ShadowToast.getTextOfLatestToast());
		assertNull(StandIn.request(stub, 3057));
	}
}
