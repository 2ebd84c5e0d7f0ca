package shared_service.leancloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVOSCloud;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import module.home.activity.DeepLinkTestDetailActivity;
import module.home.activity.MainActivity;
import module.message.activity.MessageListActivity;
import server.StandInServer;
import support.AppTest;

public class CustomReceiverTest extends AppTest {

    @SuppressWarnings("unchecked")
    @Test
    public void eachNotificationOpensItsOwnLink() {
        Map<String, Object> config = StandInServer.data().config;
        // The server config nests the keys as config → "config" → "leancloud", with the feature
        // flags under "feature". They are written before MainActivity is built.
        Map<String, Object> leancloud = (Map<String, Object>) ((Map<String, Object>) config.get("config")).get("leancloud");
        leancloud.put("app_id", "lc-app");
        leancloud.put("app_key", "lc-key");
        ((Map<String, Object>) config.get("feature")).put("leancloud_push", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // In the AVOSCloud stub only initialize sets applicationContext, so this waits, for about
        // ten seconds at most, until the app has initialized LeanCloud.
        assertTrue(idleUntil(() -> AVOSCloud.applicationContext != null));

        Context app = RuntimeEnvironment.getApplication();
        push(app, "公告来了", "hbsc://notice/list");
        // If both pushes landed in the same second they would share a notification id, and the
        // second would replace the first, leaving one notification instead of two.
        nextSecond();
        // An empty link: tapping this one must open MessageListActivity instead of a deep link.
        push(app, "新消息", "");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());

        // Tapping the older one still opens its own link; the newer one opens the message list.
        main.newIntent(tap(shown, "公告来了"));
        // MainActivity handles the replayed intent by starting the next screen, which is read from
        // its shadow.
        Intent first = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DeepLinkTestDetailActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("hbsc://notice/list", first.getStringExtra("url"));
        main.newIntent(tap(shown, "新消息"));
        assertEquals(MessageListActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // Push switched off: nothing more is shown.
        app.getSharedPreferences(appcore.utility.UserAppConst.USER_DATA, Context.MODE_PRIVATE).edit().putBoolean("isPush", false).commit();
        // A new second is still needed: a notification reusing an old id would replace one, keep
        // the count at 2 and hide the failure.
        nextSecond();
        push(app, "不显示", "");
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    /** Notification ids count seconds: lets a second pass on the real and the shadow clock. */
    private static void nextSecond() {
        // The shadow clock moves 2 s and the thread sleeps 1.1 s of real time, so the id changes
        // whichever clock it is taken from.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The intent that tapping the notification with this text sends. */
    private static Intent tap(List<Notification> shown, String text) {
        for (Notification n : shown) {
            // String.valueOf turns a missing text into "null", so a notification without text
            // fails the match instead of throwing.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                // This is the intent wrapped in the notification's PendingIntent, which is what a
                // tap would send.
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + text);
    }

    private static void push(Context app, String alert, String link) {
        Intent intent = new Intent(app.getPackageName());
        // The JSON is built by concatenation with no escaping, so alert and link must hold no
        // quotes or backslashes; push(app, "新消息", "") gives {"alert":"新消息","link":""}.
        intent.putExtra("com.avos.avoscloud.Data", "{\"alert\":\"" + alert + "\",\"link\":\"" + link + "\"}");
        // The receiver is called directly and synchronously, since the stub PushService delivers
        // nothing.
        new CustomReceiver().onReceive(app, intent);
    }
}
