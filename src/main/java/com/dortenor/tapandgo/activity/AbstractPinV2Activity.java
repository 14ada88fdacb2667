package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.activity.pinv2.PinControllerV2Activity;
import com.dortenor.tapandgo.service.Timer;

/**
 * Abstract activity which support pin functions.
 * For activity in which pin need to be validated.
 * Implement abstract methods actionBeforeValidation and actionAfterValidation for the special handling before/after pin is validated.
 * Can call forcePinCheck(), skipPinCheck(), setRequestCode(), setResultCodeForValidationFailure() to customize the activity.
 */
public abstract class AbstractPinV2Activity extends AbstractMPPActivity {
    private Handler handler = new Handler();
    private Timer timer = Timer.getTimer();
    private final int LATENCY = 500;     // keep checking the timeout every half second
    private int requestCode;
    /**
     * 0 equals Activity.RESULT_CANCELED.
     */
    private int resultCodeForPinValidationFailure = 0;

    private boolean isValidated = false;
    /**
     * While true, every resume goes to goToPINValidation. With no token yet, the PIN screen is
     * always shown the first time.
     */
    private boolean isFirstValidate = true;
    private boolean skipPinCheck = false;
    private boolean forcePinCheck = false;

    /**
     * Stays null if the result intent is null or lacks the extra, so the next goToPINValidation
     * asks for the PIN again.
     */
    protected String pinToken = null; // set once the pin is validated

    @Override
    protected void goToPINValidation(int requestCode) {
        // Skipping also needs a token. Forcing overrides both the timer and skip flag.
        if ((!timer.isTimeout() || skipPinCheck) && !forcePinCheck && pinToken != null) {
            // last pin validation is still valid, no pin check required
            onActivityResult(requestCode, Activity.RESULT_OK, null);

        } else {
            // Called only when the PIN screen is actually started, not on the shortcut path.
            actionBeforeValidation();

            // token is null, timed out or check is forced, check pin
            Log.d("testing", "abstract Pin Activity, goToPINValidation");
            startActivityForResult(new Intent(this, PinControllerV2Activity.class), requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.requestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // pin passed
                isValidated = true;
                // From now on resumes ask again only when the result did not just arrive.
                isFirstValidate = false;
                Log.d("testing", "abstract Pin Activity, onActivityResult, PIN validate success");
                if (timerTask != null)
                    handler.removeCallbacks(timerTask);
                // Removed first so only one polling task is ever queued.
                handler.postDelayed(timerTask, LATENCY);

                // get the token
                if (intent != null)
                    pinToken = intent.getStringExtra("KEY_PIN_TOKEN");

                // do something after pin validated
                actionAfterValidation();
            } else {
                // pin cancelled or failed... go back to previous activity with fail status
                setResult(resultCodeForPinValidationFailure);
                // A failed or cancelled PIN closes this activity with the configured failure code.
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume always checks. Later ones check only if no result arrived just before.
        if (isFirstValidate) {
            // first time validate the pin
            Log.d("testing", "abstract Pin Activity, onResume, first validate");
            goToPINValidation(requestCode);

        } else if (!isValidated) {
            // resumed, check whether the pin has expired
            Log.d("testing", "abstract Pin Activity, onResume, enter");
            goToPINValidation(requestCode);
        }
        // Cleared on every resume so the following resume checks again.
        isValidated = false;
    }

    public void onSuperResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("testing", "abstract Pin Activity, onPause");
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
            // On timeout polling stops and restarts only after the PIN result returns OK.
            if (timer.isTimeout() && !skipPinCheck) {
                // if timeout, go to pin activity
                Log.d("testing", "abstract Pin Activity, timeout, goToPINValidation");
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

    /**
     * One-way switch; nothing here turns it off again.
     */
    protected void skipPinCheck() {
        skipPinCheck = true;
    }

    protected void forcePinCheck() {
        forcePinCheck = true;
    }

    /**
     * Called just before the PIN screen is launched.
     */
    protected abstract void actionBeforeValidation();

    /**
     * Called after each successful validation, with pinToken already updated.
     */
    protected abstract void actionAfterValidation();
}
