/*
 * Stand-in for the ad SDK's entry point (an ad service, not rebuilt here): build shows no ad,
 * onBackPressed and exit do only the navigation that the screens hand to it.
 */
package com.startapp.android.publish.adpps;

import android.app.Activity;
import android.content.Intent;

public class ADpps {

	/** Shows no ad. */
	public static void build(Activity activity) {
	}

	/** Starts target and finishes activity, as the screens' Back expects. */
	public static void onBackPressed(Activity activity, Class<?> target, Object extra) {
		activity.startActivity(new Intent(activity, target));
		activity.finish();
	}

	/** Leaves the app from the start screen. */
	public static void exit(Activity activity) {
		activity.finish();
	}
}
