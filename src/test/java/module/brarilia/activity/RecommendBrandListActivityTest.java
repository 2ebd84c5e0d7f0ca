/*
 * Checks the recommended brand list. The first page of 10 brands fills a grid, and load-more
 * brings the grid to 11 and hides the footer's button. Pull-to-refresh then starts again from the
 * first page with the server's current brands.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import server.StandInServer;
import support.AppTest;
import uikit.component.view.XListView;

public class RecommendBrandListActivityTest extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void brandsRefreshAndLoadMore() {
		RecommendBrandListActivity a = Robolectric.buildActivity(RecommendBrandListActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.brand_recommend_view_gridview);
		// The grid shows the first page of 10, with the first brand's name inside its first cell.
		assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getCount() == 10));
		assertEquals("推荐品牌", ((TextView) a.findViewById(R.id.user_top_view_title)).getText().toString());
		assertTrue(texts(grid.getAdapter().getView(0, null, grid)).contains("山田农场"));

		ListView list = (ListView) a.findViewById(R.id.recommend_brand_list);
		// The footer is the list adapter's last row, and its first child is the load-more button.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		assertTrue(idleUntil(() -> grid.getCount() == 11));
		// After the eleventh brand has loaded, the footer's button is gone.
		assertEquals(View.GONE, ((ViewGroup) footer).getChildAt(0).getVisibility());

		// pull to refresh starts from the first page again, with the server's current brands
		((Map<String, Object>) ((java.util.List<?>) StandInServer.data().goods.get("brands")).get(0)).put("recommend", false);
		((XListView) list).startHeaderRefresh();
		assertTrue(idleUntil(() -> grid.getCount() == 10
				&& !texts(grid.getAdapter().getView(0, null, grid)).contains("山田农场")));
	}
}
