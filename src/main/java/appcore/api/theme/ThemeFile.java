package appcore.api.theme;

/**
 * Maps the picture names inside a theme document to loadable paths. While a theme is parsed the
 * base is its folder: "assets://theme/" for the built-in theme, "file:///.../<hash>.d/" for an
 * unpacked download. Values that are not picture names (colours, sizes, "") pass through as given.
 */
public class ThemeFile {
    private static String sBasePath = "assets://theme/";

    /** Set by ThemeCenter before a theme document is parsed. */
    public static void setBasePath(String basePath) {
        sBasePath = basePath.endsWith("/") ? basePath : basePath + "/";
    }

    public static String getBasePath() {
        return sBasePath;
    }

    public static String getFile(String value) {
        if (value == null || value.contains("://")) return value;
        String lower = value.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                || lower.endsWith(".gif") || lower.endsWith(".webp")) {
            return sBasePath + value;
        }
        return value;
    }
}
