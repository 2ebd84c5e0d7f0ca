/*
 * Tests the invitation screen (FragmentMyInvitation): its totals, the reward tip, the log list and
 * sharing. The middle part calls the page's own refresh and load-more methods directly, first with
 * the server's token table emptied and then with it restored, and checks that the three log rows
 * survive both.
 */
package com.ixlatro.hbsc.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ixlatro.hbsc.HbscTest;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.wxapi.WXEntryActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

public class FragmentMyInvitationTest extends HbscTest {

    @Test
    public void showsTotalsAndTheLogAndSharesToWechat() {
        signIn("13800000001", "123456");
        ActivityManager screen = open(FragmentMyInvitation.class, null).get();
        // The totals fill in after a load, so the test waits for text first.
        waitFor(() -> text(screen, R.id.my_invitation_total).length() > 0);
        assertEquals("总计：¥100", text(screen, R.id.my_invitation_total));
        assertEquals("本月：¥30", text(screen, R.id.my_invitation_month));
        assertEquals("可得好友参与金额的10%奖励", text(screen, R.id.tips2));
        ListView log = (ListView) screen.findViewById(R.id.list_invitation_log);
        assertEquals(View.VISIBLE, log.getVisibility());
        assertEquals(3, log.getAdapter().getCount());

        // a refresh that fails keeps the logs; loading more then asks after them
        FragmentMyInvitation page = (FragmentMyInvitation) screen.getSupportFragmentManager().findFragmentById(R.id.host_container);
        // A copy is taken first, because the live map is emptied next and its entries must be put
        // back afterwards.
        Map<String, Map<String, Object>> tokens = new HashMap<>(StandInServer.data().hbscTokens);
        StandInServer.data().hbscTokens.clear();
        page.onRefresh(0);
        settle();
        StandInServer.data().hbscTokens.putAll(tokens);
        page.onLoadMore(0);
        settle();
        assertEquals(3, log.getAdapter().getCount());

        screen.findViewById(R.id.my_invitation_button).performClick();
        // The invite button shares by starting WXEntryActivity.
        assertEquals(WXEntryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
