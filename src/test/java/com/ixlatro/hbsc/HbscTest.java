package com.ixlatro.hbsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.activitys.ActivityUserRegister;
import com.ixlatro.hbsc.utils.PreferenceUtils;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import support.AppTest;

/**
 * Base of the bidding part's tests: a fresh stand-in server (AppTest), the start-up MainActivity
 * does for the bidding part, sign-in, and opening a screen by its fragment.
 */
public abstract class HbscTest extends AppTest {

    @Before
    public void initBidding() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.init(app);
        WebServiceManager.initManager(app);
    }

    /** Idles the main looper until done holds; fails after about ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        if (!idleUntil(done)) throw new AssertionError("timed out");
    }

    /** Signs in on the sign-in screen as a user types it. */
    public static void signIn(String name, String password) {
        ActivityController<ActivityUserRegister> screen = Robolectric.buildActivity(ActivityUserRegister.class).setup();
        Activity a = screen.get();
        ((EditText) a.findViewById(R.id.register_name)).setText(name);
        ((EditText) a.findViewById(R.id.register_password)).setText(password);
        a.findViewById(R.id.register_login).performClick();
        waitFor(a::isFinishing);
        screen.pause().stop().destroy();
    }

    /** The launch title that ActivityManager maps to this fragment class. */
    @SuppressWarnings("unchecked")
    public static String titleOf(Class<? extends Fragment> fragment) {
        try {
            Field f = ActivityManager.class.getDeclaredField("FRAGMENTS");
            f.setAccessible(true);
            for (Map.Entry<String, Class<?>> e : ((Map<String, Class<?>>) f.get(null)).entrySet()) {
                if (e.getValue() == fragment) return e.getKey();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError("no title for " + fragment);
    }

    /** The intent ActivityManager.startFragment makes for this fragment's title. */
    public static Intent intentFor(Class<? extends Fragment> fragment, HashMap<String, Object> userParam) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.startFragment(app, titleOf(fragment), userParam);
        return shadowOf(app).getNextStartedActivity();
    }

    public static ActivityController<ActivityManager> open(Class<? extends Fragment> fragment, HashMap<String, Object> userParam) {
        return Robolectric.buildActivity(ActivityManager.class, intentFor(fragment, userParam)).setup();
    }

    public static HashMap<String, Object> param(Object... kv) {
        HashMap<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (Serializable) kv[i + 1]);
        return m;
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The content of the dialog shown last (CommomDialog). */
    public static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
    }

    /** The server's user object of the index-th bidding user of the seed. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> serverUser(int index) {
        return (Map<String, Object>) StandInServer.data().hbscUsers.get(index).get("user");
    }
}
