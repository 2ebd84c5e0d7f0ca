package foundation.helper;

import android.util.Log;

/**
 * Debug log output under one tag.
 */
public class LogUtil {
	public static final String TAG = "hbsc";

	public static void output(String text) {
		Log.d(TAG, text);
	}
}
