/*
 * Tracks whether any of the app's activities is started by counting activity starts and stops, and
 * exposes the application instance through a static getter. onCreate stores the instance and
 * registers the counting callbacks, and until then the getter returns null. The callbacks write
 * mAppStatus and isForground reads it.
 */
package com.renmeren.roseamp.remote;

import android.app.Activity;
import android.app.Application;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

public class RoseAmpApp extends MultiDexApplication {

    public enum AppStatus {
        BACKGROUND,			// app is background
        RETURNED_TO_FOREGROUND,	// app returned to foreground(or first launch)
        FOREGROUND			// app is foreground
    }
    /**
     * Starts as FOREGROUND, so isForground is true before any activity has started.
     */
    private AppStatus mAppStatus = AppStatus.FOREGROUND;
    private static RoseAmpApp mAppContext;

    /**
     * Public and writable from outside; nothing in this class changes it from UNKNOWN.
     */
    public NetworkInfo.State mWifiStatus = NetworkInfo.State.UNKNOWN;

    @Override
    public void onCreate(){
        super.onCreate();

        mAppContext = this;

        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());

    }

    public static RoseAmpApp getAppContext() {
        return mAppContext;
    }

    public boolean isForground()
    {
        // True for RETURNED_TO_FOREGROUND and FOREGROUND alike; only BACKGROUND yields false.
        return mAppStatus.ordinal() != AppStatus.BACKGROUND.ordinal();
    }

    private class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities that have been started but not yet stopped.
         */
        private int running = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
        }
        @Override
        public void onActivityStarted(Activity activity) {
            // Going from activity A to B starts B (count 2, FOREGROUND) before A stops (count back
            // to 1), so the status does not pass through BACKGROUND.
            if (++running == 1) {
                mAppStatus = AppStatus.RETURNED_TO_FOREGROUND;
            } else if (running > 1) {
                mAppStatus = AppStatus.FOREGROUND;
            }
        }
        @Override
        public void onActivityStopped(Activity activity) {
            if (--running == 0) {
                mAppStatus = AppStatus.BACKGROUND;
            }
        }
        @Override
        public void onActivityPaused(Activity activity) {
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
        @Override
        public void onActivityResumed(Activity activity) {
        }
    }
}
