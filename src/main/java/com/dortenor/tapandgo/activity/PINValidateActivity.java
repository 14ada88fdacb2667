/*
 * Screen that asks for a PIN, verifies it against a payment application on the secure element and
 * returns the outcome to the activity that started it. onCreate injects the controller and
 * manager, wires the two buttons and starts the secure element connection. serviceConnected hands
 * the payment application and engine to the controller and then checks the card state, which may
 * go on to read the remaining retry count. Submitting runs a local length and format check, then
 * verifies the PIN on a background task whose result finishes with success, opens the PIN block
 * step, warns about remaining tries or shows an error. Each card call runs through the manager in
 * doInBackground, and its result is handled in onPostExecute on the UI thread.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.sylatix.payment.MobilePaypassV1;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PINValidateActivityManager;
import com.dortenor.tapandgo.module.PINValidateActivityModule;
import com.dortenor.tapandgo.service.Timer;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.BasePinVerificationResult;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PINValidateActivity extends AbstractMPPActivity {

    /**
     * Key of the boolean extra a caller puts on the launching intent; it is read once in onCreate
     * into stayMPPVerified.
     */
    public static final String PIN_VALIDATION_INTENT_STAY_CONNECT_KEY = "STAY_CONNECT";
    /**
     * Request code for the PIN block step; onActivityResult treats a canceled result under this
     * code as a reason to cancel and finish this screen too.
     */
    public static final int REQUEST_CODE_GO_TO_PIN_BLOCK = 3000;

    @InjectView(R.id.upper_layout)
    LinearLayout errorMsgContainer;
    @InjectView(R.id.editText_pin_validate_pin)
    EditText editTextPin;
    @InjectView(R.id.button_pin_validate_submit)
    CustomButton btnSubmit;
    @InjectView(R.id.button_pin_reset)
    CustomButton btnReset;

    /**
     * Null until the ObjectGraph injection in onCreate, and every background task reads it.
     */
    @Inject MPPControllerImpl mppController;
    @Inject
    PINValidateActivityManager manager;

    /**
     * Copied from the launching intent in onCreate and read only when verification succeeds.
     */
    boolean stayMPPVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pin_validate);
        super.onCreate(savedInstanceState);
        Log.d("testing", "PINValidateActivity, onCreate");

        this.setActionBarTitle(getResources().getString(R.string.title_activity_pinvalidate));

        // Fills mppController and manager from this activity's module; this happens before the
        // listeners are set and before connectToSE, whose callback uses the controller.
        ObjectGraph.create(new PINValidateActivityModule(this)).inject(this);

        Intent intent = getIntent();
        // When false, the controller's verify state is reset after a successful check.
        stayMPPVerified = intent.getBooleanExtra(PIN_VALIDATION_INTENT_STAY_CONNECT_KEY, false);

        this.btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Two characters are appended before any check, so validatePin and the card both
                // see the typed digits plus "00"; typing 1234 submits 123400.
                String pin = editTextPin.getText().toString() + "00";
                if (validatePin(pin)) {
                    verifyMPPPIN(pin);
                }
            }
        });

        // Reset opens the PIN reset step with startActivity, so, unlike the block step, no result
        // comes back here.
        this.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToResetPIN();
            }
        });

        // On the path where the cardlet is found, serviceConnected dismisses this dialog before
        // the card state check begins.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();

    }

    @Override
    protected void onPause() {
        super.onPause();
        closeSoftKeyboard();
    }

    /**
     * Called once the secure element service is connected. The controller receives the payment
     * application and engine before checkMPPCardState starts, because every card task goes through
     * that controller.
     */
    @Override
    public void serviceConnected(SEService service) {
        super.serviceConnected(service);
        Log.v("testing", "PINValidateActivity, SEService connected");
        // When no cardlet is found, the error dialog's button finishes the activity and no card
        // check runs.
        if (!this.isMPPCardletPresent()) {
            Log.e("testing", "PINValidateActivity, serviceConnected, isMPPCardletPresent = false");
            showErrorDialog(R.string.dialog_error_general_se_error_mpp, "PINValidateActivity, serviceConnected, mppApp CardletNotFoundException", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            return;
        } else {
            MobilePaypassV1 mppApplication = this.getMPPApplication();
            mppController.setMPPApplication(mppApplication);
            mppController.setMPPEngine(this.getMPPEngine());
        }

        dismissProgressDialog();
        this.checkMPPCardState();
    }

    /**
     * Local check that runs before any card access: length first, then format, each decided by
     * PINUtilities. A failed length or format check also clears the field and brings the keyboard
     * back. Returns true only when both checks pass.
     */
    private boolean validatePin(String pin) {

        //inputted PIN is NULL
        if (pin == null) {
            Log.e("testing", "inputted PIN null");
            showErrorDialog(String.format(getString(R.string.activity_pin_init_error_msg_wrong_pin_length), 6), null);
            return false;
        }

        //Pin length check
        if (!PINUtilities.validatePinLength(pin)) {
            Log.e("testing", "PIN length wrong");
            showErrorDialog(String.format(getString(R.string.activity_pin_init_error_msg_wrong_pin_length), 6), null);
            clearEditText();
            return false;
        }

        //Pin format check
        if (!PINUtilities.validatePinFormat(pin)) {
            Log.e("testing", "PIN format wrong");
            showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format, null);
            clearEditText();
            return false;
        }

        Log.v("testing", "PIN validate!");
        return true;

    }

    /**
     * Puts SUCCESS on the intent that launched this activity and returns that same intent as
     * RESULT_OK data, resetting the shared timer before finishing.
     */
    private void returnValidateSuccessResultToSourceActivity() {

        getIntent().putExtra("PIN_VALIDATE_RESULT", PINValidationControllerActivity.PINValidateActivityResult.SUCCESS);
        PINValidateActivity.this.setResult(Activity.RESULT_OK, getIntent());

        Timer.getTimer().resetTimer();

        PINValidateActivity.this.finish();

    }

    /**
     * Opens the controller activity at the PIN block step and waits for its result under
     * REQUEST_CODE_GO_TO_PIN_BLOCK; this activity stays open until onActivityResult handles the
     * reply.
     */
    private void returnPINBlockedResultToSourceActivity() {

        Intent intent = new Intent(thisContext, PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
        startActivityForResult(intent, REQUEST_CODE_GO_TO_PIN_BLOCK);

    }

    private void redirectToResetPIN() {

        Intent intent = new Intent(thisContext, PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_RESET);
        startActivity(intent);

    }

    /**
     * Finishes without calling setResult, so the caller gets whatever result was last set, which
     * by default is canceled.
     */
    private void returnValidateFailResultToSourceActivity() {

        PINValidateActivity.this.finish();

    }

    /**
     * Called both after a failed verification and when the retry count read at startup is below 3.
     */
    private void showRetryCountWarnMsg(int count) {

        errorMsgContainer.setVisibility(View.VISIBLE);

    }

    private void showInvalidPINMsg() {

        showErrorDialog(getString(R.string.pin_validate_invalid_msg), null);

    }

    /**
     * Converts the PIN to US-ASCII bytes and verifies them on a background task; if the charset is
     * unsupported it logs and returns without verifying. The progress dialog shown in onPreExecute
     * is dismissed in onPostExecute whatever the outcome.
     */
    private void verifyMPPPIN(String pin) {

        byte[] bpin;
        try {
            bpin = pin.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            Log.e("testing", "verifyMPPPIN", e);
            return;
        }
        Log.v("testing", "inputted Pin length= " + bpin.length);

        if (bpin != null) {
            new MPPVerifyPinTask(bpin) {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.pin_validate_dialog_progress_verifying_pin));
                }

                @Override
                protected void onPostExecute(MPPPinVerificationResult result) {
                    super.onPostExecute(result);

                    if (result != null) {
                        BasePinVerificationResult.PinVerificationStatus status = result.getStatus();
                        switch (status) {
                            case VERIFY_SUCCESS:
                                // Unless the caller asked to stay verified, the controller's
                                // verified state is cleared before the success result is returned.
                                if (!stayMPPVerified) {
                                    mppController.resetVerifyState();
                                }
                                returnValidateSuccessResultToSourceActivity();
                                break;
                            case PIN_BLOCKED:
                                Log.e("testing", "PINValidateActivity, MPPVerifyPinTask, PIN_BLOCKED, passed PIN validate but  MPP PIN blocked");
                                closeSoftKeyboard();
                                returnPINBlockedResultToSourceActivity();
                                break;
                            case VERIFY_FAIL:
                                Log.e("testing", "PINValidateActivity, MPPVerifyPinTask, VERIFY_FAIL, passed PIN validate but fail at MPP PIN verify");
                                // Zero or fewer remaining tries is handled like a block: with 0
                                // left the block step opens, while with 2 left the warning, the
                                // invalid PIN dialog and an empty field are shown.
                                int retryCount = result.getRetryRemain();
                                if (retryCount <= 0) {
                                    closeSoftKeyboard();
                                    returnPINBlockedResultToSourceActivity();
                                } else {
                                    showRetryCountWarnMsg(retryCount);
                                    showInvalidPINMsg();
                                    clearEditText();
                                }
                                break;
                            case COMMAND_FAIL:
                                Log.e("testing", "PINValidateActivity, MPPVerifyPinTask, COMMAND_FAIL, passed PIN validate but fail at MPP PIN COMMAND_FAIL");
                                // The dialog's button finishes the screen without setting a
                                // result.
                                showErrorDialog(R.string.dialog_error_general_se_error_mpp, "PINValidateActivity, verifyMPPPIN COMMAND_FAIL", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        returnValidateFailResultToSourceActivity();
                                    }
                                });
                                break;
                        }
                    } else {
                        // A null result only shows the dialog, and the screen stays open for
                        // another try.
                        Log.e("testing", "Verify MPP PIN result is null");
                        showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp), "MPP PIN result is null", null);
                    }
                    dismissProgressDialog();
                }

            }.execute();

        } else {
            Log.e("testing", "submited PIN not valid");
            showErrorDialog(R.string.pin_validate_invalid_format_msg, null);
        }

    }

    /**
     * Holds the PIN bytes and runs the manager's verify call off the UI thread, using the shared
     * controller.
     */
    private class MPPVerifyPinTask extends AsyncTask<Void, Void, MPPPinVerificationResult> {

        byte[] pin = null;

        public MPPVerifyPinTask(byte[] pin) {
            this.pin = pin;
        }

        @Override
        protected MPPPinVerificationResult doInBackground(Void... arg0) {
            return manager.verifyMPPPIN(mppController, pin);
        }

    }

    /**
     * Reads the card state through the manager in the background and branches on the integer code
     * it returns.
     */
    private void checkMPPCardState() {

        new CheckMPPCardStateTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result != null) {

                    // card state codes returned by the manager
                    switch (result) {
                        // Codes 0, 2 and 4 go on to read the retry count, 1 opens the PIN block
                        // step, 3 and 32768 show a card error that finishes the screen, and any
                        // other code only dismisses the progress dialog.
                        case 0:
                        case 2:
                        case 4:
                            getMPPRetryCount();
                            break;
                        case 1:
                            returnPINBlockedResultToSourceActivity();
                            break;
                        case 3:
                        case 32768:
                            showErrorDialog(R.string.pin_validate_card_error_msg, "CheckMPPCardStateTask return null", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            break;
                        default:
                            break;
                    }

                } else {
                    // A null state shows the general secure element error, and the dialog's button
                    // finishes the activity.
                    Log.e("testing", "CheckMPPCardStateTask return null");
                    showErrorDialog(R.string.dialog_error_general_se_error_mpp, "CheckMPPCardStateTask return null", new View.OnClickListener() {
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

    private class CheckMPPCardStateTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return manager.getMPPCardState(mppController);
        }

    }

    /**
     * Follows the same pattern as the card state task and returns the manager's retry count, or
     * null.
     */
    private class CheckMPPPINRetryCountTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return manager.getMPPPINRetryCount(mppController);
        }

    }

    /**
     * Runs only after the card state check returned 0, 2 or 4.
     */
    private void getMPPRetryCount() {

        new CheckMPPPINRetryCountTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result != null) {
                    // Fewer than 3 remaining tries shows the warning and clears the field; with 2
                    // left the warning appears, while with 3 or more the screen stays unchanged.
                    if (result.intValue() < 3) {
                        Log.v("testing", "PIN remain retry count: " + result);
                        showRetryCountWarnMsg(result.intValue());
                        clearEditText();
                    }
                } else {
                    showErrorDialog(R.string.dialog_error_general_se_error_mpp, "CheckMPPPINRetryCountTask return null", new View.OnClickListener() {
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
     * Empties the PIN field and moves focus and the soft keyboard back to it, so the user can
     * retype at once.
     */
    private void clearEditText() {
        editTextPin.setText("");
        setEditTextFocusAndRequestKeyboard(editTextPin);
    }

    /**
     * An OK result from the background timeout PIN request counts as a successful validation, and
     * a canceled result from the PIN block step cancels this screen too. Any other combination is
     * only passed to the parent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("testing", "PINValidateActivity, onActivityResult");

        if (requestCode == REQUEST_CODE_BACKGROUND_TIMEOUT_PIN_VALIDATION && resultCode == Activity.RESULT_OK) {
            returnValidateSuccessResultToSourceActivity();
        } else if (requestCode == REQUEST_CODE_GO_TO_PIN_BLOCK && resultCode == Activity.RESULT_CANCELED) {
            Log.d("testing", "PINValidateActivity, onActivityResult, back from pin block");
            // Sets canceled explicitly before finishing, so the caller learns that the block step
            // was left.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }


    }
}
