// Stand-in for the Getui push SDK's service core (com.igexin.sdk.GTServiceManager), which can't
// be had: the app's push Service delegates to it, and it does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class GTServiceManager {
	private static final GTServiceManager INSTANCE = new GTServiceManager();

	public static GTServiceManager getInstance() {
		return INSTANCE;
	}

	public void onCreate(Context context) {
	}

	public int onStartCommand(Service service, Intent intent, int flags, int startId) {
		return Service.START_NOT_STICKY;
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}
}
