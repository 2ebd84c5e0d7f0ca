/*
 * Tests the first-run guide that `startLauncher` reaches on a fresh install, with a consent dialog
 * shown over it. Agreeing and swiping past the last page stores `isFirstRunLead1` as false and
 * leads to `MainActivity`, so the next launch goes straight there. The splash preview link still
 * shows the guide without asking for consent again. Quitting the dialog finishes the guide and
 * leaves the flag unwritten as false.
 */
package module.home.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import appcore.utility.UserAppConst;
import bootstrap.router.deepLinking.DeepLinkingUtils;
import support.AppTest;

public class LeadActivityTest extends AppTest {

    @Test
    public void guideLeadsToMainScreenOnceAndIsSkippedAfter() {
        Activity guide = startLauncher();
        assertTrue(guide instanceof LeadActivity);
        // the first run asks for consent over the guide
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(texts(consent.getWindow().getDecorView()).toString().contains("《隐私政策》"));
        consent.findViewById(R.id.agree).performClick();
        assertFalse(consent.isShowing());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.lead_viewPager);
        swipeLeft(pager);
        swipeLeft(pager);
        // Two swipes still leave the guide on screen.
        assertFalse(guide.isFinishing());
        swipeLeft(pager); // past the last page
        // The read defaults to true, so reading false shows the flag was written.
        assertFalse(guide.getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE)
                .getBoolean("isFirstRunLead1", true));
        assertTrue(follow(guide) instanceof MainActivity);

        Activity main = startLauncher();
        assertTrue(main instanceof MainActivity);
        // the preview link still shows the guide, with no consent asked again
        DeepLinkingUtils.previewSphash(main, Uri.parse("hbsc://preview/splash?id=1"));
        Activity preview = follow(main);
        assertTrue(preview instanceof LeadActivity);
        assertFalse(preview.isFinishing());
        // The latest dialog is still the one from the first run, so the preview raised no new
        // consent dialog.
        assertSame(consent, ShadowDialog.getLatestDialog());
    }

    @Test
    public void quittingTheConsentClosesTheGuide() {
        Activity guide = startLauncher();
        ShadowDialog.getLatestDialog().findViewById(R.id.quit).performClick();
        assertTrue(guide.isFinishing());
        // Reading true against a true default shows the flag was not set to false.
        assertTrue(guide.getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE)
                .getBoolean("isFirstRunLead1", true));
    }
}
