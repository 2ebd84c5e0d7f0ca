/*
 * Robolectric tests of the theme flow: the theme list is fetched, DownloadService saves the zip,
 * and the home tab applies a theme. A preview deep link chains DownloadThemeDialogActivity,
 * DownloadingThemeDialogActivity and ChangeThemeDialogActivity, and ends the preview once the app
 * returns from the background. Services are not run by Robolectric, so each test calls
 * runDownloads after the start is requested. The tests share state through the ThemeCenter and
 * AppDataCenter singletons and through files in the cache path, and clear started services or
 * delete cached zips when a leftover would change the path taken.
 */
package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import appcore.api.theme.EcThemePreviewApi;
import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.download.DownloadEventbus;
import appcore.utility.download.service.DownloadService;
import appcore.utility.download.vender.majid.report.ReportStructure;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import brarilia.model.ThemeModel;

import com.ixlatro.hbsc.R;

import foundation.helper.MD5Tools;

import foundation.network.wrapper.HttpApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import server.StandInServer;
import support.AppTest;

public class ThemeTest extends AppTest {
    /**
     * Primary and tab-text colour expected once the fetched or previewed theme is in use.
     */
    private static final int GREEN = 0xff2e7d32;
    /**
     * Primary colour expected before the downloaded theme is applied and after a preview is
     * reverted.
     */
    private static final int RED = 0xffe4393c;

