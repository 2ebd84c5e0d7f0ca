/*
 * Tests the deep-link test screen, whose rows are the router's registry plus six test links. `tap`
 * finds a row by its link pattern, clicks it and returns the intent it started. The test checks
 * each kind of link's target screen and extras. It also checks that `showDeepLinking` hands a web
 * URL to `ACTION_VIEW` and starts nothing for an unknown app link.
 */
package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.RouterEntry;
import bootstrap.router.deepLinking.UIRouter;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import module.tradecore.activity.SearchResultActivity;
import support.AppTest;
import uikit.component.view.XListView;

public class DeepLinkTestActivityTest extends AppTest {

    /**
     * Both fields are set by the test before `tap` reads them.
     */
    private DeepLinkTestActivity activity;
    private ListAdapter rows;

    /** Taps the row whose link is url; the screen it starts. */
    private Intent tap(String url) {
        // Compares patterns exactly and clicks the first matching row.
        for (int i = 0; i < rows.getCount(); i++) {
            if (((RouterEntry) rows.getItem(i)).pattern.equals(url)) {
                rows.getView(i, null, null).performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // A pattern with no row fails the test and names the URL.
        throw new AssertionError("no row " + url);
    }

    @Test
    public void registryAndTestLinksOpenTheirScreens() {
        activity = Robolectric.buildActivity(DeepLinkTestActivity.class).setup().get();
        rows = ((HeaderViewListAdapter) ((XListView) activity.findViewById(R.id.test_layout)).getAdapter()).getWrappedAdapter();
        // Six rows on top of the registry's entries.
        assertEquals(new UIRouter().getRegistrys().size() + 6, rows.getCount());

        // The notice link opens the detail test screen with the link in its "url" extra, not the
        // notice list itself.
        Intent notices = tap("hbsc://notice/list");
        assertEquals(DeepLinkTestDetailActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("hbsc://notice/list", notices.getStringExtra("url"));

        Intent shops = tap("hbsc://search/shop?k=sexy");
        assertEquals(SearchResultActivity.class.getName(), shops.getComponent().getClassName());
        // The default passed to `getBooleanExtra` is the opposite of the expected value, so a
        // missing extra also fails.
        assertFalse(shops.getBooleanExtra("isgoods", true));
        assertEquals("sexy", shops.getStringExtra("keyword"));
        assertTrue(tap("hbsc://search/product?k=sexy").getBooleanExtra("isgoods", false));

        Intent byId = tap("hbsc://preview/theme?id=1");
        assertEquals(DownloadThemeDialogActivity.class.getName(), byId.getComponent().getClassName());
        // The id form passes the id with `IS_URL` false; the url form passes `IS_URL` true.
        assertEquals("1", byId.getStringExtra(DownloadThemeDialogActivity.URL_OR_ID));
        assertFalse(byId.getBooleanExtra(DownloadThemeDialogActivity.IS_URL, true));
        assertTrue(tap("hbsc://preview/theme?url=http://cdn.example/492b6150190170a8955a280ba97ddd0d571877e453562.zip")
                .getBooleanExtra(DownloadThemeDialogActivity.IS_URL, false));

        assertEquals(LeadActivity.class.getName(), tap("hbsc://preview/splash?id=1").getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), tap("hbsc://preview/page?name=index1").getComponent().getClassName());

        DeepLinkingUtils.showDeepLinking(activity, "https://example.com/a");
        // A web link is handed on as an `ACTION_VIEW` intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        DeepLinkingUtils.showDeepLinking(activity, "hbsc://no/such");
        // An app link the router does not know starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
