// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which can't be had. Weibo counts as
// installed; authorizeClientSso completes at once (on the main thread) for a local account:
// uid "local-user", access_token "wbtoken-local-user", a token the stand-in server accepts.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private static final String LOCAL_UID = "local-user";

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public boolean isWeiboAppInstalled() {
		return true;
	}

	public void authorizeClientSso(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", LOCAL_UID);
		values.putString("access_token", "wbtoken-" + LOCAL_UID);
		values.putString("expires_in", "157679999");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** The sign-in answers without an activity result, so there is nothing to hand on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
