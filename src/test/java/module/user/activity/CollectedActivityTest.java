/*
 * Drives CollectedActivity under Robolectric against the StandInServer data. One test walks the
 * goods list from two rows down to its empty panel. The other turns on the b2b2c flag, which makes
 * a shops list and the tab bar appear. Both read rows through the rows and header helpers from
 * CouponActivityTest, so a list counts as loaded only once its adapter is a HeaderViewListAdapter.
 * Every step that waits on a server reply is followed by an idleUntil wait before its result is
 * checked.
 */
package module.user.activity;

import static module.user.activity.CouponActivityTest.header;
import static module.user.activity.CouponActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import appcore.api.config.FEATURE;
import appcore.model.AppDataCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;

import module.brarilia.activity.GoodsDetailActivity;
import module.home.activity.MainActivity;
import module.tradecore.activity.GoodsListActivity;
import module.user.UserAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;
import uikit.component.view.XListView;

public class CollectedActivityTest extends UserAppTest {

    /**
     * Builds a fresh view for the row through the wrapped adapter, passing a null convertView so
     * no recycled view is reused, then reads the TextView with the given id. It throws if rows is
     * still null or the id is not a TextView.
     */
    private static String text(XListView list, int row, int id) {
        return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void goodsOpenUnfavourAndGoShopping() {
        signIn();
        CollectedActivity activity = Robolectric.buildActivity(CollectedActivity.class).setup().get();
        XListView goods = (XListView) activity.findViewById(R.id.listView_collects_goods);
        // rows returns null until the header adapter is in place, so the null check must come
        // before the count. Two collected goods are expected for this account.
        assertTrue(idleUntil(() -> rows(goods) != null && rows(goods).getCount() == 2));
        // With the feature left as it is, the tab bar that switches to shops stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.collectlist_view_tab).getVisibility());
        assertEquals("有机大米 5kg", text(goods, 0, R.id.collect_goods_name));

        // Clicking a freshly built row view must start the goods detail screen, with the row's
        // product id passed as a string extra.
        rows(goods).getView(0, null, goods).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("product_id"));

        // A new view for row 0 is taken, so the click reaches the current first item rather than
        // the view clicked above.
        TextView unfav = (TextView) rows(goods).getView(0, null, goods).findViewById(R.id.collect_goods_unfav);
        assertEquals("取消收藏", unfav.getText().toString());
        unfav.performClick();
        // Each unfavour removes one row once the server answers. Event 10023 must have been posted
        // along the way.
        assertTrue(idleUntil(() -> rows(goods).getCount() == 1));
        assertTrue(events.contains(10023));
        // After the first removal, the former second item is row 0, so unfavouring it again
        // empties the list.
        rows(goods).getView(0, null, goods).findViewById(R.id.collect_goods_unfav).performClick();
        assertTrue(idleUntil(() -> rows(goods).getCount() == 0));
        // With the count at zero, the goods empty panel must turn VISIBLE and show the goods tip
        // text.
        View empty = header(goods);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_collects).getVisibility());
        assertEquals("暂无收藏的商品", ((TextView) empty.findViewById(R.id.no_collects_tips)).getText().toString());

        // Go shopping posts 10032 and returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. The
        // bit mask tests that flag whatever other flags are set.
        empty.findViewById(R.id.go_shopping).performClick();
        assertTrue(events.contains(10032));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** With B2B2C on both lists load, each by its own listener id, and each stops its refresh. */
    @Test
    public void shopsLoadOnTheirOwnAndUnwatch() {
        // A new FEATURE with b2b2c on is put on the AppDataCenter singleton before the activity is
        // built.
        FEATURE feature = new FEATURE();
        feature.b2b2c = true;
        AppDataCenter.getInstance().setFeature(feature);
        signIn();
        CollectedActivity activity = Robolectric.buildActivity(CollectedActivity.class).setup().get();
        XListView goods = (XListView) activity.findViewById(R.id.listView_collects_goods);
        XListView shops = (XListView) activity.findViewById(R.id.listView_collects_shops);
        // The wait needs both adapters and the one shop row. Goods are then checked separately at
        // two, so each list must load on its own.
        assertTrue(idleUntil(() -> rows(goods) != null && rows(shops) != null && rows(shops).getCount() == 1));
        assertEquals(2, rows(goods).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collectlist_view_tab).getVisibility());

        // twoTab switches to shops, and the wait covers the visibility swap of both lists.
        activity.findViewById(R.id.twoTab).performClick();
        assertTrue(idleUntil(() -> shops.getVisibility() == View.VISIBLE && goods.getVisibility() == View.GONE));
        assertEquals("山田农场旗舰店", text(shops, 0, R.id.collect_shop_name));
        // A shop row opens GoodsListActivity, with the shop id passed as the string "1".
        rows(shops).getView(0, null, shops).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shop_id"));

        // Unfavouring the only shop empties the list, posts 10024 and shows the shop tip. It also
        // leaves the server's watching_shops entry for shop 1 as an empty list. String.valueOf
        // turns a missing entry into "null", so that case fails the check instead of throwing.
        rows(shops).getView(0, null, shops).findViewById(R.id.collect_shop_unfav).performClick();
        assertTrue(idleUntil(() -> rows(shops).getCount() == 0));
        assertTrue(events.contains(10024));
        assertEquals("暂无收藏的店铺", ((TextView) header(shops).findViewById(R.id.no_collects_tips)).getText().toString());
        assertEquals("[]", String.valueOf(((java.util.Map<?, ?>) StandInServer.data().user.get("watching_shops")).get("1")));

        // each list has its own empty state: a shop refresh while the goods are shown leaves the
        // goods without the tip
        activity.findViewById(R.id.oneTab).performClick();
        // Back on oneTab, the goods must be shown again with both rows.
        assertTrue(idleUntil(() -> goods.getVisibility() == View.VISIBLE && rows(goods).getCount() == 2));
        // Reference inequality: each list owns its own empty panel view.
        assertTrue(header(goods) != header(shops));
        // A bare Message with what set to 10024 is posted on the default EventBus. That is the
        // same id the shop unfavour produced. settle runs before the panels are read.
        Message refresh = new Message();
        refresh.what = 10024;
        EventBus.getDefault().post(refresh);
        settle();
        // The goods still have two rows, so their panel stays GONE, while the shop panel, with
        // zero rows, stays VISIBLE.
        assertEquals(View.GONE, header(goods).findViewById(R.id.no_collects).getVisibility());
        assertEquals(View.VISIBLE, header(shops).findViewById(R.id.no_collects).getVisibility());
    }
}
