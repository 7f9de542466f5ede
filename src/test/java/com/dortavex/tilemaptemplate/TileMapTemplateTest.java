/*
 * Robolectric tests of the game's launcher activity, TileMapTemplate, which is built fresh before
 * each test from the launch intent once the manifest is checked to point at it. The tests check
 * that its content is a Cocos2dxGLSurfaceView. They also check that the static callMoreAps starts
 * the offer list with fixed extras, and that the static getDEvID reports the telephony device id.
 */
package com.dortavex.tilemaptemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.dortavex.moreapps.MoreAppsListView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TileMapTemplateTest {

	private TileMapTemplate game;

	@Before
	public void launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Checked first, so a manifest that launches another activity fails here rather than in a
		// test body.
		assertEquals(TileMapTemplate.class.getName(), launch.getComponent().getClassName());
		game = Robolectric.buildActivity(TileMapTemplate.class, launch).setup().get();
	}

	@Test
	public void startShowsTheGameView() {
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void callMoreApsStartsTheList() {
		TileMapTemplate.callMoreAps();
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(MoreAppsListView.class.getName(), started.getComponent().getClassName());
		assertEquals("Entertainment", started.getStringExtra("cat"));
		assertEquals("YOUR_MORE_APPS_ID", started.getStringExtra("id"));
		// All three extras are strings, like the extras the offer list test passes when it builds
		// its URL from cat, id and count.
		assertEquals("100", started.getStringExtra("count"));
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an activity.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void getDEvIDGivesTheDeviceId() {
		// The shadow's id is what TelephonyManager.getDeviceId returns here, so a match shows
		// getDEvID reads it from that service.
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
		assertEquals("358240051111110", TileMapTemplate.getDEvID());
	}
}
