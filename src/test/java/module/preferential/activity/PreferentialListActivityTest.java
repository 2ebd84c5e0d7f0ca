package module.preferential.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import brarilia.protocol.PRODUCT;
import foundation.eventbus.EventBus;
import module.brarilia.activity.GoodsDetailActivity;
import module.home.activity.MainActivity;
import server.StandInServer;
import support.AppTest;
import uikit.component.view.XListView;

public class PreferentialListActivityTest extends AppTest {

	/**
	 * The list wraps its row adapter in a HeaderViewListAdapter for its header and footer views.
	 * Unwrapping it gives counts and positions of activities alone, so four activities give a
	 * count of 4.
	 */
	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static PreferentialListActivity open() {
		// A bare host activity only serves as the context for the deep link. The intent it started
		// is read from its shadow and passed to the list screen, so any extras the link adds reach
		// that screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DeepLinkingUtils.showDeepLinking(host, "hbsc://activity/list");
		return Robolectric.buildActivity(PreferentialListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	static PreferentialInfoActivity info(String id) {
		// Only ACTIVITY_ID is set, and the screen loads the rest for that id. An id the data
		// lacks, such as 99 below, still builds the screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferentialInfoActivity.class);
		intent.putExtra(PreferentialInfoActivity.ACTIVITY_ID, id);
		return Robolectric.buildActivity(PreferentialInfoActivity.class, intent).setup().get();
	}

	static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.activity_product_view_child);
	}

	@Test
	public void activitiesListedWithRangeAndDatesOpenTheirPage() {
		PreferentialListActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.activity_preferential_listview);
		// Waits for the first load to bring the four stored activities.
		assertTrue(idleUntil(() -> rows(list) != null && rows(list).getCount() == 4));
		View row = rows(list).getView(1, null, list);
		List<String> shown = texts(row);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("坚果派品牌日", "全场9折", "部分品牌")));
		// Both the start and end dates use a four-digit year and two-digit month and day, joined
		// by one dash.
		assertTrue(((TextView) row.findViewById(R.id.preferential_item_time)).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d-\\d{4}/\\d\\d/\\d\\d"));
		assertTrue(texts(rows(list).getView(3, null, list)).contains("全部商品"));
		// The row at position 1 belongs to activity 2, so the click starts the detail screen with
		// activity_id "2".
		row.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PreferentialInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("activity_id"));

		// a later refresh that finds none tells the list its rows are gone
		boolean[] told = {false};
		// The observer is registered only after the first load, so told records just the change
		// caused by the refresh below.
		rows(list).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		// Emptying the stored list before a header refresh checks that the adapter is cleared and
		// notified, rather than left holding the four old rows.
		StandInServer.data().goods.put("activities", new ArrayList<Object>());
		((XListView) list).startHeaderRefresh();
		assertTrue(idleUntil(() -> a.findViewById(R.id.no_activitys).getVisibility() == View.VISIBLE));
		assertTrue(told[0]);
		assertEquals(0, rows(list).getCount());
	}

	@Test
	public void emptyListGoesShopping() {
		// With no activities stored before open(), the first load already shows the no-activities
		// view, and its go_shopping button starts MainActivity.
		StandInServer.data().goods.put("activities", new ArrayList<Object>());
		PreferentialListActivity a = open();
		assertTrue(idleUntil(() -> a.findViewById(R.id.no_activitys).getVisibility() == View.VISIBLE));
		a.findViewById(R.id.go_shopping).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void runningActivityShowsItsProductsPagedAndReloadsOn10082() {
		PreferentialInfoActivity a = info("2");
		// Activity 2 is running, so its first page fills the grid with 10 products. Tapping the
		// first child of the list's last item, the footer, loads the next page and the grid grows
		// to 12.
		assertTrue(idleUntil(() -> grid(a).getAdapter() != null && grid(a).getCount() == 10));
		// The root view holds the header texts, including the 进行中 status of a running activity.
		View header = a.findViewById(R.id.preferential_info_name).getRootView();
		assertTrue(texts(header).containsAll(java.util.Arrays.asList("坚果派品牌日", "全场9折", "部分品牌", "进行中")));
		ListView list = (ListView) a.findViewById(R.id.activity_preferential_info_listview);
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		assertTrue(idleUntil(() -> grid(a).getCount() == 12));

		// The first grid item opens GoodsDetailActivity with that same item's id as product_id.
		grid(a).getAdapter().getView(0, null, grid(a)).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((PRODUCT) grid(a).getAdapter().getItem(0)).id, detail.getStringExtra("product_id"));

		((Map<String, Object>) ((List<?>) StandInServer.data().goods.get("activities")).get(1)).put("name", "坚果派周年庆");
		// The second stored activity, the one the list showed as id 2, was renamed just above.
		// Posting a Message with what 10082 must make the open screen fetch it again and show the
		// new name.
		Message msg = new Message();
		msg.what = 10082;
		EventBus.getDefault().post(msg);
		assertTrue(idleUntil(() -> texts(header).contains("坚果派周年庆")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void notRunningOrEmptyActivitiesShowNoProducts() {
		// Activity 3 has not started. Once its 未开始 status shows and work settles, neither the grid
		// nor the empty view is visible.
		PreferentialInfoActivity later = info("3");
		assertTrue(idleUntil(() -> texts(later.findViewById(R.id.preferential_info_name).getRootView()).contains("未开始")));
		settle();
		assertEquals(View.GONE, later.findViewById(R.id.activity_product_view_child).getVisibility());
		assertEquals(View.GONE, later.findViewById(R.id.preferential_info_empty).getVisibility());

		((Map<String, Object>) ((List<?>) StandInServer.data().goods.get("activities")).get(0)).put("range_ids", new ArrayList<>(java.util.Arrays.asList("99")));
		// The first stored activity now ranges over product 99 only, and activity 1 then shows its
		// empty view instead of the grid.
		PreferentialInfoActivity empty = info("1");
		assertTrue(idleUntil(() -> empty.findViewById(R.id.preferential_info_empty).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, empty.findViewById(R.id.activity_product_view_child).getVisibility());

		// an activity whose info does not come offers no paging: a tap on the footer loads nothing
		PreferentialInfoActivity gone = info("99");
		// settle() lets the info request end before the footer is read and tapped.
		settle();
		ListView list = (ListView) gone.findViewById(R.id.activity_preferential_info_listview);
		View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		more.performClick();
		settle();
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(View.GONE, gone.findViewById(R.id.activity_product_view_child).getVisibility());
	}
}
