/*
 * Drives NumenPowerUpActivity through one power-up against a scripted GameServerStub: an equipment
 * page (3063), the chosen weapon's detail (3058) and the result (3151). powerUp() walks the whole
 * path, from picking the weapon through the confirm and progress dialogs, and returns the result
 * text; the two tests differ only in the 3151 reply and check the level shown after it.
 */
package com.quamerex.dragon.activity;

import static com.quamerex.dragon.activity.NumenMainDialogActivityTest.serve;
import static com.quamerex.dragon.activity.NumenMainDialogActivityTest.dialogText;
import static com.quamerex.dragon.testing.StandIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerex.dragon.dialog.DiancishiHeGaojibaohuyaoDeShiyongDialog;
import com.quamerex.dragon.dialog.NumenPowerUpDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.view.Gauge;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class NumenPowerUpActivityTest {
	/** One equipment page entry: weapon 77 "龙刀", +2, level 5, worn, durability 100. */
	static final String WEAPON = "byte 1\nbyte 10\nlong 77\nstring 龙刀\nbyte 2\nshort 5\nbyte 1\nshort 100\nstring /arrive1.png\nint 1\n";

	private GameServerStub stub;
	private ActivityController<NumenPowerUpActivity> controller;
	private ViewGroup list;

	@After
	public void tearDown() {
		stub.stop();
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private String text(int id) {
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

	/** Chooses the weapon, then powers it up without rage or items; returns the result's text. */
	private String powerUp(String result) throws Exception {
		// weapon detail: base and powered-up rows, then rate 85.5%, no spirit power, no gold, no
		// items, 5 diamonds for rage, 100 held, no stones or potions
		String weapon = "byte 0\nint 10\nint 20\nshort 1\nshort 2\nshort 3\nshort 4\nshort 5\nshort 6\nshort 1250\nshort 300\nshort 9\n"
				+ "int 11\nint 22\nshort 1\nshort 2\nshort 3\nshort 4\nshort 5\nshort 6\nshort 1250\nshort 300\nshort 9\n"
				+ "short 8550\nshort 0\nint 0\nbyte 0\nint 5\nint 100\nint 0\nint 0\nshort 10\nshort 20\n";
		// Replies are queued in the order the flow needs them: page, detail, then the power-up
		// result.
		stub = serve("3063\nbyte 0\n" + WEAPON + "3058\n" + weapon + "3151\n" + result);
		controller = Robolectric.buildActivity(NumenPowerUpActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENPOWERUPACTIVITY")).setup();
		list = (ViewGroup) controller.get().findViewById(R.id.numen_powerup_lyt_hscrollframe);
		StandIn.await(() -> list.getChildCount() == 1);
		// Tapping the row's icon selects the weapon; the wait ends once the power-up button is
		// enabled.
		list.getChildAt(0).findViewById(R.id.numen_powerup_iv_equipment_icon).performClick();
		StandIn.await(() -> controller.get().findViewById(R.id.numen_powerup_btn_powerup).isEnabled());
		assertEquals("龙刀:(LV:5)", text(R.id.numen_powerup_tv_baseattr1));
		assertEquals("攻击力：10-20", text(R.id.numen_powerup_tv_baseattr2));
		assertEquals("攻击力：11-22", text(R.id.numen_powerup_tv_powerupattr1));
		// The rate 8550 from the detail shows as 85%, so the half percent is dropped.
		assertEquals("当前成功率：85%", text(R.id.numen_powerup_tv_superpowerup));

		controller.get().findViewById(R.id.numen_powerup_btn_powerup).performClick();
		// The confirm dialog's OK is pressed with neither rage nor an item chosen.
		shown(DiancishiHeGaojibaohuyaoDeShiyongDialog.class).findViewById(R.id.diancishihegaojibaohuyao_btn_ok).performClick();
		// the progress dialog closes on its next 50 ms tick once its gauge is full, and only then
		// the request goes out
		NumenPowerUpDialog progress = shown(NumenPowerUpDialog.class);
		((Gauge) progress.findViewById(R.id.numen_powerup_dialog_gauge)).add(100);
		StandIn.idleFor(50);
		assertTrue(!progress.isShowing());
		return dialogText(shown(PersonalInfoDialog.class), R.id.content_tv);
	}

	private String level() {
		return ((TextView) list.getChildAt(0).findViewById(R.id.numen_powerup_tv_equipment_level)).getText().toString();
	}

	@Test
	public void powerUpSendsTheChoiceAndShowsTheResult() throws Exception {
		assertEquals("恭喜您,强化成功", powerUp("byte 0\n"));
		// Success raises the row from +2 to +3; on failure it stays at +2.
		assertEquals("+3", level());
		DataInputStream sent = StandIn.request(stub, 3151);
		// Unlike the other numen requests, 3151 begins with the item id 77 and the byte 10 from
		// WEAPON, with role id 7 only third.
		assertEquals(77, sent.readLong());
		assertEquals(10, sent.readByte());
		assertEquals(7, sent.readLong());
		assertEquals(0, sent.readByte()); // no rage
		assertEquals(0, sent.readByte()); // no item
		assertEquals(0, sent.readShort());
		// 8550 is the rate the detail reply sent, echoed back.
		assertEquals(8550, sent.readShort());
		assertEquals(0, sent.readInt());
	}

	@Test
	public void aFailedPowerUpSaysSo() throws Exception {
		assertEquals("很遗憾！强化失败！", powerUp("byte 1\nshort 0\nstring 失败\n"));
		assertEquals("+2", level());
	}
}
