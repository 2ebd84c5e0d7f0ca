/*
 * Drives the payment-method screen of a pending order through Robolectric against the test
 * server's seed data. Each test opens the screen through start(), which signs in and opens order
 * 1003 the way the order confirmation does. It then taps one of the two listed methods and checks
 * where the screen goes. An unfinished Alipay payment shows a status line and leaves the order
 * unchanged, WeChat Pay starts WeChat's callback screen, and a paid Alipay opens the success
 * screen when PayTask.paidForTests is set.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import brarilia.model.OrderCancelModel;
import brarilia.model.PaymentPayModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.ORDER;
import support.AppTest;

public class PayListActivityTest extends AppTest {

    /**
     * Runs after every test, including a failing one, because paidAlipayOpensPaySuccess sets this
     * shared static flag, which would otherwise leak into the tests that follow.
     */
    @After
    public void unpaid() {
        PayTask.paidForTests = false;
    }

    /** The pay list of zhangsan's unpaid seed order 1003, as the order confirmation opens it. */
    private PayListActivity start() {
        // Reuses the order confirmation test's sign-in so the server accepts payment requests for
        // this order.
        new OrderConfirmActivtyTest().signIn();
        ORDER order = new ORDER();
        order.id = "1003";
        order.sn = "201701031003";
        order.total = "61.90";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayListActivity.class);
        intent.putExtra("order", order);
        // The ORDER_CONFIRM source decides where a back press leads; the unpaid Alipay test checks
        // that it reaches the orders list.
        intent.putExtra("source_type", PayListActivity.ORDER_CONFIRM);
        PayListActivity activity = Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
        // Waits until the payment type list holds two entries before reading its texts, so the
        // returned screen already shows both methods.
        List<String> shown = texts(OrderPickersTest.list(activity, R.id.pay_list_types, 2));
        assertTrue(shown.contains("支付宝"));
        assertTrue(shown.contains("微信支付"));
        return activity;
    }

    @Test
    public void unpaidAlipayLeavesTheOrderUnpaidAndSaysSo() {
        PayListActivity activity = start();
        // The header shows the order's sn from the extra, not its id.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("订单号：201701031003"));
        OrderPickersTest.tap((ListView) activity.findViewById(R.id.pay_list_types), 0);
        // The Alipay result arrives after the tap, so the test idles until the status line becomes
        // visible instead of checking at once.
        assertTrue(idleUntil(() -> activity.findViewById(R.id.pay_list_state).getVisibility() == View.VISIBLE));
        assertEquals("支付未完成，订单仍待付款", OrderConfirmActivtyTest.text(activity, R.id.pay_list_state));
        assertFalse(activity.isFinishing());
        // The third stored order still has status 0, so the unfinished payment changed nothing on
        // the server.
        assertEquals(0L, OrderConfirmActivtyTest.orders().get(2).get("status"));

        // Leaving after an unfinished payment opens the orders list on its created tab and passes
        // the confirmation source along.
        activity.onBackPressed();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(ENUM_ORDER_STATUS.CREATED.value(), orders.getIntExtra("order_type", -1));
        assertEquals(OrdersActivity.ORDER_CONFIRM, orders.getIntExtra("source_type", 0));
    }

    @Test
    public void wechatPaySendsThePrepaidRequestToWeChat() {
        PayListActivity activity = start();
        OrderPickersTest.tap((ListView) activity.findViewById(R.id.pay_list_types), 1);
        // The WeChat request is started only after a background step, so the test waits until some
        // intent has been started before taking it.
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixlatro.hbsc.wxapi.WXEntryActivity", wechat.getComponent().getClassName());
        // The prepay id carries the order's sn, 201701031003, behind a fixed prefix.
        assertEquals("prepay-201701031003", wechat.getStringExtra("_wxapi_payresp_prepayid"));

        // WeChat's callback screen hands the (unpaid) answer over to the pay list.
        Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
        // No idling is needed here: the status line is already visible once the callback screen
        // has been set up.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_list_state).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void onlyAnUnpaidOrderIsPaidOrCancelled() {
        PayListActivity activity = start();
        // Calls the payment and cancel models directly with orders 1002 and 1001, which are not
        // pending, and expects the server to refuse both with a toast.
        new PaymentPayModel(activity).pay(null, "1002", "alipay", null);
        assertTrue(idleUntil(() -> "订单无需支付".equals(ShadowToast.getTextOfLatestToast())));
        new OrderCancelModel(activity).cancelOrder(null, "1001", "", null);
        assertTrue(idleUntil(() -> "订单不能取消".equals(ShadowToast.getTextOfLatestToast())));
        // The first stored order keeps status 3 after the refused cancel.
        assertEquals(3L, OrderConfirmActivtyTest.orders().get(0).get("status"));
    }

    @Test
    public void paidAlipayOpensPaySuccess() {
        // Set before start() so that the first Alipay tap reports a completed payment.
        PayTask.paidForTests = true;
        PayListActivity activity = start();
        OrderPickersTest.tap((ListView) activity.findViewById(R.id.pay_list_types), 0);
        // A successful payment finishes the pay list, so the test waits on isFinishing before it
        // reads the started intent.
        assertTrue(idleUntil(activity::isFinishing));
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen is built from that intent and shows the sn and the 61.90 total set in
        // start().
        OrderPaySuccessActivity shown = Robolectric.buildActivity(OrderPaySuccessActivity.class, success).setup().get();
        assertTrue(texts(shown.getWindow().getDecorView()).contains("订单号：201701031003"));
        assertTrue(texts(shown.getWindow().getDecorView()).contains("￥61.90"));
    }
}
