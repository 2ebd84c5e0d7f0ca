package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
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
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import brarilia.SESSION;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.PRODUCT;
import server.StandInServer;
import server.Store;
import support.AppTest;

public class OrderConfirmActivtyTest extends AppTest {

    /** Signs zhangsan in and turns every order feature on. */
    @Before
    public void signIn() {
        SESSION.init(RuntimeEnvironment.getApplication());
        SESSION.getInstance().setToken("token-zhangsan");
        SESSION.getInstance().setIsLogin(true);
        features(true, true, true, true);
    }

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
        Store.find(s.products, "id", productId).put("score", (long) score);
    }

    @Test
    public void cartOrderShowsGoodsAddressPricesAndTotalFollowsPoints() {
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
        assertEquals("最多可用100积分（1积分抵￥0.01）", text(activity, R.id.order_confirm_point_total));

        EditText points = (EditText) activity.findViewById(R.id.order_confirm_point_num);
        points.setText("500");
        assertEquals("100", points.getText().toString());
        assertTrue(idleUntil(() -> text(activity, R.id.order_confirm_total).equals("88.80")));
        assertEquals("11.00", text(activity, R.id.order_confirm_discount));
    }

    @Test
    public void switchedOffFeaturesHideTheirRows() {
        features(false, false, false, false);
        OrderConfirmActivty activity = startFromCart();
        assertEquals(View.GONE, activity.findViewById(R.id.order_confirm_invoice_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_confirm_cashgift_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_confirm_coupon_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_confirm_point_view).getVisibility());
    }
}
