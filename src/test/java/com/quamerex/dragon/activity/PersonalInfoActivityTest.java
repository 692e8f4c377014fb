/*
 * Drives PersonalInfoActivity on its property, equipment and mercenary pages against scripted
 * server replies, then checks both the views and the requests the screen sent. Each test starts a
 * stub and opens the screen through open. open runs Roles.enter first, which is where the role id
 * 7 at the head of each sent request comes from. Replies are handled off the main thread, so
 * checks that follow a request poll with Roles.await, which also moves the looper clock on. The
 * stub is stopped after every test.
 */
package com.quamerex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.EquipmentCompareDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.PropertyHandleDialog;
import com.quamerex.dragon.testing.StandIn;
import com.quamerex.dragon.view.GridGallery;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
	/** 1012: strength 10, agility 11, physique 12, luck 13 (strength +1 from items), 2 points left. */
	private static final String PROPERTY = "1012\nbyte 0\nstring 勇者\nshort 10\nbyte 1\nshort 5\nshort 2\nint 30\nshort 5000\nstring 开心\n"
			+ "int 10\nint 11\nint 12\nint 13\nint 1\nint 0\nint 0\nint 0\nint 2\n"
			+ "int 300\nint 50\nint 40\nint 60\nint 20\nshort 8500\nshort 1200\nshort 0\nshort 0\nint 7\nshort 0\n";
	private GameServerStub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * windowState picks the page the screen opens on (PROPERTY, EQUIPMENT or MERCENARY).
	 * Roles.enter runs first so the screen finds a connection and a role, and setup() takes the
	 * activity through create, start and resume.
	 */
	private static Activity open(int windowState) throws Exception {
		Roles.enter();
		return Robolectric.buildActivity(PersonalInfoActivity.class,
				new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY").putExtra("windowState", windowState)).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Points go one at a time while some are left; saving sends the new totals with 1013. */
	@Test
	public void showsAttributesAndSavesAddedPoints() throws Exception {
		// The 1012 reply feeds the property page, and the 1013 reply answers the save further
		// down.
		stub = StandIn.start(PROPERTY + "1013\nbyte 0\n");
		final Activity a = open(PersonalInfoActivity.PROPERTY);
		// The base strength shows only once the 1012 reply has been handled, so every later check
		// waits on it.
		Roles.await(() -> text(a, R.id.strength_tv).equals("力量：10"));
		// The fifth int of PROPERTY, 1, is shown as the item bonus after the base strength of 10.
		assertEquals("力量：10 + 1", text(a, R.id.strength_all_tv));
		// The range is built from the ints 40 and 60 of the reply.
		assertEquals("攻击：40~60", text(a, R.id.attack_tv));
		assertEquals("剩余点数：2", text(a, R.id.remain_points_tv));

		a.findViewById(R.id.agility_btn).performClick();
		PropertyHandleDialog points = StandIn.dialog(PropertyHandleDialog.class, true);
		// There are three taps but only 2 points left, so the third must be refused. Agility ends
		// at 11 + 2 = 13 and the remaining points at 0.
		for (int i = 0; i < 3; i++) {
			points.findViewById(R.id.increase_btn).performClick();
		}
		points.findViewById(R.id.ok_btn).performClick();
		// Runs the updates the dialog posted to the main looper before the page is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("敏捷：13", text(a, R.id.agility_tv));
		assertEquals("+2", text(a, R.id.agility_addition_tv));
		assertEquals("剩余点数：0", text(a, R.id.remain_points_tv));

		a.findViewById(R.id.save_btn).performClick();
		Roles.await(() -> StandIn.request(stub, 1013) != null);
		DataInputStream sent = StandIn.request(stub, 1013);
		// The 1013 body is the role id, then strength, agility, physique and luck as totals after
		// the added points, then the points still left.
		assertEquals(7, sent.readLong());
		assertEquals(10, sent.readInt());
		assertEquals(13, sent.readInt());
		assertEquals(12, sent.readInt());
		assertEquals(13, sent.readInt());
		assertEquals(0, sent.readInt());
		// The success dialog shows only after the 1013 reply has been handled.
		Roles.await(() -> StandIn.dialog(PersonalInfoDialog.class, true) != null);
		assertEquals(a.getString(R.string.personal_info_dialog_property_points_successed),
				((TextView) StandIn.dialog(PersonalInfoDialog.class, true).findViewById(R.id.content_tv)).getText().toString());
	}

	/** The equipment page lists the bag's equipment; equipping the sword puts it in the weapon slot. */
	@Test
	public void equippingFromTheListFillsTheWeaponSlot() throws Exception {
		// Adds three replies: the bag list (3004) with one item, id 71; the detail (3005) of the
		// sword 铁剑 that the compare dialog asks for; and the 4021 reply to the equip request.
		stub = StandIn.start(PROPERTY
				+ "3004\nbyte 0\nbyte 1\nstring 10\nlong 71\nshort 50\nstring /swf/xiuli.swf\nbyte 0\nint 1\nint 0\n"
				+ "3005\nbyte 0\nstring 10\nlong 71\nshort 1\nshort 1\nbyte 0\nstring 铁剑\nshort 50\nshort 5\nshort 9\n"
				+ "short 1\nshort 1\nshort 1\nint 10\nshort 1\nshort 1\nshort 1\nshort 1\nshort 1\nstring /swf/xiuli.swf\nshort 50\n"
				+ "4021\nbyte 0\n");
		final Activity a = open(PersonalInfoActivity.EQUIPMENT);
		final GridGallery list = a.findViewById(R.id.equipment_gg);
		// The adapter is set once the 3004 reply has been handled.
		Roles.await(() -> list.getAdapter() != null);
		// Before equipping there is no weapon, and the empty weapon slot ignores taps.
		assertNull(RoleInf.getInstance().getWeapon());
		assertFalse(a.findViewById(R.id.weaponLayout).isClickable());
		((GridView) list.getAdapter().getView(0, null, list)).performItemClick(null, 0, 0);
		final View equip = StandIn.dialog(EquipmentCompareDialog.class, true).findViewById(R.id.equip_btn);
		// Waits for both the 3005 request and the equip button turning clickable before tapping
		// it.
		Roles.await(() -> StandIn.request(stub, 3005) != null && equip.isClickable());
		equip.performClick();

		Roles.await(() -> RoleInf.getInstance().getWeapon() != null);
		// 4021 carries the role id, then the id of the item to equip.
		DataInputStream sent = StandIn.request(stub, 4021);
		assertEquals(7, sent.readLong());
		assertEquals(71, sent.readLong());
		assertEquals(71, RoleInf.getInstance().getWeapon().getId());
		// Once filled, the weapon slot takes taps.
		assertTrue(a.findViewById(R.id.weaponLayout).isClickable());
	}

	/** 13 items fill two pages of 12; a tap on the first page, after the gallery built the second beside it, marks the tapped item. */
	@Test
	public void tapMarksTheItemOfItsOwnPage() throws Exception {
		// Thirteen items with ids 71 to 83; twelve fit on a page, so the thirteenth makes a second
		// page.
		StringBuilder items = new StringBuilder(PROPERTY + "3004\nbyte 0\nbyte 13\n");
		for (int i = 1; i <= 13; i++) {
			items.append("string 10\nlong ").append(70 + i).append("\nshort 50\nstring /swf/xiuli.swf\nbyte 0\n");
		}
		stub = StandIn.start(items + "int 1\nint 0\n");
		final Activity a = open(PersonalInfoActivity.EQUIPMENT);
		final GridGallery list = a.findViewById(R.id.equipment_gg);
		// Waits until the gallery shows a single page that holds its twelve cells.
		Roles.await(() -> list.getChildCount() == 1 && ((GridView) list.getChildAt(0)).getChildCount() == 12);
		// Builds page 1 the way the gallery builds the neighbour of the shown page, so the tap
		// below comes after a later page was made.
		list.getAdapter().getView(1, null, list);
		final GridView first = (GridView) list.getChildAt(0);
		// Taps the third cell, position 2, of the first page.
		first.performItemClick(first.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		View item = first.getChildAt(2).findViewById(R.id.content_iv);
		// The selected background must land on the tapped cell of the first page, not on a cell of
		// the page built last.
		assertEquals(R.drawable.grid_25_selected, shadowOf(item.getBackground()).getCreatedFromResId());
	}

	/** An open slot (state 20) shows its tip and a 捕获 button, which leads to the capture screen. */
	@Test
	public void openSlotOffersCapture() throws Exception {
		// One mercenary slot, id 1, whose state string is 20.
		stub = StandIn.start("3000\nbyte 0\nbyte 1\nlong 1\nstring 20\nlong 0\nshort 0\nbyte 0\nint 0\nint 0\nbyte 0\nbyte 0\n");
		final Activity a = open(PersonalInfoActivity.MERCENARY);
		final TextView name = a.findViewById(R.id.name_tv);
		Roles.await(() -> name.getText().toString().equals(a.getString(R.string.personal_info_mercenary_add_tip)));
		assertTrue(name.isShown());
		// The same button serves for relieving a mercenary and, on an open slot, for capture.
		TextView capture = a.findViewById(R.id.relieve_btn);
		assertTrue(capture.isShown());
		assertEquals("捕获", capture.getText().toString());
		capture.performClick();
		// The tap starts the capture screen, matched by its action.
		assertEquals("COM.QUAMEREX.DRAGON.ACTIVITY.CAPTUREACTIVITY", shadowOf(a).getNextStartedActivity().getAction());
	}

	/** Opening a coin slot (815, third in the list) moves it up beside the open slot 803, and the panel stays on it. */
	@Test
	public void openedSlotStaysSelected() throws Exception {
		// Each slot's fields after its id; format fills in the state string and the first int.
		// Slot 803 has state 20, while 804, 815 and 826 have state 10 with 45, 750 and 0 in that
		// int.
		String slot = "string %s\nlong 0\nshort 0\nbyte 0\nint %d\nint 0\n";
		stub = StandIn.start("3000\nbyte 0\nbyte 2\nlong 803\n" + String.format(slot, "20", 0) + "long 804\n" + String.format(slot, "10", 45)
				+ "byte 1\nlong 815\n" + String.format(slot, "10", 750) + "byte 1\nlong 826\n" + String.format(slot, "10", 0) + "3001\nbyte 0\n");
		final Activity a = open(PersonalInfoActivity.MERCENARY);
		final GridGallery list = a.findViewById(R.id.mercenary_gg);
		Roles.await(() -> list.getAdapter() != null);
		((GridView) list.getAdapter().getView(0, null, list)).performItemClick(null, 2, 2);
		final TextView button = a.findViewById(R.id.relieve_btn);
		// A slot in state 10 puts the open label on the shared button.
		assertEquals(a.getString(R.string.personal_info_mercenary_open), button.getText().toString());
		button.performClick();
		Roles.await(() -> StandIn.request(stub, 3001) != null);
		// The 3001 request names the slot to open.
		assertEquals(815, StandIn.request(stub, 3001).readLong());
		Roles.await(() -> StandIn.dialog(PersonalInfoDialog.class, true) != null);
		// After the success dialog the panel still shows slot 815, now open, so it shows the add
		// tip and the capture label.
		assertEquals(a.getString(R.string.personal_info_mercenary_add_tip), text(a, R.id.name_tv));
		assertEquals("捕获", button.getText().toString());
	}
}
