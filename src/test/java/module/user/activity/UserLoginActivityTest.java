/*
 * Covers sign-in through WeChat, QQ and Weibo, and the login rows hidden by config or by a missing
 * client. Each test opens the screen through open, which records the controller so the @After
 * method can destroy it. The WeChat test shows the path for a new account: the session holds a
 * token but is not logged in until CompleteInformationActivity saves the sign-up fields. Any link
 * passed in is started as well.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.home.activity.DeepLinkTestDetailActivity;
import module.user.UserAppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appcore.api.config.FEATURE;
import appcore.model.AppDataCenter;
import brarilia.SESSION;
import server.StandInServer;
import server.Store;

public class UserLoginActivityTest extends UserAppTest {

    /**
     * Controllers of every screen opened in a test, torn down after it.
     */
    private final List<ActivityController<UserLoginActivity>> opened = new ArrayList<>();

    /**
     * Passes isClear true and the link on every open; a null link leaves the link extra empty.
     */
    private UserLoginActivity open(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)
                .putExtra("isClear", true).putExtra("link", link);
        ActivityController<UserLoginActivity> controller = Robolectric.buildActivity(UserLoginActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * A finished screen stays on the event bus until it is destroyed, as a device soon does; left
     * there, it would take the next test's WeChat code too and sign in a second time.
     */
    @After
    public void destroyScreens() {
        // Takes each controller through pause, stop and destroy in lifecycle order.
        for (ActivityController<UserLoginActivity> controller : opened) controller.pause().stop().destroy();
    }

    /**
     * Registers a package under the QQ client's package name in the shadow package manager, so the
     * screen finds that client installed.
     */
    private static void installQQ() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    /** WeChat: code -> WeChat token -> a new shop account, which fills the sign-up fields first. */
    @Test
    public void weChatNewAccountCompletesFieldsThenSignsIn() {
        UserLoginActivity login = open("hbsc://goto/index");
        login.findViewById(R.id.user_login_wechat).performClick();
        Intent wx = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Building WXEntryActivity from that intent delivers a code to the waiting login screen,
        // which exchanges it with the server.
        Robolectric.buildActivity(WXEntryActivity.class, wx).setup();

        assertTrue(idleUntil(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains(10001) && events.contains(10009));
        // The new account has a token but is not yet logged in; getIsLogin turns true only after
        // the fields are saved.
        assertFalse(SESSION.getInstance().getIsLogin());
        assertFalse(SESSION.getInstance().getToken().isEmpty());
        // The newest start comes first: the sign-up fields, then the link.
        Intent complete = shadowOf(login).getNextStartedActivity();
        assertEquals(CompleteInformationActivity.class.getName(), complete.getComponent().getClassName());
        Intent link = shadowOf(login).getNextStartedActivity();
        assertEquals(DeepLinkTestDetailActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("hbsc://goto/index", link.getStringExtra("url"));

        CompleteInformationActivity fields = Robolectric.buildActivity(CompleteInformationActivity.class, complete).setup().get();
        LinearLayout box = (LinearLayout) fields.findViewById(R.id.complete_information_fields);
        assertTrue(idleUntil(() -> box.getChildCount() == 2));
        // The inputs come from the server's field list, and the first carries the real-name hint.
        assertEquals("真实姓名", ((EditText) box.getChildAt(0)).getHint().toString());
        ((EditText) box.getChildAt(0)).setText("王五");
        // Saving with the second field empty is refused, with that field's hint as the toast.
        fields.findViewById(R.id.complete_information_save).performClick();
        assertEquals("所在城市", ShadowToast.getTextOfLatestToast());
        ((EditText) box.getChildAt(1)).setText("上海");
        fields.findViewById(R.id.complete_information_save).performClick();
        assertTrue(idleUntil(fields::isFinishing));
        assertTrue(SESSION.getInstance().getIsLogin());
        // The new account is found by the session token. It must be marked complete, and its
        // values must hold the entered name.
        Map<String, Object> user = StandInServer.data().userByToken(SESSION.getInstance().getToken());
        assertEquals(true, user.get("is_completed"));
        assertTrue(String.valueOf(user.get("values")).contains("王五"));
    }

    /** QQ: the account bound to this QQ (zhangsan) is complete, so it is signed in at once. */
    @Test
    public void qqSignsInTheBoundAccount() {
        installQQ();
        UserLoginActivity login = open(null);
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.user_login_qq_ll).getVisibility());
        login.findViewById(R.id.user_login_qq).performClick();
        assertTrue(idleUntil(login::isFinishing));
        assertTrue(SESSION.getInstance().getIsLogin());
        assertTrue(SESSION.getInstance().getUserInfo().contains("张三"));
        // A complete account with no link starts no further screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Weibo makes a new account too; the token is kept. */
    @Test
    public void weiboSignsUpAndKeepsItsToken() {
        UserLoginActivity login = open(null);
        login.findViewById(R.id.user_login_webo).performClick();
        assertTrue(idleUntil(login::isFinishing));
        assertEquals(CompleteInformationActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The Weibo token is kept in the weibo_access_token preferences. The new account's
        // username on the server must be social2_local-user.
        assertEquals("wbtoken-local-user", login.getSharedPreferences("weibo_access_token", 0).getString("access_token", ""));
        Store store = StandInServer.data();
        assertEquals("social2_local-user", store.userByToken(SESSION.getInstance().getToken()).get("username"));
    }

    /** Rows switched off by config, or without their client, are hidden; a bad WeChat code signs nobody in. */
    @Test
    public void hiddenRowsAndRefusedCode() {
        // A fresh FEATURE with only weibo_signin set turns off the WeChat and QQ rows. QQ is
        // installed, so its row is hidden by config alone.
        FEATURE feature = new FEATURE();
        feature.weibo_signin = true;
        AppDataCenter.getInstance().setFeature(feature);
        installQQ();
        UserLoginActivity login = open(null);
        assertEquals(android.view.View.GONE, login.findViewById(R.id.user_login_wechat_ll).getVisibility());
        assertEquals(android.view.View.GONE, login.findViewById(R.id.user_login_qq_ll).getVisibility());
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.user_login_webo_ll).getVisibility());

        ((module.user.view.OtherLoginView) login.findViewById(R.id.user_login_other)).event("not-a-code");
        // A code the server refuses shows the server's message. The screen stays open and no token
        // is stored.
        assertTrue(idleUntil(() -> "invalid code".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertTrue(SESSION.getInstance().getToken().isEmpty());

        // The find-password link starts UserFindPasswordActivity.
        login.findViewById(R.id.user_login_find_password).performClick();
        assertEquals(UserFindPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
