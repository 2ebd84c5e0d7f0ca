/*
 * Tests the article screen. Built with no extras, it lists two top-level entries under the title
 * "使用帮助". Tapping one starts a second `ArticleActivity` that lists three rows under "帮助中心", and
 * tapping a row opens the bridge web view with that article's title. The second test starts with
 * no network, checks the no-network view, then restores a connection and reloads.
 */
package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import support.AppTest;

public class ArticleActivityTest extends AppTest {

    @Test
    public void articlesListAndOpen() {
        ArticleActivity top = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        ListView list = (ListView) top.findViewById(R.id.article_list);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals("使用帮助", ((TextView) top.findViewById(R.id.user_top_view_title)).getText().toString());
        list.getAdapter().getView(0, null, list).performClick();
        Intent under = shadowOf(top).getNextStartedActivity();
        // A top-level row opens another article screen, not a web page.
        assertEquals(ArticleActivity.class.getName(), under.getComponent().getClassName());

        // Built from the started intent, so it shows the category the row chose.
        ArticleActivity help = Robolectric.buildActivity(ArticleActivity.class, under).setup().get();
        ListView rows = (ListView) help.findViewById(R.id.article_list);
        assertTrue(idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3));
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.user_top_view_title)).getText().toString());
        rows.getAdapter().getView(1, null, rows).performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("如何下单", page.getStringExtra("webtitle"));
    }

    @Test
    public void offlineShowsReloadThatLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen start offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_network).getVisibility());
        // A connected Wi-Fi network is set before the reload click; the list then loads its two
        // rows and the no-network view goes.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        activity.findViewById(R.id.not_network_reload).performClick();
        ListView list = (ListView) activity.findViewById(R.id.article_list);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals(View.GONE, activity.findViewById(R.id.no_network).getVisibility());
    }
}
