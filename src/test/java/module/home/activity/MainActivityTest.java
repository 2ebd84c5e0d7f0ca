package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.adapter.UserStatus;
import com.ixlatro.hbsc.utils.PreferenceUtils;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import brarilia.SESSION;
import brarilia.model.ThemeModel;
import module.home.view.CustomTabBarView;
import module.user.activity.UserLoginActivity;
import server.StandInServer;
import support.AppTest;

public class MainActivityTest extends AppTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling after setup lets the startup calls and their callbacks finish before any check.
        settle();
        return activity;
    }

    /**
     * `index` is the child's position in the tab bar; each child holds its own `tab_one_text`.
     */
    private static TextView tabText(MainActivity activity, int index) {
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.main_tab_fragment);
        return (TextView) bar.getChildAt(index).findViewById(R.id.tab_one_text);
    }

    @Test
    public void tabBarShowsThemeTabsAndHomePage() {
        MainActivity activity = start();
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.main_tab_fragment);
        // One tab view for each tab bar item in the theme.
        assertEquals(ThemeCenter.getInstance().getTheme().tabBar.items.size(), bar.getChildCount());
        assertTrue(bar.getChildAt(0) instanceof CustomTabBarView);
        assertEquals("首页", tabText(activity, 0).getText().toString());
        assertEquals("我的", tabText(activity, 3).getText().toString());
        // Tab 0 is selected at start, so it uses the selected color; tab 1 uses the normal color.
        assertEquals(ThemeCenter.getInstance().getTabTextColorSelected(), tabText(activity, 0).getCurrentTextColor());
        assertEquals(ThemeCenter.getInstance().getTabTextColorNormal(), tabText(activity, 1).getCurrentTextColor());
        // the home page's own top bar
        assertTrue(texts(activity.findViewById(R.id.main_container)).contains(activity.getString(R.string.search_Goods)));
    }

    @Test
    public void configAndSiteFillAppDataCenter() {
        // Server data is changed before `start`, since startup reads site and config.
        StandInServer.data().site.put("telephone", "400-123-4567");
        @SuppressWarnings("unchecked")
        Map<String, Object> feature = (Map<String, Object>) StandInServer.data().config.get("feature");
        feature.put("b2b2c", true);
        start();
        assertTrue(AppDataCenter.getInstance().isB2B2CEnable());
        assertEquals("400-123-4567", AppDataCenter.getInstance().getTelephone());
    }

    @Test
    public void closedSiteClosesMainScreenIntoAppOut() {
        // A closed site finishes the main screen and starts the app-out screen, which shows the
        // site name and description.
        StandInServer.data().site.put("opening", false);
        MainActivity activity = start();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppOutActivity.class.getName(), next.getComponent().getClassName());
        AppOutActivity out = Robolectric.buildActivity(AppOutActivity.class, next).setup().get();
        List<String> shown = texts(out.getWindow().getDecorView());
        // `String.valueOf` compares the server value by its text, whatever its type.
        assertTrue(shown.contains(String.valueOf(StandInServer.data().site.get("name"))));
        assertTrue(shown.contains(String.valueOf(StandInServer.data().site.get("desc"))));
        assertEquals(View.VISIBLE, out.findViewById(R.id.app_out_logo).getVisibility());
    }

    @Test
    public void pushRegistrationSendsInstallationId() {
        @SuppressWarnings("unchecked")
        Map<String, Object> config = (Map<String, Object>) StandInServer.data().config.get("config");
        @SuppressWarnings("unchecked")
        Map<String, Object> leancloud = (Map<String, Object>) config.get("leancloud");
        // The LeanCloud keys come from the server config, checked through
        // `AVOSCloud.applicationId`.
        leancloud.put("app_id", "local-app");
        leancloud.put("app_key", "local-key");
        start();
        assertEquals("local-app", AVOSCloud.applicationId);
        String id = AVInstallation.getCurrentInstallation().getObjectId();
        // Registration is done once the current installation's id appears in the server's devices
        // map.
        assertTrue(idleUntil(() -> StandInServer.data().devices.containsKey(id)));
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainActivity activity = start();
        // a volume key is left to the default handling
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The first back press only shows the exit toast; the second, sent right after, finishes
        // the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.press_and_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoLoginSignsInTheBiddingAccount() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.init(app);
        PreferenceUtils.setAutoLogin(true);
        PreferenceUtils.setUserName("13800000001");
        PreferenceUtils.setpassword("123456");
        // A one-element array lets the anonymous receiver record that the "hzb.dataChanged"
        // broadcast arrived.
        final boolean[] changed = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed[0] = true;
            }
        }, new IntentFilter("hzb.dataChanged"));
        start();
        assertTrue(idleUntil(() -> changed[0]));
        assertTrue(PreferenceUtils.isLogin());
        assertEquals("13800000001", UserStatus.user().getMobile());
        // The server issues tokens starting with "hbsc-".
        assertTrue(UserStatus.user().getToken().startsWith("hbsc-"));
    }

    @Test
    public void refusedOrDisabledAutoLoginLeavesUserSignedOut() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.init(app);
        // The login flag is set while the stored password is wrong, so the failed auto-login must
        // clear it.
        PreferenceUtils.setLogin(true);
        PreferenceUtils.setAutoLogin(true);
        PreferenceUtils.setUserName("13800000001");
        PreferenceUtils.setpassword("wrong");
        start();
        assertTrue(idleUntil(() -> !PreferenceUtils.isLogin()));

        PreferenceUtils.setLogin(true);
        // With auto-login off, startup clears the login flag without any server call.
        PreferenceUtils.setAutoLogin(false);
        StandInServer.stop(); // no call may be needed
        start();
        assertFalse(PreferenceUtils.isLogin());
        // Restarts the server so the tests after this one have it.
        StandInServer.start(18765);
    }

    @Test
    public void serverErrorShowsItsText() {
        MainActivity activity = start();
        // An unknown theme makes the server answer with an error, whose text is shown as a toast.
        new ThemeModel(activity).preview(null, "no-such-theme");
        assertTrue(idleUntil(() -> "主题不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void unreachableServerShowsNetworkText() {
        MainActivity activity = start();
        // With the server stopped, the request fails and the network error text is shown instead.
        StandInServer.stop();
        new ThemeModel(activity).preview(null, "1");
        assertTrue(idleUntil(() -> ShadowToast.showedToast(activity.getString(R.string.data_get_error_plase_check_net))));
        StandInServer.start(18765);
    }

    @Test
    public void rejectedTokenClearsSessionAndOpensLogin() {
        // `SESSION` is initialised before the token is set. The server rejects the token, so the
        // session is cleared and login opens with `needLogin` false along with the timeout toast.
        SESSION.init(RuntimeEnvironment.getApplication());
        SESSION.getInstance().setToken("expired-token");
        MainActivity activity = start();
        assertTrue(idleUntil(() -> SESSION.getInstance().getToken().isEmpty()));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("needLogin", true));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.error_signin_time_out)));
    }
}
