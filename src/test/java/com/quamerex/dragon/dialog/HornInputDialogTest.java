/*
 * A Robolectric test, run with a plain Application, that shows HornInputDialog on a bare activity
 * and types into its edit field. It checks that the text is capped at 50 characters and copied
 * into the content label.
 */
package com.quamerex.dragon.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import cn.hy.resource.constant.ResConstant;
import cn.hy.resource.constant.ResourceConfig;

import com.quamerex.dragon.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HornInputDialogTest {

	/** The horn text is cut at 50 characters and shown as typed in the content frame. */
	@Test
	public void inputIsCappedAndMirrored() {
		// The resource config is set before the dialog is constructed.
		ResConstant.resourceConfig = new ResourceConfig(1.5f, RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HornInputDialog dialog = new HornInputDialog(activity);
		dialog.show();
		EditText edit = (EditText) dialog.findViewById(R.id.horn_inputdialog_et_content);
		TextView content = (TextView) dialog.findViewById(R.id.horn_inputdialog_tf_content);

		edit.setText("abc");
		assertEquals("abc", content.getText().toString());
		// "abc" plus these 61 digits makes 64 characters, so the cap must cut 14 and leave 50.
		edit.append("0123456789012345678901234567890123456789012345678901234567890");
		assertEquals(50, edit.getText().length());
		assertEquals(edit.getText().toString(), content.getText().toString());
		// Dismissed so the dialog's window does not outlive the test.
		dialog.dismiss();
	}
}
