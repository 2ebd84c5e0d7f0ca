/*
 * Exercises the withdrawal screen and the card management screen for signed-in users. The first
 * test taps while holding the server data's lock, then steps through an empty code, an amount over
 * the balance, a wrong code and the right one, and ends with the server balance and pending
 * amount. A user without a card gets a prompt whose submit opens another ActivityManager screen
 * and closes this one. The management screen shows the bound mobile, bank and card number as soon
 * as it opens.
 */
package com.ixlatro.hbsc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ixlatro.hbsc.HbscTest;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.HbscApi;
import server.StandInServer;

public class FragmentWithrawCachTest extends HbscTest {

    @Test
    public void withdrawWithTheSmsCode() {
        signIn("13800000001", "123456");
        ActivityManager screen;
        // Inside this block the balance has not loaded yet, so even 200, well under the later
        // 1000.00, fails the amount check.
        synchronized (StandInServer.data()) { // taps before the profile reply
            screen = open(FragmentWithrawCach.class, null).get();
            screen.findViewById(R.id.withdraw_get_verifycode).performClick();
            ((TextView) screen.findViewById(R.id.withdraw_sms_verifycode)).setText("123456");
            ((TextView) screen.findViewById(R.id.withdraw_cash_text)).setText("200");
            screen.findViewById(R.id.withdraw_next_bt).performClick();
            assertEquals("请输入正确到提现数额", dialogText());
        }
        // Once the lock is released the balance and card appear, and the code request made inside
        // the block finishes with its success toast.
        waitFor(() -> text(screen, R.id.balance_text).contains("1000.00"));
        assertTrue(text(screen, R.id.tx_to_bank).contains("6222000000000001"));
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) screen.findViewById(R.id.withdraw_sms_verifycode)).setText("");

        // An empty code is rejected before the amount is looked at.
        click(screen, R.id.withdraw_next_bt);
        assertEquals("请输入验证码", dialogText());
        // confirming a prompt only closes it
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        ((TextView) screen.findViewById(R.id.withdraw_sms_verifycode)).setText(HbscApi.smsCodes(StandInServer.data()).get("13800000001") + "9");
        ((TextView) screen.findViewById(R.id.withdraw_cash_text)).setText("2000");
        // 2000 exceeds the 1000.00 balance, so the amount check fails before the wrong code, which
        // has a 9 appended, is ever sent.
        click(screen, R.id.withdraw_next_bt);
        assertEquals("请输入正确到提现数额", dialogText());

        ((TextView) screen.findViewById(R.id.withdraw_cash_text)).setText("200");
        click(screen, R.id.withdraw_next_bt);
        // With a valid amount the wrong code does reach the server, and its error comes back
        // later, hence the wait instead of an immediate assertion.
        waitFor(() -> "验证码错误".equals(dialogText()));

        ((TextView) screen.findViewById(R.id.withdraw_sms_verifycode)).setText((String) HbscApi.smsCodes(StandInServer.data()).get("13800000001"));
        click(screen, R.id.withdraw_next_bt);
        // A successful withdrawal of 200 takes 1000.00 down to 800.00 and records 200.00 under
        // crashIng.
        waitFor(() -> "800.00".equals(serverUser(0).get("balance")));
        assertEquals("200.00", serverUser(0).get("crashIng"));
    }

    @Test
    public void withoutACardTheServerSendsToCardBinding() {
        signIn("13800000002", "123456");
        ActivityManager screen = open(FragmentWithrawCach.class, null).get();
        // The missing card is reported from the server's reply, so the test waits for the dialog
        // to appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("请先绑定银行卡", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Submitting this prompt starts another ActivityManager screen and finishes the withdrawal
        // screen.
        assertEquals(ActivityManager.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void managementShowsMobileBankAndCard() {
        signIn("13800000001", "123456");
        ActivityManager screen = open(FragmentReturnCach.class, null).get();
        // The fields are asserted right after opening, with no wait.
        assertEquals("13800000001", text(screen, R.id.tixian_phonenumber));
        assertEquals("工商银行", text(screen, R.id.tixian_bankname));
        assertEquals("6222000000000001", text(screen, R.id.tixian_cardNumber));
        click(screen, R.id.btn_edit);
        assertEquals(ActivityManager.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
