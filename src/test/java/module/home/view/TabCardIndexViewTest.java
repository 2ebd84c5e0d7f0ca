/*
 * Robolectric tests of the home top bar in MainActivity and its unread dot, search and message
 * entries and scan button. The scan helper drives CaptureActivity for a result, hands the result
 * back to MainActivity, and returns the detail screen started from it. A scanned text that is a
 * URI is deep linked, and one that is not is dropped.
 */
package module.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import appcore.utility.UserAppConst;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import module.brarilia.activity.SearchActivity;
import module.home.activity.DeepLinkTestDetailActivity;
import module.home.activity.MainActivity;
import module.message.activity.MessageCenterActivity;
import shared_service.scanCode.zxing.CaptureActivity;
import support.AppTest;

public class TabCardIndexViewTest extends AppTest {

    @Test
    public void topBarOpensSearchNewsAndShowsUnread() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = activity.findViewById(R.id.home_message_unread);
        // The dot is shown once the unread count arrives from the server.
        assertTrue(idleUntil(() -> dot.getVisibility() == View.VISIBLE));

        activity.findViewById(R.id.home_search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.home_news_ll).performClick();
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Read up to the newest system message: the next count is 0 and the dot goes.
        activity.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE).edit()
                .putString("messageLastTime1", "1700200000").commit();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.home_message_unread).getVisibility());
    }

    @Test
    public void scanResultIsDeepLinkedAndNonUriDropped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // A URI scan is passed on as the "url" extra of the detail activity.
        assertEquals("hbsc://goto/index", scan(activity, "hbsc://goto/index").getStringExtra("url"));
        // Text that is not a URI starts nothing, so scan returns null.
        assertNull(scan(activity, "not a uri"));
    }

    /** Taps scan, types text in the capture screen, hands its result back; the next started screen. */
    private Intent scan(MainActivity activity, String text) {
        activity.findViewById(R.id.home_scan_ll).performClick();
        // The capture screen is started for a result with request code 1, which is how the result
        // is matched on return.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.requestCode);
        // The same start is also in the plain started list; taking it out leaves only the detail
        // start for the check below.
        shadowOf(activity).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        ((EditText) capture.findViewById(android.R.id.edit)).setText(text);
        capture.findViewById(android.R.id.button1).performClick();
        // Hands the capture screen's result code and intent back to MainActivity as if it had
        // finished.
        shadowOf(activity).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only a start that did happen is checked as the detail activity; null is returned to the
        // caller as is.
        if (next != null) assertEquals(DeepLinkTestDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
