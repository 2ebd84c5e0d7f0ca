/*
 * Counts started activities to tell whether the app is in the foreground, and remembers the
 * activity most recently resumed as the one on top. Its state is updated only by the lifecycle
 * callbacks it registers on the Application in its constructor. Creating one instance per
 * Application keeps each transition counted once.
 */
package com.ixlatro.hbsc.getui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities: whether any is started (foreground) and which one is on top.
 */
public class AppStatusTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities started but not yet stopped. When one activity opens another, the new one starts
     * before the old one stops, so the count stays above zero (A 1, B 2, A stops 1).
     */
    private int mStartedCount = 0;
    private Activity mCurrentActivity;

    public AppStatusTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForGround() {
        return mStartedCount > 0;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A paused activity stays here until another is resumed or it is destroyed.
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the remembered one, so destroying some other
        // activity keeps the current reference.
        if (mCurrentActivity == activity)
            mCurrentActivity = null;
    }
}
