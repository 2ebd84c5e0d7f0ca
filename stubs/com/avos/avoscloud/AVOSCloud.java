// Stand-in for the LeanCloud SDK (com.avos.avoscloud.AVOSCloud), which can't be had: keeps the
// id and context the app reads back; talks to no service.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
	public static String applicationId;
	public static Context applicationContext;

	public static void initialize(Context context, String appId, String clientKey) {
		applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		applicationId = appId;
	}

	public static void setLastModifyEnabled(boolean enabled) {
	}

	public static void setDebugLogEnabled(boolean enabled) {
	}
}
