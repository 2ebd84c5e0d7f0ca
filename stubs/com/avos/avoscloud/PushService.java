// Stand-in for the LeanCloud SDK's push (com.avos.avoscloud.PushService), which can't be had:
// subscribes nowhere and delivers nothing; CustomReceiver is driven by handing it a push intent.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
	}

	public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
	}
}
