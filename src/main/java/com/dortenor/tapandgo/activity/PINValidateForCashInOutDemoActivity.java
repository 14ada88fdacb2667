/*
 * Asks the user for a PIN, verifies it against the card and reports the outcome to the caller.
 * onCreate injects the manager and controller, wires the submit and reset buttons, and starts the
 * secure element connection. serviceConnected then fetches the card info into pcCardInfo, which
 * both later server calls read. Submitting runs a local length and format check, then a background
 * VerifyPinTask. Its result either finishes with RESULT_OK, handles a wrong PIN by checking
 * whether the card PIN is now blocked, or shows an error dialog. The blocked and reset cases hand
 * off to PINValidationControllerActivity with a START_STEP extra.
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

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.VerifyPinResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.PINValidateForPlasticCardActivityModule;
import com.dortenor.tapandgo.service.Timer;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CheckPcPinBlockAsyncTask;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * An activity for PIN Validate.
 *
 */
public class PINValidateForCashInOutDemoActivity extends AbstractMPPActivity {

    @InjectView(R.id.button_pin_validate_submit) CustomButton btnSubmit;
    @InjectView(R.id.button_pin_reset) CustomButton btnReset;

    @InjectView(R.id.upper_layout) LinearLayout errorMsgContainer;
    @InjectView(R.id.editText_pin_validate_pin) EditText editTextPin;

    /**
     * Filled by objectGraph.inject in onCreate and null before that.
     */
    @Inject PINValidateForPlasticCardActivityManager manager;
    @Inject MPPControllerImpl mppController;


