/*
 * Sends warnings to android.util.Log.w under the ActiveAndroid tag and returns Log.w's result.
 */
package foundation.activeandroid.util;

/**
 * Logging under one tag.
 */
public final class Log {
    private static final String TAG = "ActiveAndroid";

    public static int w(String msg) {
        return android.util.Log.w(TAG, msg);
    }
}
