/*
 * Routes the user through PIN screens for either a plastic or a virtual card and reports the
 * outcome to the caller. onCreate injects the fields and connects to the secure element.
 * serviceConnected prepares mppController, and getCardInfo loads the card info, which leads to
 * checkPinBlock. A plastic card is checked through a server call; a virtual card is checked
 * through its card state and PIN retry count. The result opens the check, block or reset screen,
 * and onActivityResult chains those screens using previousClass. The activity finishes with
 * RESULT_OK and a PIN token, or with RESULT_CANCELED.
 */
package com.dortenor.tapandgo.activity.pinv2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.sylatix.payment.MobilePaypassV1;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.pinv2.PinControllerV2ActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.PinControllerV2ActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.CheckPcPinBlockAsyncTask;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PinControllerV2Activity extends AbstractMPPActivity {
    //request code
	public static final int REQUEST_CODE_PIN_CONTROLLER_PIN_CHECK = 9001;
    /**
     * The three request codes tell onActivityResult which child screen has returned.
     */
    public static final int REQUEST_CODE_PIN_CONTROLLER_PIN_BLOCK = 9002;
    public static final int REQUEST_CODE_PIN_CONTROLLER_PIN_RESET = 9003;
    /**
     * Custom result codes that the child screens return, checked in onActivityResult alongside
     * RESULT_OK.
     */
    public static final int RESULT_CODE_USER_EXIT = 33;
    public static final int RESULT_CODE_GO_TO_PIN_RESET = 34;
    public static final int RESULT_CODE_GO_TO_PIN_BLOCK = 35;
    /**
     * The CLASS_ values are only stored in previousClass and compared with it; they are not class
     * names.
     */
    public static final String CLASS_PIN_CHECK = "CLASS_PIN_CHECK";
    public static final String CLASS_PIN_BLOCK = "CLASS_PIN_BLOCK";
    public static final String CLASS_PIN_RESET = "CLASS_PIN_RESET";
    /**
     * The same extra key is read from the check screen's result and written into this activity's
     * own result.
     */
    public static final String KEY_PIN_TOKEN = "KEY_PIN_TOKEN";

    /**
     * Both fields are filled in onCreate by the ObjectGraph. They must be set before
     * serviceConnected and the async tasks use them.
     */
    @Inject PinControllerV2ActivityManager manager;
    @Inject MPPControllerImpl mppController;

    /**
     * Stays empty until a check or block screen returns. A cancelled reset with an empty value
     * leads to userExit.
     */
    private String previousClass = "";
    /**
     * Set only in getCardInfoSuccess. checkPinBlockForPc dereferences it, so the PIN check must
     * run after card info has loaded.
     */
    CardInfo cardInfoObj;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before connectToSE, because serviceConnected immediately uses
        // mppController.
        ObjectGraph.create(new PinControllerV2ActivityModule(this)).inject(this);
        // This dialog is dismissed at the start of serviceConnected.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        connectToSE();
    }

    @Override
    public void serviceConnected(SEService service) {
        super.serviceConnected(service);

        dismissProgressDialog();

        // For a plastic card only the application object is handed to the controller: no cardlet
        // check and no engine.
        if(cardMode == CardMode.PLASTIC_CARD){
            mppController.setMPPApplication(this.getMPPApplication());
        }else{
            Log.v("testing", "PinControllerV2Activity, SEService connected");
            // A virtual card needs the MPP cardlet on the secure element. Without it the flow
            // stops here, and the dialog's listener finishes with RESULT_CANCELED.
            if(!isMPPCardletPresent()){
                Log.e("testing", "PinControllerV2Activity, serviceConnected, isMPPCardletPresent = false");
                showErrorDialog(R.string.dialog_error_general_se_error_mpp, "PinControllerV2Activity, serviceConnected, mppApp CardletNotFoundException", negativeOnClickListener);
                return;
            }
            MobilePaypassV1 mppApp = this.getMPPApplication();

            mppController.setMPPApplication(mppApp);
            mppController.setMPPEngine(getMPPEngine());
        }

        // Both card modes come together here, so card info is always loaded once the service is
        // set up.
        this.getCardInfo();
    }

    /**
     * Shared by the failure dialogs. It finishes with RESULT_CANCELED and no intent, exactly as
     * userExit does.
     */
    View.OnClickListener negativeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(RESULT_CANCELED, null);
            finish();
        }
    };

    private void getCardInfo(){
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The connect message is shown again while card info loads.
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                dismissProgressDialog();

                // Kept for checkPinBlockForPc, which sends its RSA-encrypted form to the server.
                cardInfoObj = cardInfo;

                //get CardInfo success, then start to check pin block
                checkPinBlock();
            }

            @Override
            public void getCardInfoFail(String errMsg) {
                dismissProgressDialog();

                showErrorDialog(errMsg, negativeOnClickListener);
            }
        }.execute();
    }

    /**
     * Called after card info loads and again whenever a child screen asks for re-evaluation. The
     * block state is therefore always read fresh instead of cached.
     */
    private void checkPinBlock(){
        if(cardMode == CardMode.PLASTIC_CARD){
            checkPinBlockForPc();
        }else {
            checkPinBlockForVc();
        }
    }

    /**
     * goToPinBlock, goToPinCheck and goToPinReset each pick the PC or VC screen by cardMode. The
     * PC and VC screens share the same request code, so onActivityResult needs no card-mode
     * branch.
     */
    private void goToPinBlock(){
        if(cardMode == CardMode.PLASTIC_CARD){
            goToPinBlockPc();
        }else {
            goToPinBlockVc();
        }
    }
    private void goToPinCheck(){
        if(cardMode == CardMode.PLASTIC_CARD){
            goToPinCheckPc();
        }else {
            goToPinCheckVc();
        }
    }
    private void goToPinReset(){
        if(cardMode == CardMode.PLASTIC_CARD){
            goToPinResetPc();
        }else {
            goToPinResetVc();
        }
    }

    /**
     * Request codes other than the three PIN codes are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_PIN_CONTROLLER_PIN_CHECK){
            // Recorded before acting, so a reset launched from here can return to the check
            // screen.
            previousClass = CLASS_PIN_CHECK;

            if(resultCode == RESULT_OK){
                // The token is passed back to the caller unchanged.
                String pinToken = data.getStringExtra(KEY_PIN_TOKEN);

                returnPreviousActivityWithPinToken(pinToken);
            }else if(resultCode == RESULT_CODE_USER_EXIT) {
                userExit();
            }else if(resultCode == RESULT_CODE_GO_TO_PIN_RESET){
                goToPinReset();
            }else if(resultCode == RESULT_CODE_GO_TO_PIN_BLOCK){
                goToPinBlock();
            }else{
                // Any other code, including RESULT_CANCELED, re-runs the block check. For example,
                // the check screen returns 0: that is not -1, 33, 34 or 35, so checkPinBlock runs.
                checkPinBlock();
            }
        }else if(requestCode == REQUEST_CODE_PIN_CONTROLLER_PIN_BLOCK){
            // From the block screen only RESULT_OK and the reset code continue the flow. Every
            // other code, including RESULT_CODE_USER_EXIT, ends with userExit.
            previousClass = CLASS_PIN_BLOCK;

            if(resultCode == RESULT_OK){
                checkPinBlock();
            }else if(resultCode == RESULT_CODE_GO_TO_PIN_RESET){
                goToPinReset();
            }else {
                userExit();
            }
        }else if(requestCode == REQUEST_CODE_PIN_CONTROLLER_PIN_RESET){

            // previousClass is not changed here, so a reset that does not succeed returns to the
            // screen that opened it. For example: check returns 34, reset opens, reset returns 0,
            // previousClass is CLASS_PIN_CHECK, and goToPinCheck runs.
            if(resultCode == RESULT_OK){
                checkPinBlock();
            }else if(previousClass.equals(CLASS_PIN_BLOCK)){
                goToPinBlock();
            }else if(previousClass.equals(CLASS_PIN_CHECK)){
                goToPinCheck();
            }else {
                userExit();
            }
        }
    }

    /**
     * Finishes this activity, handing the token from the check screen back under the same
     * KEY_PIN_TOKEN extra.
     */
    private void returnPreviousActivityWithPinToken(String pinToken){
        Intent intent = new Intent();
        intent.putExtra(KEY_PIN_TOKEN, pinToken);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void userExit(){
        setResult(RESULT_CANCELED, null);
        finish();
    }

    private void checkPinBlockForPc(){
        // The server task receives the encrypted card info from cardInfoObj. It then reports
        // through onPcPinBlocked, onPcPinNotBlocked or onPcPinBlockCheckFail.
        new CheckPcPinBlockAsyncTask(manager, cardInfoObj.getRsaEncryptedCardInfoV2()){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 cardInfoResult) {
                // The loading dialog is dismissed before the result reaches the superclass's
                // onPostExecute.
                dismissProgressDialog();

                super.onPostExecute(cardInfoResult);
            }

            @Override
            public void onPcPinBlocked() {
                goToPinBlock();
            }

            @Override
            public void onPcPinNotBlocked() {
                goToPinCheck();
            }

            @Override
            public void onPcPinBlockCheckFail(CardInfoResultV2 cardInfoResult){
                try {
                    if (cardInfoResult != null) {
                        String apiErrMsg = "";
                        // Locale.CHINESE prints as "zh", so every default locale whose string
                        // starts with "zh", such as zh_TW, uses the Chinese server message.
                        boolean isChinese = Locale.getDefault().toString().startsWith(Locale.CHINESE.toString());
                        if (isChinese) {
                            apiErrMsg = cardInfoResult.getChiMsg();
                        } else {
                            apiErrMsg = cardInfoResult.getEngMsg();
                        }
                        String detailsErrMsg = cardInfoResult.getInternalMsg();

                        // The listed codes, SUCCESS included, show the server message as-is with
                        // the internal message as details. Unlike the default branch, they do not
                        // replace an empty message.
                        switch (cardInfoResult.getResultCode()) {
                            case REJECTED_BY_FD:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case SUCCESS:
                            case UNEXPECTED_ERROR:
                            case INVALID_CARD_TIER:
                            case FORCE_UPDATE_MSISDN:
                            case BAD_REQUEST:
                            case NOT_FOUND:
                            case PSG_NO_RESPONSE:
                            case PROFILE_NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                Log.e("testing", "Call CardInfo API fail");
                                showErrorDialog(apiErrMsg, "Call CardInfo API fail\nserver msg= " + detailsErrMsg, negativeOnClickListener);
                                break;
                            // The three network failures show local strings and ignore the
                            // server's text.
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, negativeOnClickListener);
                                break;
                            case SOCKET_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), negativeOnClickListener);
                                break;
                            case CONNECTION_TIMEOUT:
                                showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), negativeOnClickListener);
                                break;
                            default:
                                // Unlisted codes fall back to the generic API error when the
                                // server sent no message.
                                if(apiErrMsg == null || apiErrMsg.equals("")){
                                    apiErrMsg = getString(R.string.dialog_error_general_api_default_error);
                                }
                                Log.e("testing", "Call CardInfo API fail");
                                showErrorDialog(apiErrMsg, "Call CardInfo API fail\nserver msg= " + detailsErrMsg, negativeOnClickListener);
                                break;
                        }
                    } else {
                        //if return null, generic error message
                        Log.e("testing", "CardInfoResult return null");
                        showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", negativeOnClickListener);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.d("testing", "CardInfoTask, onPostExecute, catch");
                    showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), negativeOnClickListener);
                }
            }
        }.execute();
    }

    private void goToPinCheckPc(){
        Intent intent = new Intent(thisContext, PinCheckPcV2Activity.class);
        startActivityForResult(intent, REQUEST_CODE_PIN_CONTROLLER_PIN_CHECK);
    }
    private void goToPinBlockPc(){
        Intent intent = new Intent(thisContext, PinBlockPcV2Activity.class);
        startActivityForResult(intent, REQUEST_CODE_PIN_CONTROLLER_PIN_BLOCK);
    }
    private void goToPinResetPc(){
        Intent intent = new Intent(thisContext, PinResetPcV2Activity.class);
        startActivityForResult(intent, REQUEST_CODE_PIN_CONTROLLER_PIN_RESET);
    }

    private void checkPinBlockForVc(){
        // The card state comes from the controller off the UI thread. The decision below runs on
        // the UI thread.
        new CheckMPPCardStateTask(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(Integer mppState) {
                super.onPostExecute(mppState);

                // States 0, 2 and 4 defer to the PIN retry count: 3 retries open the check screen,
                // 0 opens the block screen. State 1 always opens the block screen. States 3 and
                // 32768 show an error. Any other state opens no screen.
                if(mppState != null) {
                    switch (mppState) {
                        // card states that go on to the PIN retry count check
                        case 0:
                        case 2:
                        case 4:
                            //check if mppPinRetryCount > 0.
                            if(mppController.getMPPPINRetryCount() > 0){
                                goToPinCheck();
                            }else{
                                goToPinBlock();
                            }
                            break;
                        case 1:
                            goToPinBlock();
                            break;
                        case 3:
                        case 32768:
                            // finish is called without setResult, so the caller gets Android's
                            // default RESULT_CANCELED.
                            showErrorDialog(R.string.pin_validate_card_error_msg, "CheckMPPCardStateTask return null", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }else{
                    Log.e("testing", "CheckMPPCardStateTask return null");
                    showErrorDialog(R.string.dialog_error_general_se_error_mpp, "CheckMPPCardStateTask return null", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }

                // The loading dialog is dismissed on every path, after the next screen or error
                // dialog has been started.
                dismissProgressDialog();
            }
        }.execute();


    }

    private void goToPinCheckVc(){
        Intent intent = new Intent(thisContext, PinCheckVcV2Activity.class);
        startActivityForResult(intent, REQUEST_CODE_PIN_CONTROLLER_PIN_CHECK);
    }
    private void goToPinBlockVc(){
        Intent intent = new Intent(thisContext, PinBlockVcV2Activity.class);
        startActivityForResult(intent, REQUEST_CODE_PIN_CONTROLLER_PIN_BLOCK);
    }
    private void goToPinResetVc(){
        Intent intent = new Intent(thisContext, PinResetVcV2Activity.class);
        startActivityForResult(intent, REQUEST_CODE_PIN_CONTROLLER_PIN_RESET);
    }

    /**
     * An inner class, so doInBackground can reach the activity's manager and mppController fields.
     */
    private class CheckMPPCardStateTask extends AsyncTask<Void, Void, Integer>{

        @Override
        protected Integer doInBackground(Void... voids) {
            return manager.getMPPCardState(mppController);
        }
    }
}
