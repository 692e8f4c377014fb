/*
 * Loads every guide named in the guide dictionary asset and checks that it fits the app. For each
 * dictionary key the test sets it as the guide index, clears the static bean and reads the guide
 * again. Each guide must have as many steps as it claims. Each step's owning screen must resolve
 * to a real activity, each image it names must exist under guideImg, and each click id must be a
 * field of R.id. The failure message names the guide and the step.
 */
package com.quamerex.dragon.gameguide.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.gameguide.bean.ActionBean;
import com.quamerex.dragon.gameguide.bean.GameGuideBean;
import com.quamerex.dragon.global.DeviceTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameGuideManagerTest {

	@Test
	public void everyGuideOfTheDicLoads() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		GameGuideManager manager = GameGuideManager.getInstance(activity);
		Properties dic = new Properties();
		dic.load(activity.getAssets().open("guideDic/gameguide.dic"));
		// Fixes the static screen size before any guide is read, so every guide is loaded at the
		// same 800x480.
		com.quamerex.dragon.global.Config.deviceWidth = 800;
		com.quamerex.dragon.global.Config.deviceHeight = 480;
		for (String index : dic.stringPropertyNames()) {
			// Dictionary keys are guide numbers; a key that is not an integer makes parseInt throw
			// and fails the test.
			manager.setGUIDE_INDEX(Integer.parseInt(index));
			// The bean is static: clearing it means a guide that loads nothing leaves null for
			// assertNotNull to catch, instead of the last guide's bean.
			GameGuideManager.gameGuideBean = null;
			manager.readAssetTxt();
			String where = "guide " + index;
			GameGuideBean bean = GameGuideManager.gameGuideBean;
			assertNotNull(where, bean);
			assertEquals(where, bean.getTotalStep(), bean.getActionBeans().size());
			for (ActionBean action : bean.getActionBeans()) {
				checkAction(activity, where + " step " + action.getStep(), action);
			}
		}
	}

	private void checkAction(Activity activity, String where, ActionBean action) throws Exception {
		String ownAct = action.getOwnAct();
		// A name starting with an upper-case letter is taken as "ACTION,ClassName"; anything else
		// is a class name.
		if (DeviceTools.checkStrStartWithUpperChar(ownAct)) {
			// GuideDialog starts new Intent(action) and compares the class name
			String[] target = ownAct.split(",");
			// resolveActivity gives null when no manifest activity answers the action, which
			// assertNotNull reports.
			ResolveInfo info = activity.getPackageManager().resolveActivity(new Intent(target[0]), 0);
			assertNotNull(where, info);
			assertEquals(where, target[1], info.activityInfo.name);
		} else {
			// Class.forName throws for an unknown name, and the class must be an Activity.
			assertTrue(where, Activity.class.isAssignableFrom(Class.forName(ownAct)));
		}
		List<String> images = new ArrayList<String>();
		if (action.getToastStep() != null) {
			images.add(action.getToastStep().getBk_imgName());
			images.add(action.getToastStep().getNextBtnImgName());
		}
		if (action.getImgStep() != null) {
			images.add(action.getImgStep().getToastImg());
		}
		if (action.getGuideAlt() != null) {
			images.add(action.getGuideAlt().getAltDrawableName());
		}
		for (String image : images) {
			// open throws when the image is missing; the stream is closed at once.
			activity.getAssets().open("guideImg/" + image).close();
		}
		if (action.getClickStep() != null) {
			for (String id : action.getClickStep().getClickIdentity().split(",")) {
				// Strips the five-character "R.id." prefix, e.g. "R.id.ok_btn" looks up ok_btn;
				// getField throws when no such id exists.
				R.id.class.getField(id.substring("R.id.".length()));
			}
		}
	}
}
