package com.dortenor.tapandgo.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dortenor.common.utilities.Log;

/**
 * Tells whether the app went to the background since the flag was last cleared. The app is in
 * the background when none of its activities is started; a rotation does not count.
 */
public class Foreground {

    private static boolean wentToBackground = false;
    private static int startedActivities = 0;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities > 0) {
                    startedActivities--;
                }
                if (startedActivities == 0 && !activity.isChangingConfigurations()) {
                    Log.d("testing", "Foreground, app went to background");
                    wentToBackground = true;
                    // The PIN session keeps counting from the moment the user left the app.
                    Timer.getTimer().renewTimer();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isWentToBackground() {
        return wentToBackground;
    }

    public static void setWentToBackground(boolean wentToBackground) {
        Foreground.wentToBackground = wentToBackground;
    }
}
