/*
 * Tests the cart through TradeCore's entry point and the main screen's cart tab, signed in as the
 * seed user or signed out. The first test waits for the cart list, ticks one line, checks the
 * total and the checkout intent, and then clears the selection. That selection lives in the
 * CartDataCenter singleton, which outlives the activity. The signed-out test only checks that the
 * entry point opens sign-in.
 */
package module.tradecore.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import brarilia.SESSION;
import brarilia.protocol.CART_GOODS;
import module.home.activity.MainActivity;
import module.tradecore.TradeCore;
import module.tradecore.activity.OrderConfirmActivty;
import module.tradecore.model.CartDataCenter;
import module.user.activity.UserLoginActivity;
import support.AppTest;

public class ShopCartFragmentTest extends AppTest {

    private static void signIn() {
        // Initialises the session on the test application before setting the token and the
        // signed-in flag.
        SESSION.init(RuntimeEnvironment.getApplication());
        SESSION.getInstance().setToken("token-zhangsan");
        SESSION.getInstance().setIsLogin(true);
    }

    @Test
    public void cartListsGoodsAndChecksOutTheTickedOnes() {
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TradeCore.getInstance().toShopCartActivity(from);
        // The cart opens as an activity started from the plain host, so it is built from that
        // started intent and then given time to load.
        Activity cart = follow(from);
        settle();
        ListView list = (ListView) cart.findViewById(R.id.shop_cart_list);
        // The list counts as loaded once its adapter holds three entries.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 3));
        List<String> shown = texts(cart.getWindow().getDecorView());
        assertTrue(shown.contains("店铺 1"));
        assertTrue(shown.contains("有机大米 5kg"));
        assertTrue(shown.contains("山泉水 550ml×24"));

        CheckBox tick = (CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.shop_cart_item_check);
        tick.performClick();
        assertTrue(CartDataCenter.getInstance().isSelect("1"));
        // The total covers only the ticked line: 99.80.
        assertEquals("￥99.80", ((TextView) cart.findViewById(R.id.shop_cart_total)).getText().toString());
        cart.findViewById(R.id.shop_cart_checkout).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderConfirmActivty.class.getName(), next.getComponent().getClassName());
        // Type 1 is a cart checkout for shop 1, and the cart extra holds only the ticked line.
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals("1", next.getStringExtra("shop_id"));
        @SuppressWarnings("unchecked")
        List<CART_GOODS> goods = (List<CART_GOODS>) next.getSerializableExtra("cart");
        assertEquals(1, goods.size());
        assertEquals("1", goods.get(0).id);

        // The selection is stored in the singleton, so it is cleared here to keep it out of later
        // tests.
        CartDataCenter.getInstance().clearSelect();
        assertTrue(!CartDataCenter.getInstance().isSelect("1"));
    }

    @Test
    public void signedOutCartOpensSignIn() {
        SESSION.init(RuntimeEnvironment.getApplication());
        // An empty token with the login flag off makes the cart entry point open sign-in.
        SESSION.getInstance().setToken("");
        SESSION.getInstance().setIsLogin(false);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TradeCore.getInstance().toShopCartActivity(from);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartTabShowsCartAndBadge() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout bar = (LinearLayout) main.findViewById(R.id.main_tab_fragment);
        // The third tab's badge shows the cart count 3 once it has loaded.
        TextView badge = (TextView) bar.getChildAt(2).findViewById(R.id.main_tool_cart_count);
        assertTrue(idleUntil(() -> "3".equals(badge.getText().toString())));
        // Tapping the tab puts the cart into the main container.
        bar.getChildAt(2).performClick();
        settle();
        assertTrue(texts(main.findViewById(R.id.main_container)).contains("有机大米 5kg"));
    }
}
