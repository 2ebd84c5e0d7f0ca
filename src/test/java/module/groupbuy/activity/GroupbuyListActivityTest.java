package module.groupbuy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import foundation.eventbus.EventBus;
import module.home.activity.MainActivity;
import server.StandInServer;
import support.AppTest;

public class GroupbuyListActivityTest extends AppTest {

	/** Records the Message codes posted on the bus. */
	public static class Events {
		public final List<Integer> whats = new ArrayList<>();

		/**
		 * Casts the event to `Message`; an event of another type reaching this method would throw
		 * `ClassCastException`.
		 */
		public void onEvent(Object ev) {
			whats.add(((Message) ev).what);
		}
	}

	/**
	 * The list view wraps its adapter in a `HeaderViewListAdapter` to hold header and footer
	 * views. Unwrapping it leaves only the data rows, so a count of 4 means four group buys.
	 */
	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Opened by its link, as the home content opens it. */
	static GroupbuyListActivity open() {
		// A throwaway host starts the link. The test checks the started intent targets the list
		// screen, then builds the list from that same intent so it gets the link's extras.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DeepLinkingUtils.showDeepLinking(host, "hbsc://groupbuy/list");
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(GroupbuyListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GroupbuyListActivity.class, intent).setup().get();
	}

	@Test
	public void rowsShowTheGroupbuyAndOpenOnlyRunningOnes() {
		GroupbuyListActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.groupbuy_listview);
		assertTrue(idleUntil(() -> rows(list) != null && rows(list).getCount() == 4));
		// Row 1 is the running group buy; rows 2 and 3 are the not-yet-started and ended ones.
		View running = rows(list).getView(1, null, list);
		List<String> shown = texts(running);
		assertTrue(shown.toString(), shown.contains("绿茶 250g"));
		assertTrue(shown.contains("限购数量：3 已经定购：4件"));
		assertTrue(shown.contains("当前价格：89.00"));
		assertTrue(shown.contains("保证金：20.00"));
		assertTrue(shown.contains("该活动离结束还有："));
		assertTrue(texts(rows(list).getView(2, null, list)).contains("该活动离开始还有："));
		assertTrue(texts(rows(list).getView(3, null, list)).contains("该活动已经结束："));

		running.performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(GroupbuyGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The running row passes its goods id, "108", as the `product_id` extra.
		assertEquals("108", detail.getStringExtra("product_id"));

		rows(list).getView(2, null, list).performClick();
		// A not-yet-started row starts no activity and only shows a dialog saying so.
		assertNull(shadowOf(a).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("团购还未开始，请等候，到时记得再来哦！"));
		rows(list).getView(3, null, list).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("团购已经结束，请下次再来！"));
	}

	/** A refresh that comes back empty drops the rows an earlier one showed. */
	@Test
	public void emptyRefreshDropsTheEarlierRows() {
		GroupbuyListActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.groupbuy_listview);
		assertTrue(idleUntil(() -> rows(list) != null && rows(list).getCount() == 4));
		// Empties the server's list, then `onRefresh(0)` reloads it.
		StandInServer.data().goods.put("groupbuys", new ArrayList<Object>());
		a.onRefresh(0);
		assertTrue(idleUntil(() -> a.findViewById(R.id.no_activitys).getVisibility() == View.VISIBLE));
		// `settle` lets pending work finish, so the texts below are read after the old rows are
		// gone.
		settle();
		// only the empty state is on screen
		assertEquals(Arrays.asList("暂无活动", "去逛逛"), texts(list));
	}

	@Test
	public void emptyListGoesShoppingOnTheHomeTab() {
		// Emptied before `open`, so the very first load is empty.
		StandInServer.data().goods.put("groupbuys", new ArrayList<Object>());
		GroupbuyListActivity a = open();
		assertTrue(idleUntil(() -> a.findViewById(R.id.no_activitys).getVisibility() == View.VISIBLE));
		Events listener = new Events();
		// The listener is registered only around the click, so `whats` holds only what that click
		// posted, which must include code 10032.
		EventBus.getDefault().register(listener);
		a.findViewById(R.id.go_shopping).performClick();
		EventBus.getDefault().unregister(listener);
		assertTrue(listener.whats.contains(10032));
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The home intent carries `FLAG_ACTIVITY_CLEAR_TOP`.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
