/*
 * Robolectric tests of the profile tab as hosted by ProfileActivity, both signed out and signed in
 * through UserAppTest.signIn. Signed out, every entry leads to UserLoginActivity; signed in, the
 * grid cells, name and order buttons lead to their own screens. The tests also cover profile and
 * recommendation data cached in AppDataCenter, renames that arrive over the EventBus after
 * reattachment, and badges cleared on sign-out.
 */
package module.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import com.ixlatro.hbsc.R;

import java.util.List;

import module.home.activity.ProfileActivity;
import module.tradecore.activity.AddressSelectActivity;
import module.tradecore.activity.OrdersActivity;
import module.user.UserAppTest;
import module.user.activity.CouponActivity;
import module.user.activity.UserInfomationActivity;
import module.user.activity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import brarilia.SESSION;
import brarilia.protocol.USER;
import foundation.eventbus.EventBus;

public class TabProfileFragmentTest extends UserAppTest {

    /**
     * getNextStartedActivity removes the intent, so each call checks only the start made since the
     * previous one.
     */
    private static String startedClass(ProfileActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The grid cell whose title is this text. */
    private static View cell(ProfileActivity activity, String title) {
        GridView grid = (GridView) activity.findViewById(R.id.user_information_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a new cell each time, so its texts are
            // those bound for position i.
            View v = grid.getAdapter().getView(i, null, grid);
            if (texts(v).contains(title)) return v;
        }
        throw new AssertionError("no cell " + title);
    }

    /** Names of the recommended products bound to the grid. */
    private static String recommended(ProfileActivity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.recommend_product_grid);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each name ends with ';', so a contains check matches whole product names and the
            // cached case can compare the whole string.
            names.append(((brarilia.protocol.PRODUCT) grid.getAdapter().getItem(i)).name).append(';');
        }
        return names.toString();
    }

    @Test
    public void signedOutShowsPromptGridAndRecommendations() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View root = activity.findViewById(R.id.top_profile_listview);
        // The recommendations load asynchronously; waiting on them also lets the rest of the page
        // settle.
        assertTrue(idleUntil(() -> recommended(activity).contains("有机大米 5kg;")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recommend_product_view).getVisibility());
        List<String> shown = texts(root);
        assertTrue(shown.contains("登录/注册"));
        for (String t : new String[]{"我的收藏", "收货地址", "消息中心", "我的积分", "我的红包", "优惠券", "我的推荐", "我的余额", "使用帮助"}) {
            assertTrue(t, shown.contains(t));
        }
        // Fetched recommendations are also cached, which cachedDataShowsFirst relies on.
        assertNotNull(AppDataCenter.getInstance().getRecommendProductData());
        // With no session there are no order counts, so the unpaid badge stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.paid_num).getVisibility());

        // Signed out, grid cells, order buttons and the name all lead to the login screen.
        cell(activity, "优惠券").performClick();
        assertEquals(UserLoginActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.to_be_paid).performClick();
        assertEquals(UserLoginActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.user_photo_name).performClick();
        assertEquals(UserLoginActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void signedInShowsUserAndRoutesEntries() {
        signIn();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.user_photo_name);
        assertTrue(idleUntil(() -> "张三".contentEquals(name.getText())));
        // The profile reply is cached as text in AppDataCenter, so the name is in the stored data.
        assertTrue(AppDataCenter.getInstance().getProfileData().contains("张三"));

        cell(activity, "优惠券").performClick();
        assertEquals(CouponActivity.class.getName(), startedClass(activity));
        cell(activity, "收货地址").performClick();
        assertEquals(AddressSelectActivity.class.getName(), startedClass(activity));
        name.performClick();
        assertEquals(UserInfomationActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.to_be_send).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
        // The "to be sent" button opens the orders list with order_type 1.
        assertEquals(1, orders.getIntExtra("order_type", -1));

        // The profile page leaves the window and comes back: a changed nickname still reaches it.
        View page = (View) activity.findViewById(R.id.top_profile_listview).getParent();
        ViewGroup host = (ViewGroup) page.getParent();
        host.removeView(page);
        host.addView(page);
        USER renamed = new USER();
        renamed.nickname = "张小三";
        Message changed = new Message();
        // A message with what 10051 and a USER object updates the name view, which only happens if
        // the page registered again after reattaching.
        changed.what = 10051;
        changed.obj = renamed;
        EventBus.getDefault().post(changed);
        assertEquals("张小三", name.getText().toString());

        // A badge left from this user goes once signed out.
        activity.findViewById(R.id.paid_num).setVisibility(View.VISIBLE);
        SESSION.getInstance().clear();
        TabProfileFragment fragment = (TabProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // With the session cleared, onRefresh redraws the page signed out: badge hidden and the
        // name back to the login prompt.
        fragment.onRefresh(0);
        assertEquals(View.GONE, activity.findViewById(R.id.paid_num).getVisibility());
        assertEquals("登录/注册", name.getText().toString());
    }

    /** The profile and recommendations cached by the models show before any reply. */
    @Test
    public void cachedDataShowsFirst() {
        // Cached profile and recommendations are set before the activity starts, so they are all
        // it can show.
        AppDataCenter.getInstance().setProfileData("{\"user\":{\"id\":\"9\",\"nickname\":\"缓存用户\"}}");
        AppDataCenter.getInstance().setRecommendProductData("{\"products\":[{\"id\":\"7\",\"name\":\"缓存商品\",\"current_price\":\"1.00\"}]}");
        signIn();
        // The server is stopped so no reply can overwrite the cache; finally restarts it on port
        // 18765 so later tests still have it.
        server.StandInServer.stop();
        try {
            ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            assertTrue(texts(activity.findViewById(R.id.top_profile_listview)).contains("缓存用户"));
            assertEquals("缓存商品;", recommended(activity));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.recommend_product_view).getVisibility());
        } finally {
            server.StandInServer.start(18765);
        }
    }
}