    /**
     * Card info fetched after the secure element connects; it stays null until getCardInfoSuccess,
     * and while it is null the submit button does nothing.
     */
    private CardInfo pcCardInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pin_validate);

        super.onCreate(savedInstanceState);

        Log.d("testing", "PINValidateActivity, onCreate");

        setActionBarTitle(getResources().getString(R.string.title_activity_pinvalidate));

        // Injection runs after super.onCreate, so manager and mppController are unset for any code
        // that runs earlier in this method.
        ObjectGraph objectGraph = ObjectGraph.create(new PINValidateForPlasticCardActivityModule(this));
        objectGraph.inject(this);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two zeros are appended to the typed digits before validation and sending, so
                // "1234" becomes "123400" and the length check sees the padded string.
                String pin = editTextPin.getText().toString() + "00";
                // An invalid PIN shows a dialog inside validatePin and never reaches the server.
                if (pcCardInfo != null && validatePin(pin)) {
                    verifyPin(pin);
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToResetPIN();
            }
        });


        // The dialog stays up until serviceConnected, which starts the card info fetch.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();
    }

    @Override
    protected void onPause() {

        super.onPause();
        closeSoftKeyboard();
    }



    private void getPlasticCardInfo() {
        // Reads the card info through the manager in the background. Success stores it in
        // pcCardInfo. Failure shows the error, and clicking that dialog finishes this activity
        // with RESULT_CANCELED.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, null) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {

                pcCardInfo = cardInfo;
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorMsg) {
                showErrorDialog(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getIntent().putExtra("PIN_VALIDATE_RESULT", PINValidationControllerActivity.PINValidateActivityResult.SUCCESS);
                        setResult(Activity.RESULT_CANCELED, getIntent());
                        finish();
                    }
                });

                dismissProgressDialog();
            }
        }.execute();
    }

    @Override
    public void serviceConnected(SEService seService) {
        super.serviceConnected(seService);

        Log.v("testing", "PINValidateActivity, SEService connected");

        // The fetch starts only here, after the service is connected, not in onCreate.
        getPlasticCardInfo();

        dismissProgressDialog();

    }


    /**
     * Returns true only when the string passes both PINUtilities checks. A length or format
     * failure shows an error dialog and clears the field for re-entry. pinLength is only the
     * number put into the length message.
     */
    private boolean validatePin(String pin) {

        int pinLength = 6;

        if (pin != null) {
            if (PINUtilities.validatePinLength(pin)) {
                if (PINUtilities.validatePinFormat(pin)) {
                    Log.v("testing", "PIN validate!");
                    return true;

                } else {
                    Log.e("testing", "PIN format wrong");
                    showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format, null);
                    clearEditText();
                    return false;
                }
            } else {

                Log.e("testing", "PIN length wrong");

                showErrorDialog(String.format(getString(R.string.activity_pin_init_error_msg_wrong_pin_length), pinLength), null);
                clearEditText();
                return false;
            }
        } else {
            Log.e("testing", "inputted PIN null");
            showErrorDialog(String.format(getString(R.string.activity_pin_init_error_msg_wrong_pin_length), pinLength), null);
            return false;
        }
    }

    /**
     * Sets RESULT_OK and a SUCCESS extra on the original intent, resets the shared Timer, then
     * finishes; it is also used when a background-timeout re-validation returns OK.
     */
    private void returnValidateSuccessResultToSourceActivity() {

        getIntent().putExtra("PIN_VALIDATE_RESULT", PINValidationControllerActivity.PINValidateActivityResult.SUCCESS);
        setResult(Activity.RESULT_OK, getIntent());

        Timer.getTimer().resetTimer();
        finish();
    }

    /**
     * Starts PINValidationControllerActivity at its PIN_BLOCK step without finishing this
     * activity.
     */
    private void returnPINBlockedResultToSourceActivity() {
        Intent intent = new Intent(thisContext, PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
        startActivity(intent);

    }

    /**
     * Opens the controller at the PIN_RESET step without finishing this activity.
     */
    private void redirectToResetPIN() {
        Intent intent = new Intent(thisContext, PINValidationControllerActivity.class);
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_RESET);
        startActivity(intent);
    }

    private void showRetryCountWarnMsg(int count) {

        errorMsgContainer.setVisibility(View.VISIBLE);
    }

    private void showInvalidPINMsg() {
        showErrorDialog(getString(R.string.pin_validate_invalid_msg), null);
    }

    /**
     * Asks the server whether the card PIN is now blocked, using the encrypted card info. A
     * blocked PIN goes to the PIN_BLOCK step, and a failed check shows an error dialog. It
     * dereferences pcCardInfo, which is set because this only runs after a verify call.
     */
    private void checkCardState() {

        new CheckPcPinBlockAsyncTask(manager, pcCardInfo.getRsaEncryptedCardInfoV2()) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 result) {
                dismissProgressDialog();
                super.onPostExecute(result);
            }

            @Override
            public void onPcPinNotBlocked() {


            }

            @Override
            public void onPcPinBlockCheckFail(CardInfoResultV2 result) {

                try {

                    if (result != null) {
                        String errMsgDisplay = "";
                        // Locale.CHINESE prints as "zh", so any default locale starting with it,
                        // such as zh_TW, gets the Chinese server message; all others get the
                        // English one.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errMsgDisplay = result.getChiMsg();
                        } else {
                            errMsgDisplay = result.getEngMsg();
                        }

                        String internalMsg = result.getInternalMsg();
                        // Timeouts and no-internet show a fixed message and return. The listed
                        // business codes keep the server text as it is. Any other code falls back
                        // to the generic message when the server text is null or empty. Both of
                        // these paths then show the text with the internal server message as
                        // detail.
                        switch (result.getResultCode()) {
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        null);
                                return;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        null);
                                return;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                return;
                            case PSG_NO_RESPONSE:
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PROFILE_NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case REJECTED_BY_FD:
                                break;
                            default:
                                if (errMsgDisplay == null || errMsgDisplay.equals("")) {
                                    errMsgDisplay = getString(R.string.dialog_error_general_api_default_error);
                                }
                        }

                        Log.e("testing", "Call CardInfo API fail");
                        showErrorDialog(errMsgDisplay,
                                "Call CardInfo API fail\n" +"server msg= "+internalMsg, null);
                    } else {
                        Log.e("testing", "CardInfoResultV2 return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "Call CardInfo API fail", null);
                    }

                } catch (NullPointerException | IllegalStateException e) {
                    // A null or illegal state while reading the result ends in the generic error
                    // dialog instead of escaping the callback.
                    Log.d("testing", "CardInfoTask, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }


            }

            @Override
            public void onPcPinBlocked() {
                returnPINBlockedResultToSourceActivity();
            }
        }.execute();
    }

    /**
     * Sends the PIN to the server off the UI thread and acts on the result code in onPostExecute,
     * which runs on the UI thread.
     */
    private void verifyPin(String pin) {



        new VerifyPinTask(pin) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.pin_validate_dialog_progress_verifying_pin));
            }

            @Override
            protected void onPostExecute(VerifyPinResultV2 result) {

                super.onPostExecute(result);

                dismissProgressDialog();

                try {

                    if (result != null) {
                        String errMsgDisplay = "";
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            errMsgDisplay = result.getChiMsg();
                        } else {
                            errMsgDisplay = result.getEngMsg();
                        }

                        String internalMsg = result.getInternalMsg();
                        // SUCCESS finishes with RESULT_OK. A wrong PIN shows the invalid message,
                        // reveals the error container and checks whether the card is now blocked.
                        // Exceeding the failure limit goes straight to the PIN_BLOCK step. Other
                        // codes follow the same error rules as the block check, with
                        // PSG_PROFILE_NOT_FOUND among the codes that keep the server text.
                        switch (result.getResultCode()) {
                            case SUCCESS:

                                Log.d("testing", "result.getResponseResultCode() " + result.getResponseResultCode());

                                returnValidateSuccessResultToSourceActivity();
                                return;

                            case PIN_NOT_CORRECT:
                                showInvalidPINMsg();
                                showRetryCountWarnMsg(0);
                                checkCardState();
                                return;

                        case EXCESS_PIN_FAILURE_LIMIT:
                            returnPINBlockedResultToSourceActivity();
                            return;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error),
                                        null);
                                return;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error),
                                        null);
                                return;
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                return;
                            case PSG_NO_RESPONSE:
                            case BAD_REQUEST:
                            case PSG_PROFILE_NOT_FOUND:
                            case INPUT_VALUE_NOT_COMPLETED:
                                break;
                            default:
                                if (errMsgDisplay == null || errMsgDisplay.equals("")) {
                                    errMsgDisplay = getString(R.string.dialog_error_general_api_default_error);
                                }
                        }

                        Log.e("testing", "Call VerifyPin API fail");
                        showErrorDialog(errMsgDisplay,
                                "Call VerifyPin API fail\n" +"server msg= "+internalMsg, null);
                    } else {
                        Log.e("testing", "verifyPin return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error,
                                "Call VerifyPin API fail", null);
                    }

                } catch (NullPointerException | IllegalStateException e) {
                    Log.d("testing", "VerifyPinTask, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }

            }
        }.execute();
    }

    /**
     * Empties the PIN field and puts focus and the keyboard back on it, so the user can retype
     * after a rejected entry.
     */
    private void clearEditText() {
        editTextPin.setText("");
        setEditTextFocusAndRequestKeyboard(editTextPin);
    }



    /**
     * Holds the padded PIN and sends it with the encrypted card info through the manager on a
     * background thread. It reads pcCardInfo when it runs, so it must only start after the card
     * info is fetched.
     */
    private class VerifyPinTask extends AsyncTask<Void, Void, VerifyPinResultV2> {

        String pin = null;

        public VerifyPinTask(String pin) {
            this.pin = pin;
        }

        @Override
        protected VerifyPinResultV2 doInBackground(Void... params) {

            return manager.verifyPin(pcCardInfo.getRsaEncryptedCardInfoV2(), pin);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK for REQUEST_CODE_BACKGROUND_TIMEOUT_PIN_VALIDATION counts as a successful
        // validation and is forwarded to this activity's own caller.
        if (requestCode == REQUEST_CODE_BACKGROUND_TIMEOUT_PIN_VALIDATION && resultCode == Activity.RESULT_OK) {
            returnValidateSuccessResultToSourceActivity();
        }
    }

}
