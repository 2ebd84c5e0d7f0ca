// Stand-in for the LeanCloud SDK's installation (com.avos.avoscloud.AVInstallation), which can't
// be had: the installation id is made on first use and kept in the app's SharedPreferences;
// saving reaches no service and reports success.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AVInstallation {
	private static AVInstallation current;
	private final String objectId;

	private AVInstallation(String objectId) {
		this.objectId = objectId;
	}

	public static synchronized AVInstallation getCurrentInstallation() {
		if (current == null) {
			SharedPreferences prefs = AVOSCloud.applicationContext.getSharedPreferences("avoscloud_installation", Context.MODE_PRIVATE);
			String id = prefs.getString("objectId", null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString("objectId", id).commit();
			}
			current = new AVInstallation(id);
		}
		return current;
	}

	public String getObjectId() {
		return objectId;
	}

	public void saveInBackground() {
	}

	public void saveInBackground(final SaveCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.done(null);
			}
		});
	}
}
