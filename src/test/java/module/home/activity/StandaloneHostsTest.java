package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixlatro.hbsc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import module.home.fragment.HomeFragment;
import module.home.fragment.NoticeListFragment;
import support.AppTest;

public class StandaloneHostsTest extends AppTest {

    @Test
    public void homeActivityHostsHomeFragmentInContentFrame() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof HomeFragment);
        assertTrue(idleUntil(() -> texts(activity.findViewById(R.id.contentFrame)).contains("有机大米 5kg")));
    }

    @Test
    public void detailActivityHostsTheRoutedFragmentWithBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeepLinkTestDetailActivity.class)
                .putExtra("url", "hbsc://notice/list");
        DeepLinkTestDetailActivity activity = Robolectric.buildActivity(DeepLinkTestDetailActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof NoticeListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_top_view_back).getVisibility());
        activity.findViewById(R.id.user_top_view_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
