/*
 * Tests the balance screen for the signed-in seed user: the total, a first page of 10 history rows
 * starting with the newest, and a footer tap that loads the last 2 rows. rows and footer are
 * borrowed from the coupon tests.
 */
package module.user.activity;

import static module.user.activity.CouponActivityTest.footer;
import static module.user.activity.CouponActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import module.user.UserAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import uikit.component.view.XListView;

public class BalanceDetailActivityTest extends UserAppTest {

    @Test
    public void amountAndPagedHistory() {
        signIn();
        BalanceDetailActivity activity = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        TextView amount = (TextView) activity.findViewById(R.id.balance_amount_total);
        XListView list = (XListView) activity.findViewById(R.id.balance_list);
        // Waits until both the total and the first page of ten rows are shown.
        assertTrue(idleUntil(() -> "￥128.50".contentEquals(amount.getText()) && rows(list).getCount() == 10));
        View newest = rows(list).getView(0, null, list);
        assertEquals("-60.00", ((TextView) newest.findViewById(R.id.balance_amount)).getText().toString());
        assertEquals("购物消费", ((TextView) newest.findViewById(R.id.balance_desc)).getText().toString());

        // The footer loads the next page, which brings the count to 12.
        footer(list).performClick();
        assertTrue(idleUntil(() -> rows(list).getCount() == 12));
        // With every row loaded, the footer hides.
        assertEquals(View.GONE, footer(list).getVisibility());
        assertEquals("我的余额", ((TextView) activity.findViewById(R.id.user_top_view_title)).getText().toString());
    }
}
