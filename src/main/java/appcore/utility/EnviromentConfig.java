package appcore.utility;

import android.content.Context;

import com.ixlatro.hbsc.R;

/**
 * The address of the shop service, read from the string resource service_url (ends with "/").
 */
public class EnviromentConfig {
    private static String serviceUrl;

    public static void init(Context context) {
        serviceUrl = context.getString(R.string.service_url);
    }

    public static String serviceUrl() {
        return serviceUrl;
    }
}
