package appcore.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names of the app's preference files and other shared constants.
 */
public class UserAppConst {
    /** Preferences of the signed-in user (session, push id, message read times). */
    public static final String USER_DATA = "user_data";
    /** Preferences of the app itself (first-run flags). */
    public static final String APP_DATA = "app_data";

    /** A new file name for a captured photo, from the current time. */
    public static String imageName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".jpg";
    }
}
