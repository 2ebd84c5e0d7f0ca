package appcore.utility;

import android.content.Context;

import java.io.File;

/**
 * The app's file cache folder, created at start.
 */
public class FileCacheImpl {

    public static void init(Context context) {
        File cacheDir = new File(context.getCacheDir(), "file_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
