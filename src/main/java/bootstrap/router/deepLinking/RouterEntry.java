package bootstrap.router.deepLinking;

/**
 * One route: a link pattern ("scheme://host/path", any query is ignored for matching) and what it
 * opens. FRAGMENT builds cls (a support Fragment), ACTIVITY starts cls, METHOD calls the static
 * method cls.method(Context, Uri).
 */
public class RouterEntry {
    public enum Type {
        FRAGMENT, ACTIVITY, METHOD
    }

    public String pattern;
    public Type type;
    public Class<?> cls;
    public String method;

    public RouterEntry(String pattern, Type type, Class<?> cls, String method) {
        this.pattern = pattern;
        this.type = type;
        this.cls = cls;
        this.method = method;
    }

    /** Compares the part after "://" and before "?", so a theme's own scheme still matches. */
    public boolean matches(String url) {
        return url != null && path(pattern).equals(path(url));
    }

    private static String path(String url) {
        int start = url.indexOf("://");
        String path = start < 0 ? url : url.substring(start + 3);
        int query = path.indexOf('?');
        return query < 0 ? path : path.substring(0, query);
    }
}
