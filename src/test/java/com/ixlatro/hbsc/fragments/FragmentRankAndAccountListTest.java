/*
 * Tests the rank list (FragmentRank) and the quota card list (FragmentAccountList). rows unwraps
 * the adapter of a list's ListView, and row asks that adapter for a fresh view at a position, so
 * tests read row contents without scrolling or layout. The card test exchanges a card for mall
 * gold and then checks the same person's shop balance on the shop's BalanceDetailActivity. The
 * empty case checks the recharge and help entries and what help posts on the event bus.
 */
package com.ixlatro.hbsc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlatro.hbsc.HbscTest;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import brarilia.SESSION;
import foundation.eventbus.EventBus;
import module.user.activity.BalanceDetailActivity;
import server.StandInServer;

public class FragmentRankAndAccountListTest extends HbscTest {

    /** The app's own adapter of a list (XListView wraps it with its header and footer). */
    private static ListAdapter rows(ActivityManager screen, int listId) {
        ListAdapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(ActivityManager screen, int listId, int position) {
        // Passing null as the recycled view makes the adapter build a new row on each call, so two
        // calls give two separate views.
        return rows(screen, listId).getView(position, null, (ListView) screen.findViewById(listId));
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rankListsProjectsByAmountAndOpensTheRank() {
        // The rank list is opened without any sign-in.
        ActivityManager screen = open(FragmentRank.class, null).get();
        // Rows appear after the load, and three projects are expected.
        waitFor(() -> rows(screen, R.id.listView).getCount() == 3);
        View first = row(screen, R.id.listView, 0);
        assertEquals("1", rowText(first, R.id.seq));
        assertEquals("13800000005", rowText(first, R.id.name));
        // The top row has position 1, a phone number as its name and the amount 1200.
        assertEquals("¥1200", rowText(first, R.id.account));
        assertEquals("李四", rowText(row(screen, R.id.listView, 1), R.id.name));

        // Opening an item starts the rank screen again, recognised by its title.
        first.findViewById(R.id.item_view).performClick();
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(titleOf(FragmentRank.class), again.getStringExtra("title"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void quotaCardExchangesToMallGold() {
        signIn("13800000001", "123456");
        ActivityManager screen = open(FragmentAccountList.class, null).get();
        // The test waits for the list to get an adapter before reading any rows.
        waitFor(() -> rows(screen, R.id.list) != null);
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
        View card = row(screen, R.id.list, 0);
        assertEquals("卡券：501", rowText(card, R.id.num));
        assertEquals("用途：无", rowText(card, R.id.usage));
        // The second card's exchange button is hidden, so only the first card can be exchanged
        // here.
        assertEquals(View.INVISIBLE, row(screen, R.id.list, 1).findViewById(R.id.withdrw_number_text).getVisibility());

        // The click is on the view built by row, not on one shown by the list, and the check below
        // shows that this same view is updated.
        card.findViewById(R.id.withdrw_number_text).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额：0.0", rowText(card, R.id.date_text));
        // A newly built row also shows 0.0, so the adapter's data changed and not just the one
        // view.
        assertEquals("余额：0.0", rowText(row(screen, R.id.list, 0), R.id.date_text)); // drawn again
        Map<String, Object> stored = ((List<Map<String, Object>>) StandInServer.data().hbsc.get("cards")).get(0);
        assertEquals("0.00", stored.get("balance"));
        // After the exchange the stored card has balance 0.00 and type 2.
        assertEquals(2, stored.get("type"));
        // The card's 200.00 reaches the mall balance of the same person's shop account (128.50 before).
        SESSION.getInstance().setToken("token-zhangsan");
        SESSION.getInstance().setIsLogin(true);
        try {
            BalanceDetailActivity balance = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
            // The shop balance loads asynchronously; its total is shown with the ￥ sign.
            waitFor(() -> "￥328.50".equals(text(balance, R.id.balance_amount_total)));
        } finally {
            // The shop session is cleared in finally so that it does not outlast this test.
            SESSION.getInstance().clear();
        }
    }

    @Test
    public void noCardsShowsRechargeAndHelp() {
        signIn("13800000002", "123456");
        ActivityManager screen = open(FragmentAccountList.class, null).get();
        // User 2 has no cards, so the empty view is shown.
        waitFor(() -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.unable_recharge).performClick();
        assertEquals(titleOf(FragmentDeposit.class), shadowOf(screen).getNextStartedActivity().getStringExtra("title"));

        Events listener = new Events();
        // The listener is registered only around the help click, so it collects just what that
        // click posts.
        EventBus.getDefault().register(listener);
        screen.findViewById(R.id.to_help).performClick();
        EventBus.getDefault().unregister(listener);
        assertTrue(screen.isFinishing());
        // The first event collected is a Message whose what is 10083.
        assertEquals(10083, ((Message) listener.events.get(0)).what);
    }

    /** Collects what the app posts on the event bus. */
    public static class Events {
        /**
         * Events are kept in the order they were posted, so the test can read the first one.
         */
        public final List<Object> events = new ArrayList<>();

        public void onEvent(Object e) {
            events.add(e);
        }
    }
}
