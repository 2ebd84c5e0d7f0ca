/*
 * Routes a link to a fragment, an activity or a static method. The table ROUTES is copied into
 * sRegistrys by load, which isFragmentLink and process call first. Each link is tested against the
 * entries in order with RouterEntry.matches, and the first match decides the result. process then
 * uses reflection to build the fragment, start the activity or invoke the method, depending on the
 * entry's type.
 */
package bootstrap.router.deepLinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.ixlatro.hbsc.fragments.FragmentMyMainNew;

import module.groupbuy.activity.GroupbuyListActivity;
import module.home.fragment.ArticleFragment;
import module.home.fragment.HomeFragment;
import module.home.fragment.NoticeListFragment;
import module.home.fragment.TabCategoryFragment;
import module.home.fragment.TabProfileFragment;
import module.preferential.activity.PreferentialListActivity;
import module.tradecore.fragment.ShopCartFragment;

import uikit.component.HorizontalVariableListView.utils.ReflectionUtils;

/**
 * The app's links ("hbsc://host/path?query") and what each opens. Add a route with one line in
 * ROUTES.
 */
public class UIRouter {
    public static final String UISCHEME = "hbsc";

    private static final RouterEntry[] ROUTES = {
            new RouterEntry(UISCHEME + "://goto/index", RouterEntry.Type.FRAGMENT, HomeFragment.class, null),
            new RouterEntry(UISCHEME + "://category/list", RouterEntry.Type.FRAGMENT, TabCategoryFragment.class, null),
            new RouterEntry(UISCHEME + "://notice/list", RouterEntry.Type.FRAGMENT, NoticeListFragment.class, null),
            new RouterEntry(UISCHEME + "://goto/cart", RouterEntry.Type.FRAGMENT, ShopCartFragment.class, null),
            new RouterEntry(UISCHEME + "://article/list", RouterEntry.Type.FRAGMENT, ArticleFragment.class, null),
            new RouterEntry(UISCHEME + "://goto/home", RouterEntry.Type.FRAGMENT, TabProfileFragment.class, null),
            new RouterEntry(UISCHEME + "://hbsc/my", RouterEntry.Type.FRAGMENT, FragmentMyMainNew.class, null),
            new RouterEntry(UISCHEME + "://groupbuy/list", RouterEntry.Type.ACTIVITY, GroupbuyListActivity.class, null),
            new RouterEntry(UISCHEME + "://activity/list", RouterEntry.Type.ACTIVITY, PreferentialListActivity.class, null),
            new RouterEntry(UISCHEME + "://preview/theme", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewTheme"),
            new RouterEntry(UISCHEME + "://preview/splash", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewSphash"),
            new RouterEntry(UISCHEME + "://preview/page", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewPage"),
            new RouterEntry(UISCHEME + "://search/shop", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "searchShop"),
            new RouterEntry(UISCHEME + "://search/product", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "searchProduct"),
    };

    private static final ArrayList<RouterEntry> sRegistrys = new ArrayList<RouterEntry>();

    public static void load() {
        // The list is filled only while empty, so repeated calls add no duplicates.
        if (sRegistrys.isEmpty()) {
            for (RouterEntry entry : ROUTES) {
                sRegistrys.add(entry);
            }
        }
    }

    /**
     * Returns the shared list itself, not a copy; changes made through it change routing.
     */
    public List<RouterEntry> getRegistrys() {
        return sRegistrys;
    }

    /** True when url has a FRAGMENT route. */
    public static boolean isFragmentLink(String url) {
        load();
        for (RouterEntry entry : sRegistrys) {
            // Only the first matching entry counts, even when it is not a FRAGMENT route.
            if (entry.matches(url)) return entry.type == RouterEntry.Type.FRAGMENT;
        }
        return false;
    }

    /**
     * Opens url: a FRAGMENT route returns its new fragment (query parameters as string arguments,
     * hasBack/setIsBack(standalone) and setLink(url) where the fragment has them); ACTIVITY and
     * METHOD routes run and return null, as does a link with no route.
     */
    public static Fragment process(Context context, String url, boolean standalone) {
        load();
        for (RouterEntry entry : sRegistrys) {
            if (!entry.matches(url)) continue;
            Uri uri = Uri.parse(url);
            try {
                switch (entry.type) {
                    case FRAGMENT:
                        // newInstance needs a public no-argument constructor; any failure is
                        // caught below and the link yields null.
                        Fragment fragment = (Fragment) entry.cls.newInstance();
                        Bundle args = new Bundle();
                        for (String name : uri.getQueryParameterNames()) {
                            args.putString(name, uri.getQueryParameter(name));
                        }
                        fragment.setArguments(args);
                        // hasBack and setIsBack are both tried, so a fragment can use either name;
                        // call skips a setter the lookup does not find.
                        call(fragment, "hasBack", boolean.class, standalone);
                        call(fragment, "setIsBack", boolean.class, standalone);
                        call(fragment, "setLink", String.class, url);
                        return fragment;
                    case ACTIVITY:
                        Intent intent = new Intent(context, entry.cls);
                        // The whole link is set as the intent data, so the activity can read its
                        // query.
                        intent.setData(uri);
                        context.startActivity(intent);
                        return null;
                    case METHOD:
                        // The target must be a static method with parameters (Context, Uri), as in
                        // DeepLinkingUtils.
                        ReflectionUtils.invokeStaticMethod(entry.cls.getName(), entry.method,
                                new Class<?>[]{Context.class, Uri.class}, context, uri);
                        return null;
                }
            } catch (Exception e) {
                // After an error the method returns null at once, and later routes are not tried.
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    private static void call(Object target, String name, Class<?> type, Object value) throws Exception {
        Method method = ReflectionUtils.getMethod(target.getClass(), name, new Class<?>[]{type});
        // A null lookup result leaves the target unchanged, so fragments without this setter still
        // open.
        if (method != null) {
            method.invoke(target, value);
        }
    }
}
