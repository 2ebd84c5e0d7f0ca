/*
 * Covers the orders screen: a ViewPager of five pages, each an OrderListView of stored orders for
 * that tab, with pay and cancel buttons on the rows. page() finds the one shown list holding a
 * given number of orders, since the pager also keeps other pages as children. Tests start the
 * screen four ways: plain, with order_type and source_type extras, through a pause-to-resume
 * cycle, and with twelve extra orders to check paging. Each test runs signed in, as the
 * confirmation tests do.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;
import module.home.activity.MainActivity;
import module.tradecore.view.OrderListView;
import brarilia.model.OrderListModel;
import support.AppTest;

public class OrdersActivityTest extends AppTest {

    @Before
    public void signIn() {
        new OrderConfirmActivtyTest().signIn();
    }

    private static OrdersActivity start(Intent intent) {
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class, intent).setup().get();
        // settle() lets the first order requests end before the test reads the pages.
        settle();
        return activity;
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class);
    }

    /** The order list on the pager's current page, once it shows rows orders. */
    private static OrderListView page(OrdersActivity activity, int rows) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager_show);
        List<OrderListView> found = new ArrayList<>();
        // Retried until exactly one child list is shown with rows orders. The adapter count
        // carries two items beyond the orders, so 3 orders give a count of 5.
        assertTrue(idleUntil(() -> {
            found.clear();
            for (int i = 0; i < pager.getChildCount(); i++) {
                OrderListView list = (OrderListView) pager.getChildAt(i).findViewById(R.id.orderlist_view);
                if (list.getAdapter() != null && list.getAdapter().getCount() - 2 == rows && list.isShown()) found.add(list);
            }
            return found.size() == 1;
        }));
        return found.get(0);
    }

    @Test
    public void fiveTabsListOrdersAndAnUnpaidOneIsCancelledOrPaid() {
        OrdersActivity activity = start(intent());
        assertEquals("我的订单", OrderConfirmActivtyTest.text(activity, R.id.user_top_view_title));
        OrderListView all = page(activity, 3);
        // Position 1 is the first order, after the leading extra item; order 201701031003 is
        // unpaid.
        List<String> first = texts(all.getAdapter().getView(1, null, all));
        assertTrue(first.contains("订单号：201701031003"));
        assertTrue(first.contains("待付款"));
        assertTrue(first.contains("有机大米 5kg x1"));

        activity.findViewById(R.id.twoTab).performClick();
        settle();
        assertEquals("待付款", OrderConfirmActivtyTest.text(activity, R.id.user_top_view_title));
        OrderListView toPay = page(activity, 1);
        View row = toPay.getAdapter().getView(1, null, toPay);
        // Pay starts PayListActivity with source_type ORDER_LIST.
        row.findViewById(R.id.order_item_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayListActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PayListActivity.ORDER_LIST, pay.getIntExtra("source_type", 0));

        // Cancel is tapped on the same row view after pay. The list then holds no orders (count
        // 2), and the third stored order gets status 5.
        row.findViewById(R.id.order_item_cancel).performClick();
        assertTrue(idleUntil(() -> toPay.getAdapter().getCount() == 2));
        assertEquals(5L, OrderConfirmActivtyTest.orders().get(2).get("status"));

        activity.findViewById(R.id.threeTab).performClick();
        settle();
        OrderListView toSend = page(activity, 1);
        assertTrue(texts(toSend.getAdapter().getView(1, null, toSend)).contains("订单号：201701021002"));
        // On the third tab, order 201701021002 has no visible pay button.
        assertEquals(View.GONE, toSend.getAdapter().getView(1, null, toSend).findViewById(R.id.order_item_pay).getVisibility());
    }

    @Test
    public void orderTypeOpensItsTabAndBackAfterConfirmationGoesHome() {
        Intent intent = intent();
        // order_type 3 opens the tab titled 待评价. With source_type ORDER_CONFIRM, back posts what
        // 10030 on the EventBus, starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the
        // screen.
        intent.putExtra("order_type", 3);
        intent.putExtra("source_type", OrdersActivity.ORDER_CONFIRM);
        OrdersActivity activity = start(intent);
        assertEquals("待评价", OrderConfirmActivtyTest.text(activity, R.id.user_top_view_title));
        OrderListView reviewed = page(activity, 1);
        assertTrue(texts(reviewed.getAdapter().getView(1, null, reviewed)).contains("订单号：201701011001"));

        Home10030 home = new Home10030();
        EventBus.getDefault().register(home);
        activity.findViewById(R.id.user_top_view_back).performClick();
        EventBus.getDefault().unregister(home);
        assertTrue(home.seen);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeKeepsTheSwipedPageAndANewViewHasFiveBoundPages() {
        ActivityController<OrdersActivity> controller = Robolectric.buildActivity(OrdersActivity.class, intent()).setup();
        OrdersActivity activity = controller.get();
        page(activity, 3);
        // Swiping moves from page 0 (3 orders) to page 1 (1 order). The stop and restart below
        // must leave page 1 current, with its title.
        swipeLeft(activity.findViewById(R.id.viewPager_show));
        page(activity, 1);
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals("待付款", OrderConfirmActivtyTest.text(activity, R.id.user_top_view_title));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager_show)).getCurrentItem());
        page(activity, 1);

        // the view made again keeps five pages and binds the page it comes back on
        newView(activity);
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.viewPager_show)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager_show)).getCurrentItem());
        assertEquals("待付款", OrderConfirmActivtyTest.text(activity, R.id.user_top_view_title));
        page(activity, 1);
    }

    public static class Home10030 {
        boolean seen;

        public void onEvent(Object event) {
            // Uses OR-assignment so a later event with another what does not reset a 10030 seen
            // earlier.
            seen |= ((Message) event).what == 10030;
        }
    }

    @Test
    public void ordersArePagedAndCounted() {
        List<Map<String, Object>> orders = OrderConfirmActivtyTest.orders();
        // Twelve copies of the first order, with ids 2000 to 2011 and rising created_at, make 15
        // orders. The first page shows 10, and onLoadMore(0) brings the other 5.
        for (int i = 0; i < 12; i++) {
            // new LinkedHashMap copies only the top level, so nested values such as goods stay
            // shared with the first order.
            Map<String, Object> o = new java.util.LinkedHashMap<>(orders.get(0));
            o.put("id", String.valueOf(2000 + i));
            o.put("created_at", String.valueOf(1600000000 + i));
            orders.add(o);
        }
        OrdersActivity activity = start(intent());
        OrderListView all = page(activity, 10);
        all.onLoadMore(0);
        assertTrue(idleUntil(() -> all.getAdapter().getCount() - 2 == 15));

        // A separate OrderListModel, called with 10 as its second argument, still reports 15 in
        // ordersTotalCount.
        OrderListModel model = new OrderListModel(activity);
        boolean[] done = {false};
        model.getOrders(new HttpApiResponse() {
            @Override
            public void OnHttpResponse(HttpApi api) {
                done[0] = true;
            }
        }, 10);
        assertTrue(idleUntil(() -> done[0]));
        assertEquals(15, model.ordersTotalCount);
    }
}
