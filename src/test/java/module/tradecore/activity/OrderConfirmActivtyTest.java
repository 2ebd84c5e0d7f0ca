/*
 * Exercises the order confirmation screen against StandInServer.data() on two paths: the cart path
 * (type 1) and the single-product path (type 2). Each is started with a list of CART_GOODS and
 * shop 1. Every test starts signed in with all four features on, and features() can switch them
 * off before the screen starts. startFromCart() returns only after the first price load gives
 * 89.80, and pickShipping() reuses the OrderPickersTest helpers to add the 12.00 vendor. Submit
 * tests read the new order at index 3 of orders(), after the three stored ones.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appcore.api.config.FEATURE;
import appcore.model.AppDataCenter;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import brarilia.SESSION;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.ORDER;
import brarilia.protocol.PRODUCT;
import module.tradecore.model.CartDataCenter;
import server.ShopApi;
import server.StandInServer;
import server.Store;
import support.AppTest;

public class OrderConfirmActivtyTest extends AppTest {

    /** Signs zhangsan in and turns every order feature on. */
    @Before
    public void signIn() {
        // SESSION.init runs before the getInstance calls that set the token and the login flag.
        SESSION.init(RuntimeEnvironment.getApplication());
        SESSION.getInstance().setToken("token-zhangsan");
        SESSION.getInstance().setIsLogin(true);
        features(true, true, true, true);
    }

    /**
     * The flags are stored in AppDataCenter, so they must be set before the screen is built to
     * affect which rows it shows.
     */
    static void features(boolean invoice, boolean cashgift, boolean coupon, boolean score) {
        FEATURE f = new FEATURE();
        f.invoice = invoice;
        f.cashgift = cashgift;
        f.coupon = coupon;
        f.score = score;
        AppDataCenter.getInstance().setFeature(f);
    }

    /** The order confirmation of cart line 1 (2 x 有机大米 at 49.90), as the cart starts it. */
    static OrderConfirmActivty startFromCart() {
        CART_GOODS line = new CART_GOODS();
        line.id = "1";
        ArrayList<CART_GOODS> cart = new ArrayList<>();
        cart.add(line);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivty.class);
        intent.putExtra("type", 1);
        intent.putExtra("cart", cart);
        intent.putExtra("shop_id", "1");
        OrderConfirmActivty activity = Robolectric.buildActivity(OrderConfirmActivty.class, intent).setup().get();
        // 89.80 is 2 x 49.90 = 99.80 less the 10.00 promotion. settle() then lets remaining
        // requests end before the caller reads the screen.
        assertTrue(idleUntil(() -> text(activity, R.id.order_confirm_total).equals("89.80")));
        settle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static void productScore(String productId, int score) {
        Store s = StandInServer.data();
        // The score is stored as a long, the numeric type the store's values take in these tests:
        // amounts compare with 4L and status with 5L.
        Store.find(s.products, "id", productId).put("score", (long) score);
    }

    @Test
    public void cartOrderShowsGoodsAddressPricesAndTotalFollowsPoints() {
        // Set before the screen starts, so its first load already offers points.
        productScore("101", 50);
        OrderConfirmActivty activity = startFromCart();
        ListView goods = (ListView) activity.findViewById(R.id.order_confirm_goods_list);
        assertEquals(1, goods.getAdapter().getCount());
        assertTrue(texts(goods.getAdapter().getView(0, null, goods)).contains("有机大米 5kg"));
        assertEquals("张三", text(activity, R.id.order_confirm_name));
        assertEquals("中国湖北省武汉市洪山区  珞喻路1号", text(activity, R.id.order_confirm_address));
        assertEquals("99.80", text(activity, R.id.order_confirm_goods_total));
        assertEquals("免运费", text(activity, R.id.order_confirm_shipping_fee));
        assertEquals("10.00", text(activity, R.id.order_confirm_discount));
        assertTrue(texts(activity.findViewById(R.id.promos_listview)).contains("满99减10"));
        assertEquals("1张优惠券可用", text(activity, R.id.order_confirm_coupon_type));
        assertEquals("1个红包可用", text(activity, R.id.order_confirm_cahgift_type));
        // With score 50 on product 101, the form offers at most 100 points, which matches 2 units
        // at 50 each.
        assertEquals("最多可用100积分（1积分抵￥0.01）", text(activity, R.id.order_confirm_point_total));

        EditText points = (EditText) activity.findViewById(R.id.order_confirm_point_num);
        // Typing 500 is cut back in the field itself to the 100-point maximum. 100 points at 0.01
        // take 1.00 off, so the total goes from 89.80 to 88.80 and the discount from 10.00 to
        // 11.00.
        points.setText("500");
        assertEquals("100", points.getText().toString());
        assertTrue(idleUntil(() -> text(activity, R.id.order_confirm_total).equals("88.80")));
        assertEquals("11.00", text(activity, R.id.order_confirm_discount));
    }

    /** Picks the first shipping vendor (顺丰速运, 12.00) in oca. */
    static void pickShipping(OrderConfirmActivty oca) {
        // Vendor 0 of the two costs 12.00, which moves the total from 89.80 to 101.80.
        ShippingActivity shipping = OrderPickersTest.open(oca, R.id.order_confirm_shipping_view, ShippingActivity.class);
        OrderPickersTest.tap(OrderPickersTest.list(shipping, R.id.choice_list, 2), 0);
        OrderPickersTest.back(oca, shipping);
        assertTrue(idleUntil(() -> text(oca, R.id.order_confirm_total).equals("101.80")));
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> orders() {
        // Returns the live list held in the server data, so orders the app adds appear here and
        // edits made here reach the app.
        return (List<Map<String, Object>>) StandInServer.data().order.get("orders");
    }

    @Test
    public void submittingTheCartCreatesTheOrderAndOpensPayment() {
        CartDataCenter.getInstance().setSelect("1", true);
        OrderConfirmActivty oca = startFromCart();
        // Submitting without a shipping vendor only shows a toast, and the stored orders stay at
        // three.
        oca.findViewById(R.id.order_confirm_submit).performClick();
        assertTrue(ShadowToast.showedToast("请选择配送方式"));
        assertEquals(3, orders().size());

        pickShipping(oca);
        ((EditText) oca.findViewById(R.id.order_confirm_message_content)).setText("请尽快发货");
        oca.findViewById(R.id.order_confirm_submit).performClick();
        // Success finishes the screen. The order appended at index 3 carries the 101.80 total and
        // the message as its comment.
        assertTrue(idleUntil(oca::isFinishing));
        Map<String, Object> order = orders().get(3);
        assertEquals("101.80", order.get("total"));
        assertEquals("请尽快发货", order.get("comment"));
        assertEquals(1, StandInServer.data().carts.get("1").size());
        assertEquals("2", StandInServer.data().carts.get("1").get(0).get("id"));
        assertFalse(CartDataCenter.getInstance().isSelect("1"));

        // Payment starts with source_type ORDER_CONFIRM and an ORDER whose id matches the stored
        // order and whose status is CREATED.
        Intent pay = shadowOf(oca).getNextStartedActivity();
        assertEquals(PayListActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PayListActivity.ORDER_CONFIRM, pay.getIntExtra("source_type", 0));
        ORDER sent = (ORDER) pay.getSerializableExtra("order");
        assertEquals(order.get("id"), sent.id);
        assertEquals(ENUM_ORDER_STATUS.CREATED.value(), sent.status);
    }

    @Test
    public void buyingOneProductCreatesItsOrder() {
        // product.get belongs to the goods area (issue 5); registered here only where it is missing.
        ShopApi.ENDPOINTS.putIfAbsent("v2/ecapi.product.get",
                c -> ShopApi.obj("product", Store.find(c.store.products, "id", c.str("product"))));
        // Type 2 carries the product itself: product 102, amount 4, price 29.80 and no attrs. That
        // gives a goods total of 4 x 29.80 = 119.20.
        CART_GOODS goods = new CART_GOODS();
        goods.product = new PRODUCT();
        goods.product.id = "102";
        goods.amount = 4;
        goods.attrs = "";
        goods.price = "29.80";
        ArrayList<CART_GOODS> cart = new ArrayList<>();
        cart.add(goods);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivty.class);
        intent.putExtra("type", 2);
        intent.putExtra("cart", cart);
        intent.putExtra("shop_id", "1");
        OrderConfirmActivty oca = Robolectric.buildActivity(OrderConfirmActivty.class, intent).setup().get();
        assertTrue(idleUntil(() -> text(oca, R.id.order_confirm_goods_total).equals("119.20")));
        settle();
        ShippingActivity shipping = OrderPickersTest.open(oca, R.id.order_confirm_shipping_view, ShippingActivity.class);
        // Vendor 1 is the free one, and the asserted 109.20 is 10.00 under the 119.20 goods total.
        OrderPickersTest.tap(OrderPickersTest.list(shipping, R.id.choice_list, 2), 1);
        OrderPickersTest.back(oca, shipping);
        assertTrue(idleUntil(() -> text(oca, R.id.order_confirm_total).equals("109.20")));
        oca.findViewById(R.id.order_confirm_submit).performClick();
        assertTrue(idleUntil(oca::isFinishing));
        Map<String, Object> order = orders().get(3);
        assertEquals("109.20", order.get("total"));
        // The stored order keeps the amount as a long.
        assertEquals(4L, ((Map<?, ?>) ((List<?>) order.get("goods")).get(0)).get("amount"));
        assertEquals(PayListActivity.class.getName(), shadowOf(oca).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchedOffFeaturesHideTheirRows() {
        // All four flags are turned off before the screen is built, and each hides its row.
        features(false, false, false, false);
        OrderConfirmActivty activity = startFromCart();
        assertEquals(View.GONE, activity.findViewById(R.id.order_confirm_invoice_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_confirm_cashgift_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_confirm_coupon_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_confirm_point_view).getVisibility());
    }
}
