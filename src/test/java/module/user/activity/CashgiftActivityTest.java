/*
 * Tests the red packet screen's three status pages, available, used and expired, each read as a
 * list inside the ViewPager through the coupon tests' helpers. The seed user has 2, 1 and 1
 * packets on those pages. Another user has none, so the empty notice in the list header appears.
 */
package module.user.activity;

import static module.user.activity.CouponActivityTest.header;
import static module.user.activity.CouponActivityTest.list;
import static module.user.activity.CouponActivityTest.row;
import static module.user.activity.CouponActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixlatro.hbsc.R;

import module.user.UserAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import uikit.component.view.XListView;

public class CashgiftActivityTest extends UserAppTest {

    @Test
    public void threeStatusPages() {
        signIn();
        CashgiftActivity activity = Robolectric.buildActivity(CashgiftActivity.class).setup().get();
        XListView available = list(activity, R.id.cashgift_view_pager, 0, R.id.viewpager_cashgift);
        // Checks that the adapter exists before counting, since it is only set once the page has
        // loaded.
        assertTrue(idleUntil(() -> rows(available) != null && rows(available).getCount() == 2));
        assertEquals("红包 ￥10.00", row(available, 0));
        assertEquals(View.GONE, header(available).findViewById(R.id.no_cashgift).getVisibility());

        // The used tab moves the pager to page 1, which loads its own list.
        activity.findViewById(R.id.cashgift_used_layout).performClick();
        XListView used = list(activity, R.id.cashgift_view_pager, 1, R.id.viewpager_cashgift);
        assertTrue(idleUntil(() -> rows(used) != null && rows(used).getCount() == 1 && "红包 ￥5.00".equals(row(used, 0))));

        activity.findViewById(R.id.cashgift_gone_layout).performClick();
        XListView expired = list(activity, R.id.cashgift_view_pager, 2, R.id.viewpager_cashgift);
        assertTrue(idleUntil(() -> rows(expired) != null && rows(expired).getCount() == 1 && "红包 ￥8.00".equals(row(expired, 0))));

        // a view made again has its three pages, not six, and binds the page it comes back on
        newView(activity);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.cashgift_view_pager)).getAdapter().getCount());
        XListView again = list(activity, R.id.cashgift_view_pager, 2, R.id.viewpager_cashgift);
        assertTrue(idleUntil(() -> rows(again) != null && rows(again).getCount() == 1 && again.isShown()));
    }

    @Test
    public void anotherUserHasNone() {
        // Signs in another seed token whose account holds no red packets.
        brarilia.SESSION.getInstance().setToken("token-lisi");
        brarilia.SESSION.getInstance().setIsLogin(true);
        CashgiftActivity activity = Robolectric.buildActivity(CashgiftActivity.class).setup().get();
        XListView available = list(activity, R.id.cashgift_view_pager, 0, R.id.viewpager_cashgift);
        assertTrue(idleUntil(() -> rows(available) != null && rows(available).getCount() == 0));
        // The empty notice in the header shows only while the available list is empty.
        assertEquals(View.VISIBLE, header(available).findViewById(R.id.no_cashgift).getVisibility());
        assertEquals("我的红包", ((android.widget.TextView) activity.findViewById(R.id.user_top_view_title)).getText().toString());
    }
}
