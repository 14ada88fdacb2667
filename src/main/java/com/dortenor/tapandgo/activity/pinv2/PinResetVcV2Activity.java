/*
 * Runs the screen where the user unlocks the MPP PIN with the PUK and chooses a new PIN. onCreate
 * binds the listeners, builds the Dagger graph for the manager and controllers, and starts the
 * secure element connection; once serviceConnected fires, the stored PUK retry count is read and
 * shown. Submit validates the input and resets the PIN on the MPP applet through ResetMPPPINTask.
 * On success the count is written back to 10 and the screen returns RESULT_OK; a wrong PUK stores
 * the count minus one, and an SE error closes the screen. Each storage and applet call runs in an
 * AsyncTask whose onPostExecute updates currentRemainRetryCount and the UI on the main thread.
 */
package com.dortenor.tapandgo.activity.pinv2;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.pinv2.PinResetVcV2ActivityManager;
import com.dortenor.tapandgo.module.PinResetV2ActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Resets the MPP PIN with the PUK. When fewer than 10 PUK retries are left, a message is displayed on this
 * activity to warn the user about the limit in the number of times the user can try it.
 */
public class PinResetVcV2Activity extends AbstractMPPActivity {

    @InjectView(R.id.editText_pin_reset_puk)
    EditText editTextPUK;

    @InjectView(R.id.editText_pin_reset_new_pin)
    EditText editTextNewPin;

    @InjectView(R.id.editText_pin_reset_reenter_pin)
    EditText editTextRePin;

    @InjectView(R.id.button_pin_reset_submit)
    CustomButton buttonSubmit;

    @InjectView(R.id.button_pin_reset_cancel)
    CustomButton buttonCancel;

    @InjectView(R.id.textView_pin_reset_invalid_puk)
    TextView textViewErrorMsg;

    @InjectView(R.id.linearLayout_pin_reset_invalid_puk)
    LinearLayout linearLayoutErrorMsg;


    @Inject
    PinResetVcV2ActivityManager manager;

    @Inject
    StorageControllerImpl storageController;

    @Inject
    MPPControllerImpl mppController;

