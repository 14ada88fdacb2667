/*
 * Drives a one-second countdown on a background java.util.Timer, passing each remaining value to
 * the registered TimerAPICallBack objects and then a single processCallBack when the run ends.
 * startTimer tears down any earlier timer, seeds countDown and schedules an anonymous TimerTask.
 * stopTimer and resetTimer only change fields that the task reads on its next run, so their effect
 * shows up to one second later. The flags, countDown and callbacks are shared between the calling
 * thread and the Timer thread.
 */
package com.sylatix.impl.android.timers;

import android.util.Log;

import com.sylatix.timers.TimerAPICallBack;
import com.sylatix.timers.TimerInterface;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AndroidTimerImpl implements TimerInterface {

    Timer timer;

    TimerTask currentTask;

    ArrayList<TimerAPICallBack> callbacks = new ArrayList<>();

    int countDown;

    @Override
    public void startTimer(int duration, TimerAPICallBack callBack) {

        callbacksEnabled = true;
        interrupted = false;
        initialDuration = duration;
        Log.i("timer", "startTimer: " + duration + " , id= " + id + ", isTimerRunning: " + isTimerRunning);

        // An earlier timer is torn down even after stopTimer, or the end of its countdown, cleared
        // isTimerRunning before its task ran again to drop its callbacks.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            currentTask.cancel();

            callbacks.clear();
        }
        isTimerRunning = true;

        timer = new Timer(true);

        if (currentTask != null) {
            Log.i("timer", "Cancelling ongoing timer task");
            currentTask.cancel();
        }

        callbacks.add(callBack);
        // The task runs once at once and then every 1000 ms, decrementing before it ticks. With
        // duration 5 the callbacks see 6, 5, 4, 3, 2, 1, 0. The run after the 0 tick finds
        // isTimerRunning false and delivers processCallBack(false).
        countDown = duration + 2;
        timer.schedule(
                (currentTask = new TimerTask() {
                    boolean keepRunning = true;
                    double taksId;

                    @Override
                    public boolean cancel() {
                        // Clearing keepRunning lets a run that is already inside its tick loop
                        // notice the cancel and stop before it reaches the remaining callbacks.
                        keepRunning = false;
                        return super.cancel();
                    }

                    @Override
                    public void run() {
                        if (taksId == 0) {
                            taksId = Math.random();
                        }
                        if (keepRunning && isTimerRunning) {
                            countDown--;
                            for (TimerAPICallBack callBack : callbacks) {
                                if (!keepRunning) {
                                    Log.i("timer", "canceling ongoing task: " + taksId);
                                    callbacks.clear();
                                    return;
                                }
                                callBack.tick(countDown);
                            }
                            if (countDown == 0) {
                                isTimerRunning = false;
                            }
                        } else {
                            // Reached after the 0 tick or after stopTimer, and interrupted tells
                            // the callbacks which one it was. stopTimer(false) suppresses this
                            // final call. The task then cancels its own timer so that it never
                            // runs again.
                            if (callbacksEnabled) {
                                for (TimerAPICallBack back : callbacks) {
                                    Log.i("timer", "Calling processCallBack after interrupting");
                                    back.processCallBack(interrupted);
                                }
                            }

                            Log.i("timer", "Clearing Current Task");

                            callbacks.clear();
                            timer.cancel();
                            timer.purge();
                            currentTask.cancel();
                        }
                    }
                }), 0, 1000);
    }

    @Override
    public void stopTimer(boolean enableCallbacks) {
        callbacksEnabled = enableCallbacks;
        interrupted = true;
        // Only flags change here. The running task sees them on its next run and finishes through
        // its else branch.
        if (isTimerRunning) {
            isTimerRunning = false;
        }
    }

    @Override
    public void resetTimer() {
        // This is one less than the offset used by startTimer, so with initialDuration 5 the next
        // tick reports 5 rather than 6.
        countDown = initialDuration + 1;
    }

    boolean isTimerRunning;
    private boolean callbacksEnabled;
    boolean interrupted = false;
    int initialDuration;
    double id;

    static int currentID = 0;

    public AndroidTimerImpl() {
        id = Math.random();
        Log.i("timer", "creating timer : " + id);
    }

}
