/*
 * Stores the login flag, auto-login flag, user name and password in one private SharedPreferences
 * file, through static accessors. init binds the file using the application context, so the stored
 * handle does not keep an activity alive.
 */
package com.ixlatro.hbsc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persisted sign-in state of the bidding part: login flag, auto-login flag, user name and
 * password. init must run first; before it the getters give their defaults.
 */
public class PreferenceUtils {
    private static final String PREF_NAME = "hbsc_user";
    private static final String KEY_LOGIN = "isLogin";
    private static final String KEY_AUTO_LOGIN = "isAutoLogin";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PASSWORD = "password";

    /**
     * Null until init runs. The getters check for this, but the setters do not, so calling a
     * setter before init throws NullPointerException.
     */
    private static SharedPreferences sPref;

    public static void init(Context context) {
        sPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return sPref != null && sPref.getBoolean(KEY_LOGIN, false);
    }

    public static void setLogin(boolean login) {
        // apply writes to disk in the background. A read that follows at once still sees the new
        // value, because the in-memory copy changes right away.
        sPref.edit().putBoolean(KEY_LOGIN, login).apply();
    }

    public static boolean isAutoLogin() {
        return sPref != null && sPref.getBoolean(KEY_AUTO_LOGIN, false);
    }

    public static void setAutoLogin(boolean autoLogin) {
        sPref.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public static String getUserName() {
        // An empty string is returned both before init and when nothing has been stored.
        return sPref == null ? "" : sPref.getString(KEY_USER_NAME, "");
    }

    public static void setUserName(String name) {
        sPref.edit().putString(KEY_USER_NAME, name).apply();
    }

    public static String getpassword() {
        return sPref == null ? "" : sPref.getString(KEY_PASSWORD, "");
    }

    public static void setpassword(String password) {
        // The password is stored as plain text under the given key.
        sPref.edit().putString(KEY_PASSWORD, password).apply();
    }
}
