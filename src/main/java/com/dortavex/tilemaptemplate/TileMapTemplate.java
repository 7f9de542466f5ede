/*
 * Hosts the Cocos2d-x game: it loads the native cocos2dcpp library when the class loads, supplies
 * a GL surface with a stencil buffer, and offers static helpers. onCreate stores the activity in
 * the static context field, which callMoreAps and getDEvID both use, so neither can run before the
 * first onCreate.
 */
package com.dortavex.tilemaptemplate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.revmob.cocos2dx.RevMobWrapper;
import com.sbstrm.appirater.Appirater;
import com.dortavex.moreapps.MoreAppsListView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class TileMapTemplate extends Cocos2dxActivity {

	private static Context context;
	public static String moreAppId = "YOUR_MORE_APPS_ID";
	public static String moreAppcategory="Entertainment";
	
	static {
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RevMobWrapper.setActivity(this);
    	Appirater.appLaunched(this);		
    	context=TileMapTemplate.this;
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TileMapTemplate should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	public static void callMoreAps()
	{
		System.out.println("Call  side Call More Apps --------------------------");
		// The cat, id and count extras are the keys MoreAppsListView.onCreate reads to build its
		// request URL; count is passed as a string because it is read back with getString.
		Intent myIntent = new Intent(context,MoreAppsListView.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.putExtra("cat", moreAppcategory);
	    myIntent.putExtra("id", moreAppId);
	    myIntent.putExtra("count", "100");
		context.startActivity(myIntent);
		System.out.println("Call  side Call More Apps --------------------------out ");
	}
	
	// Get IMEI number
	public static String getDEvID() {
		System.out.println("in side getDEvID --------------------------");

		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		String s = "";
		// Appending to an empty string turns a null device ID into the text "null" instead of
		// returning null.
		s += telephonyManager.getDeviceId();
		System.out.println("in side getDEvID -------------------------" + s);

		return s;
	}
	
}
