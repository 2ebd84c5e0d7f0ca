/*
 * Turns push broadcasts into tap-to-open notifications when both the user's "isPush" preference
 * and the app's LeanCloud push flag allow it. The JSON payload in the "com.avos.avoscloud.Data"
 * extra supplies the "alert" text shown and the "link" passed to MainActivity. Any exception is
 * caught and ignored, so a malformed push shows nothing.
 */
package shared_service.leancloud;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import appcore.model.AppDataCenter;
import appcore.utility.UserAppConst;

import com.avos.avoscloud.AVOSCloud;
import com.ixlatro.hbsc.R;

import module.home.activity.MainActivity;

import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver {
	private SharedPreferences mShared;
	@SuppressWarnings("deprecation")
	@Override
    public void onReceive(Context context, Intent intent) {
		mShared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
		// A missing "isPush" key counts as enabled, so pushes show until the user turns them off.
		if (!mShared.getBoolean("isPush", true)) {
			return;
		}
		try {
			// Only broadcasts whose action equals the package name are handled; a null action
			// throws and ends in the empty catch.
			if (intent.getAction().equals(context.getPackageName())
					&& AppDataCenter.getInstance().isLeanCloudPushEnable()) {
				JSONObject jsonObject = new JSONObject(intent.getExtras().getString(
                        "com.avos.avoscloud.Data"));
				// getString throws if "link" or "alert" is absent, so such a payload posts no
				// notification.
				String link = jsonObject.getString("link");
				String notice = jsonObject.getString("alert");
				
				Intent i = new Intent(AVOSCloud.applicationContext, MainActivity.class);
				i.setAction("bccsclient.action.PUSHCLICK");
				// The activity is started from the application context rather than an activity,
				// which needs a new task.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("CustomContent", link);
				
				// 用当前时间生成通知 id，避免新通知覆盖旧通知
				int mNotificationId = Integer.parseInt(String.valueOf(System.currentTimeMillis()).substring(2, 10));
				// The notification id is also the request code, so each notification keeps its own
				// PendingIntent and link; FLAG_UPDATE_CURRENT only refreshes a same-id one.
				PendingIntent contentIntent = PendingIntent.getActivity(AVOSCloud.applicationContext, mNotificationId,
						i, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AVOSCloud.applicationContext)
						.setSmallIcon(R.drawable.applogo)
						.setContentTitle(AVOSCloud.applicationContext.getResources().getString(R.string.app_name))
						.setContentText(notice)
						.setTicker(notice);
				mBuilder.setContentIntent(contentIntent);
				// The notification is removed once tapped.
				mBuilder.setAutoCancel(true);
				NotificationManager mNotifyMgr = (NotificationManager)AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotifyMgr.notify(mNotificationId, mBuilder.build());
			}
		} 
		catch (Exception e) {
		}
								
	}
}
