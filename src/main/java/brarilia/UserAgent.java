package brarilia;

/**
 * Facts about this device and app, filled in at start: screen size, device id, app version and
 * language.
 */
public class UserAgent {
    private static UserAgent instance;

    public int width;
    public int height;
    public String UDID;
    public String ver;
    public String lang;

    public static UserAgent getInstance() {
        if (instance == null) {
            instance = new UserAgent();
        }
        return instance;
    }
}
