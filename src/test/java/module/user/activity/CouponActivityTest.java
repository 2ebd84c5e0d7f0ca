/*
 * Drives CouponActivity's three ViewPager pages against the server data. It checks paging with a
 * load-more footer, per-page empty panels, a recreated view, the page chosen by an extra, and the
 * offline page. The static helpers here, also imported by CollectedActivityTest, pull page views
 * out of the pager adapter by reflection. They also unwrap the XListView header adapter, whose
 * headers come before the rows and whose footer is last.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.ixlatro.hbsc.R;

import module.user.UserAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import uikit.component.view.XListView;

public class CouponActivityTest extends UserAppTest {

    /** The list of pager page i and its rows. */
    static XListView list(android.app.Activity activity, int pager, int page, int listId) {
        // Reads the pager adapter's private mViews list by reflection, so it relies on that field
        // name. page indexes that list, and a missing field or a failed access becomes an
        // IllegalStateException.
        Object adapter = ((ViewPager) activity.findViewById(pager)).getAdapter();
        try {
            java.lang.reflect.Field views = adapter.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return (XListView) ((View) ((java.util.List<?>) views.get(adapter)).get(page)).findViewById(listId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null while the list has no HeaderViewListAdapter yet, which is why the waits check
     * for null before counting. Otherwise it returns the inner adapter, which holds only the data
     * rows.
     */
    static ListAdapter rows(XListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : null;
    }

    /**
     * Text of the info view in a freshly built view of row i.
     */
    static String row(XListView list, int i) {
        return ((android.widget.TextView) rows(list).getView(i, null, list).findViewById(R.id.info)).getText().toString();
    }

    /** The empty panel header (after the list's own refresh header). */
    static View header(XListView list) {
        // Casts without a check, so it needs the header adapter already set; a null adapter or
        // another type throws.
        return ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list);
    }

    /** The list's "load more" text. */
    static View footer(XListView list) {
        // The header adapter's getCount includes headers and footers, so count minus one is the
        // last footer. Its first child is the view that gets clicked and hidden.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return ((android.view.ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    @Test
    public void threePagesPagedWithEmptyPanel() {
        signIn();
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        XListView available = list(activity, R.id.coupon_view_pager, 0, R.id.viewpager_coupon);
        assertTrue(idleUntil(() -> rows(available) != null && rows(available).getCount() == 10));
        assertEquals("满110减11优惠券", row(available, 0));
        // Load more fetches the next page. One more row arrives, and the footer then turns GONE.
        footer(available).performClick();
        assertTrue(idleUntil(() -> rows(available).getCount() == 11));
        assertEquals(View.GONE, footer(available).getVisibility());

        // The used tab moves the pager to page 1. That page must show its single row and make the
        // used underline VISIBLE.
        activity.findViewById(R.id.coupon_used_layout).performClick();
        XListView used = list(activity, R.id.coupon_view_pager, 1, R.id.viewpager_coupon);
        assertTrue(idleUntil(() -> rows(used) != null && rows(used).getCount() == 1 && "新人专享券".equals(row(used, 0))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coupon_used_line).getVisibility());

        activity.findViewById(R.id.coupon_gone_layout).performClick();
        XListView expired = list(activity, R.id.coupon_view_pager, 2, R.id.viewpager_coupon);
        // The expired page has no rows, so its own panel shows while page 0's stays GONE. Panels
        // are per page.
        assertTrue(idleUntil(() -> rows(expired) != null && rows(expired).getCount() == 0));
        assertEquals(View.VISIBLE, header(expired).findViewById(R.id.no_coupon).getVisibility());
        assertEquals(View.GONE, header(available).findViewById(R.id.no_coupon).getVisibility());

        // a view made again has its three pages, not six, and binds the page it comes back on
        newView(activity);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.coupon_view_pager)).getAdapter().getCount());
        XListView again = list(activity, R.id.coupon_view_pager, 2, R.id.viewpager_coupon);
        // isShown also requires the rebuilt page to be attached and visible, not just bound.
        assertTrue(idleUntil(() -> rows(again) != null && rows(again).getCount() == 0 && again.isShown()));
    }

    @Test
    public void typeOpensItsPageAndOfflineShowsReload() {
        signIn();
        // The int extra type 1 opens the pager on its second page at start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("type", 1);
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.coupon_view_pager)).getCurrentItem());
        XListView used = list(activity, R.id.coupon_view_pager, 1, R.id.viewpager_coupon);
        assertTrue(idleUntil(() -> rows(used) != null && rows(used).getCount() == 1));

        // Clearing the active network info makes the next activity see no connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        CouponActivity offline = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // The no_network view is looked up in the page that holds the list, reached through the
        // list's parent.
        View page = (View) list(offline, R.id.coupon_view_pager, 0, R.id.viewpager_coupon).getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_network).getVisibility());
    }
}
