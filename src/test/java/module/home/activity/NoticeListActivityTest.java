/*
 * Tests the notice list screen. The first page shows ten rows, and only the first shows the hot
 * view. Tapping the footer loads two more for twelve and hides the footer, and a header refresh
 * returns to the first ten. Tapping a row opens the bridge web view with that notice's title and
 * URL, and the web view loads that URL.
 */
package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;
import uikit.component.view.XListView;

public class NoticeListActivityTest extends AppTest {

    private static ListAdapter rows(XListView list) {
        // Unwraps the header and footer, leaving only the notice rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void noticesPageAndOpenInWebView() {
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        XListView list = (XListView) activity.findViewById(R.id.notice_list);
        assertTrue(idleUntil(() -> rows(list) != null && rows(list).getCount() == 10));
        assertEquals("公告", ((TextView) activity.findViewById(R.id.user_top_view_title)).getText().toString());

        View first = rows(list).getView(0, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.notice_item_hot_view).getVisibility());
        assertEquals("系统维护公告", ((TextView) first.findViewById(R.id.notice_item_hot_title)).getText().toString());
        View second = rows(list).getView(1, null, list);
        assertEquals(View.GONE, second.findViewById(R.id.notice_item_hot_view).getVisibility());

        // Load more while paged.more is 1: the last two come, and the footer goes.
        footer(list).performClick();
        assertTrue(idleUntil(() -> rows(list).getCount() == 12));
        assertEquals(View.GONE, footer(list).getVisibility());

        // Refresh starts again from page 1.
        list.startHeaderRefresh();
        assertTrue(idleUntil(() -> rows(list).getCount() == 10));

        // The row view built for position 1 before the refresh is the one clicked; it opens notice
        // 11.
        second.findViewById(R.id.notice_item_view).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("支付方式新增", web.getStringExtra("webtitle"));
        assertTrue(web.getStringExtra("weburl").endsWith("/notice/11"));
        BridgeWebViewActivity page = Robolectric.buildActivity(BridgeWebViewActivity.class, web).setup().get();
        assertEquals("支付方式新增", ((TextView) page.findViewById(R.id.user_top_view_title)).getText().toString());
        // The page must load exactly the URL passed in "weburl".
        assertEquals(web.getStringExtra("weburl"), shadowOf((android.webkit.WebView) page.findViewById(R.id.bridge_webview)).getLastLoadedUrl());
    }

    /** The list's "load more" text. */
    private static View footer(XListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the wrapping adapter's last position. Its first child is the clickable
        // text, and a footer that is not a `ViewGroup` would throw `ClassCastException`.
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        return ((android.view.ViewGroup) footer).getChildAt(0);
    }
}
