/*
 * Tests the account tab of the app's main screen, which shows bidding figures from the bidding
 * sign-in and shop figures from the shop session. openAccountTab starts MainActivity and clicks
 * the tab found by its label. Signed out, the entries send the user to sign in; signed in, the tab
 * fills its counters and each entry starts its own screen. The bidding sign-in and the shop
 * SESSION are separate, so tests that need both set both, and the After method clears SESSION so
 * it does not carry into the next test.
 */
package com.ixlatro.hbsc.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixlatro.hbsc.HbscTest;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.activitys.ActivityUserRegister;
import com.ixlatro.hbsc.adapter.UserStatus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import brarilia.SESSION;

import module.home.activity.MainActivity;
import module.home.view.CustomTabBarView;
import module.tradecore.activity.OrdersActivity;

public class FragmentMyMainNewTest extends HbscTest {

    @After
    public void signOutOfTheShop() {
        SESSION.getInstance().clear();
    }

    /** Starts the app's main screen and selects the account tab (hbsc://hbsc/my). */
    private static MainActivity openAccountTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View tab = find(main.getWindow().getDecorView(), "账户");
        while (!(tab instanceof CustomTabBarView)) tab = (View) tab.getParent();
        tab.performClick();
        settle();
        return main;
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text; contentEquals
     * compares against any CharSequence, so styled text matches too. Returns null when nothing
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void signedOutEntriesAskToSignIn() {
        MainActivity main = openAccountTab();
        assertEquals("登录/注册", text(main, R.id.login_regist));
        main.findViewById(R.id.push_cash).performClick();
        // Without a sign-in, the cash entry opens the sign-in screen instead of its own.
        assertEquals(ActivityUserRegister.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signedInShowsFiguresCountersAndOpensEntries() {
        signIn("13800000001", "123456");
        // The shop side keeps its own session; setting the shop token and login flag makes the
        // shop figures load for the same person.
        SESSION.getInstance().setToken("token-zhangsan");
        SESSION.getInstance().setIsLogin(true);
        MainActivity main = openAccountTab();
        // The bidding figures load asynchronously, and the project count reaching 2 is taken as
        // the point at which they are shown.
        waitFor(() -> "2".equals(text(main, R.id.tv_my_project_num)));
        assertEquals("13800000001", text(main, R.id.login_regist));
        assertEquals("普通会员", text(main, R.id.user_type));
        assertEquals("1000.00", text(main, R.id.balance));
        assertEquals("1", text(main, R.id.tv_my_support_num));
        assertEquals("0", text(main, R.id.tv_my_create_num));
        // The shop's figures for the signed-in shop user of the seed.
        waitFor(() -> "2".equals(text(main, R.id.tv_my_collect_num)) && "3".equals(text(main, R.id.tv_my_order_num))
                && text(main, R.id.mymain_gold_balance).contains("128.50"));
        // The recommended products appear only after their own load.
        waitFor(() -> main.findViewById(R.id.recommend_product_view).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.pop_cash).performClick();
        assertEquals(titleOf(FragmentWithrawCach.class), shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        main.findViewById(R.id.btn_account).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        // The account entry opens the details screen with type 0 in its userParam.
        assertEquals(0, ((HashMap<String, Object>) details.getSerializableExtra("userParam")).get("type"));
        main.findViewById(R.id.my_orders).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
        // My orders opens the shop's OrdersActivity with order_type 10.
        assertEquals(10, orders.getIntExtra("order_type", 0));
        main.findViewById(R.id.my_agent).performClick();
        // The agent entry starts its screen only after an asynchronous step, so the test waits for
        // the started activity before reading it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(titleOf(FragmentAgent.class), shadowOf(main).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void aPaidRechargeAndDataChangedRefreshIt() {
        signIn("13800000001", "123456");
        MainActivity main = openAccountTab();
        waitFor(() -> "1000.00".equals(text(main, R.id.balance)));

        // The server balance is raised to 1500.00 before paying, so seeing 1500.00 on the tab
        // afterwards shows that it reloaded after the recharge instead of keeping 1000.00.
        serverUser(0).put("balance", "1500.00");
        PayTask.paidForTests = true;
        try {
            ActivityManager deposit = open(FragmentDeposit.class, null).get();
            ((TextView) deposit.findViewById(R.id.deposit_input)).setText("500");
            ((CheckBox) deposit.findViewById(R.id.zfb)).setChecked(true);
            deposit.findViewById(R.id.deposit_next_bt).performClick();
            waitFor(deposit::isFinishing);
        } finally {
            // Reset in finally so that a failed wait does not leave later tests paid.
            PayTask.paidForTests = false;
        }
        waitFor(() -> "1500.00".equals(text(main, R.id.balance)));

        // The value is set on the app's UserStatus and only the broadcast is sent, so the tab must
        // show 77.00 from that alone.
        UserStatus.user().setNoBidMoney("77.00");
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("hzb.dataChanged"));
        waitFor(() -> "77.00".equals(text(main, R.id.noBidMoney)));

        // after a rotation the destroyed page no longer hears it (it threw a NullPointerException)
        main.recreate();
        settle();
        // 88.00 is never checked; sending it is what drives the broadcast into the page that was
        // destroyed.
        UserStatus.user().setNoBidMoney("88.00");
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("hzb.dataChanged"));
        settle();
    }
}
