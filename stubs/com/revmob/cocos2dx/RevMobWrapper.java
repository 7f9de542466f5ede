// Stand-in for the RevMob ad SDK's cocos2d-x wrapper, an outside ad service: it keeps the activity
// and shows no ads.
package com.revmob.cocos2dx;

import android.app.Activity;

public class RevMobWrapper {

	static Activity activity;

	public static void setActivity(Activity a) {
		activity = a;
	}
}
