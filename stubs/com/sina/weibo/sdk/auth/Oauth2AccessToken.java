// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which can't be had: a sign-in token, read from
// the answer's uid / access_token / expires_in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Builds a token from a sign-in Bundle, where expiresTime becomes now plus expires_in seconds and
 * stays zero when expires_in is absent.
 */
public class Oauth2AccessToken {
	private String uid = "";
	private String token = "";
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setUid(bundle.getString("uid", ""));
		accessToken.setToken(bundle.getString("access_token", ""));
		String expiresIn = bundle.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			accessToken.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
