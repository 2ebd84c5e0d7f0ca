/*
 * Tests the bid screen (FragmentBidNew) and the authorize screen (FragmentAuthNew) for project
 * 101, from the split of the amount between two fields, through the agreement step, to the result
 * stored on the server. Both screens need their agreement box signed: signAgreement checks it,
 * runs the agreement screen it launches and hands that screen's result back, as the framework
 * would on return. After a confirmed bid or authorization the screen finishes, and the tests read
 * balances, members and cards from the server data. The failing cases cover out-of-range input, a
 * project already joined, a reply that arrives after the screen is destroyed and a user without
 * balance.
 */
package com.ixlatro.hbsc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ixlatro.hbsc.HbscTest;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.StandInServer;

public class FragmentBidAndAuthTest extends HbscTest {

    /** Checks the agreement box; signs the agreement screen it opens and hands its result back. */
    private static void signAgreement(ActivityManager screen, int checkbox) {
        ((RadioButton) screen.findViewById(checkbox)).setChecked(true);
        // Checking the box starts the agreement screen at once; its intent is kept so that the
        // same intent can carry the result back.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(titleOf(FragmentUserAgreement.class), opened.getStringExtra("title"));
        ActivityManager agreement = Robolectric.buildActivity(ActivityManager.class, opened).setup().get();
        // Twelve seconds of looper time pass before the sign radio is touched, so anything the
        // agreement screen posts with a delay has run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        ((RadioButton) agreement.findViewById(R.id.sign_radio)).setChecked(true);
        agreement.findViewById(R.id.next_button).performClick();
        // Delivers the agreement's result code to the first screen, paired with the intent that
        // opened it, so this must come after getNextStartedActivity above.
        shadowOf(screen).receiveResult(opened, shadowOf(agreement).getResultCode(), null);
    }

