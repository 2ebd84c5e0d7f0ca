/*
 * Robolectric tests of the message center: unread counts per kind are shown in the entry labels.
 * Opening a list stores the newest message time, and the count is gone on the next resume. Signed
 * in, system and logistics messages are counted; signed out, only system messages are. The rows
 * helper unwraps the XListView adapter so rows are read without its header and footer.
 */
package module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import com.ixlatro.hbsc.R;

import module.user.UserAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import uikit.component.view.XListView;

public class MessageCenterActivityTest extends UserAppTest {

    private static ListAdapter rows(XListView list) {
        ListAdapter a = list.getAdapter();
        // The list wraps its adapter once headers or footers exist; before any data is set this
        // gives null, which the waits below check first.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : null;
    }

    private static String title(XListView list, int i) {
        // A fresh view is built for row i with a null convertView, so its title is the one bound
        // for that row.
        return ((TextView) rows(list).getView(i, null, list).findViewById(R.id.message_title)).getText().toString();
    }

    /** Unread counts per kind; opening a list stores its newest time, so the count clears. */
    @Test
    public void countsListsAndReadTimes() {
        signIn();
        ActivityController<MessageCenterActivity> center = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        TextView system = (TextView) center.get().findViewById(R.id.message_center_system);
        TextView order = (TextView) center.get().findViewById(R.id.message_center_order);
        // A count in parentheses follows each label only while there are unread messages.
        assertTrue(idleUntil(() -> "系统消息 (3)".contentEquals(system.getText()) && "物流消息 (2)".contentEquals(order.getText())));

        system.performClick();
        Intent open = shadowOf(center.get()).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        XListView messages = (XListView) list.findViewById(R.id.message_list);
        assertTrue(idleUntil(() -> rows(messages) != null && rows(messages).getCount() == 3));
        assertEquals("满减活动", title(messages, 0));
        // Opening the system list stores its newest message time under messageLastTime1, which the
        // next count request uses.
        assertEquals("1700200000", list.getSharedPreferences(UserAppConst.USER_DATA, 0).getString("messageLastTime1", ""));

        // Pausing and resuming refetches the counts; with everything read the label has no count.
        center.pause().resume();
        assertTrue(idleUntil(() -> "系统消息".contentEquals(system.getText())));

        order.performClick();
        Intent logistics = shadowOf(center.get()).getNextStartedActivity();
        assertEquals(LogisticsMessageListActivity.class.getName(), logistics.getComponent().getClassName());
        LogisticsMessageListActivity orders = Robolectric.buildActivity(LogisticsMessageListActivity.class, logistics).setup().get();
        XListView orderList = (XListView) orders.findViewById(R.id.message_list);
        assertTrue(idleUntil(() -> rows(orderList) != null && rows(orderList).getCount() == 2));
        assertEquals("订单已签收", title(orderList, 0));
        // The logistics list has its own title but the same message_list layout, so rows and title
        // read it as well.
        assertEquals("物流消息", ((TextView) orders.findViewById(R.id.user_top_view_title)).getText().toString());
        center.pause().resume();
        assertTrue(idleUntil(() -> "物流消息".contentEquals(order.getText())));
    }

    /** Signed out, only the system messages are counted. */
    @Test
    public void signedOutCountsSystemOnly() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        TextView system = (TextView) center.findViewById(R.id.message_center_system);
        // Without a session only the system count is fetched, and the logistics label stays plain.
        assertTrue(idleUntil(() -> "系统消息 (3)".contentEquals(system.getText())));
        assertEquals("物流消息", ((TextView) center.findViewById(R.id.message_center_order)).getText().toString());
    }
}
