/*
 * Checks the goods list screen opened in two ways: by a category id, and by a CATEGORY object plus
 * a shop id. Products are read from the grid in both cases. The first test pages from 10 to 12
 * products, switches the price sort twice and opens a product. The second checks the product
 * count, the title and that the empty view stays hidden.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import brarilia.protocol.CATEGORY;
import brarilia.protocol.PRODUCT;
import module.brarilia.activity.GoodsDetailActivity;
import support.AppTest;

public class GoodsListActivityTest extends AppTest {

	static GridView grid(android.app.Activity a) {
		return (GridView) a.findViewById(R.id.activity_product_view_child);
	}

	/** Taps the list's "more" footer. */
	static void loadMore(View view) {
		android.widget.ListView list = (android.widget.ListView) view;
		// The footer is the adapter's last item, and its first child is the button that asks for
		// the next page.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((android.view.ViewGroup) footer).getChildAt(0).performClick();
	}

	/**
	 * Assumes the grid adapter's items are PRODUCT objects.
	 */
	static String name(GridView g, int i) {
		return ((PRODUCT) g.getAdapter().getItem(i)).name;
	}

	@Test
	public void categoryProductsPagedSortedAndOpened() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class);
		intent.putExtra("CATEGORY_ID", "31");
		GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
		assertTrue(idleUntil(() -> grid(a).getAdapter() != null && grid(a).getCount() == 10));
		loadMore(a.findViewById(R.id.goods_list_listview));
		assertTrue(idleUntil(() -> grid(a).getCount() == 12));

		// A price sort click reloads from the first page, so the count drops from 12 back to 10. A
		// second click on the same button brings a different product first; the order is checked
		// by name, not by price.
		a.findViewById(R.id.goods_sort_price).performClick();
		assertTrue(idleUntil(() -> grid(a).getCount() == 10 && name(grid(a), 0).equals("每日坚果 750g")));
		a.findViewById(R.id.goods_sort_price).performClick();
		assertTrue(idleUntil(() -> name(grid(a), 0).equals("杏仁 500g")));

		// After the second sort, the first grid item opens GoodsDetailActivity with product_id
		// 121.
		grid(a).getAdapter().getView(0, null, grid(a)).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("121", next.getStringExtra("product_id"));
	}

	@Test
	public void mainCategoryFromTheCategoryTabCoversItsChildrenAndShop() {
		CATEGORY category = new CATEGORY();
		category.id = "1";
		category.name = "粮油米面";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class);
		Bundle bundle = new Bundle();
		// The category goes in as a Serializable under product_category, and its name becomes the
		// screen title.
		bundle.putSerializable("product_category", category);
		intent.putExtras(bundle);
		intent.putExtra("shop_id", "1");
		GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
		// Category 1 with shop 1 yields 5 products.
		assertTrue(idleUntil(() -> grid(a).getAdapter() != null && grid(a).getCount() == 5));
		assertEquals("粮油米面", ((TextView) a.findViewById(R.id.user_top_view_title)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.goods_list_empty).getVisibility());
	}
}
