package bootstrap.router.deepLinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixlatro.hbsc.R;

import module.home.activity.DeepLinkTestDetailActivity;
import module.home.activity.DownloadThemeDialogActivity;
import module.home.activity.HomeActivity;
import module.home.activity.LeadActivity;
import module.tradecore.activity.SearchResultActivity;

import shared_service.scanCode.zxing.CaptureActivity;

/**
 * Opens links: app links through UIRouter, web links in the browser.
 */
public class DeepLinkingUtils {

    /** Request code of the scanner; MainActivity reads its extra "scanResult". */
    public static final int REQUEST_SCAN = 1;

    /**
     * A link routed to a fragment opens in its own screen (DeepLinkTestDetailActivity hosts the
     * fragment of its extra "url"); other app links run their route; http(s) links open in the
     * browser.
     */
    public static void showDeepLinking(Context context, String url) {
        if (url == null || url.length() == 0) return;
        Intent intent = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (UIRouter.isFragmentLink(url)) {
            intent = new Intent(context, DeepLinkTestDetailActivity.class);
            intent.putExtra("url", url);
        } else {
            UIRouter.process(context, url, true);
        }
        if (intent != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Builds a tab's fragment for link and adds it to the main layout's page container; null when
     * the link gives no fragment.
     */
    public static Fragment getDeeplinkFragment(FragmentActivity activity, FragmentManager fragmentManager, String link) {
        Fragment fragment = UIRouter.process(activity, link, false);
        if (fragment != null) {
            fragmentManager.beginTransaction().add(R.id.main_container, fragment).commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Starts the scanner for REQUEST_SCAN, from fragment when one is given, else from the activity
     * context. No caller asks for a continued scan (isContinue); it is passed on to the scanner.
     */
    public static void gotoScanner(Context context, Fragment fragment, boolean isContinue) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("isContinue", isContinue);
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_SCAN);
        } else {
            ((Activity) context).startActivityForResult(intent, REQUEST_SCAN);
        }
    }

    /** Route "preview/theme?id=..." or "?url=...": asks whether to download that theme. */
    public static void previewTheme(Context context, Uri uri) {
        String url = uri.getQueryParameter("url");
        Intent intent = new Intent(context, DownloadThemeDialogActivity.class);
        intent.putExtra(DownloadThemeDialogActivity.IS_URL, url != null);
        intent.putExtra(DownloadThemeDialogActivity.URL_OR_ID, url != null ? url : uri.getQueryParameter("id"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Route "search/shop?k=...": the shops found for keyword k. */
    public static void searchShop(Context context, Uri uri) {
        search(context, uri, false);
    }

    /** Route "search/product?k=...": the goods found for keyword k. */
    public static void searchProduct(Context context, Uri uri) {
        search(context, uri, true);
    }

    private static void search(Context context, Uri uri, boolean isGoods) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("isgoods", isGoods);
        intent.putExtra("keyword", uri.getQueryParameter("k"));
        start(context, intent);
    }

    /** Route "preview/splash?id=...": shows the start pages (the guide) again. */
    public static void previewSphash(Context context, Uri uri) {
        start(context, new Intent(context, LeadActivity.class));
    }

    /** Route "preview/page?name=...": shows the home card page on its own. */
    public static void previewPage(Context context, Uri uri) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("name", uri.getQueryParameter("name"));
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
