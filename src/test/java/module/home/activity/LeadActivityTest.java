package module.home.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.ixlatro.hbsc.R;

import org.junit.Test;

import appcore.utility.UserAppConst;
import support.AppTest;

public class LeadActivityTest extends AppTest {

    @Test
    public void guideLeadsToMainScreenOnceAndIsSkippedAfter() {
        Activity guide = startLauncher();
        assertTrue(guide instanceof LeadActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.lead_viewPager);
        swipeLeft(pager);
        swipeLeft(pager);
        assertFalse(guide.isFinishing());
        swipeLeft(pager); // past the last page
        assertFalse(guide.getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE)
                .getBoolean("isFirstRunLead1", true));
        assertTrue(follow(guide) instanceof MainActivity);

        assertTrue(startLauncher() instanceof MainActivity);
    }
}
