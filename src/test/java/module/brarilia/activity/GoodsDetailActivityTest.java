/*
 * Tests the goods detail screen and supplies helpers that other test classes reuse. open builds a
 * GoodsDetailActivity for a product id and records its controller in OPENED, and closeAll destroys
 * every recorded controller after each test. goodsPage waits until the pager holds three pages and
 * the header shows the expected name. The tests cover header prices, promotions, reviews and
 * related goods, and the paged, filtered review tab. They also cover pull-to-refresh after the
 * server data changes, the favourite toggle that needs a session, and the related and accessory
 * lists.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import brarilia.SESSION;
import module.tradecore.activity.RecommendGoodsActivity;
import module.tradecore.view.GoodsCommentView;
import module.tradecore.view.GoodsDetailView;
import module.user.activity.UserLoginActivity;
import server.StandInServer;
import support.AppTest;
import uikit.component.view.XListView;

public class GoodsDetailActivityTest extends AppTest {

	/** Detail screens opened by a test; they stay subscribed to the event bus until destroyed. */
	public static final List<ActivityController<?>> OPENED = new ArrayList<>();

	public static GoodsDetailActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		intent.putExtra("product_id", id);
		// setup runs the screen through create, start and resume, so the returned activity is
		// already visible and loading.
		return keep(Robolectric.buildActivity(GoodsDetailActivity.class, intent)).setup().get();
	}

	/**
	 * The method is generic over the controller type so callers keep the exact type and can chain
	 * setup on the result.
	 */
	public static <T extends ActivityController<?>> T keep(T controller) {
		OPENED.add(controller);
		return controller;
	}

	@After
	public void closeDetails() {
		closeAll();
	}

	public static void closeAll() {
		for (ActivityController<?> c : OPENED) {
			// Each controller goes through pause, stop and destroy in lifecycle order; destroy is
			// what ends the screen's bus subscription.
			c.pause().stop().destroy();
		}
		// Clearing after the loop keeps a later closeAll from destroying the same controllers a
		// second time.
		OPENED.clear();
	}

	public static String text(View root, int id) {
		// The id must name a TextView that exists under root; otherwise the cast or the lookup
		// throws.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The goods page (GoodsDetailView) once the product is shown. */
	public static View goodsPage(GoodsDetailActivity a, String name) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.goods_detail_view_pager);
		// The header lookup is checked for null before the name is compared, so text never runs on
		// a view that has not been inflated yet.
		assertTrue(idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3
				&& pager.getChildCount() > 0 && pager.findViewById(R.id.product_detail_header_goods_name) != null
				&& name.equals(text(pager, R.id.product_detail_header_goods_name))));
		View page = pager.findViewById(R.id.goodsdetail_view_listview);
		assertTrue(page.getParent() instanceof GoodsDetailView);
		// The pager is returned, not the list, so later lookups reach both the header and anything
		// else on the shown page.
		return pager;
	}

	@Test
	public void detailShowsHeaderReviewsRelatedAndTabs() {
		GoodsDetailActivity a = open("101");
		View page = goodsPage(a, "有机大米 5kg");
		assertEquals("49.90", text(page, R.id.product_detail_header_goods_sp_price));
		assertEquals("￥59.00", text(page, R.id.product_detail_header_goods_price));
		assertEquals(View.GONE, page.findViewById(R.id.groubuy_deposit).getVisibility());
		assertTrue(text(page, R.id.product_detail_header_promos).contains("满100减10"));
		// The title carries the review count, 12 here, and is filled from a later reply than the
		// header, hence its own wait.
		assertTrue(idleUntil(() -> text(page, R.id.product_detail_header_comment_title).equals("商品评价（12）")));
		assertEquals(2, ((ListView) page.findViewById(R.id.product_detail_header_comment_listview)).getCount());
		assertTrue(idleUntil(() -> page.findViewById(R.id.product_detail_header_related_collocation_view).getVisibility() == View.VISIBLE
				&& page.findViewById(R.id.product_detail_header_related_products_view).getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, a.findViewById(R.id.goods_detail_add_cart).getVisibility());

		// reviews tab: all, then good only, paged
		a.findViewById(R.id.goods_detail_head_tab_evaluate_ll).performClick();
		ViewPager pager = (ViewPager) a.findViewById(R.id.goods_detail_view_pager);
		// The review tab is page 2 of the three.
		assertEquals(2, pager.getCurrentItem());
		GoodsCommentView comments = (GoodsCommentView) pager.findViewById(R.id.goods_comment_view_listview).getParent().getParent();
		XListView list = (XListView) comments.findViewById(R.id.goods_comment_view_listview);
		// The first page holds 10 reviews, and the list counts 3 more rows that are not reviews,
		// giving 13.
		assertTrue(idleUntil(() -> list.getCount() == 10 + 3));
		// The last row is the load-more footer; clicking its first child fetches the next page and
		// brings the 12 reviews to 12 + 3 rows.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((android.view.ViewGroup) footer).getChildAt(0).performClick();
		assertTrue(idleUntil(() -> list.getCount() == 12 + 3));
		comments.findViewById(R.id.goods_comment_view_bad_text).performClick();
		// The bad-review filter reloads the list with its one matching review.
		assertTrue(idleUntil(() -> list.getCount() == 1 + 3));

		// back goes to the goods page first
		a.findViewById(R.id.goods_detail_head_tab_return_img).performClick();
		// Return from the review tab switches the pager back to page 0 instead of leaving the
		// screen.
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pullRefreshReloadsTheProduct() {
		GoodsDetailActivity a = open("102");
		View page = goodsPage(a, "山泉水 550ml×24");
		((Map<String, Object>) StandInServer.data().products.get(1)).put("name", "山泉水 新包装");
		((XListView) page.findViewById(R.id.goodsdetail_view_listview)).startHeaderRefresh();
		assertTrue(idleUntil(() -> text(page, R.id.product_detail_header_goods_name).equals("山泉水 新包装")));
	}

	/** The middle pixel of the heart: the theme's favorite and unfavorite pictures differ in colour. */
	private static int heart(View page) {
		android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
				page.findViewById(R.id.product_detail_header_collect_img)).getDrawable()).getBitmap();
		// The centre pixel is read because the favourite and unfavourite pictures differ there in
		// colour.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void favouriteNeedsSignInAndFollowsTheServer() {
		GoodsDetailActivity a = open("103");
		View page = goodsPage(a, "东北珍珠米 10kg");
		// 0xffbdbdbd is the centre colour while the product is not a favourite, and 0xffe4393c
		// while it is, as the toggles below show.
		assertEquals(0xffbdbdbd, heart(page));
		page.findViewById(R.id.product_detail_header_collect_img).performClick();
		// Without a session the tap opens the login screen instead of changing the favourite.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Setting the token and the login flag on the shared session lets the next tap count as
		// signed in.
		SESSION.getInstance().setToken("token-zhangsan");
		SESSION.getInstance().setIsLogin(true);
		page.findViewById(R.id.product_detail_header_collect_img).performClick();
		// liked_products maps a key to a list of product ids; holding the list itself lets the
		// waits below see the server change it.
		List<Object> fav = (List<Object>) ((Map<String, Object>) StandInServer.data().user.get("liked_products")).get("1");
		assertTrue(idleUntil(() -> fav.contains("103")));
		// settle lets the screen redraw the heart after the server has changed, before its colour
		// is read.
		settle();
		assertEquals(0xffe4393c, heart(page));
		page.findViewById(R.id.product_detail_header_collect_img).performClick();
		assertTrue(idleUntil(() -> !fav.contains("103")));
		settle();
		assertEquals(0xffbdbdbd, heart(page));
	}

	@Test
	public void relatedGoodsAndAccessoriesOpenTheirLists() {
		GoodsDetailActivity a = open("101");
		View page = goodsPage(a, "有机大米 5kg");
		page.findViewById(R.id.product_detail_header_related_products_layout).performClick();
		Intent related = shadowOf(a).getNextStartedActivity();
		assertEquals(RecommendGoodsActivity.class.getName(), related.getComponent().getClassName());
		// type 1 asks for related goods; type 2 is used below for accessories.
		assertEquals(1, related.getIntExtra("type", 0));
		RecommendGoodsActivity r = Robolectric.buildActivity(RecommendGoodsActivity.class, related).setup().get();
		android.widget.GridView grid = (android.widget.GridView) r.findViewById(R.id.activity_product_view_child);
		// the other products of 粮油米面 (shop 1)
		assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getCount() == 4));

		page.findViewById(R.id.product_detail_header_related_collocation_layout).performClick();
		Intent acc = shadowOf(a).getNextStartedActivity();
		assertEquals(2, acc.getIntExtra("type", 0));
		RecommendGoodsActivity r2 = Robolectric.buildActivity(RecommendGoodsActivity.class, acc).setup().get();
		android.widget.GridView grid2 = (android.widget.GridView) r2.findViewById(R.id.activity_product_view_child);
		// Product 101 has two accessories, the first of them the cooking oil checked next.
		assertTrue(idleUntil(() -> grid2.getAdapter() != null && grid2.getCount() == 2));
		assertEquals("花生油 5L", ((brarilia.protocol.PRODUCT) grid2.getAdapter().getItem(0)).name);
	}
}
