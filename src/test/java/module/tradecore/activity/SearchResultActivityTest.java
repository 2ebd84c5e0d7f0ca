package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import module.brarilia.activity.GoodsDetailActivity;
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
		assertEquals(3, GoodsListActivityTest.grid(a).getCount());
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
		assertEquals(View.GONE, a.findViewById(R.id.goods_sort_bar).getVisibility());

		SearchResultActivity none = open("没有这个", true);
		assertTrue(idleUntil(() -> none.findViewById(R.id.search_result_empty).getVisibility() == View.VISIBLE));
	}
}
