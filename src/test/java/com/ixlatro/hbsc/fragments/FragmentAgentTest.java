/*
 * Drives the agent-application screen (FragmentAgent inside ActivityManager) for signed-in bidding
 * users, then checks both the screen and what the server stored. Each test signs in, opens the
 * screen through HbscTest.open with an optional userParam and acts on its views; new applications
 * are read back from the last entry of the server's "agents" list. With no param the screen takes
 * an application. With "content" holding an agent's JSON it shows that agent read-only with a
 * share button, and with "status" 1 it shows the waiting view.
 */
package com.ixlatro.hbsc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlatro.hbsc.HbscTest;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.model.GetAgentResp;
import com.ixlatro.hbsc.utils.GsonUtil;
import com.ixlatro.hbsc.webapi.WebServiceManager;
import com.ixlatro.hbsc.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import module.brarilia.activity.RegionActivity;
import server.StandInServer;

public class FragmentAgentTest extends HbscTest {

    @SuppressWarnings("unchecked")
    private static Map<String, Object> lastAgent() {
        // The newest application is the one at size minus one; an empty list would throw here.
        List<Map<String, Object>> agents = (List<Map<String, Object>>) StandInServer.data().hbsc.get("agents");
        return agents.get(agents.size() - 1);
    }

    @Test
    public void applyAsCityAgentWithTheRegionPicked() {
        signIn("13800000001", "123456");
        ActivityManager screen = open(FragmentAgent.class, null).get();
        ((RadioButton) screen.findViewById(R.id.city)).setChecked(true);
        screen.findViewById(R.id.city_item_view).performClick();
        // Picking a region is not done inline: the screen starts RegionActivity, and the test
        // takes that intent to run the picker itself.
        Intent region = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegionActivity.class.getName(), region.getComponent().getClassName());
        assertEquals(1, region.getIntExtra("type", 0));

        RegionActivity picker = Robolectric.buildActivity(RegionActivity.class, region).setup().get();
        ListView regions = (ListView) picker.findViewById(R.id.region_list);
        // Each level of the picker fills its list only after a load, so every click first waits
        // for the adapter to have rows; four clicks on the first row give the three names checked
        // below.
        for (int level = 0; level < 4; level++) {
            waitFor(() -> regions.getAdapter().getCount() > 0);
            regions.performItemClick(null, 0, 0);
        }
        assertEquals("湖北省 武汉市 洪山区", text(screen, R.id.value_city));

        screen.findViewById(R.id.apply).performClick();
        // A successful apply finishes the screen, and only after that are the toast and the stored
        // agent in place to be read.
        waitFor(screen::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1L, ((Number) lastAgent().get("uid")).longValue());
        assertEquals("湖北省 武汉市 洪山区", lastAgent().get("city"));
    }

    @Test
    public void applyAsTeamFromTheSheetNeedsTheCount() {
        signIn("13800000001", "123456");
        ActivityManager screen = open(FragmentAgent.class, null).get();
        screen.findViewById(R.id.group_item_view).performClick();
        // The group choice comes up as a sheet dialog, and its first item is the team option shown
        // as 团队.
        LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items);
        items.getChildAt(0).performClick();
        assertEquals("团队", text(screen, R.id.value_group));
        screen.findViewById(R.id.apply).performClick();
        // Team needs a member count, so applying with the count field empty is stopped by a toast.
        assertEquals("请输入团队人数", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.apply_editor)).setText("15");
        screen.findViewById(R.id.apply).performClick();
        waitFor(screen::isFinishing);
        assertEquals(15, lastAgent().get("personnum"));
        // The stored agent has agentType 2 and personnum 15, the count typed before the second
        // apply.
        assertEquals(2, lastAgent().get("agentType"));
    }

    @Test
    public void anAgentSeesItsDetailQrCodeAndShares() {
        signIn("13800000002", "123456");
        AtomicReference<GetAgentResp> agent = new AtomicReference<>();
        // User 2 is already an agent; its record is fetched through the app's own web API and
        // handed to the screen as JSON under "content".
        WebServiceManager.getInstance().getAgent((ok, body) -> agent.set(GsonUtil.parseJson(body, GetAgentResp.class)));
        waitFor(() -> agent.get() != null);
        ActivityManager screen = open(FragmentAgent.class, param("content", GsonUtil.getJson(agent.get().getData()))).get();
        // The QR code shows only after the screen's own loading, so the test waits for it before
        // reading fields.
        waitFor(() -> screen.findViewById(R.id.qrcode).getVisibility() == View.VISIBLE);
        assertEquals("湖北省 武汉市", text(screen, R.id.value_city));
        assertEquals("团队", text(screen, R.id.value_group));
        assertEquals("20", text(screen, R.id.apply_editor));
        // In this mode the count is shown but cannot be edited, and the apply button is hidden.
        assertFalse(screen.findViewById(R.id.apply_editor).isFocusable());
        assertEquals(View.GONE, screen.findViewById(R.id.apply).getVisibility());

        View share = screen.findViewById(R.id.host_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertEquals(WXEntryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPendingApplicationShowsTheWaitingView() {
        signIn("13800000001", "123456");
        // status 1 alone, with no content, switches the screen to the waiting view.
        ActivityManager screen = open(FragmentAgent.class, param("status", 1)).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.verify_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.normal_view).getVisibility());
    }
}
