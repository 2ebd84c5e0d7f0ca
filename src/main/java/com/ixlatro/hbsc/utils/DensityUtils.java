/*
 * Reads the screen width and height in pixels from the activity's resource display metrics. Both
 * methods work without layout or view access.
 */
package com.ixlatro.hbsc.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels.
 */
public class DensityUtils {

    /**
     * The value follows the current orientation, so width and height swap when the device is
     * rotated.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
