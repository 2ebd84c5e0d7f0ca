package foundation.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers for JSON, text and screen sizes.
 */
public class Utils {

    /** The string under key, or "" when the key is absent or null. */
    public static String getString(JSONObject object, String key) {
        return object.isNull(key) ? "" : object.optString(key);
    }

    /**
     * The top-level keys of a request's JSON as form fields. Every value is sent as text, arrays
     * and objects as their JSON text.
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> transformJsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, String.valueOf(json.get(key)));
        }
        return (Map<String, T>) map;
    }

    public static <T> Map<String, T> transformJsonToMap(String json) throws JSONException {
        return transformJsonToMap(new JSONObject(json));
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmail(String text) {
        return text != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDeviceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** A money amount with two decimals ("12.5" gives "12.50"); text that is no number is kept. */
    public static String formatBalance(String balance) {
        try {
            return new DecimalFormat("0.00").format(Double.parseDouble(balance));
        } catch (NumberFormatException | NullPointerException e) {
            return balance;
        }
    }
}
