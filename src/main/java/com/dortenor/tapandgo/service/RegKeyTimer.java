/*
 * Tracks a 300-second window that starts at resetRegKeyTimer, plus an enabled flag, both held in
 * static fields. isRegKeyTimeout never looks at enabled, so callers must check isTimerEnabled
 * themselves.
 */
package com.dortenor.tapandgo.service;

import com.dortenor.common.utilities.Log;

public class RegKeyTimer {
    /**
     * Measured in whole seconds.
     */
    private final int MAX_TIME = 300;

    private static RegKeyTimer timer = null;
    private static long lastPinEntryTime;
    private static boolean enabled;

    private RegKeyTimer() {
        Log.d("testing", "RegKeyTimer, Created");
        // Zero as the start time makes isRegKeyTimeout true until the first reset.
        lastPinEntryTime = 0;
        enabled = false;
    }

    public static RegKeyTimer getTimer() {
        Log.d("testing", "RegKeyTimer, getInstance");
        // The instance is created on the first call and reused after that.
        if (timer == null) {
            timer = new RegKeyTimer();
        }

        return timer;

    }
    public void resetRegKeyTimer() {
        Log.d("testing", "RegKeyTimer, reset Timer");
            lastPinEntryTime = System.currentTimeMillis();
    }

    public boolean isRegKeyTimeout() {

        // Integer division truncates, so 300.9 s elapsed counts as 300, which is not a timeout;
        // the result turns true from 301 s on.
        if ((System.currentTimeMillis() - lastPinEntryTime) / 1000 > MAX_TIME) {
            Log.d("testing", "RegKeyTimer, isTimeout: " + (System.currentTimeMillis() - lastPinEntryTime) / 1000);
        }

        return (System.currentTimeMillis() - lastPinEntryTime) / 1000 > MAX_TIME;
    }

    public void enableTimer() {

        Log.d("testing", "RegKeyTimer, enable Timer");
        enabled = true;

    }
    public void disableTimer() {

        Log.d("testing", "RegKeyTimer, disable Timer");
        enabled = false;

    }

    public boolean isTimerEnabled() {

        Log.d("testing", "RegKeyTimer, isTimerEnabled " + enabled);
        return enabled;

    }
}
