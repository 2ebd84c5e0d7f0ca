package foundation.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for times that arrive as epoch seconds in text.
 */
public class TimeUtil {

    /** "yyyy-MM-dd" of an epoch-seconds text; text that is no number is returned as it is. */
    public static String formatTime4(String time) {
        try {
            long seconds = Long.parseLong(time.trim());
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
