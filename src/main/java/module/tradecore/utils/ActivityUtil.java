package module.tradecore.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open goods-detail screens: when more than MAX are open (detail opening detail through
 * related goods), the oldest is finished.
 */
public class ActivityUtil {
	public static final int MAX = 5;
	private static final List<Activity> sActivities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		sActivities.add(activity);
		if (sActivities.size() > MAX) {
			sActivities.remove(0).finish();
		}
	}

	/** Forgets every entry of this activity (it is being destroyed). */
	public static void removeAll(Activity activity) {
		while (sActivities.remove(activity)) {
		}
	}
}