    /**
     * Last PUK retry count read from or written to storage. It is -1 until GetRetryCountTask
     * returns, and reduceRetryCount derives the next value from it, e.g. 3 becomes 2.
     */
    private int currentRemainRetryCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActicationFlow(true);
        setContentView(R.layout.activity_pin_reset);

        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.title_activity_pinreset));

        // Fills manager, storageController and mppController before connectToSE runs, so
        // serviceConnected and every task find them set.
        ObjectGraph.create(new PinResetV2ActivityModule(this)).inject(this);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputtedPUK = editTextPUK.getText().toString();
                // Two '0' characters are appended to both entries before validation and reset, so
                // a typed 1234 is checked and sent as 123400; the length and format checks see the
                // padded value.
                String newPin = editTextNewPin.getText().toString()+"00";
                String rePin = editTextRePin.getText().toString()+"00";

                // The reset task starts only when validate has shown no error dialog.
                if (validate(inputtedPUK, newPin, rePin)) {
                    resetMPPPIN(inputtedPUK, newPin);
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // The progress dialog stays up until serviceConnected dismisses it.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();
    }

    /**
     * Checks run in a fixed order: PUK emptiness, length and format first, then PIN match, length
     * and format. The first failure shows its one dialog and returns false, so the user sees one
     * error at a time.
     */
    private boolean validate(String puk, String pin1, String pin2) {
        if (manager.isPUKEmpty(puk)) {
            showErrorDialog(R.string.activity_pin_reset_puk_error_empty, null);
            Log.e("testing", "PUK is null or empty");
            return false;
        } else if (!manager.isPUKLengthValid(puk)) {
            showErrorDialog(R.string.activity_pin_reset_puk_error_length_wrong, null);
            Log.e("testing", "PUK length invalid");
            return false;
        } else if (!manager.isPUKFormatValid(puk)) {
            showErrorDialog(R.string.activity_pin_reset_puk_error_format_wrong, null);
            Log.e("testing", "PUK format invalid");
            return false;
        }

        if (pin1 == null) {
            Log.e("testing", "inputted PIN null");
            showErrorDialog(getString(R.string.dialog_error_general_app_error), "inputted PIN null", null);
            return false;
        }

        // Both entries carry the same padding, so comparing them compares what the user typed;
        // length and format are then checked on pin1 alone.
        if (!pin1.equals(pin2)) {
            Log.e("testing", "Two inputted PIN are different");
            showErrorDialog(R.string.activity_pin_reset_error_msg_inconsist_pin, null);
            return false;
        } else {
            if (!PINUtilities.validatePinLength(pin1)) {
                Log.e("testing", "PIN length wrong");
                showErrorDialog(String.format(getString(R.string.activity_pin_reset_error_msg_wrong_pin_length), 6), null);
                return false;
            }

            if (!PINUtilities.validatePinFormat(pin1)) {
                Log.e("testing", "PIN format wrong");
                showErrorDialog(R.string.activity_pin_reset_error_msg_wrong_pin_format, null);
                return false;
            }
        }

        Log.v("testing", "PIN validate!");

        return true;
    }

    @Override
    public void serviceConnected(SEService mservice) {
        super.serviceConnected(mservice);
        Log.v("testing", "SEService connected");

        // The controllers receive the SE service and MPP application here, before
        // checkPUKRetryRemaining starts the first storage task that uses them.
        storageController.setSeService(mservice);
        mppController.setMPPApplication(this.getMPPApplication());

        dismissProgressDialog();
        checkPUKRetryRemaining();
    }

    private void checkPUKRetryRemaining() {
        new GetRetryCountTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                // A null count means the storage read failed. The dialog's button closes the
                // screen, since without a count no warning or lock can be shown.
                if (result != null) {
                    currentRemainRetryCount = result;
                    showCurrentRetryCount();
                } else {
                    Log.e("testing", "Get PUK retry count return null!");
                    showErrorDialog(getString(R.string.dialog_error_general_se_error_storage), "Get PUK retry count return null!", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Called after each wrong PUK. The lowered count is written to storage first and kept in the
     * field only once the write returns non-null, so the field changes only after a write reports
     * back. Example: with 1 left and a wrong PUK, newCount 0 is stored, and showCurrentRetryCount
     * then shows the no-retries dialog.
     */
    private void reduceRetryCount() {
        final int newCount = currentRemainRetryCount - 1;

        new UpdateRetryCountTask(newCount) {
            @Override
            protected void onPreExecute() {
                showProgressDialog("", getString(R.string.dialog_progress_loading));
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result != null) {
                    Log.v("testing", "Update retry count success");
                    currentRemainRetryCount = newCount;
                    showCurrentRetryCount();
                    Log.v("testing", "Update retry count success, currentRemainRetryCount: "+currentRemainRetryCount);
                } else {
                    Log.e("testing", "Update retry count return null");
                    showErrorDialog(getString(R.string.dialog_error_general_se_error_storage), "Update retry count return null", null);
                }
                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Three cases by count: 10 or more hides the warning; 1 to 9 shows it and clears the fields
     * for a fresh try; 0 or less shows a dialog that cancels and closes the screen.
     */
    private void showCurrentRetryCount() {
        Log.v("testing", "PinResetVcV2Activity showCurrentRetryCount, currentRemainRetryCount= "+currentRemainRetryCount);
        if (currentRemainRetryCount > 0) {
            if (currentRemainRetryCount < 10) {
                linearLayoutErrorMsg.setVisibility(View.VISIBLE);
                showPUKRetryLimitWarning(currentRemainRetryCount);

                clearField();
            } else {
                // enough retries left, no need to show warning
                linearLayoutErrorMsg.setVisibility(View.GONE);
            }
        } else {
            showErrorDialog(R.string.activity_pin_reset_puk_error_no_retry_left, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    private void showPUKRetryLimitWarning(int count) {
        textViewErrorMsg.setText(R.string.activity_pin_reset_puk_retry_limit_warn);
    }

    private void resetMPPPIN(String puk, String pin) {
        try {
            // The PUK and padded PIN go to the applet as their US-ASCII bytes, one byte per
            // character; US-ASCII is a charset every Java platform must support.
            byte[] pukBytes = puk.getBytes("US-ASCII");
            byte[] pinBytes = pin.getBytes("US-ASCII");

            new ResetMPPPINTask(pukBytes, pinBytes) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);

                    // Three outcomes: true means the applet accepted the PUK, false means a wrong
                    // PUK, and null means an SE failure that ends the screen.
                    if (result != null) {
                        if (result) {
                            // MPP applet reset PIN success
                            Log.v("testing", "MPP applet reset PIN success!");
                            doPostResetActions();
                        } else {
                            // incorrect PUK
                            Log.e("testing", "MPP applet reset PIN incorrect PIN!");
                            // The count is lowered and the wrong-PUK dialog is shown in the same
                            // step; the count update finishes later on its own task.
                            reduceRetryCount();
                            showErrorDialog(R.string.activity_pin_reset_puk_invalid_msg, null);
                        }
                    } else {
                        // encounter SE error
                        Log.e("testing", "init MPP pin return null");
                        showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp), "init MPP pin return null", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                    dismissProgressDialog();
                }
            }.execute();
        } catch (UnsupportedEncodingException e) {
            Log.e("testing", "PinResetVcV2Activity, resetMPPPIN,  UnsupportedEncodingException", e);
            showErrorDialog(R.string.dialog_error_general_app_error, "PinResetVcV2Activity, resetMPPPIN,  UnsupportedEncodingException", null);
        }
    }

    private void doPostResetActions() {
        Log.d("testing", "doPostResetActions");
        // After a successful reset the stored PUK retry count goes back to 10, so the next visit
        // starts with no warning. The success dialog is shown only if that write returns non-null.
        new UpdateRetryCountTask(10) {
            @Override
            protected void onPreExecute() {
                showProgressDialog("", getString(R.string.dialog_progress_loading));
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result != null) {
                    Log.v("testing", "Update retry count success");
                    showSuccessMessage();
                } else {
                    Log.e("testing", "Update retry count return null");
                    showErrorDialog(getString(R.string.dialog_error_general_se_error_storage), "Update retry count return null", null);
                }
                dismissProgressDialog();
            }
        }.execute();
    }

    private void showSuccessMessage() {
        // The success text is shown through showErrorDialog; its button sets RESULT_OK and closes
        // the screen.
        showErrorDialog(R.string.activity_pin_reset_puk_success_msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSuccessResponseToSourceActivity();
            }
        });
    }

    private void returnSuccessResponseToSourceActivity() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Emptying all three fields and refocusing the PUK field with the keyboard makes the user
     * retype everything after a warning.
     */
    private void clearField() {
        editTextPUK.setText("");
        editTextNewPin.setText("");
        editTextRePin.setText("");

        setEditTextFocusAndRequestKeyboard(editTextPUK);
    }

    @Override
    public void onBackPressed() {
        onNormalBackPressed();
    }

    /**
     * Background read of the PUK retry count through the manager and storage controller; null
     * signals a failed read.
     */
    private class GetRetryCountTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            return manager.getPUKRetryCountLeft(storageController);
        }
    }

    /**
     * Background write of newCount as the stored retry count; onPostExecute in each caller treats
     * null as a storage error.
     */
    private class UpdateRetryCountTask extends AsyncTask<Void, Void, Boolean> {
        private int newCount;

        public UpdateRetryCountTask(int newCount) {
            this.newCount = newCount;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return manager.updatePINRetryCount(storageController, newCount);
        }
    }

    /**
     * Background PIN reset on the MPP applet with the PUK and new PIN bytes, using the
     * mppController set up in serviceConnected.
     */
    private class ResetMPPPINTask extends AsyncTask<Void, Void, Boolean> {
        private byte[] puk = null;
        private byte[] pin = null;

        public ResetMPPPINTask(byte[] puk, byte[] pin) {
            this.puk = puk;
            this.pin = pin;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return manager.resetMPPPIN(mppController, puk, pin);
        }
    }
}
