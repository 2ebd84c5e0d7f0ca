package appcore.utility.download;

import android.os.Handler;
import android.os.Looper;

import foundation.eventbus.EventBus;

/**
 * The bus of download events (Messages 2016 start, 2029 progress, 2032 end, 2037 theme ready,
 * 2038 failed), apart from the default bus. Events are delivered on the main thread.
 */
public class DownloadEventbus {
    private static final EventBus sDownloadEvent = new EventBus();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDownloadEvent() {
        return sDownloadEvent;
    }

    /** Posts event on the main thread, from any thread. */
    public static void postOnMain(final Object event) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                sDownloadEvent.post(event);
            }
        });
    }
}
