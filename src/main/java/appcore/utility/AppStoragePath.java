package appcore.utility;

/**
 * The folder where downloaded files (themes) are cached.
 */
public class AppStoragePath {
    private static String cachePath;

    public static void setCachePath(String path) {
        cachePath = path;
    }

    public static String getCachePath() {
        return cachePath;
    }
}
