/*
 * Drives the pickers that OrderConfirmActivty and the address screens start for a result:
 * shipping, coupon, cashgift, invoice, address list, address form and region. open() clicks a view
 * and builds the started picker from the intent it peeks at. back() later takes the oldest request
 * still queued on that caller and hands it the picker's result code and intent, so opens and backs
 * are paired in order. list() waits for a given number of data rows, and tap() clicks one by its
 * data position. Totals and labels on the confirmation are checked after each back.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import foundation.eventbus.EventBus;
import module.brarilia.activity.RegionActivity;
import server.StandInServer;
import support.AppTest;

public class OrderPickersTest extends AppTest {

    @Before
    public void signIn() {
        // Uses the same sign-in and features as the confirmation tests.
        new OrderConfirmActivtyTest().signIn();
    }

    /** Clicks a row of from and creates the picker it starts for a result. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        // The request is peeked at, not taken, so it stays queued for back().
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The picker is built from the very intent the caller started, extras included.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a view inside a row of from and creates the screen it starts for a result. */
    static <T extends Activity> T open(View row, int viewId, Activity from, Class<T> type) {
        // Used where the clicked view sits in a list row. The request is read from the activity
        // that owns the list.
        row.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the picker's result to from, as Android does when the picker finishes. */
    static void back(Activity from, Activity picker) {
        // Takes the queued request. The picker must already be finishing, that is, it has set its
        // result and closed.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertTrue(picker.isFinishing());
        // receiveResult passes the request intent, the picker's result code and its data to from,
        // which reaches its onActivityResult.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static ListView list(Activity activity, int id, int rows) {
        ListView list = (ListView) activity.findViewById(id);
        // Header and footer views count in the adapter, so they are subtracted before comparing
        // with rows.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows));
        return list;
    }

    static void tap(ListView list, int row) {
        // ListView positions include header views, so data row 0 sits after them.
        shadowOf(list).performItemClick(row + list.getHeaderViewsCount());
    }

    @Test
    public void shippingCouponCashgiftAndInvoiceComeBackAndReprice() {
        OrderConfirmActivty oca = OrderConfirmActivtyTest.startFromCart();

        // There are two vendors: 顺丰速运 at 12.00 and 普通快递 free. Picking the first takes the total
        // from 89.80 to 101.80.
        ShippingActivity shipping = open(oca, R.id.order_confirm_shipping_view, ShippingActivity.class);
        ListView vendors = list(shipping, R.id.choice_list, 2);
        assertTrue(texts(vendors).contains("顺丰速运  ￥12.00"));
        assertTrue(texts(vendors).contains("普通快递  免运费"));
        tap(vendors, 0);
        back(oca, shipping);
        assertEquals("顺丰速运", OrderConfirmActivtyTest.text(oca, R.id.order_confirm_shipping_type));
        assertTrue(idleUntil(() -> OrderConfirmActivtyTest.text(oca, R.id.order_confirm_total).equals("101.80")));

        AvaliableCouponActivity coupons = open(oca, R.id.order_confirm_coupon_view, AvaliableCouponActivity.class);
        // The first of two coupons, 满50减5元券, takes 5.00 off, from 101.80 to 96.80.
        tap(list(coupons, R.id.available_list, 2), 0);
        back(oca, coupons);
        assertEquals("满50减5元券", OrderConfirmActivtyTest.text(oca, R.id.order_confirm_coupon_type));
        assertTrue(idleUntil(() -> OrderConfirmActivtyTest.text(oca, R.id.order_confirm_total).equals("96.80")));

        AvaliableCashgiftActivity gifts = open(oca, R.id.order_confirm_cashgift_view, AvaliableCashgiftActivity.class);
        // The only cashgift, 8.00, takes 96.80 to 88.80.
        tap(list(gifts, R.id.available_list, 1), 0);
        back(oca, gifts);
        assertEquals("8.00元红包", OrderConfirmActivtyTest.text(oca, R.id.order_confirm_cahgift_type));
        assertTrue(idleUntil(() -> OrderConfirmActivtyTest.text(oca, R.id.order_confirm_total).equals("88.80")));

        InvoiceActivity invoice = open(oca, R.id.order_confirm_invoice_view, InvoiceActivity.class);
        // Invoice type row 1 is picked, a header is typed, then content row 2 is picked. The
        // confirm button sets the result read here before back() passes it on, and the
        // confirmation then shows the chosen content 办公用品.
        tap(list(invoice, R.id.invoice_type_list, 2), 1);
        ((EditText) invoice.findViewById(R.id.invoice_header_content)).setText("某某公司");
        tap(list(invoice, R.id.invoice_content_list, 3), 2);
        invoice.findViewById(R.id.invoice_confirm).performClick();
        Intent result = shadowOf(invoice).getResultIntent();
        assertTrue(result.getBooleanExtra("invoice_need", false));
        assertEquals("某某公司", result.getStringExtra("invoice_header"));
        back(oca, invoice);
        assertEquals("办公用品", OrderConfirmActivtyTest.text(oca, R.id.order_confirm_invoice_type));
    }

    @Test
    public void addressesAreAddedWithRegionMadeDefaultDeletedAndChosen() {
        OrderConfirmActivty oca = OrderConfirmActivtyTest.startFromCart();
        AddressSelectActivity select = open(oca, R.id.order_confirm_address_view, AddressSelectActivity.class);
        // One stored address to start with; the new one becomes the second row.
        ListView addresses = list(select, R.id.address_list, 1);

        AddAddressActivity add = open(select, R.id.address_add, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.add_address_name)).setText("李雷");
        ((EditText) add.findViewById(R.id.add_address_mobile)).setText("13900000000");
        ((EditText) add.findViewById(R.id.add_address_detail)).setText("中关村大街1号");
        RegionActivity region = open(add, R.id.add_address_region, RegionActivity.class);
        // 北京市 comes twice, as province and city. The list is read again at each level, idleUntil
        // waits for the name on the level now shown, and indexOf finds it there.
        for (String name : new String[]{"中国", "北京市", "北京市", "海淀区"}) {
            ListView regions = (ListView) region.findViewById(R.id.region_list);
            assertTrue(idleUntil(() -> texts(regions).contains(name)));
            tap(regions, texts(regions).indexOf(name));
        }
        back(add, region);
        // Saving finishes the form. back() hands its result to the address list, which then shows
        // two rows.
        add.findViewById(R.id.add_address_save).performClick();
        assertTrue(idleUntil(add::isFinishing));
        back(select, add);
        list(select, R.id.address_list, 2);

        // Row views are taken again after each change, because a view made earlier reflects the
        // data at that time.
        View second = addresses.getAdapter().getView(1, null, addresses);
        // The row joins the region names without spaces, then two spaces, then the detail.
        assertTrue(texts(second).contains("中国北京市北京市海淀区  中关村大街1号"));
        second.findViewById(R.id.address_item_default).performClick();
        assertTrue(idleUntil(() -> texts(addresses.getAdapter().getView(1, null, addresses)).contains("默认地址")));
        // The edit button sits in a row, so the row overload of open is used with select as the
        // starting activity. The form shows the region without the country, with names separated
        // by spaces.
        AddAddressActivity edit = open(addresses.getAdapter().getView(1, null, addresses), R.id.address_item_edit, select, AddAddressActivity.class);
        assertEquals("北京市 北京市 海淀区", OrderConfirmActivtyTest.text(edit, R.id.add_address_region));
        ((EditText) edit.findViewById(R.id.add_address_name)).setText("李雷雷");
        edit.findViewById(R.id.add_address_save).performClick();
        assertTrue(idleUntil(edit::isFinishing));
        back(select, edit);
        assertTrue(idleUntil(() -> texts(addresses.getAdapter().getView(1, null, addresses)).contains("李雷雷  13900000000")));
        // Deleting the first, original address leaves only the edited one, which tap(addresses, 0)
        // then picks for the order.
        addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.address_item_delete).performClick();
        assertTrue(idleUntil(() -> addresses.getAdapter().getCount() == 1));

        tap(addresses, 0);
        back(oca, select);
        assertEquals("李雷雷", OrderConfirmActivtyTest.text(oca, R.id.order_confirm_name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withoutAddressTheNewOneIsUsed() {
        ((Map<String, Object>) StandInServer.data().order.get("consignees")).put("1", new ArrayList<>());
        // With an empty consignee list under key 1, the screen shows the no-address row and
        // refuses the shipping picker with a toast.
        OrderConfirmActivty oca = OrderConfirmActivtyTest.startFromCart();
        assertEquals(View.VISIBLE, oca.findViewById(R.id.order_confirm_no_address).getVisibility());
        oca.findViewById(R.id.order_confirm_shipping_view).performClick();
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请先填写收货地址"));

        AddAddressActivity add = open(oca, R.id.order_confirm_no_address, AddAddressActivity.class);
        // Instead of running RegionActivity, a result with region id 1112 and its name is handed
        // straight to the form's region request.
        Intent picked = new Intent();
        picked.putExtra(RegionActivity.REGION_ID, "1112");
        picked.putExtra(RegionActivity.REGION_NAME, "湖北省 武汉市 武昌区");
        add.findViewById(R.id.add_address_region).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        ((EditText) add.findViewById(R.id.add_address_name)).setText("王五");
        ((EditText) add.findViewById(R.id.add_address_mobile)).setText("13700000000");
        ((EditText) add.findViewById(R.id.add_address_detail)).setText("中南路2号");
        add.findViewById(R.id.add_address_save).performClick();
        assertTrue(idleUntil(add::isFinishing));
        back(oca, add);
        assertEquals("王五", OrderConfirmActivtyTest.text(oca, R.id.order_confirm_name));
        // The confirmation takes up the new address at once, without going through the address
        // list.
        assertEquals("中国湖北省武汉市武昌区  中南路2号", OrderConfirmActivtyTest.text(oca, R.id.order_confirm_address));
    }

    /**
     * Collects the obj of each event it receives, casting every event to Message.
     */
    public static class Subscriber {
        final List<Object> posted = new ArrayList<>();

        public void onEvent(Object event) {
            posted.add(((Message) event).obj);
        }
    }

    @Test
    public void regionForTheAgentFormIsPostedAsEvent10013() {
        Subscriber subscriber = new Subscriber();
        List<Object> posted = subscriber.posted;
        // Registered before the region screen starts and unregistered before the asserts, so it
        // only sees events posted during these taps.
        EventBus.getDefault().register(subscriber);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionActivity.class);
        // With type 1, the chosen region is checked as a posted event carrying the four names
        // joined by single spaces.
        intent.putExtra("type", 1);
        RegionActivity region = Robolectric.buildActivity(RegionActivity.class, intent).setup().get();
        for (String name : new String[]{"中国", "湖北省", "武汉市", "洪山区"}) {
            ListView regions = (ListView) region.findViewById(R.id.region_list);
            assertTrue(idleUntil(() -> texts(regions).contains(name)));
            tap(regions, texts(regions).indexOf(name));
        }
        EventBus.getDefault().unregister(subscriber);
        // The fourth tap ends the choice and finishes the screen.
        assertTrue(region.isFinishing());
        assertEquals("中国 湖北省 武汉市 洪山区", posted.get(0));
    }
}
