/*
 * Tests the recharge screen (FragmentDeposit), where an amount and a pay way are entered and the
 * next button starts payment through Alipay or WeChat. Whether a payment succeeds is driven by the
 * static paidForTests flags on PayTask and WXAPIFactory; the tests set them and tearDown clears
 * them, so no later test starts out paid. An attempt stores an order in the server data. An unpaid
 * attempt leaves the screen open with a toast, and a paid one finishes it.
 */
package com.ixlatro.hbsc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixlatro.hbsc.HbscTest;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StandInServer;

public class FragmentDepositTest extends HbscTest {
    private ActivityManager screen;

    @Before
    public void setUp() {
        signIn("13800000001", "123456");
        screen = open(FragmentDeposit.class, null).get();
    }

    @After
    public void tearDown() {
        PayTask.paidForTests = false;
        WXAPIFactory.paidForTests = false;
    }

    private void pay(String amount, int way) {
        ((TextView) screen.findViewById(R.id.deposit_input)).setText(amount);
        ((CheckBox) screen.findViewById(way)).setChecked(true);
        // click idles the main looper after the press, so work posted by the click runs before the
        // test goes on.
        click(screen, R.id.deposit_next_bt);
    }

    @Test
    public void alipayUnpaidShowsItAndPaidFinishes() {
        assertEquals(titleOf(FragmentDeposit.class),
                ((TextView) screen.findViewById(R.id.host_title)).getText().toString());
        pay("100", R.id.zfb);
        // The unpaid result arrives asynchronously as a toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付"));
        // The first attempt has already stored one order, even though it was not paid.
        assertEquals(1, ((java.util.List<?>) StandInServer.data().hbsc.get("orders")).size());

        PayTask.paidForTests = true;
        // A second press with the flag set pays, and the screen finishes.
        click(screen, R.id.deposit_next_bt);
        waitFor(screen::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatUnpaidShowsItAndPaidFinishes() {
        pay("50", R.id.wx);
        // The WeChat way starts WXEntryActivity instead of showing a toast, so the test waits for
        // a started activity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent wx = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        Map<String, Object> order = ((java.util.List<Map<String, Object>>) StandInServer.data().hbsc.get("orders")).get(0);
        // The prepay id carried in the intent is "wx" followed by the stored order's id.
        assertEquals("wx" + order.get("id"), wx.getStringExtra("_wxapi_payresp_prepayid"));
        // Running WXEntryActivity with that intent delivers the pay result back to the app; while
        // unpaid it reports a cancel.
        Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        WXAPIFactory.paidForTests = true;
        click(screen, R.id.deposit_next_bt);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        waitFor(screen::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPayInfoShowsTheServerMessage() {
        // For 6000 no pay info comes back, and the screen shows the server's message, which ends
        // with 5000.00, in a dialog.
        pay("6000", R.id.wx);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.content)).getText().toString().endsWith("5000.00"));
    }

    @Test
    public void noAmountOrNoWayIsRefused() {
        // Input is checked in order, each case with its own dialog: first a missing amount, then
        // an amount with no pay way.
        click(screen, R.id.deposit_next_bt);
        assertEquals("请输入充值金额", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ((TextView) screen.findViewById(R.id.deposit_input)).setText("10");
        click(screen, R.id.deposit_next_bt);
        assertEquals("请选择支付方式", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }
}
