package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import brarilia.SESSION;
import brarilia.protocol.CART_GOODS;
import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.GoodsDetailActivityTest;
import module.groupbuy.activity.GroupbuyGoodsDetailActivity;
import module.groupbuy.activity.GroupbuyGoodsDetailActivityTest;
import module.user.activity.UserLoginActivity;
import server.StandInServer;
import server.Store;
import support.AppTest;

public class ProductPropertiesActivityTest extends AppTest {

	@After
	public void closeDetails() {
		// Closes every detail screen the tests opened so that none carries over into the next
		// test.
		GoodsDetailActivityTest.closeAll();
	}

	/**
	 * Clicks the first touchable TextView whose text matches exactly. With no match it fails and
	 * lists every text under root, which shows which options were on screen.
	 */
	static void tap(View root, String text) {
		for (View v : root.getTouchables()) {
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + texts(root));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void addToCartFromTheDetailAfterSignIn() {
		// Opens goods 101 and waits until its page shows that name.
		GoodsDetailActivity detail = GoodsDetailActivityTest.open("101");
		GoodsDetailActivityTest.goodsPage(detail, "有机大米 5kg");
		// the description loads no plain-http parts into a secure page
		WebView description = (WebView) detail.findViewById(R.id.ysnowswebview);
		// The description WebView never mixes plain-http content into a secure page.
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, description.getSettings().getMixedContentMode());
		detail.findViewById(R.id.goods_detail_add_cart).performClick();
		// While signed out, add to cart opens sign-in instead of the options.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		SESSION.getInstance().setToken("token-zhangsan");
		SESSION.getInstance().setIsLogin(true);
		detail.findViewById(R.id.goods_detail_add_cart).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// The add-to-cart button opens the option screen with button_type 2.
		assertEquals(2, intent.getIntExtra("button_type", 0));
		ProductPropertiesActivity p = Robolectric.buildActivity(ProductPropertiesActivity.class, intent).setup().get();
		// Before any option is chosen, the price shows 49.90.
		assertEquals("￥49.90", text(p, R.id.product_properties_price));

		p.findViewById(R.id.product_properties_add_cart).performClick();
		// Adding without a weight is refused with a toast, and the screen stays open.
		assertEquals("请选择重量", ShadowToast.getTextOfLatestToast());
		tap(p.getWindow().getDecorView(), "10kg");
		// Choosing 10kg changes the price to 94.90 and the stock to 40, so both follow the chosen
		// option.
		assertEquals("￥94.90", text(p, R.id.product_properties_price));
		assertEquals("库存：40", text(p, R.id.product_properties_stock));
		p.findViewById(R.id.product_properties_plus).performClick();
		// The plus button raises the count from 1 to 2.
		assertEquals("2", text(p, R.id.product_properties_count));
		p.findViewById(R.id.product_properties_add_cart).performClick();
		assertTrue(p.isFinishing());

		List<Map<String, Object>> lines = StandInServer.data().carts.get("1");
		assertTrue(idleUntil(() -> lines.size() == 3));
		// The new line stores option 12 for 10kg and amount 2.
		assertEquals("12", lines.get(2).get("attrs"));
		assertEquals(2L, lines.get(2).get("amount"));
		// the detail shows the new cart count (2 + 1 already there + 2) and the choice
		assertTrue(idleUntil(() -> "5".equals(text(detail, R.id.goods_detail_cart_count))));
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		View page = detail.findViewById(R.id.goods_detail_view_pager);
		// The detail's header row now names the chosen weight.
		assertTrue(((TextView) page.findViewById(R.id.product_detail_header_select_goods_attr_text)).getText().toString().contains("10kg"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void buyNowOfAGroupbuyOpensTheOrderConfirmation() {
		// Sets group buy 2's sold count to 10 before opening, so the detail and the order both use
		// the price for that count.
		Store.find((List<Map<String, Object>>) StandInServer.data().goods.get("groupbuys"), "act_id", "2").put("valid_goods", "10");
		SESSION.getInstance().setToken("token-zhangsan");
		SESSION.getInstance().setIsLogin(true);
		GroupbuyGoodsDetailActivity detail = GroupbuyGoodsDetailActivityTest.open("108");
		GroupbuyGoodsDetailActivityTest.header(detail);
		detail.findViewById(R.id.goods_detail_buy).performClick();
		ProductPropertiesActivity p = Robolectric.buildActivity(ProductPropertiesActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// A group-buy purchase shows only the buy button on the option screen.
		assertEquals(View.VISIBLE, p.findViewById(R.id.product_properties_buy).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.product_properties_add_cart).getVisibility());
		tap(p.getWindow().getDecorView(), "礼盒");
		p.findViewById(R.id.product_properties_buy).performClick();

		Intent order = shadowOf(p).getNextStartedActivity();
		assertEquals(OrderConfirmActivty.class.getName(), order.getComponent().getClassName());
		// Type 2 together with the group-buy flag and extension id 2, the group buy's act id,
		// makes a direct group-buy order; the cart checkout test sends type 1.
		assertEquals(2, order.getIntExtra("type", 0));
		assertEquals("1", order.getStringExtra("shop_id"));
		assertTrue(order.getBooleanExtra("ISGROUP_BUY", false));
		assertEquals("2", order.getStringExtra("extension_id"));
		CART_GOODS goods = ((ArrayList<CART_GOODS>) order.getSerializableExtra("cart")).get(0);
		assertEquals("108", goods.product.id);
		// The single goods line keeps option 22 chosen through 礼盒, amount 1 and price 20.00, with
		// one attachment beside it.
		assertEquals("22", goods.attrs);
		assertEquals(1, goods.amount);
		assertEquals("20.00", goods.price);
		assertEquals(1, ((ArrayList<?>) order.getSerializableExtra("attachment")).size());

		// the order is priced at the group price the detail shows (79.00 for 10 sold), not the product's 99.00
		OrderConfirmActivty confirm = Robolectric.buildActivity(OrderConfirmActivty.class, order).setup().get();
		assertTrue(idleUntil(() -> "79.00".equals(text(confirm, R.id.order_confirm_goods_total))));
	}

	@Test
	public void choosingOnlyUpdatesTheDetailsRow() {
		GroupbuyGoodsDetailActivity detail = GroupbuyGoodsDetailActivityTest.open("108");
		View header = GroupbuyGoodsDetailActivityTest.header(detail);
		header.findViewById(R.id.product_detail_header_select_goods_attr).performClick();
		ProductPropertiesActivity p = Robolectric.buildActivity(ProductPropertiesActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		tap(p.getWindow().getDecorView(), "罐装");
		// Confirm writes the choice and the quantity back into the header row of the detail.
		p.findViewById(R.id.product_properties_confirm).performClick();
		assertEquals("已选：罐装，数量：1",
				((TextView) header.findViewById(R.id.product_detail_header_select_goods_attr_text)).getText().toString());
		// The cart still holds its two seed lines, so choosing added nothing.
		assertEquals(2, StandInServer.data().carts.get("1").size());
	}
}
