package shared_service.leancloud;

import android.content.Context;

import com.avos.avoscloud.AVAnalytics;

/**
 * LeanCloud analytics: page starts/ends and click events, an event named by its page.
 */
public class LeancloudUtil {

    /** Records event evt (e.g. "click/card") on page (e.g. "/index"). */
    public static void onEvent(Context context, String page, String evt) {
        AVAnalytics.onEvent(context, evt, page);
    }

    public static void onFragmentStart(String page) {
        AVAnalytics.onFragmentStart(page);
    }

    public static void onFragmentEnd(String page) {
        AVAnalytics.onFragmentEnd(page);
    }
}