    /** Runs the download service for every start asked so far (Robolectric starts none itself). */
    private static void runDownloads() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedService removes each intent it returns, so the loop drains the queue and
        // ends on null; starts for other services are dropped.
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            if (DownloadService.class.getName().equals(i.getComponent().getClassName())) {
                // Each DownloadService gets a new instance that is created and then given its
                // start intent with flags 0 and startId 1, as the system would do.
                Robolectric.buildService(DownloadService.class, i).create().startCommand(0, 1);
            }
        }
    }

    /**
     * Deletes depth first, since File.delete fails on a non-empty directory; listFiles returns
     * null for a plain file or a missing path, so only the file itself is deleted then.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    private static int homeTabColor(MainActivity main) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_fragment);
        // The home tab is child 0 of the tab bar, and its text colour shows whether the tabs were
        // rebuilt in the theme's colours.
        return ((TextView) tabs.getChildAt(0).findViewById(R.id.tab_one_text)).getCurrentTextColor();
    }

    @Test
    public void themeListDownloadsAndHomeAppliesTheThemeValidNow() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The theme list is requested by MainActivity at start; one entry is what the
        // StandInServer returns.
        assertTrue(idleUntil(() -> AppDataCenter.getInstance().getThemeList().size() == 1));
        String url = AppDataCenter.getInstance().getThemeList().get(0).download_url;
        runDownloads();
        // The cached zip is named by MD5Tools.hashKeyForDisk of its URL, so the same URL always
        // maps to the same file.
        File zip = new File(AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(url));
        assertTrue(idleUntil(zip::exists));
        // Having the zip on disk is not enough: the theme is only applied on the next home-tab
        // check below.
        assertEquals(RED, ThemeCenter.getInstance().getPrimaryColor());

        // Showing the home tab again checks for a new theme and rebuilds the tabs in its colours.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_fragment);
        tabs.getChildAt(1).performClick();
        settle();
        ((ViewGroup) main.findViewById(R.id.main_tab_fragment)).getChildAt(0).performClick();
        settle();
        assertEquals(GREEN, ThemeCenter.getInstance().getPrimaryColor());
        assertFalse(ThemeCenter.getInstance().getIsPreviewTheme());
        assertEquals(GREEN, homeTabColor(main));
        // The theme written out keeps its tab bar.
        JSONObject tabBar = ThemeCenter.getInstance().getTheme().toJson().getJSONObject("tab-bar");
        assertEquals(ThemeCenter.getInstance().getTheme().tabBar.background_color, tabBar.getString("background-color"));
        assertEquals(4, tabBar.getJSONArray("items").length());
    }

    @Test
    public void previewLinkDownloadsAsksAndRevertsOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        // Cleared so that the peekNextStartedService wait below can only see the preview's
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // A theme file left by another test would make this a download-less preview.
        File zip = new File(AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(StandInServer.data().base + "/themes/spring.zip"));
        delete(zip);
        delete(new File(zip.getPath() + ".d"));

        // The preview link first opens the DownloadThemeDialogActivity question, which is taken
        // from the started activities and built by hand.
        DeepLinkingUtils.showDeepLinking(main, "hbsc://preview/theme?id=1");
        DownloadThemeDialogActivity ask = Robolectric.buildActivity(DownloadThemeDialogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ask.findViewById(R.id.yes).performClick();
        // Clicking yes queues the download asynchronously, after the preview reply arrives;
        // runDownloads before that would find nothing.
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        runDownloads();
        assertTrue(idleUntil(() -> ThemeCenter.getInstance().getNextPreviewTheme() != null));
        // Robolectric hands back the latest start first: the question after the progress dialog.
        Intent change = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeThemeDialogActivity.class.getName(), change.getComponent().getClassName());
        // The progress dialog was started before the change question, so it comes second from the
        // stack.
        assertEquals(DownloadingThemeDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(ChangeThemeDialogActivity.class, change).setup().get().findViewById(R.id.yes).performClick();
        settle();
        assertTrue(ThemeCenter.getInstance().getIsPreviewTheme());
        assertEquals(GREEN, ThemeCenter.getInstance().getPrimaryColor());
        assertEquals(GREEN, homeTabColor(main));

        // The app leaves the foreground and comes back: the preview ends.
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        // With an empty process list the app is seen as not in the foreground, so pause and stop
        // count as leaving the app.
        shadowOf(am).setProcesses(Collections.emptyList());
        controller.pause().stop();
        controller.restart().start().resume();
        settle();
        assertFalse(ThemeCenter.getInstance().getIsPreviewTheme());
        assertEquals(RED, ThemeCenter.getInstance().getPrimaryColor());
        assertEquals(RED, homeTabColor(main));
    }

    @Test
    public void previewAnswersItsCaller() {
        List<HttpApi> answers = new ArrayList<>();
        // ThemeModel.preview gives its reply to the callback passed in; answers::add keeps each
        // HttpApi it is given.
        new ThemeModel(RuntimeEnvironment.getApplication()).preview(answers::add, "1");
        assertTrue(idleUntil(() -> answers.size() == 1));
        assertEquals(StandInServer.data().base + "/themes/spring.zip",
                ((EcThemePreviewApi) answers.get(0)).response.theme.download_url);
    }

    @Test
    public void downloadingDialogShowsPercentAndClosesWhenDone() {
        DownloadingThemeDialogActivity dialog = Robolectric.buildActivity(DownloadingThemeDialogActivity.class).setup().get();
        Message progress = new Message();
        progress.what = 2029;
        // Only the numbers 200 and 50 are set; the dialog must turn them into the 25% checked
        // below.
        progress.obj = new ReportStructure("u", 200, 50);
        DownloadEventbus.postOnMain(progress);
        settle();
        assertEquals("25%", ((TextView) dialog.findViewById(R.id.progress_text)).getText().toString());
        Message done = new Message();
        // This message carries no object; the dialog finishes on it, as the isFinishing check
        // shows.
        done.what = 2037;
        DownloadEventbus.postOnMain(done);
        settle();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void failedPreviewOffersTryAgainWhichRequeues() {
        // Points theme 1 at a file the server does not serve, so the preview download fails.
        StandInServer.data().themes.get(0).put("file", "gone.zip");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        DeepLinkingUtils.showDeepLinking(main, "hbsc://preview/theme?id=1");
        Robolectric.buildActivity(DownloadThemeDialogActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get().findViewById(R.id.yes).performClick();
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        runDownloads();
        settle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadThemeTryAgainDialogActivity.class.getName(), intent.getComponent().getClassName());
        // The try-again dialog gets the failed download URL in URL_OR_ID, which is what it queues
        // again.
        assertEquals(StandInServer.data().base + "/themes/gone.zip", intent.getStringExtra(DownloadThemeTryAgainDialogActivity.URL_OR_ID));
        DownloadThemeTryAgainDialogActivity again = Robolectric.buildActivity(DownloadThemeTryAgainDialogActivity.class, intent).setup().get();
        assertTrue(texts(again.getWindow().getDecorView()).contains("网络错误，请重试"));
        // Cleared so the next started service can only be the one the try-again click queues.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        again.findViewById(R.id.yes).performClick();
        assertEquals(DownloadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(again.isFinishing());

        // ChangeThemeDialogActivity needs a pending preview theme to answer about; the current
        // theme is enough for the no path.
        ThemeCenter.getInstance().setNextPreviewTheme(ThemeCenter.getInstance().getTheme());
        ChangeThemeDialogActivity ask = Robolectric.buildActivity(ChangeThemeDialogActivity.class).setup().get();
        ask.findViewById(R.id.no).performClick();
        // Answering no drops the pending preview and leaves the current theme in place.
        assertEquals(null, ThemeCenter.getInstance().getNextPreviewTheme());
        assertFalse(ThemeCenter.getInstance().getIsPreviewTheme());
    }
}
