/*
 * Exercises the password recovery screen, first by phone code and then by email, reading each
 * refusal from the latest toast. The phone flow asks the server for a code and reads it back from
 * the store's mobileCodes. It then trips each client-side check in turn before a valid reset,
 * which must finish the screen and start UserFindPwdSuccess with find_type 1 for phone or 2 for
 * email. The get-code countdown is advanced by idling the main looper.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlatro.hbsc.R;


import module.user.UserAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

public class UserFindPasswordActivityTest extends UserAppTest {

    /**
     * Replaces the whole text of the field with the given id; no key events are sent.
     */
    private static void type(UserFindPasswordActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Submits and returns the newest toast at once, with no wait. It therefore suits refusals that
     * need no server reply.
     */
    private static String toastAfterOk(UserFindPasswordActivity a) {
        a.findViewById(R.id.user_find_password_ok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void byPhoneWithTheSentCode() {
        UserFindPasswordActivity a = Robolectric.buildActivity(UserFindPasswordActivity.class).setup().get();
        TextView getCode = (TextView) a.findViewById(R.id.user_find_password_get_verifica_code);
        type(a, R.id.user_find_password_phonenumber, "13800000001");
        // Asking for a code toasts that it was sent and makes the button unclickable while its
        // countdown runs.
        getCode.performClick();
        assertTrue(idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(getCode.isClickable());
        String code = StandInServer.data().mobileCodes.get("13800000001");

        // The code's length is checked on the trimmed text, the one that is sent.
        type(a, R.id.user_find_password_verifica_code, code.substring(1) + " ");
        // Worked case: a six-digit code minus its first digit, plus a trailing space, is six
        // characters raw but five once trimmed, so the six-digit rule refuses it.
        assertEquals("请输入6位验证码", toastAfterOk(a));
        // The leading space is trimmed away, so the full code passes and the password rules are
        // reached next.
        type(a, R.id.user_find_password_verifica_code, " " + code);
        type(a, R.id.user_find_password_setpassword, "密码密码密码");
        // These are six Chinese characters, which fits the 6-20 length, so this refusal comes from
        // the no-Chinese rule alone.
        assertEquals("密码不能包含中文", toastAfterOk(a));
        type(a, R.id.user_find_password_setpassword, "abc12");
        // abc12 has five characters, one below the minimum of six.
        assertEquals("密码长度为6-20位", toastAfterOk(a));
        type(a, R.id.user_find_password_setpassword, "newpass1");
        type(a, R.id.user_find_password_confirmpassword, "newpass2");
        // Matching length and charset, but the confirmation differs, so the mismatch rule refuses
        // it.
        assertEquals("两次输入的密码不一致", toastAfterOk(a));
        type(a, R.id.user_find_password_confirmpassword, "newpass1");
        // Every check passes, so this submit goes to the server, and the screen finishes on
        // success.
        a.findViewById(R.id.user_find_password_ok).performClick();
        assertTrue(idleUntil(a::isFinishing));
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(UserFindPwdSuccess.class.getName(), done.getComponent().getClassName());
        assertEquals(1, done.getIntExtra("find_type", 0));
        // The reset is stored on the server record reached by token-zhangsan.
        assertEquals("newpass1", StandInServer.data().userByToken("token-zhangsan").get("password"));

        // After a minute the code can be asked again.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        // 61 seconds runs past a 60-second countdown, so the button is clickable again and
        // labelled for resending.
        assertTrue(getCode.isClickable());
        assertEquals("重新发送", getCode.getText().toString());
    }

    @Test
    public void wrongCodeIsRefusedByTheServer() {
        UserFindPasswordActivity a = Robolectric.buildActivity(UserFindPasswordActivity.class).setup().get();
        type(a, R.id.user_find_password_phonenumber, "13800000001");
        a.findViewById(R.id.user_find_password_get_verifica_code).performClick();
        // Waits on the server store rather than a toast, so the code exists before it is read.
        assertTrue(idleUntil(() -> StandInServer.data().mobileCodes.containsKey("13800000001")));
        String code = StandInServer.data().mobileCodes.get("13800000001");
        // Picks a six-digit value that always differs from the sent code. The local length check
        // passes and the server does the refusing.
        type(a, R.id.user_find_password_verifica_code, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.user_find_password_setpassword, "newpass1");
        type(a, R.id.user_find_password_confirmpassword, "newpass1");
        a.findViewById(R.id.user_find_password_ok).performClick();
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code leaves the screen open and keeps the stored password at its signed-up
        // value.
        assertFalse(a.isFinishing());
        assertEquals("123456", StandInServer.data().userByToken("token-zhangsan").get("password"));
    }

    @Test
    public void byEmail() {
        UserFindPasswordActivity a = Robolectric.buildActivity(UserFindPasswordActivity.class).setup().get();
        // Switches the screen to its email form.
        a.findViewById(R.id.find_password_by_email).performClick();
        // A value with no @ is refused with a toast right after the click, with no wait.
        type(a, R.id.user_find_password_email, "zhangsan");
        a.findViewById(R.id.user_find_password_sendemail).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        type(a, R.id.user_find_password_email, "zhangsan@example.com");
        a.findViewById(R.id.user_find_password_sendemail).performClick();
        // A valid address finishes the screen. The success screen, built from the same intent,
        // must show the address in its tip.
        assertTrue(idleUntil(a::isFinishing));
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(2, done.getIntExtra("find_type", 0));
        UserFindPwdSuccess success = Robolectric.buildActivity(UserFindPwdSuccess.class, done).setup().get();
        assertEquals("重置密码的邮件已发送至 zhangsan@example.com，请查收",
                ((TextView) success.findViewById(R.id.find_pwd_success_tips)).getText().toString());
    }
}
