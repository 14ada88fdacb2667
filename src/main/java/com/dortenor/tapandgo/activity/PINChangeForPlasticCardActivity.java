/*
 * Lets a user change the PIN of a plastic card read through the secure element. On creation the
 * activity injects its manager, shows a progress dialog, connects to the SE and wires the buttons.
 * When the service connects, card info is fetched and stored in pcCardInfo, which then drives a
 * PIN block check. Submitting validates the three entries and, if they pass, sends the old and new
 * PIN to the manager on a background task and maps the result code to a dialog. A blocked PIN
 * sends the user to PINValidationControllerActivity, and a successful return from there re-runs
 * the block check.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PINChangeForPlasticCardActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.UpdatePinResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.PINChangeForPlasticCardActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CheckPcPinBlockAsyncTask;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PINChangeForPlasticCardActivity extends AbstractMPPActivity {

    /**
     * Request code shared by goToPINBlock and onActivityResult. Any other activity started for
     * result from here needs a different value.
     */
    private static final int PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE = 5001;

    //UI elements
    @InjectView(R.id.editText_pin_change_old_pin)
    EditText editTextOldPin;
    @InjectView(R.id.editText_pin_change_new_pin)
    EditText editTextNewPin;
    @InjectView(R.id.editText_pin_change_retype_pin)
    EditText editTextRetypePin;
    @InjectView(R.id.header)
    LinearLayout errorMsgHeader;
    @InjectView(R.id.textView_pin_change_error_msg)
    TextView textViewErrorMsg;
    @InjectView(R.id.button_pin_change_submit)
    CustomButton buttonSubmit;
    @InjectView(R.id.button_pin_change_cancel)
    CustomButton buttonCancel;

    /**
     * Set by the ObjectGraph injection in onCreate. The card-info, block-check and change-PIN
     * calls all go through it.
     */
    @Inject
    PINChangeForPlasticCardActivityManager manager;

    /**
     * Stays null until GetCardInfoAsyncTask succeeds. Submit clicks are ignored while it is null,
     * and checkCardState and ChangePinTask dereference it without a check.
     */
    private CardInfo pcCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pin_change);

        super.onCreate(savedInstanceState);

        setActionBarHomeAsUp();
        setActionBarTitle(getResources().getString(R.string.title_activity_pinchange));

        // Must run before startInitActivity, because the service callback and the submit task both
        // read manager.
        ObjectGraph.create(new PINChangeForPlasticCardActivityModule(this)).inject(this);

        startInitActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the PIN block flow are handled here. Other request codes get only the
        // superclass handling.
        if (requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("testing", "PINChangeActivity, onActivityResult, PIN reset success after init");

                // Card info can still be absent if the card-info task has not delivered it, and
                // checkCardState would dereference it, so the recheck is skipped then.
                if (pcCardInfo != null) {
                    checkCardState();
                }
            } else {
                Log.d("testing", "PINChangeActivity, onActivityResult, PIN reset fail");
                // Any result other than RESULT_OK, including RESULT_CANCELED from backing out,
                // closes this screen.
                finish();
            }
        }
    }

    private void startInitActivity() {
        Log.d("testing", "PINChangeActivity, startInitActivity, start to init the activity");

        //Show progress dialog while connecting to SE
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();
        initUIElements();
    }

    @Override
    public void serviceConnected(SEService seOMA) {
        super.serviceConnected(seOMA);

        // execute returns at once. pcCardInfo is therefore filled later in getCardInfoSuccess, not
        // by the time the following statement runs.
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, null) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //Show progress dialog while connecting to SE
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                pcCardInfo = cardInfo;
                // The block check starts only after the card info is stored, because it reads
                // pcCardInfo.
                checkCardState();
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errMsg) {
                showErrorDialog(errMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without card info every submit is ignored, so dismissing this error
                        // cancels and closes the screen.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
                dismissProgressDialog();
            }
        }.execute();

        //Dismiss progress dialog after connect to SE
        dismissProgressDialog();
    }

    private void initUIElements() {
        //Button Event Handler
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before card info has loaded do nothing and show no dialog.
                if (pcCardInfo == null) {
                    return;
                }
                // Two '0' characters are appended to each entry before validation and sending. For
                // example, a typed "123456" is checked and sent as "12345600". The retype
                // comparison is unaffected because both sides get the same suffix.
                String oldPin = editTextOldPin.getText().toString() + "00";
                String newPin = editTextNewPin.getText().toString() + "00";
                String retypePin = editTextRetypePin.getText().toString() + "00";
                if (validate(oldPin, newPin, retypePin)) {
                    changePin(oldPin, newPin);
                } else {
                    // Any validation failure clears all three fields and returns focus to the old
                    // PIN field. validate has already shown the error dialog.
                    clearEditText();
                }
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel follows the normal back behaviour instead of finishing directly.
                onBackPressed();
            }
        });
    }

    private void changePin(String oldPin, String newPin) {
        new ChangePinTask(oldPin, newPin) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(UpdatePinResultV2 updatePinResult) {
                super.onPostExecute(updatePinResult);

                try {
                    if (updatePinResult != null) {
                        // Locale.CHINESE prints as "zh", so a default locale of zh_HK or zh_TW
                        // picks the Chinese server message, and en_US picks the English one.
                        String errorMsg = Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()) ? (updatePinResult.getChiMsg()) : (updatePinResult.getEngMsg());
                        String internalErrorMsg = updatePinResult.getInternalMsg();

                        switch (updatePinResult.getResultCode()) {
                            case SUCCESS:
                                Log.v("testing", "changePin, ChangePinTask, CHANGE_SUCCESS");

                                // The keyboard is closed before the success dialog, and finish
                                // waits for the dialog click.
                                closeSoftKeyboard();

                                showErrorDialog(R.string.activity_pin_change_success_msg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;

                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;

                            case CONNECTION_TIMEOUT:
                                // Timeout results ignore the server text and show a local string
                                // instead.
                                errorMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                showErrorDialog(errorMsg, null);
                                break;

                            case SOCKET_TIMEOUT:
                                errorMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                showErrorDialog(errorMsg, null);
                                break;

                            // Dismissing this error re-runs the block check. If the card is now
                            // reported blocked, onPcPinBlocked sends the user to the PIN block
                            // flow; otherwise the form stays open.
                            case OLD_PIN_NOT_CORRECT:
                                showErrorDialog(errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkCardState();
                                    }
                                });
                                break;

                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case PSG_NO_RESPONSE:
                            case PSG_PROFILE_NOT_FOUND:
                                Log.e("testing", "Call UpdatePin API fail");
                                // These codes show the server message to the user and pass the
                                // internal message as a second, detail argument.
                                showErrorDialog(errorMsg, "Call UpdatePin API fail" + "\nserver msg= " + internalErrorMsg, null);
                                break;

                            default:
                                // For unlisted codes, a null or empty server message is replaced
                                // with a generic one.
                                if (errorMsg == null || errorMsg.equals("")) {
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "Call UpdatePin API fail");
                                showErrorDialog(errorMsg, "Call UpdatePin API fail" + "\nserver msg= " + internalErrorMsg, null);
                                break;
                        }
                    } else {
                        Log.e("testing", "UpdatePinResult return null");
                        // A null result gets a generic message rather than being treated as a
                        // failure code.
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call UpdatePin API fail", null);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.d("testing", "ChangePinTask, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }

                // Reached on every path, because both the handling block and the catch fall
                // through to it.
                dismissProgressDialog();
            }
        }.execute();
    }

    private void goToPINBlock() {
        Intent intent = new Intent(thisContext, PINValidationControllerActivity.class);
        // Passes PIN_BLOCK as START_STEP. The outcome returns to onActivityResult under this
        // request code.
        intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
        startActivityForResult(intent, PIN_VALIDATION_CONTROL_ACTIVITY_PIN_BLOCK_REQ_CODE);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so exactly one dialog is shown:
     * old length, old format, new length, new format, then new against retype. The inputs already
     * carry the "00" suffix, so PINUtilities judges the padded strings.
     */
    private boolean validate(String oldPin, String newPin, String retypePin) {
        if (oldPin == null || newPin == null || retypePin == null) {
            Log.e("testing", "PINChangeActivity, validate, inputted value null");
            showErrorDialog(getString(R.string.dialog_error_general_app_error), "PINChangeActivity, validate, inputted value null", null);
            return false;
        }

        if (!PINUtilities.validatePinLength(oldPin)) {
            Log.e("testing", "PINChangeActivity, validate, old pin length invalid");
            // The 6 only fills the message placeholder; validatePinLength alone decides which
            // lengths pass.
            showErrorDialog(String.format(getString(R.string.activity_pin_change_error_msg_wrong_old_pin_length), 6), null);
            return false;
        }

        if (!PINUtilities.validatePinFormat(oldPin)) {
            Log.e("testing", "PINChangeActivity, validate, old pin format invalid");
            showErrorDialog(R.string.activity_pin_change_error_msg_wrong_old_pin_format, null);
            return false;
        }

        if (!PINUtilities.validatePinLength(newPin)) {
            Log.e("testing", "PINChangeActivity, validate, new pin length invalid");
            showErrorDialog(String.format(getString(R.string.activity_pin_change_error_msg_wrong_new_pin_length), 6), null);
            return false;
        }

        if (!PINUtilities.validatePinFormat(newPin)) {
            Log.e("testing", "PINChangeActivity, validate, new pin format invalid");
            showErrorDialog(R.string.activity_pin_change_error_msg_wrong_new_pin_format, null);
            return false;
        }

        // Only the new PIN and the retyped PIN are compared. This method allows the old PIN to
        // equal the new one.
        if (!newPin.equals(retypePin)) {
            Log.e("testing", "PINChangeActivity, validate, pins inconsist");
            showErrorDialog(R.string.activity_pin_change_error_msg_inconsist_pin, null);
            return false;
        }

        return true;
    }

    /**
     * The caller must make sure pcCardInfo is set, because its encrypted info is read when the
     * task is built. All three callers run only after card info has been stored.
     */
    private void checkCardState() {
        new CheckPcPinBlockAsyncTask(manager, pcCardInfo.getRsaEncryptedCardInfoV2()) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            public void onPcPinBlocked() {
                // Leaves this screen waiting for the PIN block flow's result in onActivityResult.
                goToPINBlock();
            }

            // Nothing is done when the PIN is not blocked, so the user stays on the form.
            @Override
            public void onPcPinNotBlocked() {
            }

            @Override
            public void onPcPinBlockCheckFail(CardInfoResultV2 result) {
                try {
                    if (result != null) {
                        // Uses the same locale rule as the change-PIN result, picking the Chinese
                        // message for any locale starting with "zh".
                        String errorMsg = Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()) ? (result.getChiMsg()) : (result.getEngMsg());
                        String internalErrorMsg = result.getInternalMsg();

                        switch (result.getResultCode()) {
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, null);
                                break;
                            case CONNECTION_TIMEOUT:
                                errorMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                showErrorDialog(errorMsg, null);
                                break;
                            case SOCKET_TIMEOUT:
                                errorMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                showErrorDialog(errorMsg, null);
                                break;
                            //PC relative error code
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case PROFILE_NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case REJECTED_BY_FD:
                                // These codes show the server message and add the internal message
                                // as the dialog's detail text.
                                Log.e("testing", "Call CardInfo API fail");
                                showErrorDialog(errorMsg, "Call CardInfo API fail" + "\nserver msg= " + internalErrorMsg, null);
                                break;
                            default:
                                // For unlisted codes, a null or empty server message is replaced
                                // with the generic default.
                                if (errorMsg == null || errorMsg.equals("")) {
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "Call CardInfo API fail");
                                showErrorDialog(errorMsg, "Call CardInfo API fail" + "\nserver msg= " + internalErrorMsg, null);
                                break;
                        }
                    } else {
                        Log.e("testing", "CardInfoResultV2 return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", null);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    // Also reached when the result code is null, since the switch then throws
                    // NullPointerException.
                    Log.d("testing", "CardInfoTask, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
                }
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 cardInfoResultV2) {
                // Closes the dialog shown in onPreExecute before the superclass's onPostExecute
                // runs.
                dismissProgressDialog();
                super.onPostExecute(cardInfoResultV2);
            }
        }.execute();
    }

    private void clearEditText() {
        editTextOldPin.setText("");
        editTextNewPin.setText("");
        editTextRetypePin.setText("");

        // Focus goes back to the first field so the user re-enters all three PINs from the start.
        setEditTextFocusAndRequestKeyboard(editTextOldPin);
    }

    /**
     * Holds the padded PINs passed in by changePin. Card info is read from the activity's
     * pcCardInfo when doInBackground runs, not when the task is built.
     */
    private class ChangePinTask extends AsyncTask<Void, Void, UpdatePinResultV2> {
        private String oldPin;
        private String newPin;

        public ChangePinTask(String oldPin, String newPin) {
            super();
            this.oldPin = oldPin;
            this.newPin = newPin;
        }

        @Override
        protected UpdatePinResultV2 doInBackground(Void... params) {
            // Runs off the UI thread. The result, which may be null, goes to the onPostExecute
            // override in changePin.
            return manager.changePin(pcCardInfo.getRsaEncryptedCardInfoV2(), oldPin, newPin);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar Up arrow behaves like the back key, and the event is reported as
        // consumed.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
