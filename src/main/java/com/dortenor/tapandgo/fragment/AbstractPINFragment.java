/*
 * Gates the fragment behind PIN validation driven by a Timer. On each resume, unless a validation
 * has just succeeded, goToPINValidation either reports success at once when the timer has not
 * timed out or launches PINValidationControllerActivity for a result. A success carrying the
 * matching requestCode starts a Runnable that checks the timer every 500 ms and asks for
 * validation again once it times out; a failure pops the back stack or finishes the activity.
 * Results are matched against requestCode, which is 0 until setRequestCode is called.
 */
package com.dortenor.tapandgo.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Handler;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.activity.PINValidationControllerActivity;
import com.dortenor.tapandgo.service.Timer;

public abstract class AbstractPINFragment extends AbstractMPPFragment {

    /**
     * Polling interval in milliseconds for checking whether the timer has timed out.
     */
    private static final int LATENCY = 500;
    private Handler handler = new Handler();
    private Runnable timerTask;
    private boolean isValidated = false;
    private Timer timer = Timer.getTimer();

    private int requestCode;

    public AbstractPINFragment() {
        // While the timer has not timed out, the task requeues itself, removing any queued copy
        // first so only one is pending; on timeout it stops requeuing and asks for validation.
        timerTask = new Runnable() {
            public void run() {
                if (!timer.isTimeout()) {
                    handler.removeCallbacks(timerTask);
                    handler.postDelayed(this, LATENCY);
                } else {
                    Log.d("testing", "abstract Pin fragment, timeout, goToPINValidation");
                    goToPINValidation(requestCode);
                }
            }
        };
    }

    protected void goToPINValidation(int requestCode) {
        Log.d("testing", "abstract Pin fragment, isTimeout " + timer.isTimeout());
        if (!timer.isTimeout()) {

            // Calls this fragment's own onActivityResult with RESULT_OK, so an unexpired timer
            // takes the same success branch as a real validation: polling starts and isValidated
            // becomes true.
            onActivityResult(requestCode, Activity.RESULT_OK, null);

        } else {
            Log.d("testing", "abstract Pin fragment, goToPINValidation");
            Intent intent = new Intent(getActivity(), PINValidationControllerActivity.class);
            intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_VALIDATE);
            // The outcome arrives in onActivityResult under the same requestCode.
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes reach only the superclass and are ignored here.
        if (this.requestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // PIN validate success
                Log.d("testing", "abstract Pin fragment, onActivityResult, PIN validate success");
                if (timerTask != null) {
                    handler.removeCallbacks(timerTask);
                }

                handler.postDelayed(timerTask, LATENCY);

                Log.d("testing", "abstract Pin fragment, onActivityResult, set validate true");
                isValidated = true;
            } else {

                Log.d("testing", "abstract Pin fragment, onActivityResult, fail, onback pressed");

                FragmentManager fm = getFragmentManager();
                Log.d("testing", "abstract Pin fragment, onActivityResult, getBackStackEntryCount: " + fm.getBackStackEntryCount());
                // With more than one back stack entry, only the top entry is popped; otherwise the
                // whole host activity is finished.
                if (fm.getBackStackEntryCount() > 1) {
                    fm.popBackStackImmediate();
                } else {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // do not call goToPINValidation() when onPause() and onResume() call by onActivityResult() after PinValidation success.
        if (!isValidated) {
            goToPINValidation(requestCode);
        }
        Log.d("testing", "abstract Pin fragment, onResume, set validate false");
        // Example: when the timer has not expired, goToPINValidation above sets isValidated to
        // true synchronously, and this line clears it at once, so the next resume checks again.
        isValidated = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("testing", "abstract Pin fragment, onPause");
        // Stops polling while paused; the next onResume restarts it through goToPINValidation.
        handler.removeCallbacks(timerTask);
    }


    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

}
