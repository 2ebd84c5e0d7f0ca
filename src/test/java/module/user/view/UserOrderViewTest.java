/*
 * Checks the order badges on UserOrderView. After signing in through OrderConfirmActivtyTest and
 * adding 120 copies of one stored order, bindData must show each count. A count too large shows as
 * 99+, and a zero count hides its badge. The to-be-paid shortcut opens OrdersActivity on its tab.
 */
package module.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import module.tradecore.activity.OrderConfirmActivtyTest;
import module.tradecore.activity.OrdersActivity;
import support.AppTest;

public class UserOrderViewTest extends AppTest {

    @Test
    public void badgesShowOrderCountsAndShortcutsOpenTheirTab() {
        new OrderConfirmActivtyTest().signIn();
        // Each copy of order 1 gets a new id from 3000 to 3119. That pushes the count of its state
        // past 99, which is the badge that then reads 99+.
        for (int i = 0; i < 120; i++) {
            Map<String, Object> o = new java.util.LinkedHashMap<>(OrderConfirmActivtyTest.orders().get(1));
            o.put("id", String.valueOf(3000 + i));
            OrderConfirmActivtyTest.orders().add(o);
        }
        // A plain Activity hosts the inflated view, so shortcut clicks can start activities that
        // the shadow records.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserOrderView view = (UserOrderView) View.inflate(activity, R.layout.user_order_layout, null);
        activity.setContentView(view);
        view.bindData();
        TextView toPay = (TextView) view.findViewById(R.id.paid_num);
        assertTrue(idleUntil(() -> toPay.getVisibility() == View.VISIBLE));
        assertEquals("1", toPay.getText().toString());
        assertEquals("99+", ((TextView) view.findViewById(R.id.send_num)).getText().toString());
        // With no shipped orders, that badge is GONE rather than showing 0.
        assertEquals(View.GONE, view.findViewById(R.id.shipped_num).getVisibility());
        assertEquals("1", ((TextView) view.findViewById(R.id.evaluated_num)).getText().toString());

        view.findViewById(R.id.to_be_paid).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
        // The to-be-paid shortcut passes order_type 0.
        assertEquals(0, orders.getIntExtra("order_type", -1));
    }
}
