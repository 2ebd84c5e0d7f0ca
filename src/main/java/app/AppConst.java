package app;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Constants of the app shell.
 */
public class AppConst {
    /** A new file name for a cropped picture (PNG), from the current time. */
    public static String imageName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".png";
    }
}
