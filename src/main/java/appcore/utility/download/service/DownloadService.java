/*
 * Keeps at most one worker thread draining the queue at a time: onStartCommand either starts that
 * thread or, if one is running, flags it to look again. work repeatedly selects the pending
 * DOWNLOAD records and passes each to download. download fetches the file only if it is not
 * already in the cache folder, parses it with ThemeCenter, and saves the record's final status.
 * fetch streams to a temporary file and reports progress. post wraps each event in a Message and
 * hands it to DownloadEventbus for delivery on the main thread.
 */
package appcore.utility.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import appcore.api.theme.THEMEDATA;
import appcore.model.ThemeCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.download.DownloadEventbus;
import appcore.utility.download.protocol.DOWNLOAD;
import appcore.utility.download.vender.majid.report.ReportStructure;

import foundation.activeandroid.query.Select;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads the pending DOWNLOAD records (theme zips) on a background thread into the cache
 * folder, each under its download_id, and reports on DownloadEventbus: 2016 start, 2029 progress
 * (ReportStructure), 2032 end, then 2037 with the parsed THEMEDATA or 2038 with the url on failure.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    /**
     * sRunning and sStartAgain are read and written only while holding sLock. sRunning is true
     * while a worker thread exists; sStartAgain records a start that arrived during a pass.
     */
    private static final Object sLock = new Object();
    private static boolean sRunning = false;
    private static boolean sStartAgain = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (sLock) {
            if (sRunning) {
                // The running worker looks for new records once more when it is done.
                sStartAgain = true;
                return START_NOT_STICKY;
            }
            sRunning = true;
        }
        // The thread stops the service after work returns, and work returns only once no further
        // start is pending.
        new Thread(new Runnable() {
            @Override
            public void run() {
                work();
                stopSelf();
            }
        }, TAG).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void work() {
        // Each loop is one pass over the records pending at the time of the query; a record queued
        // during a pass is picked up by the next pass, which sStartAgain triggers.
        while (true) {
            try {
                List<DOWNLOAD> pending = new Select().from(DOWNLOAD.class)
                        .where("downloadStatus = ?", DOWNLOAD.STATUS_PENDING).execute();
                for (DOWNLOAD download : pending) {
                    download(download);
                }
            } catch (Exception e) {
                // A failed query or an unexpected error ends this pass early but still reaches the
                // check below, so the running flag is always cleared.
                Log.e(TAG, "download queue failed", e);
            }
            // Checking and clearing the flags under the lock means no start is lost: either it set
            // sStartAgain before this check, or it sees sRunning false afterwards and starts a new
            // thread.
            synchronized (sLock) {
                if (!sStartAgain) {
                    sRunning = false;
                    return;
                }
                sStartAgain = false;
            }
        }
    }

    private void download(DOWNLOAD download) {
        File file = new File(AppStoragePath.getCachePath(), download.download_id);
        // An earlier record for the same url may have fetched it already; it is still reported
        // ready (2037), so that a preview of a theme already on disk can be applied.
        if (!file.exists()) {
            post(2016, null);
            try {
                fetch(download.url, file);
                post(2032, null);
            } catch (Exception e) {
                Log.e(TAG, "download failed: " + download.url, e);
                download.downloadStatus = DOWNLOAD.STATUS_FAILED;
                download.save();
                post(2038, download.url);
                return;
            }
        }
        try {
            THEMEDATA theme = ThemeCenter.loadTheme(file.getAbsolutePath());
            post(2037, theme);
        } catch (Exception e) {
            Log.e(TAG, "theme unreadable: " + download.url, e);
            // The unreadable file is removed; otherwise the exists check would make later records
            // for the same id reuse it without fetching it again.
            file.delete();
            download.downloadStatus = DOWNLOAD.STATUS_FAILED;
            download.save();
            post(2038, download.url);
            return;
        }
        // Path and status are saved only after the theme has parsed.
        download.path = file.getAbsolutePath();
        download.filename = file.getName();
        download.downloadStatus = DOWNLOAD.STATUS_DONE;
        download.save();
    }

    /** Fetches url into a temporary file beside target and renames it when complete. */
    private void fetch(String url, File target) throws IOException {
        target.getParentFile().mkdirs();
        // Writing to ".tmp" and renaming at the end keeps a partial download from appearing under
        // the target name, which download would take as already fetched.
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode());
            // getContentLength gives -1 when the size is unknown; getPercent then stays 0, so only
            // the first read posts progress.
            long size = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    ReportStructure report = new ReportStructure(url, size, done);
                    // An event is posted only when the whole percent changes. For example, a
                    // 1,000,000-byte file read 8192 bytes at a time takes about 123 reads but
                    // sends at most 101 events (0 to 100).
                    if ((int) report.getPercent() != lastPercent) {
                        lastPercent = (int) report.getPercent();
                        post(2029, report);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        // Both streams are closed before the rename.
        if (!temp.renameTo(target))
            throw new IOException("cannot move " + temp + " to " + target);
    }

    private static void post(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        DownloadEventbus.postOnMain(msg);
    }
}
