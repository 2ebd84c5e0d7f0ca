/*
 * Tests the search result screen for goods and for shops. open builds the screen with a keyword
 * and the isgoods flag. Goods appear in the grid that the goods list tests read, with a sort bar.
 * Shops appear in a list with the sort bar hidden, and an empty result shows a notice. The last
 * test swaps the server's product list endpoint for a slow one to check that a late plain answer
 * does not replace keyword results.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixlatro.hbsc.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import brarilia.model.ProductListModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import module.brarilia.activity.GoodsDetailActivity;
import server.ShopApi;
import support.AppTest;

public class SearchResultActivityTest extends AppTest {

	static SearchResultActivity open(String keyword, boolean goods) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("isgoods", goods);
		return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
	}

	@Test
	public void goodsForTheKeywordOpenTheirDetail() {
		SearchResultActivity a = open("米", true);
		assertTrue(idleUntil(() -> GoodsListActivityTest.grid(a).getAdapter() != null));
		// Three seed goods match the keyword.
		assertEquals(3, GoodsListActivityTest.grid(a).getCount());
		// Sorting by sales puts 有机大米 5kg first; tapping its cell opens the detail with product id
		// 101.
		a.findViewById(R.id.goods_sort_sale).performClick();
		assertTrue(idleUntil(() -> GoodsListActivityTest.name(GoodsListActivityTest.grid(a), 0).equals("有机大米 5kg")));
		GoodsListActivityTest.grid(a).getAdapter().getView(0, null, GoodsListActivityTest.grid(a)).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("product_id"));
	}

	@Test
	public void shopsWhenNotGoodsAndEmptyNotice() {
		SearchResultActivity a = open("渔家", false);
		ListView list = (ListView) a.findViewById(R.id.search_result_listview);
		assertTrue(idleUntil(() -> texts(list).contains("海边渔家小铺")));
		// A shop search hides the goods sort bar.
		assertEquals(View.GONE, a.findViewById(R.id.goods_sort_bar).getVisibility());

		SearchResultActivity none = open("没有这个", true);
		assertTrue(idleUntil(() -> none.findViewById(R.id.search_result_empty).getVisibility() == View.VISIBLE));
	}

	/** A search started while the plain list is still loading keeps its results when that list answers late. */
	@Test
	public void searchStartedWhileThePlainListLoadsKeepsItsResults() {
		// Keeps the real endpoint so that the finally block can put it back, since the static map
		// is shared by every later test.
		ShopApi.Endpoint plain = ShopApi.ENDPOINTS.get("v2/ecapi.product.list");
		AtomicBoolean plainServed = new AtomicBoolean();
		ShopApi.ENDPOINTS.put("v2/ecapi.product.list", c -> {
			try {
				c.store.wait(1000); // lets the search be answered first
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			Object page = plain.call(c);
			plainServed.set(true);
			return page;
		});
		try {
			ProductListModel model = new ProductListModel(RuntimeEnvironment.getApplication());
			int key = ENUM_SORT_KEY.DEFAULT.value(), value = ENUM_SORT_VALUE.DEFAULT.value();
			// Both calls go through the same model: first without a keyword, then with 米, and only
			// the second call's results may remain.
			model.getSortProducts(api -> { }, key, value, null, null, null, null);
			model.getSortProducts(api -> { }, key, value, null, null, null, "米");
			// A dropped plain call may never reach the server; otherwise it answers after a second.
			long end = System.currentTimeMillis() + 1500;
			// Ends when the plain answer has been served or after 1.5 seconds, which covers the
			// one-second wait.
			idleUntil(() -> plainServed.get() || System.currentTimeMillis() > end);
			settle();
			// Three products that all have 米 in their names show that the keyword results were
			// kept.
			assertEquals(3, model.products.size());
			for (brarilia.protocol.PRODUCT p : model.products) assertTrue(p.name, p.name.contains("米"));
		} finally {
			// Restores the endpoint even when an assertion fails.
			ShopApi.ENDPOINTS.put("v2/ecapi.product.list", plain);
		}
	}
}
