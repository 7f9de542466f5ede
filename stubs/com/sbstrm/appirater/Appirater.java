// Small replacement for the Appirater rating-prompt library, which no registry here serves: it counts
// launches and, from LAUNCHES_UNTIL_PROMPT on, asks the player to rate the app until the player rates
// (in the market app) or declines.
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Appirater {

	static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void appLaunched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("appirater", Context.MODE_PRIVATE);
		int launches = prefs.getInt("launches", 0) + 1;
		prefs.edit().putInt("launches", launches).apply();
		if (prefs.getBoolean("done", false) || launches < LAUNCHES_UNTIL_PROMPT)
			return;
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("done", true).apply();
				if (which == DialogInterface.BUTTON_POSITIVE)
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
			}
		};
		// Only rate and decline buttons here; the Appirater library also offers a remind-later
		// choice and waits for days as well as launches.
		new AlertDialog.Builder(context).setMessage("Enjoying the game? Please rate it.")
				.setPositiveButton("Rate", answer).setNegativeButton("No, thanks", answer).show();
	}
}
