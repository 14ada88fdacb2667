/*
 * Resets a card PIN using its PUK. On create it binds its views and manager, then connects to the
 * secure-element service; once connected it fetches card info in the background and keeps it in
 * pcCardInfo. Submit validates the PUK and both PIN entries through the manager and PINUtilities,
 * then runs a background task that passes the stored card info, new PIN and PUK to the manager.
 * The result code picks a success message or an error dialog, and the activity finishes with
 * RESULT_OK after success or RESULT_CANCELED on cancel or card-info failure.
 */
package com.dortenor.tapandgo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PINResetForPlasticCardActivityManager;
import com.dortenor.tapandgo.api.model.ResetPinResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.PINResetForPlasticCardActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PINResetForPlasticCardActivity extends AbstractMPPActivity {

    @InjectView(R.id.editText_pin_reset_puk)      EditText editTextPUK;
    @InjectView(R.id.editText_pin_reset_new_pin)  EditText editTextNewPin;
    @InjectView(R.id.editText_pin_reset_reenter_pin)  EditText editTextRePin;
    @InjectView(R.id.button_pin_reset_submit)  CustomButton buttonSubmit;
    @InjectView(R.id.button_pin_reset_cancel)  CustomButton buttonCancel;

    @Inject PINResetForPlasticCardActivityManager manager;

    /**
     * Holds the result of the background card-info fetch and stays null until getCardInfoSuccess
     * runs; ResetPinTask reads it to build the reset request.
     */
    private CardInfo pcCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activation-flow flag and the layout are set on the base class before its onCreate
        // runs.
        super.setActicationFlow(true);
        super.setContentView(R.layout.activity_pin_reset);
        super.onCreate(savedInstanceState);

        // Set the page title.
        setActionBarTitle(getResources().getString(R.string.title_activity_pinreset));

        // Fills the manager field from the module's graph; the click handlers and tasks below all
        // call manager, so this must come before any of them run.
        ObjectGraph.create(new PINResetForPlasticCardActivityModule(this)).inject(this);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String puk = editTextPUK.getText().toString();
                // Both PIN entries get "00" appended before validation and reset, so typing 1234
                // gives 123400, and the length and format checks see the padded value.
                String newPin = editTextNewPin.getText().toString() + "00";
                String rePin = editTextRePin.getText().toString() + "00";

                // The reset task starts only when every check passes; otherwise validate has
                // already shown the matching error dialog.
                if (validate(puk, newPin, rePin)) {
                    resetPin(puk, newPin);
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reports cancellation to the calling activity before closing.
                setResult(RESULT_CANCELED);
                PINResetForPlasticCardActivity.this.finish();
            }
        });

        // The connection started here completes in serviceConnected, which is where the card info
        // is fetched.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();
    }

    @Override
    public void serviceConnected(SEService mService) {
        super.serviceConnected(mService);
        Log.v("testing", "SEService connected");
        
        // Card info is fetched only once the service connection exists; the task is given the
        // manager and super.cardMode.
        getPlasticCardInfo();
        dismissProgressDialog();
    }

    private void getPlasticCardInfo() {
        // Runs the card read off the UI thread; success stores the result for the later reset,
        // while failure shows the message and closes the screen with RESULT_CANCELED once the
        // dialog button is pressed.
        new GetCardInfoAsyncTask(thisContext, manager, super.cardMode, null) {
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
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });

                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Checks run in a fixed order, namely PUK empty, PUK length, PUK characters, PIN match, PIN
     * length, PIN format, and stop at the first failure, showing one error dialog for it and
     * returning false; true is returned only when all of them pass.
     */
    private boolean validate(String puk, String newPin, String rePin) {
        // Check null or empty input.
        if (!manager.isPUKEmpty(puk)) {
            // Check length of PUK.
            if (manager.isPUKLengthValid(puk)) {
                // Check valid Characters of PUK.
                if (manager.isPUKFormatValid(puk)) {
                    // Check Pin, re-Pin match.
                    if (newPin != null && newPin.equals(rePin)) {
                        // Check Pin length
                        if (PINUtilities.validatePinLength(newPin)) {
                            // Check Pin format
                            if (PINUtilities.validatePinFormat(newPin)) {
                                Log.v("testing", "PIN validate!");
                                return true;
                            } else {
                                Log.e("testing", "PIN format wrong");
                                showErrorDialog(R.string.activity_pin_reset_error_msg_wrong_pin_format, null);
                            }
                        } else {
                            Log.e("testing", "PIN length wrong");
                            // The length message takes the number 6 as its format argument.
                            showErrorDialog(String.format(
                                    getString(R.string.activity_pin_reset_error_msg_wrong_pin_length),
                                    6), null);
                        }
                    } else {
                        if (newPin == null) {
                            Log.e("testing", "inputted PIN null");

                            // This should never happen !
                            showErrorDialog(getString(R.string.dialog_error_general_app_error), "inputted PIN null", null);
                        } else {
                            Log.e("testing", "Two inputted PIN are different");
                            showErrorDialog(R.string.activity_pin_reset_error_msg_inconsist_pin, null);
                        }
                    }
                } else {
                    showErrorDialog(R.string.activity_pin_reset_puk_error_format_wrong, null);
                    Log.e("testing", "PUK format invalid");
                }
            } else {
                showErrorDialog(R.string.activity_pin_reset_puk_error_length_wrong, null);
                Log.e("testing", "PUK length invalid");
            }

        } else {
            showErrorDialog(R.string.activity_pin_reset_puk_error_empty, null);
            Log.e("testing", "PUK is null or empty");
        }

        return false;
    }

    /**
     * Runs ResetPinTask behind a progress dialog, then turns the returned result into a success
     * message or an error dialog; the progress dialog is dismissed after every handling path,
     * including the caught exceptions.
     */
    private void resetPin(String puk, String newPin) {

        new ResetPinTask(puk, newPin) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(ResetPinResultV2 resetPinResult) {
                super.onPostExecute(resetPinResult);

                try {
                    if (resetPinResult != null) {
                        String msg;
                        // The Chinese server message is chosen when the default locale string
                        // begins with the Chinese language code, for example zh or zh_HK; any
                        // other locale, such as en_US, gets the English message.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = resetPinResult.getChiMsg();
                        } else {
                            msg = resetPinResult.getEngMsg();
                        }

                        String serverMsg = resetPinResult.getInternalMsg();

                        // SUCCESS and PUK_NOT_CORRECT use fixed local strings; the group from
                        // PSG_NO_RESPONSE to NOT_FOUND shows the localized server message with the
                        // internal message as detail; the two timeouts and NO_INTERNET use local
                        // strings; any other code shows the server message, or a default string
                        // when that message is null or empty.
                        switch (resetPinResult.getResultCode()) {
                            case SUCCESS:
                                Log.v("testing", "MPP applet reset PIN success!");
                                showSuccessMessage();
                                break;
                            case PUK_NOT_CORRECT:
                                Log.e("testing", "MPP applet reset PIN incorrect PIN!");
                                showErrorDialog(R.string.activity_pin_reset_puk_invalid_msg, null);
                                break;

                            case PSG_NO_RESPONSE:
                            case PSG_PROFILE_NOT_FOUND:
                            case BAD_REQUEST:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case NOT_FOUND:
                                Log.e("testing", "Call CardInfo API fail");
                                showErrorDialog(msg, "Call CardInfo API fail\n"
                                        + "server msg= " + serverMsg, null);
                                break;

                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
                                break;

                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;

                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
                                break;

                            default:
                                if (msg == null || msg.equals("")) {
                                    msg = getString(R.string.dialog_error_general_api_default_error);
                                }

                                Log.e("testing", "Call CardInfo API fail");
                                showErrorDialog(msg, "Call CardInfo API fail\n"
                                        + "server msg= " + serverMsg, null);
                                break;
                        }
                    } else {
                        // With a null result there is no code or message to show, so the generic
                        // error is used.
                        Log.e("testing", "CardInfoResultV2 return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", null);
                    }
                }
                catch (NullPointerException | IllegalStateException e) {
                    Log.d("testing", "CardInfoTask, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }

                dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Holds the PUK and the padded PIN for one reset; the constructor takes them as puk, pin, but
     * manager.resetPin receives card info, then pin, then puk.
     */
    private class ResetPinTask extends AsyncTask<Void, Void, ResetPinResultV2> {
        String puk;
        String pin;

        public ResetPinTask(String puk, String pin) {
            this.puk = puk;
            this.pin = pin;
        }

        @Override
        protected ResetPinResultV2 doInBackground(Void... params) {
            // Runs off the UI thread and reads pcCardInfo, which is set only once the card-info
            // fetch has succeeded.
            return manager.resetPin(pcCardInfo.getRsaEncryptedCardInfoV2(), pin, puk);
        }
    }

    /**
     * Success is shown through the error-dialog helper with the success string; pressing its
     * button sets RESULT_OK and finishes.
     */
    private void showSuccessMessage() {
        showErrorDialog(R.string.activity_pin_reset_puk_success_msg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        returnSuccessResponseToSourceActivity();
                    }
                });
    }

    /**
     * Returns RESULT_OK to the caller and closes the screen.
     */
    private void returnSuccessResponseToSourceActivity() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Back goes through the base class's onNormalBackPressed rather than the default Activity
     * handling.
     */
    @Override
    public void onBackPressed() {
        onNormalBackPressed();
    }
}
