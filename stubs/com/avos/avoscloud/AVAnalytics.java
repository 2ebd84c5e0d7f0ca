// Stand-in for the LeanCloud SDK's analytics (com.avos.avoscloud.AVAnalytics), which can't be
// had: records nothing.
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

public class AVAnalytics {
	public static void setAppChannel(String channel) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void enableCrashReport(Context context, boolean enabled) {
	}

	public static void trackAppOpened(Intent intent) {
	}

	/**
	 * Empty: no event is recorded, unlike LeanCloud's SDK, which records it.
	 */
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onFragmentStart(String pageName) {
	}

	public static void onFragmentEnd(String pageName) {
	}
}
