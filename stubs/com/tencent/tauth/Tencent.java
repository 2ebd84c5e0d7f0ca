// Stand-in for the QQ connect SDK (com.tencent.tauth.Tencent), which can't be had. login
// completes at once (on the main thread) for a local account: {openid "local-user",
// access_token "qqtoken-local-user", expires_in}, a token the stand-in server accepts.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static final String LOCAL_OPENID = "local-user";

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject values = new JSONObject();
		try {
			values.put("openid", LOCAL_OPENID);
			values.put("access_token", "qqtoken-" + LOCAL_OPENID);
			values.put("expires_in", "7776000");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
		return 0;
	}

	/** The sign-in answers without an activity result, so there is nothing to hand on. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
