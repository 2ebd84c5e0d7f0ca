/*
 * Robolectric test of the update dialog shown by MainActivity.showUpDateDialog: it shows the
 * version with a "v" prefix, the notes and two buttons. "Now" opens the download URL with
 * ACTION_VIEW and closes, while "later" closes and starts nothing.
 */
package module.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import module.home.activity.MainActivity;
import support.AppTest;

public class UpdateDialogTest extends AppTest {

    @Test
    public void nowOpensTheUrlAndLaterCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        activity.showUpDateDialog("1.2.0", "修复了一些问题", "http://127.0.0.1:18765/app.apk");
        // getLatestDialog returns the dialog most recently shown, so the second call below finds
        // the new dialog rather than the first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "发现新版本 v1.2.0", "修复了一些问题", "立即更新", "以后再说")));
        // Yes opens the URL as the data of an ACTION_VIEW intent and dismisses the dialog.
        dialog.findViewById(R.id.yes).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18765/app.apk", view.getDataString());
        assertFalse(dialog.isShowing());

        activity.showUpDateDialog("1.2.0", "修复了一些问题", "http://127.0.0.1:18765/app.apk");
        Dialog later = ShadowDialog.getLatestDialog();
        later.findViewById(R.id.no).performClick();
        assertFalse(later.isShowing());
        // No only dismisses: no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
