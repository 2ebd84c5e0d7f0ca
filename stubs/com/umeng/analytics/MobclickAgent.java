// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which can't be had:
// records nothing.
package com.umeng.analytics;

public class MobclickAgent {
	public enum PageMode {
		AUTO
	}

	public static void setPageCollectionMode(PageMode mode) {
	}
}
