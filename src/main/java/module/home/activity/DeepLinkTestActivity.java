/*
 * Lists deep-link routes in a list with pull refresh and load-more turned off. The routes
 * registered in UIRouter come first, followed by hand-made sample links that each carry a query
 * string and name a DeepLinkingUtils method to call.
 */
package module.home.activity;

import android.os.Bundle;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.RouterEntry;
import bootstrap.router.deepLinking.UIRouter;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import module.home.adapter.DeepLinkTestAdapter;

import uikit.component.BaseActivity;
import uikit.component.view.XListView;

public class DeepLinkTestActivity extends BaseActivity {
    private XListView mTestListView;
    private DeepLinkTestAdapter mAdapter;

    ArrayList<RouterEntry> mRegistryList = new ArrayList<RouterEntry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deeplink_test_activity);

        mTestListView = (XListView) findViewById(R.id.test_layout);
        mTestListView.setPullLoadEnable(false);
        mTestListView.setPullRefreshEnable(false);
        // load is called before the instance's registry is read, so the list copied below is
        // already filled.
        UIRouter routerRegistry = new UIRouter();
        UIRouter.load();
        mRegistryList.addAll(routerRegistry.getRegistrys());
        // Samples are appended after the registered routes, so they appear at the end of the list.
        initTestCase();
        mAdapter = new DeepLinkTestAdapter(this, mRegistryList);
        mTestListView.setAdapter(mAdapter);
    }

    /**
     * Each entry pairs a full scheme URL with the METHOD route type, a target class and a method
     * name; preview/theme appears twice, once with an id query and once with a zip url query.
     */
    public void initTestCase() {
        mRegistryList.add(new RouterEntry(UIRouter.UISCHEME + "://search/shop" + "?k=sexy", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "searchShop"));
        mRegistryList.add(new RouterEntry(UIRouter.UISCHEME + "://search/product" + "?k=sexy", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "searchProduct"));
        mRegistryList.add(new RouterEntry(UIRouter.UISCHEME + "://preview/theme" + "?id=1", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewTheme"));
        mRegistryList.add(new RouterEntry(UIRouter.UISCHEME + "://preview/theme" + "?url=" + "http://cdn.example/492b6150190170a8955a280ba97ddd0d571877e453562.zip", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewTheme"));
        mRegistryList.add(new RouterEntry(UIRouter.UISCHEME + "://preview/splash" + "?id=1", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewSphash"));
        mRegistryList.add(new RouterEntry(UIRouter.UISCHEME + "://preview/page" + "?name=index1", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewPage"));
    }
}
