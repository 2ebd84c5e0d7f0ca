// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which can't be had: starts no
// push connection and delivers nothing; GetuiIntentService is driven by handing it a message.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context, Class<? extends Service> userServiceClass) {
	}

	public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
	}
}
