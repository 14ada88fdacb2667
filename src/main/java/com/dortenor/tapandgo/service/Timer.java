/*
 * Tracks a 120-second PIN window in static state. resetTimer always starts a new window,
 * renewTimer extends only a window that is still live, and forceTimeout ends the window at once.
 */
package com.dortenor.tapandgo.service;

import com.dortenor.common.utilities.Log;

public class Timer {
    private final int MAX_TIME = 120;

    private static Timer timer = null;
    private static long lastPinEntryTime;

    private Timer() {
        Log.d("testing", "Timer, Created");
        lastPinEntryTime = 0;
    }

    public static Timer getTimer() {
        Log.d("testing", "Timer, getInstance");
        if (timer == null) {
            timer = new Timer();
        }

        return timer;

    }

    public void forceTimeout() {
        Log.d("testing", "Timer, force Timeout");
        // Zero makes the elapsed time huge, so the next isTimeout returns true.
        lastPinEntryTime = 0;
    }

    public void renewTimer() {
        // Checking first stops a window that has already expired from being brought back by renew.
        if (!isTimeout()) {
            Log.d("testing", "Timer, renew Timer");
            lastPinEntryTime = System.currentTimeMillis();
        }
    }

    public void resetTimer() {
        Log.d("testing", "Timer, reset Timer");
            lastPinEntryTime = System.currentTimeMillis();
    }

    public boolean isTimeout() {

        if ((System.currentTimeMillis() - lastPinEntryTime) / 1000 > MAX_TIME) {
            Log.d("testing", "Timer, isTimeout: " + (System.currentTimeMillis() - lastPinEntryTime) / 1000);
        }

        // Elapsed time is truncated to seconds, so 120.9 s gives false and 121 s gives true.
        return (System.currentTimeMillis() - lastPinEntryTime) / 1000 > MAX_TIME;
    }
}
