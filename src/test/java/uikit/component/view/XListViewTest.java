/*
 * Robolectric checks of the pull-to-refresh list and the paging scroll view, driven by hand-built
 * MotionEvent streams. XListView must refresh only after a long enough downward pull and pass back
 * the id given with its listener. Its header must take no height once refreshing stops.
 * YsnowScrollViewPageOne, whose content is shorter than itself, must post an EventBus Message with
 * what 10056 on an upward drag. Views that no window lays out are measured and laid out at 480×800
 * by hand.
 */
package uikit.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uikit.component.YsnowScrollViewPageOne;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    /**
     * Holds the what of each Message the bus delivers while this test instance is registered;
     * other events are ignored.
     */
    private final List<Integer> posted = new ArrayList<>();

    public void onEvent(Object event) {
        if (event instanceof Message) posted.add(((Message) event).what);
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesAndShortPullDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        activity.setContentView(list);
        List<Integer> refreshed = new ArrayList<>();
        list.setXListViewListener(new IXListViewListener() {
            public void onRefresh(int id) { refreshed.add(id); }
            public void onLoadMore(int id) { }
        }, 7);
        list.setAdapter(null);

        // A 20 px pull ends at y 30. It must stay below the refresh threshold that the 400 px
        // pull, ending at y 410, passes.
        pull(list, 20);
        assertEquals(0, refreshed.size());
        pull(list, 400);
        assertEquals(1, refreshed.size());
        assertEquals(7, (int) refreshed.get(0));
    }

    @Test
    public void headerTakesNoRoomOnceRefreshStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a"}));
        // Refresh is started before layout so the header is measured at its open height.
        list.startHeaderRefresh();
        layOut(list);
        // The first child is the header row, open while refreshing.
        assertTrue(list.getChildAt(0).getHeight() > 0);
        list.stopRefresh();
        layOut(list);
        assertEquals(0, list.getChildAt(0).getHeight());
    }

    /** A detail page shorter than its view is at its bottom: an upward drag asks for the next page. */
    @Test
    public void upwardDragOnShortDetailAsksForNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YsnowScrollViewPageOne scroll = new YsnowScrollViewPageOne(activity);
        // The content is 300 px tall inside an 800 px page, so the scroll view is already at its
        // bottom.
        scroll.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        FrameLayout pager = new FrameLayout(activity), page = new FrameLayout(activity);
        page.addView(scroll);
        pager.addView(page);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        // The default bus is shared by the whole process, so unregistering in finally keeps it
        // from holding this test if the drag throws.
        EventBus.getDefault().register(this);
        try {
            long t = SystemClock.uptimeMillis();
            // The finger moves up 200 px, from y 600 to 400. dispatchTouchEvent is used so the
            // view's own interception and handling both run.
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // On failure, the message lists every what that was posted.
        assertTrue(posted.toString(), posted.contains(10056));
    }

    private static void layOut(XListView list) {
        // This list was never put in a window, so nothing lays it out; the fixed 480×800 size
        // makes child heights real.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Calls onTouchEvent directly, bypassing interception. It moves halfway and then the full
     * distance, so dy 20 gives y 10, 20, 30, with UP at 30.
     */
    private static void pull(XListView list, float dy) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + dy / 2, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }
}
