package bootstrap.appContainer;

import java.io.File;

/**
 * Robolectric's stand-in for the application: Robolectric leaves nativeLibraryDir null, which
 * Fresco's SoLoader needs, so this sets it to a folder of the app and starts the app as it is.
 */
public class TestElephantApp extends ElephantApp {
    @Override
    public void onCreate() {
        File dir = new File(getFilesDir(), "lib");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}
