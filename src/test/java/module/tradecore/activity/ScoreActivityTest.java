/*
 * Tests the points screen: its balance and three history pages, all, income and expenditure,
 * chosen by the type extra or by a tab. start opens the screen on a page and lets its start-up
 * requests finish. page polls the ViewPager's children until a bound list holds the wanted number
 * of records, then returns the texts of those rows. The @Before hook signs the seed user in for
 * every test.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import module.tradecore.view.ScoreListView;
import server.ShopApi;
import server.StandInServer;
import support.AppTest;

public class ScoreActivityTest extends AppTest {

    @Before
    public void signIn() {
        new OrderConfirmActivtyTest().signIn();
    }

    private static ScoreActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class);
        intent.putExtra("type", type);
        ScoreActivity activity = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The texts of the bound point list that shows rows records. */
    private static List<String> page(ScoreActivity activity, int rows) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager_source);
        List<String> shown = new ArrayList<>();
        assertTrue(idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ScoreListView list = (ScoreListView) pager.getChildAt(i);
                // The adapter counts two extra positions besides the records, so rows records give
                // a count of rows + 2. For example, 2 records give 4, and positions 1 and 2 are
                // read, skipping position 0.
                if (list.getAdapter() != null && list.getAdapter().getCount() - 2 == rows) {
                    // Drops texts from an earlier polling round so that rows are not collected
                    // twice.
                    shown.clear();
                    for (int r = 1; r <= rows; r++) shown.addAll(texts(list.getAdapter().getView(r, null, list)));
                    return true;
                }
            }
            return false;
        }));
        return shown;
    }

    @Test
    public void pointsTotalAndListsOfAllIncomeAndExpenditure() {
        ScoreActivity activity = start(0);
        // Type 0 opens the all page; the balance of 300 matches the +500 and -200 entries checked
        // below.
        assertTrue(idleUntil(() -> OrderConfirmActivtyTest.text(activity, R.id.current_sources).equals("300")));
        List<String> all = page(activity, 2);
        assertTrue(all.contains("注册赠送"));
        assertTrue(all.contains("+500"));
        assertTrue(all.contains("-200"));

        // The second tab switches to income, which lists only the +500 entry.
        activity.findViewById(R.id.two_tab).performClick();
        List<String> income = page(activity, 1);
        assertTrue(income.contains("+500"));

        // Type 2 opens straight on the expenditure page.
        ScoreActivity spent = start(2);
        List<String> expenditure = page(spent, 1);
        assertTrue(expenditure.contains("订单1001抵扣"));
        assertTrue(expenditure.contains("-200"));

        // a view made again has its three pages, not six
        newView(activity);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager_source)).getAdapter().getCount());
        assertTrue(page(activity, 2).contains("注册赠送"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void historyIsPaged() {
        Map<String, Object> score = (Map<String, Object>) ((Map<String, Object>) StandInServer.data().order.get("scores")).get("1");
        List<Object> history = (List<Object>) score.get("history");
        // Adds 15 entries of +10 with rising timestamps to the seed user's 2 records, which makes
        // 17.
        for (int i = 0; i < 15; i++) {
            history.add(ShopApi.obj("change", 10L, "reason", "签到", "created_at", String.valueOf(1710000000 + i)));
        }
        ScoreActivity activity = start(0);
        page(activity, 10);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager_source);
        ScoreListView list = (ScoreListView) pager.getChildAt(0);
        // Loading more fetches the remaining 7 records, so the first page grows from 10 rows to
        // 17.
        list.onLoadMore(0);
        page(activity, 17);
    }
}
