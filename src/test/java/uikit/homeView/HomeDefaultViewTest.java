package uikit.homeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ixlatro.hbsc.R;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.RecommendBrandListActivity;
import module.home.activity.DeepLinkTestDetailActivity;
import module.groupbuy.activity.GroupbuyListActivity;
import module.home.activity.MainActivity;
import module.tradecore.activity.GoodsListActivity;
import server.StandInServer;
import support.AppTest;

public class HomeDefaultViewTest extends AppTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait's result is ignored: if it times out, the caller's assertions fail instead.
        idleUntil(() -> texts(activity.getWindow().getDecorView()).contains("有机大米 5kg")
                && activity.findViewById(R.id.banner_view).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.home_category_gridview).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void homeShowsServerContentAndTapsOpenScreens() {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("热卖商品", "新品上架", "精品推荐", "推荐品牌",
                "山泉水 550ml×24", "粮油米面", "山田农场")));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.banner_pager);
        // The seed data has three banners.
        assertEquals(3, pager.getAdapter().getCount());
        // The app's image pipeline can fetch and keep the banner pictures.
        Uri picture = Uri.parse("http://127.0.0.1:18765/images/banner1.png");
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(picture), null);
        // Passes only once the picture is in Fresco's disk cache, which proves the server's image
        // was fetched and stored.
        assertTrue(idleUntil(() -> Fresco.getImagePipeline().isInDiskCacheSync(picture)));
        // Auto-advance after 3 s; a tap opens the banner's link.
        assertTrue(idleUntil(() -> pager.getCurrentItem() == 1));
        ((View) pager.getChildAt(0)).performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeepLinkTestDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("hbsc://notice/list", banner.getStringExtra("url"));
        pager.setCurrentItem(2, false); // ends the settling the auto-advance left, so play resumes
        settle();
        // The last child must open the group-buy list.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(GroupbuyListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // after the last banner it comes round to the first
        assertTrue(idleUntil(() -> pager.getCurrentItem() == 0));

        GridView hot = (GridView) root.findViewById(R.id.product_recommend_home_gridview);
        // getView builds a new row from the adapter, so the click comes from the listener the
        // adapter sets on the row; the first hot product has id "102".
        hot.getAdapter().getView(0, null, hot).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("product_id"));

        GridView categories = (GridView) activity.findViewById(R.id.home_category_gridview);
        // Category position 1 must send CATEGORY_ID "2", as a string extra.
        categories.getAdapter().getView(1, null, categories).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("CATEGORY_ID"));

        activity.findViewById(R.id.brand_recommend_home_top).performClick();
        assertEquals(RecommendBrandListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Closing the home screen ends the timer threads its banner and heartbeat started. */
    @Test
    public void closingHomeEndsItsTimers() {
        // A snapshot of the threads alive before the test, so threads started by other tests are
        // not counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> home.get().findViewById(R.id.banner_view).getVisibility() == View.VISIBLE));
        home.pause().stop().destroy();
        // java.util.Timer names its thread "Timer-" plus a number, so this finds the timers
        // started while the home screen ran.
        assertTrue(idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t))));
    }

    @Test
    public void cachedHomeShowsWhenServerIsDown() {
        // The first home loads from the server and waits for its content.
        start();
        StandInServer.stop();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed settle is used instead of a wait, since no server reply will come.
        settle();
        // This text can come only from what the first load kept.
        assertTrue(texts(again.getWindow().getDecorView()).contains("有机大米 5kg"));
        assertTrue(texts(again.getWindow().getDecorView()).contains("粮油米面"));
    }
}
