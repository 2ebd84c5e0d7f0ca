/*
 * Signs a user in, opens the gold exchange screen and walks through one exchange of balance for
 * gold. It waits for the 1000.00 balance, requests an SMS code, and rejects an amount one cent
 * over the balance. It then confirms 100 and checks that the server balance drops to 900.00. The
 * confirmation text shows the rate of 0.5 from the screen: 100.00 becomes 50.00.
 */
package com.ixlatro.hbsc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixlatro.hbsc.HbscTest;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.HbscApi;
import server.StandInServer;

public class FragmentTransToGoldTest extends HbscTest {

    @Test
    public void exchangeBalanceForGold() {
        signIn("13800000001", "123456");
        ActivityManager screen = open(FragmentTransToGold.class, null).get();
        waitFor(() -> text(screen, R.id.balance_text).contains("1000.00"));
        assertEquals("13800000001", text(screen, R.id.trans_mobile_num));
        assertTrue(text(screen, R.id.balance_ing_text).contains("0.5"));

        click(screen, R.id.trans_get_verifycode);
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) screen.findViewById(R.id.trans_sms_verifycode)).setText((String) HbscApi.smsCodes(StandInServer.data()).get("13800000001"));
        ((TextView) screen.findViewById(R.id.trans_cash_text)).setText("1000.01");
        // 1000.01 is one cent over the 1000.00 balance, so the next button shows an error dialog
        // instead of the confirmation.
        click(screen, R.id.trans_next_bt);
        assertEquals("请输入正确的换取数额", dialogText());

        ((TextView) screen.findViewById(R.id.trans_cash_text)).setText("100");
        click(screen, R.id.trans_next_bt);
        // 100 × 0.5 = 50, which is the gold figure the confirmation must quote before its
        // remaining text.
        assertTrue(dialogText().startsWith("确定使用100.00银币换取50.00金币"));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Waiting on isFinishing makes the server balance check run only after the submitted
        // exchange has closed the screen.
        waitFor(screen::isFinishing);
        assertEquals("900.00", serverUser(0).get("balance"));
    }
}
