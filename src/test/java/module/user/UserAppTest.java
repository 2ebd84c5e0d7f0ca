package module.user;

import android.os.Message;

import appcore.api.config.FEATURE;
import appcore.model.AppDataCenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

import brarilia.SESSION;
import foundation.eventbus.EventBus;
import support.AppTest;

/**
 * Base of the user-area tests: every feature switched on (B2B2C off), signed out, and the
 * Message events posted during the test (events).
 */
public abstract class UserAppTest extends AppTest {
    public final List<Integer> events = new ArrayList<>();

    @Before
    public void userSetUp() {
        FEATURE feature = new FEATURE();
        feature.cashgift = feature.coupon = feature.score = true;
        feature.wechat_signin = feature.weibo_signin = feature.qq_signin = true;
        AppDataCenter.getInstance().setFeature(feature);
        SESSION.getInstance().clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void userTearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(Object event) {
        if (event instanceof Message) events.add(((Message) event).what);
    }

    /** Signs the seed user zhangsan in. */
    public static void signIn() {
        SESSION.getInstance().setToken("token-zhangsan");
        SESSION.getInstance().setIsLogin(true);
    }
}
