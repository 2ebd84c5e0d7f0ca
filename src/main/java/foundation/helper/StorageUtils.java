package foundation.helper;

import android.content.Context;

import java.io.File;

/**
 * Where the app may cache files: the external cache folder when there is one, else the internal.
 */
public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
