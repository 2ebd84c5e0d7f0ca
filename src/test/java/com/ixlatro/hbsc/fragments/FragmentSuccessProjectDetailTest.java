/*
 * Drives the success-project detail screen through ActivityManager with a projectId parameter and
 * checks what it renders once the project name has arrived. Project 101 shows a members list, 20%
 * progress and a share button that starts WXEntryActivity. Project 102 reaches 100% and lists its
 * continuations instead. Each test waits on the name text before asserting anything, because the
 * other views are filled from the same reply. The last test compares the progress ring from the
 * layout with one built in code, checking that in both the arc's gradient ends at the ring's
 * corner.
 */
package com.ixlatro.hbsc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.view.View;
import android.widget.ListView;

import com.ixlatro.hbsc.HbscTest;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.adapter.PContinuesDetailAdapter;
import com.ixlatro.hbsc.adapter.ProjectMembersAdapter;
import com.ixlatro.hbsc.view.CircleProgress;
import com.ixlatro.hbsc.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

public class FragmentSuccessProjectDetailTest extends HbscTest {

    @Test
    public void showsTheProjectItsMembersAndProgressAndShares() {
        ActivityManager screen = open(FragmentSuccessProjectDetail.class, param("projectId", 101)).get();
        // The project name is the signal that the detail reply has been applied; asserting before
        // it would read views that are still empty.
        waitFor(() -> "HB20261101".equals(text(screen, R.id.xx_project_name)));
        assertTrue(text(screen, R.id.project_warning).contains("王五"));
        assertEquals("20%", text(screen, R.id.progress_text));
        ListView list = (ListView) screen.findViewById(R.id.partin_or_continue_list);
        // The adapter the list gets depends on the project: ProjectMembersAdapter for 101 and
        // PContinuesDetailAdapter for 102, each with two rows here.
        assertTrue(list.getAdapter() instanceof ProjectMembersAdapter);
        assertEquals(2, list.getAdapter().getCount());

        View share = screen.findViewById(R.id.host_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The share click is checked only by the activity it starts, read from the shadow's queue
        // of started intents.
        assertEquals(WXEntryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aContinuedProjectListsItsContinuations() {
        ActivityManager screen = open(FragmentSuccessProjectDetail.class, param("projectId", 102)).get();
        waitFor(() -> "HB20261015".equals(text(screen, R.id.xx_project_name)));
        assertEquals("100%", text(screen, R.id.progress_text));
        ListView list = (ListView) screen.findViewById(R.id.partin_or_continue_list);
        assertTrue(list.getAdapter() instanceof PContinuesDetailAdapter);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theProgressArcsGradientSpansTheRingAlsoWhenBuiltInCode() {
        ActivityManager screen = open(FragmentSuccessProjectDetail.class, param("projectId", 101)).get();
        waitFor(() -> "HB20261101".equals(text(screen, R.id.xx_project_name)));
        // This ring is built in code instead of inflated; laying it out at 200 by 200 gives it a
        // nonzero width and height for the bitmap below.
        CircleProgress built = new CircleProgress(screen);
        built.layout(0, 0, 200, 200);
        for (CircleProgress ring : new CircleProgress[] {(CircleProgress) screen.findViewById(R.id.circle_progress), built}) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888));
            ring.draw(canvas);
            // The third arc drawn (index 2) is taken as the progress arc. Its shader's end point
            // must equal the oval's bottom-right corner, so the gradient spans the whole ring
            // however the view was made.
            ShadowCanvas.ArcPaintHistoryEvent arc = shadowOf(canvas).getDrawnArc(2);
            LinearGradient gradient = (LinearGradient) arc.paint.getShader();
            // The gradient's end coordinates are read by reflection from its fields, and the zero
            // delta demands an exact match.
            assertEquals(arc.oval.right, (float) ReflectionHelpers.getField(gradient, "mX1"), 0f);
            assertEquals(arc.oval.bottom, (float) ReflectionHelpers.getField(gradient, "mY1"), 0f);
        }
    }
}
