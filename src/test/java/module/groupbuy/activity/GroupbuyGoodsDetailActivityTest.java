package module.groupbuy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import appcore.model.AppDataCenter;
import brarilia.SESSION;
import appcore.api.config.FEATURE;
import module.brarilia.activity.GoodsDetailActivityTest;
import module.preferential.activity.PreferentialListActivity;
import module.tradecore.activity.ProductPropertiesActivity;
import module.tradecore.activity.RecommendGoodsActivity;
import module.user.activity.UserLoginActivity;
import server.StandInServer;
import server.Store;
import support.AppTest;

public class GroupbuyGoodsDetailActivityTest extends AppTest {

	/**
	 * Passes the id as the `PRODUCT_ID` extra and returns the set-up activity. Routing the
	 * controller through `keep` is what lets `closeDetails` close it after the test.
	 */
	public static GroupbuyGoodsDetailActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupbuyGoodsDetailActivity.class);
		intent.putExtra(GroupbuyGoodsDetailActivity.PRODUCT_ID, id);
		return GoodsDetailActivityTest.keep(Robolectric.buildActivity(GroupbuyGoodsDetailActivity.class, intent)).setup().get();
	}

	@After
	public void closeDetails() {
		// Runs after each test, so screens kept by `open` do not leak into the next test.
		GoodsDetailActivityTest.closeAll();
	}

	/**
	 * Casts the found view to `TextView`. An id that is absent under `root` gives null and throws
	 * `NullPointerException`; a view of another type throws `ClassCastException`.
	 */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The header arrives after the goods data loads. So this idles until the pager has an adapter
	 * and a non-empty goods name, fails the test if that never happens, and returns the pager as
	 * the root for later lookups.
	 */
	public static View header(GroupbuyGoodsDetailActivity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.goods_detail_view_pager);
		assertTrue(idleUntil(() -> pager.getAdapter() != null && pager.findViewById(R.id.product_detail_header_goods_name) != null
				&& text(pager, R.id.product_detail_header_goods_name).length() > 0));
		return pager;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void headerShowsGroupPriceDepositLadderAndShop() {
		// b2b2c is switched on before the screen opens, because the shop row is checked further
		// down.
		FEATURE feature = new FEATURE();
		feature.b2b2c = true;
		AppDataCenter.getInstance().setFeature(feature);
		GroupbuyGoodsDetailActivity a = open("108");
		View h = header(a);
		assertEquals("绿茶 250g", text(h, R.id.product_detail_header_goods_name));
		assertEquals("89.00", text(h, R.id.product_detail_header_goods_sp_price));
		TextView original = (TextView) h.findViewById(R.id.product_detail_header_goods_price);
		assertEquals("￥128.00", original.getText().toString());
		// The original price must carry the strike-through bit in its paint flags, not merely show
		// the text.
		assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// the intro page loads no plain-http parts into a secure page
		WebView intro = (WebView) h.findViewById(R.id.ysnowswebview);
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, intro.getSettings().getMixedContentMode());
		assertEquals("保证金:¥20.00", text(h, R.id.groubuy_deposit));
		assertEquals("团购阶梯价格： 数量1：价格¥89.00 数量10：价格¥79.00", text(h, R.id.groubuy_price_ladder));
		assertTrue(text(h, R.id.product_detail_header_select_goods_attr_text).contains("包装"));
		// The shop info is filled after the header, so the test waits for both its visibility and
		// its name.
		assertTrue(idleUntil(() -> h.findViewById(R.id.product_detail_shop_info).getVisibility() == View.VISIBLE
				&& text(h, R.id.product_shop_info_name).equals("山田农场旗舰店")));
		// the share and buy buttons are there, the cart ones are not
		assertEquals(View.GONE, a.findViewById(R.id.goods_detail_add_cart).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.goods_detail_buy).getVisibility());

		// 10 sold reaches the ladder's second step: the group price follows it
		Store.find((List<Map<String, Object>>) StandInServer.data().goods.get("groupbuys"), "act_id", "2").put("valid_goods", "10");
		assertEquals("79.00", text(header(open("108")), R.id.product_detail_header_goods_sp_price));
	}

	@Test
	public void headerRowsOpenTheirScreensAndBackReturnsToTheGoodsPage() {
		GroupbuyGoodsDetailActivity a = open("103");
		View h = header(a);
		ViewPager pager = (ViewPager) a.findViewById(R.id.goods_detail_view_pager);
		// `getNextStartedActivity` takes the next started intent off the queue, so each check
		// below sees only the intent started by the click just before it.
		h.findViewById(R.id.product_detail_header_promos_layout).performClick();
		assertEquals(PreferentialListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		h.findViewById(R.id.product_detail_header_select_goods_attr).performClick();
		Intent props = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductPropertiesActivity.class.getName(), props.getComponent().getClassName());
		// The properties row opens the properties screen with `button_type` 1; buy now, in the
		// last test, uses 3.
		assertEquals(1, props.getIntExtra("button_type", 0));
		h.findViewById(R.id.product_detail_header_related_products_layout).performClick();
		assertEquals(RecommendGoodsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		h.findViewById(R.id.product_detail_header_collect_img).performClick();
		// Collecting while signed out opens the login screen.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		h.findViewById(R.id.product_detail_header_comment_layout).performClick();
		// The comment row switches the pager to page 2. A back press on any page but 0 returns to
		// page 0 and leaves the screen open.
		assertEquals(2, pager.getCurrentItem());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, pager.getCurrentItem());
		assertFalse(a.isFinishing());
		// The detail tab selects page 1, and the return image goes back to page 0.
		a.findViewById(R.id.goods_detail_head_tab_detail_ll).performClick();
		assertEquals(1, pager.getCurrentItem());
		a.findViewById(R.id.goods_detail_head_tab_return_img).performClick();
		assertEquals(0, pager.getCurrentItem());
		// a volume key is left to the default handling
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(a.isFinishing());
		// Only a back press on page 0 finishes the screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void buyNowAsksSignInThenChoosesPropertiesAtTheGroupPrice() {
		GroupbuyGoodsDetailActivity a = open("108");
		header(a);
		// The first click, while signed out, opens login. The second follows once `SESSION` holds
		// a token and the login flag.
		a.findViewById(R.id.goods_detail_buy).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		SESSION.getInstance().setToken("token-zhangsan");
		SESSION.getInstance().setIsLogin(true);
		a.findViewById(R.id.goods_detail_buy).performClick();
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductPropertiesActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(3, buy.getIntExtra("button_type", 0));
		assertTrue(buy.getBooleanExtra("ISGROUP_BUY", false));
		// The product passed to the properties screen carries 20.00, the deposit, as its current
		// price rather than the 89.00 group price.
		assertEquals("20.00", ((brarilia.protocol.PRODUCT) buy.getSerializableExtra("product")).current_price);
	}
}
