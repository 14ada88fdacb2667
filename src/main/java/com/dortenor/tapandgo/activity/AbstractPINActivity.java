/*
 * Guards an activity behind PIN validation driven by the shared Timer. Each resume without a fresh
 * PIN result calls goToPINValidation. That either treats the PIN as still valid and feeds
 * RESULT_OK straight into onActivityResult, or starts PINValidationControllerActivity for a
 * result. On success, a Runnable polls the timer every LATENCY milliseconds and asks for the PIN
 * again once it times out; on failure or cancel, the activity finishes with the configured result
 * code. setRequestCode, skipPinCheck and forcePinCheck take effect from the next check, and the
 * first check runs in onResume.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.service.Timer;

/**
 * Abstract pin activity.
 */
public class AbstractPINActivity extends AbstractMPPActivity {
    private Handler handler = new Handler();
    private Timer timer = Timer.getTimer();
    private final int LATENCY = 500;     // keep checking the timeout every half second
    /**
     * requestCode defaults to 0; only the failure code starts at RESULT_CANCELED.
     */
    private int requestCode, resultCodeForPinValidationFailure = Activity.RESULT_CANCELED;

    private boolean isValidated = false;
    private boolean skipPinCheck = false;
    private boolean forcePinCheck = false;

    @Override
    protected void goToPINValidation(int requestCode) {
        // Skips the PIN when the timer has not timed out or skipping is on, unless forced. For
        // example, timed out with skip off and force off gives (false || false) && true, so the
        // PIN screen opens; with force on, the screen always opens.
        if ((!timer.isTimeout() || skipPinCheck) && !forcePinCheck) {
            // Feeding RESULT_OK with the caller's code makes the no-PIN path run exactly like a
            // successful validation.
            onActivityResult(requestCode, Activity.RESULT_OK, null);
        } else {
            Log.d("testing", "abstract Pin Activity, goToPINValidation");
            Intent i = new Intent(this, PINValidationControllerActivity.class);
            i.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_VALIDATE);
            startActivityForResult(i, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes are left to the superclass.
        if (this.requestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // pin passed
                Log.d("testing", "abstract Pin Activity, onActivityResult, PIN validate success");
                if (timerTask != null)
                    handler.removeCallbacks(timerTask);
                // Removing first keeps a single pending poll, which runs LATENCY (500 ms) later.
                handler.postDelayed(timerTask, LATENCY);
                // Lets the onResume that follows this result skip the check once.
                isValidated = true;
            } else {
                // pin cancelled or failed... go back to previous activity with fail status
                setResult(resultCodeForPinValidationFailure);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isValidated) {
            Log.d("testing", "abstract Pin Activity, onResume, enter");
            goToPINValidation(requestCode);
        }
        // Cleared every time, so only the resume right after a successful result is exempt and the
        // next one checks again.
        isValidated = false;
    }

    /**
     * Resumes through the parent chain without running the PIN check.
     */
    public void onSuperResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("testing", "abstract Pin Activity, onPause");
        // Polling stops while paused; the check in onResume covers the time spent away.
        handler.removeCallbacks(timerTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timerTask);
    }

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (timer.isTimeout() && !skipPinCheck) {
                // if timeout, go to pin activity
                Log.d("testing", "abstract Pin Activity, timeout, goToPINValidation");
                // This path does not repost, so polling stops until the next successful result
                // restarts it.
                goToPINValidation(requestCode);
            } else {
                // if not, keep running this job
                handler.removeCallbacks(timerTask);
                handler.postDelayed(this, LATENCY);
            }
        }
    };

    public void setRequestCode(int code) {
        this.requestCode = code;
    }

    public void setResultCodeForValidationFailure(int code) {
        this.resultCodeForPinValidationFailure = code;
    }

    protected void skipPinCheck() {
        skipPinCheck = true;
    }

    protected void forcePinCheck() {
        forcePinCheck = true;
    }
}
