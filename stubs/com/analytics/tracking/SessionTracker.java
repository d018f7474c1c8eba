/*
 * Stand-in for an analytics service's SDK, which can't be had here: Calc reports each session's
 * resume and pause to it, and it records and sends nothing.
 */
package com.analytics.tracking;

import android.content.Context;

public class SessionTracker {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
