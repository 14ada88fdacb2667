/*
 * Takes a PIN for the card, trades it for a PIN token through the injected manager, and reports
 * the outcome to the caller with setResult and finish. onCreate injects the manager, wires the
 * buttons and starts the secure element connection. serviceConnected then loads the card info into
 * cardInfoObj, which both server calls read. Submit pads and validates the PIN, and
 * GetPinTokenTask maps the reply to a token, a move to the block screen, or an error dialog. A
 * wrong PIN triggers checkPinBlockForPc, which may still send the user to the block screen.
 */
package com.dortenor.tapandgo.activity.pinv2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.pinv2.PinCheckPcV2ActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetPinTokenResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.PinCheckV2ActivityModule;
import com.dortenor.tapandgo.service.Timer;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CheckPcPinBlockAsyncTask;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PinCheckPcV2Activity extends AbstractMPPActivity {

    /**
     * Injected in onCreate through ObjectGraph. It is shared by the card-info load, the token
     * request and the block check.
     */
    @Inject PinCheckPcV2ActivityManager manager;

    @InjectView(R.id.upper_layout)
    LinearLayout errorMsgContainer;

    @InjectView(R.id.editText_pin_validate_pin)
    EditText editTextPin;

    @InjectView(R.id.button_pin_validate_submit)
    CustomButton btnSubmit;

    @InjectView(R.id.button_pin_reset)
    CustomButton btnReset;

    /**
     * Set only by getCardInfoSuccess and read by both server calls, so those calls depend on the
     * card-info load having succeeded first.
     */
    private CardInfo cardInfoObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate. The listeners below use the bound views,
        // so binding must have happened by then.
        setContentView(R.layout.activity_pin_validate);
        super.onCreate(savedInstanceState);
        Log.d("testing", "PinCheckPcV2Activity, onCreate");

        setActionBarTitle(getResources().getString(R.string.title_activity_pinvalidate));
        // Injection must come before connectToSE, because the card-info task started from
        // serviceConnected passes manager along.
        ObjectGraph.create(new PinCheckV2ActivityModule(this)).inject(this);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suffix counts toward the length check: "123456" reaches validatePin as
                // "12345600", which is eight characters.
                String pin = editTextPin.getText().toString() + "00";

                // validatePin shows its own error dialog on failure, so nothing more is done here
                // when it returns false.
                if(validatePin(pin)){
                    getPinToken(pin);
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPinReset();
            }
        });

        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();
    }

    /**
     * Closes the screen with RESULT_CODE_USER_EXIT. It runs on back, after a failed card-info
     * load, and from negativeOnClickListener.
     */
    private void userExit(){
        setResult(PinControllerV2Activity.RESULT_CODE_USER_EXIT);
        finish();
    }

    /**
     * The token goes back in the result intent under KEY_PIN_TOKEN, together with RESULT_OK.
     */
    private void getPinTokenSuccess(String pinToken){
        Intent intent = new Intent();
        intent.putExtra("KEY_PIN_TOKEN", pinToken);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reached on EXCESS_PIN_FAILURE_LIMIT, or when the block check reports the PIN as blocked.
     */
    private void goToPinBlock(){
        setResult(PinControllerV2Activity.RESULT_CODE_GO_TO_PIN_BLOCK);
        finish();
    }

    private void goToPinReset(){
        setResult(PinControllerV2Activity.RESULT_CODE_GO_TO_PIN_RESET);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeSoftKeyboard();
    }

    @Override
    public void onBackPressed() {
        userExit();
    }

    @Override
    public void serviceConnected(SEService service) {
        // Runs once the secure element service connects. It closes the connect dialog from
        // onCreate before the card-info task opens its own dialog.
        super.serviceConnected(service);
        Log.v("testing", "PinCheckPcV2Activity, SEService connected");
        dismissProgressDialog();
        getPlasticCardInfo();
    }

    private void getPlasticCardInfo(){
        // Runs with thisContext, the injected manager and cardMode. Success stores the card info
        // and closes the dialog. Failure shows an error whose button exits the screen.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, null){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                cardInfoObj = cardInfo;
                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorMessage) {
                showErrorDialog(errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userExit();
                    }
                });

                dismissProgressDialog();
            }

        }.execute();
    }


    /**
     * Returns true only when PINUtilities accepts both the length and the format of the padded
     * PIN. Each failure shows a dialog, and the length and format failures also clear the field.
     * pinLength only fills the message: if the input "1234" (checked as "123400") fails the length
     * check, the dialog asks for 6 digits.
     */
    private boolean validatePin(String pin) {
        Integer pinLength = 6;

        if(pin != null){
            // Validate pin length
            if(PINUtilities.validatePinLength(pin)) {

                // Validate format
                if(PINUtilities.validatePinFormat(pin)){
                    Log.v("testing", "PIN validate!");
                    return true;
                }else{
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
        }else{
            Log.e("testing", "inputted PIN null");
            showErrorDialog(String.format(getString(R.string.activity_pin_init_error_msg_wrong_pin_length), pinLength), null);
            return false;
        }
    }

    /**
     * Reveals errorMsgContainer after a wrong PIN.
     */
    private void showRetryCountWarnMsg(int retryCount){
        errorMsgContainer.setVisibility(View.VISIBLE);
    }

    private void showInvalidPINMsg(){
        showErrorDialog(getString(R.string.pin_validate_invalid_msg), null);
    }

    /**
     * Puts focus and the keyboard back on the empty field so the PIN can be typed again.
     */
    private void clearEditText(){
        editTextPin.setText("");
        setEditTextFocusAndRequestKeyboard(editTextPin);
    }

    private void getPinToken(String pin){
        new GetPinTokenTask(pin).execute();
    }


    /**
     * Sends the padded PIN with the card's RSA-encrypted info off the main thread. It turns the
     * reply into a result for the caller, a screen change, or an error dialog.
     */
    private class GetPinTokenTask extends AsyncTask<Void, Void, GetPinTokenResultV2> {

        String pin = null;

        public GetPinTokenTask(String pin){
            this.pin = pin;
        }

        @Override
        protected GetPinTokenResultV2 doInBackground(Void... params) {
            // Runs on a background thread and reads cardInfoObj, so the card-info load must have
            // succeeded before this call.
            return manager.callGetPinTokenApiV2(cardInfoObj.getRsaEncryptedCardInfoV2(), pin);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("", getString(R.string.pin_validate_dialog_progress_verifying_pin));
        }

        @Override
        protected void onPostExecute(GetPinTokenResultV2 result) {

            super.onPostExecute(result);

            // Dismissed first, so every branch below, including the catch, starts with no progress
            // dialog open.
            dismissProgressDialog();


            // A NullPointerException or IllegalStateException raised while handling the result
            // ends in the generic error dialog.
            try {
                if (result != null) {
                    // system msg language setting
                    String errorMsg = null;

                    // judge to display result msg
                    if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                        errorMsg = result.getChiMsg();
                    else errorMsg = result.getEngMsg();

                    // internal code for troubleshooting
                    String serverMsg = result.getInternalMsg();

                    // The default locale chooses the message. Locale.CHINESE prints as "zh", so
                    // "zh_HK" takes getChiMsg and "en_US" takes getEngMsg. Cases that return
                    // handle the result themselves, and the rest reach the shared dialog below.
                    switch (result.getResultCode()) {
                        case SUCCESS:
                            Log.d("testing", "result.getResponseResultCode() " + result.getResponseResultCode());
                            // A correct PIN resets the shared Timer before the token is handed
                            // back.
                            Timer.getTimer().resetTimer();
                            getPinTokenSuccess(result.getPinToken());
                            return;

                        case PIN_NOT_CORRECT:
                            // A wrong PIN keeps the screen open. The user sees the invalid-PIN
                            // dialog and the warning area, and then the block check decides
                            // whether to leave for the block screen.
                            showInvalidPINMsg();
                            showRetryCountWarnMsg(0);
                            checkPinBlockForPc();
                            return;

                        case EXCESS_PIN_FAILURE_LIMIT:
                            goToPinBlock();
                            return;

                        // Both timeouts replace the server message with a local text and keep the
                        // screen open for another try.
                        case CONNECTION_TIMEOUT:
                            errorMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                            showErrorDialog(errorMsg, null);
                            return;

                        case SOCKET_TIMEOUT:
                            errorMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                            showErrorDialog(errorMsg, null);
                            return;

                        // These codes show the server's localized message unchanged. Unlike
                        // default, a null or empty message is not replaced here.
                        case PSG_PROFILE_NOT_FOUND:
                        case BAD_REQUEST:
                        case NOT_FOUND:
                        case PSG_NO_RESPONSE:
                        case PROFILE_NOT_FOUND_IMSI:
                        case PROFILE_NOT_MATCH_MASKEDPAN:
                        case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                        case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                        case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                        case NO_MSISDN_LINKED_EXCEPTION:
                        case REJECTED_BY_FD:
                        case SIGNATURE_DOES_NOT_MATCH:
                        case SIGNATURE_NOT_MATCH:
                        case INPUT_VALUE_NOT_COMPLETED:
                            break;

                        case NO_INTERNET:
                            showErrorDialog(R.string.dialog_error_not_connected, null);
                            return;

                        default:
                            // Other codes get the generic message only when the server sent none.
                            if (errorMsg == null || errorMsg.equals(""))
                                errorMsg = getString(R.string.dialog_error_general_api_default_error);
                            break;
                    }
                    Log.e("testing", "Call getPinToken API fail");
                    showErrorDialog(errorMsg, "Call getPinToken API fail\nserver msg= "+serverMsg, null);
                } else {
                    Log.e("testing", "getPinToken return null");
                    showErrorDialog(R.string.dialog_error_general_api_default_error, "Call VerifyPin API fail", null);
                }
            }
            catch(NullPointerException | IllegalStateException e){
                Log.d("testing", "getPinToken, onPostExecute, catch");
                String errorMsg = getResources().getString(R.string.dialog_error_general_api_default_error);
                showErrorDialog(errorMsg, null);
                return;
            }
        }
    }

    /**
     * Asks the server through the manager whether the card's PIN is now blocked. A block moves to
     * the block screen, no block keeps the user here to retry, and a failed check shows an error.
     */
    private void checkPinBlockForPc(){

        new CheckPcPinBlockAsyncTask(manager, cardInfoObj.getRsaEncryptedCardInfoV2()){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            public void onPcPinBlocked() {
                goToPinBlock();
            }

            // Nothing to do here: the invalid-PIN dialog is already shown and the field stays
            // available for another attempt.
            @Override
            public void onPcPinNotBlocked() {
            }

            @Override
            public void onPcPinBlockCheckFail(CardInfoResultV2 result) {
                try {
                    if (result != null) {
                        // system msg language setting
                        String errorMsg = null;

                        // judge to display result msg
                        if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
                            errorMsg = result.getChiMsg();
                        else errorMsg = result.getEngMsg();

                        // internal code for troubleshooting
                        String serverMsg = result.getInternalMsg();

                        // result codes are matched by their position in the enum
                        int resultCodeIndex = result.getResultCode().ordinal();
                        // Because the case labels are positions, inserting or reordering constants
                        // in the result-code enum changes which branch each code takes.
                        switch (resultCodeIndex) {
                            // These positions show the server's localized message unchanged in the
                            // shared dialog below.
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 17:
                                break;

                            // Every dialog raised by a failed block check uses
                            // negativeOnClickListener, so its button exits the screen with the
                            // user-exit code.
                            case 14:
                                showErrorDialog(R.string.dialog_error_not_connected, negativeOnClickListener);
                                return;

                            // Positions 15 and 16 swap the server message for the local
                            // connection-timeout and socket-timeout texts.
                            case 15:
                                errorMsg = getString(R.string.dialog_error_general_api_connection_timeout_result_error);
                                showErrorDialog(errorMsg, negativeOnClickListener);
                                return;

                            case 16:
                                errorMsg = getString(R.string.dialog_error_general_api_socket_timeout_result_error);
                                showErrorDialog(errorMsg, negativeOnClickListener);
                                return;

                            default:
                                // Other positions get the generic message only when the server
                                // sent none.
                                if (errorMsg == null || errorMsg.equals(""))
                                    errorMsg = getString(R.string.dialog_error_general_api_default_error);
                                break;
                        }
                        Log.e("testing", "Call CardInfo API fail");
                        showErrorDialog(errorMsg, "Call CardInfo API fail\nserver msg= "+serverMsg, negativeOnClickListener);
                    }
                    else {
                        Log.e("testing", "CardInfoResult return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", negativeOnClickListener);
                    }
                }
                catch(NullPointerException | IllegalStateException e){
                    Log.d("testing", "CardInfoTask, onPostExecute, catch");
                    String errorMsg = getResources().getString(R.string.dialog_error_general_api_default_error);
                    showErrorDialog(errorMsg, negativeOnClickListener);
                }

            }

            @Override
            protected void onPostExecute(CardInfoResultV2 cardInfoResult) {
                // The loading dialog is dismissed before the base class processes the result.
                dismissProgressDialog();
                super.onPostExecute(cardInfoResult);
            }

        }.execute();
    }

    /**
     * Shared by all block-check error dialogs. It is created with the activity, so it exists
     * before either task runs.
     */
    View.OnClickListener negativeOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            userExit();
        }
    };

}
