/*
 * Tests the search screen: hot keywords from the server in a flow view, typed searches, the saved
 * history and the offline panel. Each search starts SearchResultActivity with the keyword and an
 * isgoods flag, and saves a SEARCH_RECORD. A newly built SearchActivity shows those records newest
 * first, at most five. The last test measures and lays out the hot keyword flow at a fixed width
 * to check that its children fit the measured height.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import foundation.activeandroid.query.Select;

import brarilia.protocol.SEARCH_RECORD;
import module.tradecore.activity.SearchResultActivity;
import module.tradecore.view.HotSearchFlowView;
import support.AppTest;

public class SearchActivityTest extends AppTest {

	/**
	 * A tag is found among the flow's touchable views by exact text; when none matches, the error
	 * lists every text in the flow.
	 */
	private static TextView tag(View flow, String text) {
		for (View v : flow.getTouchables()) {
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
		}
		throw new AssertionError("no tag " + text + " in " + texts(flow));
	}

	@Test
	public void hotKeywordAndTypedSearchOpenResultsAndKeepHistory() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		View flow = a.findViewById(R.id.goods_flowlayout);
		assertTrue(idleUntil(() -> texts(flow).contains("坚果")));
		// The server sends five hot keywords, one child each.
		assertEquals(5, ((HotSearchFlowView) flow).getChildCount());

		tag(flow, "坚果").performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("坚果", next.getStringExtra("keyword"));
		assertTrue(next.getBooleanExtra("isgoods", false));
		// a shop keyword searches shops
		tag(flow, "山田").performClick();
		// The default of true means this passes only if the flag is present and false.
		assertFalse(shadowOf(a).getNextStartedActivity().getBooleanExtra("isgoods", true));

		EditText input = (EditText) a.findViewById(R.id.search_input);
		input.setText("绿茶");
		// The IME search action on the input runs the search the same way a tag click does.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("绿茶", shadowOf(a).getNextStartedActivity().getStringExtra("keyword"));

		// history (newest first, to the second) shows on return
		SearchActivity back = Robolectric.buildActivity(SearchActivity.class).setup().get();
		View history = back.findViewById(R.id.history_flow_view);
		assertEquals(3, texts(history).size());
		assertTrue(texts(history).containsAll(java.util.Arrays.asList("绿茶", "山田", "坚果")));
		tag(history, "山田").performClick();
		assertEquals("山田", shadowOf(back).getNextStartedActivity().getStringExtra("keyword"));

		assertNotNull(((ImageView) back.findViewById(R.id.clear_record)).getDrawable());
		back.findViewById(R.id.clear_record).performClick();
		// Clearing deletes every record from the table, not only from the view, and hides the
		// history section.
		assertEquals(0, new Select().from(SEARCH_RECORD.class).execute().size());
		assertEquals(View.GONE, back.findViewById(R.id.search_record_layout).getVisibility());
	}

	@Test
	public void onlyTheFiveNewestRecordsShow() {
		for (int i = 1; i <= 7; i++) {
			SEARCH_RECORD r = new SEARCH_RECORD();
			r.keyword = "k" + i;
			// Times increase with i, so k7 is the newest; of the seven saved, only k7 down to k3
			// show.
			r.time = 20260101000000L + i;
			r.isgoods = true;
			r.save();
		}
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals("[k7, k6, k5, k4, k3]", texts(a.findViewById(R.id.history_flow_view)).toString());
	}

	@Test
	public void offlineShowsReloadPanel() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen find no connection when it is set up.
		shadowOf(cm).setActiveNetworkInfo(null);
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_network).getVisibility());
	}

	@Test
	public void flowViewMeasuresTheMarginsItLaysOut() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		HotSearchFlowView flow = (HotSearchFlowView) a.findViewById(R.id.goods_flowlayout);
		assertTrue(idleUntil(() -> flow.getChildCount() == 5));
		int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
		// An exact width of 300 with an unspecified height lets the flow pick its own height from
		// the rows it wraps the tags into.
		flow.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 300, flow.getMeasuredHeight());
		View last = flow.getChildAt(flow.getChildCount() - 1);
		// If measuring left out the child margins that layout applies, the last child's bottom
		// would fall below the measured height.
		assertTrue(last.getBottom() <= flow.getMeasuredHeight());
		assertTrue(last.getBottom() > 0);
	}
}
