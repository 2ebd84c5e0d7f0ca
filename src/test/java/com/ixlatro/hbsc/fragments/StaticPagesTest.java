/*
 * Covers screens and helpers that need little server data. These are the startup consent dialog,
 * the risk agreement with its timed sign button, the market link, the create-project result page
 * and copying a picked image into the photo cache. The consent test replays each link's intent
 * into a real ActivityManager to check the page it opens. For the PDF web view it also checks the
 * file-URL access settings. The image test passes in a plain file path and a content URI without
 * one, whose stream is registered on the content resolver shadow.
 */
package com.ixlatro.hbsc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlatro.hbsc.HbscTest;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityCreateProject;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.crop.CropImageAboutFileUtil;
import com.ixlatro.hbsc.utils.UITool;
import com.ixlatro.hbsc.utils.UpdateAppByMarket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

public class StaticPagesTest extends HbscTest {

    @Test
    public void startUpConsentLinksBothAgreementsAndAgrees() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean agreed = new AtomicBoolean();
        UITool.showStartUpDialog(host, v -> agreed.set(true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tv = (TextView) dialog.findViewById(R.id.privacy_clause_tv);
        ClickableSpan[] links = ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
        // The consent text carries exactly two clickable spans: the first opens the service
        // agreement and the second the privacy document.
        assertEquals(2, links.length);

        links[0].onClick(tv);
        Intent service = shadowOf(host).getNextStartedActivity();
        assertEquals(titleOf(FragmentProtocol.class), service.getStringExtra("title"));
        // The started intent is replayed into a real ActivityManager so the page it opens can be
        // inspected.
        ActivityManager page = Robolectric.buildActivity(ActivityManager.class, service).setup().get();
        assertTrue(text(page, R.id.content).startsWith("服务协议"));

        links[1].onClick(tv);
        Intent privacy = shadowOf(host).getNextStartedActivity();
        ActivityManager pdf = Robolectric.buildActivity(ActivityManager.class, privacy).setup().get();
        String url = shadowOf((WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl();
        // The privacy document loads through a bundled asset page, with the document's http
        // address as its query.
        assertTrue(url.startsWith("file:///android_asset/pdf.html?http"));
        WebSettings settings = ((WebView) pdf.findViewById(R.id.webView)).getSettings();
        // With both settings false, a page loaded from a file URL may not read other file URLs or
        // pages from other origins.
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());

        // Pressing agree runs the callback given to showStartUpDialog and closes the dialog.
        dialog.findViewById(R.id.agree).performClick();
        assertTrue(agreed.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void userAgreementCanBeSignedAfterTheCountdown() {
        ActivityManager page = open(FragmentUserAgreement.class, param("sign_show", true)).get();
        assertTrue(text(page, R.id.sign_content).startsWith("风险揭示书"));
        RadioButton sign = (RadioButton) page.findViewById(R.id.sign_radio);
        // The sign radio starts disabled, so pressing next before signing only brings up a prompt.
        assertFalse(sign.isEnabled());
        page.findViewById(R.id.next_button).performClick();
        assertEquals("请阅读并签署协议或者返回", dialogText());

        // Advancing the main looper by 12 seconds runs the countdown out and enables the radio.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(sign.isEnabled());
        sign.setChecked(true);
        page.findViewById(R.id.next_button).performClick();
        // Signing and pressing next returns RESULT_OK and finishes the page.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void marketCreateProjectAndPickedImage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateAppByMarket.launchAppDetail(host, "com.ixlatro.hbsc", "");
        // With an empty market package the started intent's data is just the market details link
        // for the given app id.
        assertEquals("market://details?id=com.ixlatro.hbsc", shadowOf(host).getNextStartedActivity().getDataString());

        Activity create = Robolectric.buildActivity(ActivityCreateProject.class).setup().get();
        // The success text is present from setup alone; texts gathers the text of the whole decor
        // view tree.
        assertTrue(texts(create.getWindow().getDecorView()).contains("项目创建成功"));

        File picked = new File(host.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 100 by 80 JPEG is written so that the copy has content to read.
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String copy = CropImageAboutFileUtil.checkFilePath(picked.getAbsolutePath(), host);
        // checkFilePath returns a path inside a PhotoCache directory, and the file at that path
        // must exist.
        assertTrue(copy.contains("PhotoCache") && new File(copy).isFile());

        // Picked from a document provider other than the gallery, with no file path.
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Apicked.jpg");
        shadowOf(host.getContentResolver()).registerInputStream(document, new FileInputStream(picked));
        String fromStream = CropImageAboutFileUtil.onImagePicked(new Intent().setData(document), host);
        // onImagePicked reads the content URI through the registered stream and must write a
        // nonempty copy into PhotoCache.
        assertTrue(fromStream != null && fromStream.contains("PhotoCache") && new File(fromStream).length() > 0);
    }
}
