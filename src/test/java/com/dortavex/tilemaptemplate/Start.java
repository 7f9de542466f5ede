/*
 * Launches whichever activity the manifest marks as the app's launcher, under Robolectric. It
 * prints that activity and the class of the content view's first child. It asserts nothing, so it
 * fails only if the launch or one of the lookups throws.
 */
package com.dortavex.tilemaptemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start (README): launches the manifest's launcher activity in Robolectric, prints it and its view. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity, so the
		// run fails before anything is built.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + activity + " showing "
				+ ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
	}
}