    /**
     * Counts "hzb.dataChanged" local broadcasts from this call on, so a test can check that one
     * action sends exactly one.
     */
    private static AtomicInteger countDataChanged() {
        AtomicInteger count = new AtomicInteger();
        LocalBroadcastManager.getInstance(screenContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count.incrementAndGet();
            }
        }, new IntentFilter("hzb.dataChanged"));
        return count;
    }

    private static Context screenContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bidSplitsTheAmountSignsAndBids() {
        signIn("13800000001", "123456");
        AtomicInteger changed = countDataChanged();
        ActivityManager screen;
        EditText first;
        // Inside this block the details are still pending; the checks after it show that when they
        // arrive they replace the 250 typed early with 300 and 0.
        synchronized (StandInServer.data()) { // the details have not arrived yet
            screen = open(FragmentBidNew.class, param("projectId", 101)).get();
            first = (EditText) screen.findViewById(R.id.project_bidding_authorize1_text);
            first.setText("250");
            first.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        waitFor(() -> "助力张三开店".equals(text(screen, R.id.proj_title)));
        // With a balance of 1000 covering the need of 300, the whole need sits in the first field
        // and nothing in the second.
        assertEquals("300", text(screen, R.id.project_bidding_authorize1_text));
        assertEquals("0", text(screen, R.id.project_bidding_authorize2_text));

        screen.findViewById(R.id.project_bidding_confirm_btn).performClick();
        // Confirming before the agreement is signed is stopped by a dialog that asks to read it.
        assertEquals("请阅读授权协议", dialogText());

        first.setText("250");
        first.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 250 in the first field leaves 300 − 250 = 50.00 for the second, shown with two decimals.
        assertEquals("50.00", text(screen, R.id.project_bidding_authorize2_text));
        // balance 1000 covers the need of 300: a reset gives 300 and 0
        first.setText("1200");
        first.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 1200 is above the balance of 1000, so it is refused with a toast and the split falls
        // back to 300 and 0.
        assertEquals("输入数字超过余额数了", ShadowToast.getTextOfLatestToast());
        assertEquals("300", text(screen, R.id.project_bidding_authorize1_text));
        assertEquals("0", text(screen, R.id.project_bidding_authorize2_text));
        first.setText("500");
        first.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 500 is within the balance of 1000 but above the need of 300; it is refused as invalid,
        // with the same fallback.
        assertEquals("输入无效", ShadowToast.getTextOfLatestToast());
        assertEquals("300", text(screen, R.id.project_bidding_authorize1_text));
        assertEquals("0", text(screen, R.id.project_bidding_authorize2_text));

        signAgreement(screen, R.id.project_bidding_cbx);
        assertTrue(((RadioButton) screen.findViewById(R.id.project_bidding_cbx)).isChecked());
        // confirm without the keyboard's action key still splits 250 and 50.00
        first.setText("250");
        screen.findViewById(R.id.project_bidding_confirm_btn).performClick();
        // The bid counts as done only once the screen finishes; the broadcast count, the user's
        // figures and the project's members are read after that.
        waitFor(screen::isFinishing);
        assertEquals("竞标成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, changed.get());
        // A balance of 1000 less the 250 from the first field gives 750.00, and the 50.00 of the
        // second field shows up as noRechargeBalance.
        assertEquals("750.00", serverUser(0).get("balance"));
        assertEquals("50.00", serverUser(0).get("noRechargeBalance"));
        Map<String, Object> project = ((List<Map<String, Object>>) StandInServer.data().hbsc.get("projects")).get(0);
        // The first stored project has three members after the bid.
        assertEquals(3, ((List<?>) project.get("members")).size());
    }

    @Test
    public void anAgreementLeftUnsignedUnchecksTheBox() {
        signIn("13800000001", "123456");
        ActivityManager screen = open(FragmentBidNew.class, param("projectId", 101)).get();
        waitFor(() -> "助力张三开店".equals(text(screen, R.id.proj_title)));
        RadioButton box = (RadioButton) screen.findViewById(R.id.project_bidding_cbx);
        box.setChecked(true);
        // No agreement screen is run here: a cancelled result is fed back for the intent the check
        // started, and the screen must then clear the box.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(box.isChecked());
    }

    @Test
    public void aProjectJoinedBeforeIsRefused() {
        signIn("13800000001", "123456");
        // For project 103 the screen turns user 1 away with a dialog instead of showing the form.
        ActivityManager screen = open(FragmentBidNew.class, param("projectId", 103)).get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您已参与过该项目", dialogText());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void authorizeGivesAQuotaCard() {
        signIn("13800000001", "123456");
        ActivityManager screen = open(FragmentAuthNew.class, param("projectId", 101)).get();
        waitFor(() -> "助力张三开店".equals(text(screen, R.id.project_title)));
        // The authorize screen proposes 500, and its details mention 1500.
        assertEquals("500", text(screen, R.id.project_authsupport_authorize1_text));
        assertTrue(text(screen, R.id.project_auth_details).contains("1500"));

        signAgreement(screen, R.id.project_authsupport_cbx);
        screen.findViewById(R.id.project_authsupport_confirm_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // A balance of 1000 less the 500 authorized leaves 500.00, and the new card is appended at
        // the end of the cards list with amount 750.00.
        assertEquals("500.00", serverUser(0).get("balance"));
        List<Map<String, Object>> cards = (List<Map<String, Object>>) StandInServer.data().hbsc.get("cards");
        assertEquals("750.00", cards.get(cards.size() - 1).get("amount"));
    }

    @Test
    public void anAuthorizeReplyAfterTheScreenIsLeftIsDropped() {
        signIn("13800000001", "123456");
        ActivityController<ActivityManager> controller = open(FragmentAuthNew.class, param("projectId", 101));
        ActivityManager screen = controller.get();
        waitFor(() -> "助力张三开店".equals(text(screen, R.id.project_title)));
        signAgreement(screen, R.id.project_authsupport_cbx);
        // The confirm click and the destroy both happen inside the block, so the screen is gone
        // before the reply is handled.
        synchronized (StandInServer.data()) { // the reply comes after the screen is gone
            screen.findViewById(R.id.project_authsupport_confirm_btn).performClick();
            controller.pause().stop().destroy();
        }
        // The server has applied the authorization once the balance reads 500.00; settle() then
        // runs the remaining work, and the test passes if handling the late reply does not throw.
        waitFor(() -> "500.00".equals(serverUser(0).get("balance")));
        settle();
    }

    @Test
    public void authorizeWithoutBalanceAsksToRecharge() {
        signIn("13800000002", "123456");
        ActivityManager screen = open(FragmentAuthNew.class, param("projectId", 101)).get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // User 2 has too little balance, so the screen opens with a dialog whose text starts with
        // the shortfall message.
        assertTrue(dialogText().startsWith("余额不足"));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Confirming the dialog finishes this screen and starts the deposit screen in its place.
        assertTrue(screen.isFinishing());
        assertEquals(titleOf(FragmentDeposit.class), shadowOf(screen).getNextStartedActivity().getStringExtra("title"));
    }
}
