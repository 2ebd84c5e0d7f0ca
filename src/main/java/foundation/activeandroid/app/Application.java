package foundation.activeandroid.app;

import foundation.activeandroid.ActiveAndroid;

/**
 * Application that opens the local database at start and closes it at the end.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }
}
