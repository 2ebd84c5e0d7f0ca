/*
 * Robolectric tests of the category tab in MainActivity: a two-level list where choosing a top
 * category fills the sublist and choosing a child opens GoodsListActivity with that category. They
 * also cover the search entry, re-registration on the EventBus after the page is reattached, and
 * the offline reload panel. Every test reaches the tab through openTab, which builds MainActivity
 * and clicks the second tab.
 */
package module.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixlatro.hbsc.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import brarilia.protocol.CATEGORY;
import foundation.eventbus.EventBus;
import module.brarilia.activity.SearchActivity;
import module.home.activity.MainActivity;
import module.tradecore.activity.GoodsListActivity;
import support.AppTest;

public class TabCategoryFragmentTest extends AppTest {

    private MainActivity openTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((LinearLayout) activity.findViewById(R.id.main_tab_fragment)).getChildAt(1).performClick();
        settle();
        return activity;
    }

    @Test
    public void categoriesLoadAndChildOpensGoodsList() {
        MainActivity activity = openTab();
        ListView main = (ListView) activity.findViewById(R.id.category_mainlist);
        ListView sub = (ListView) activity.findViewById(R.id.category_sublist);
        assertTrue(idleUntil(() -> main.getAdapter().getCount() == 3));
        // Row 0 of the sublist is always the "全部" entry, followed by the children of the selected
        // top category.
        assertEquals("全部", ((CATEGORY) sub.getAdapter().getItem(0)).name);
        assertEquals("大米", ((CATEGORY) sub.getAdapter().getItem(1)).name);

        // The view may be null here: only the position and id drive the list's item-click
        // listener.
        main.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("全部", "饮用水", "茶饮"), Arrays.asList(((CATEGORY) sub.getAdapter().getItem(0)).name,
                ((CATEGORY) sub.getAdapter().getItem(1)).name, ((CATEGORY) sub.getAdapter().getItem(2)).name));
        sub.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
        // Child row 1 passes its own category id "21" to GoodsListActivity.
        assertEquals("21", ((CATEGORY) intent.getSerializableExtra("product_category")).id);
        sub.performItemClick(null, 0, 0);
        // Row 0 ("全部") passes the parent category, id "2", rather than a child.
        assertEquals("2", ((CATEGORY) shadowOf(activity).getNextStartedActivity().getSerializableExtra("product_category")).id);

        activity.findViewById(R.id.category_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The category page leaves the window and comes back: it is on the event bus again.
        View page = activity.findViewById(R.id.category_view);
        View tab = (View) page.getParent();
        ViewGroup host = (ViewGroup) tab.getParent();
        // Removing and re-adding the tab detaches the page from the window and attaches it again,
        // and the page has to register on the EventBus once more.
        host.removeView(tab);
        host.addView(tab);
        assertTrue(EventBus.getDefault().isregister(page));
    }

    @Test
    public void offlineShowsReloadPanel() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the tab shows the no-network panel instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = openTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_network).getVisibility());

        // The network is back before reload is tapped; otherwise the reload would find no network
        // again and keep the panel.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        activity.findViewById(R.id.not_network_reload).performClick();
        ListView main = (ListView) activity.findViewById(R.id.category_mainlist);
        assertTrue(idleUntil(() -> main.getAdapter().getCount() == 3));
        assertEquals(View.GONE, activity.findViewById(R.id.no_network).getVisibility());
    }
}
