/*
 * Checks that the card may pay before opening MerchantPaymentInfoActivity for a request received
 * from MerchantPaymentInAppActivity. onCreate reads the serialized P2mPaymentReq and branches on
 * the inherited cardMode. A plastic card goes straight to the info screen; virtual modes start the
 * inherited step runner at CHECK_PIN_STATUS, whose successes come back through doNextStep and
 * chain on to CHECK_VIRTUAL_CARD_BLOCKED. A blocked card opens PINValidationControllerActivity,
 * and an OK reply repeats the block check while any other reply cancels. Failures go to
 * showPaymentErrorDialog with a signed P2mPaymentResult, and the info screen's reply is passed
 * straight back.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.PINValidationControllerActivity;
import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager;
import com.dortenor.tapandgo.activity.startpage.AbstractStartPageActivity;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.ptom.P2mPaymentReq;
import com.dortenor.tapandgo.ptom.P2mPaymentResult;
import com.dortenor.tapandgo.ptom.P2mSdkResultCode;
import com.dortenor.tapandgo.ptom.P2mUtilities;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.model.BasePinStatus;
import com.dortenor.tapandgo.utilities.CheckPcPinBlockAsyncTask;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import java.util.Locale;

public class MerchantPaymentPrepareActivity extends AbstractStartPageActivity {

    /**
     * Request codes for the two child screens; onActivityResult tells their replies apart by these
     * values, so they must stay distinct.
     */
    private final static int REQUEST_CODE_GO_TO_PIN_BLOCK = 5001;
    private final static int REQUEST_CODE_GO_TO_PAYMENT_INFO = 5002;

    /**
     * Read from the launching intent only in a fresh onCreate and not saved in instance state. It
     * is forwarded to the info screen and supplies the trade number in error results.
     */
    private P2mPaymentReq requestObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null saved state means the activity was recreated. requestObject is not restored,
        // so the flow does not resume; it ends with REQUEST_TERMINATED and no trade number.
        if (savedInstanceState == null) {
            Log.d("testing", "MerchantPaymentPrepareActivity, onCreate");

            requestObject = getPaymentRequestFromIntent(getIntent());
            if (requestObject != null) {

                switch (cardMode){
                    case PLASTIC_CARD:
                        goToMerchantPaymentInfoPage();
                        break;
                    case VIRTUAL_CARD:
                    case VIRTUAL_PLASTIC_CARD:
                        doStartAppSteps(StartAppStep.CHECK_PIN_STATUS);
                        break;
                }
            } else {
                // requestObject is null on this branch, so the error result carries no merchant
                // trade number.
                showPaymentErrorDialog(R.string.dialog_error_general_app_error, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_UNKNOWN_ERROR, requestObject));
            }
        } else
            showPaymentErrorDialog(R.string.dialog_error_general_app_error, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_REQUEST_TERMINATED, null));

    }

    /**
     * Returns null when the intent or its extras are missing or the key is absent; a value of
     * another Serializable type under that key would make the cast throw ClassCastException.
     */
    private P2mPaymentReq getPaymentRequestFromIntent(Intent intent) {

        if (intent != null && intent.getExtras() != null)
            return (P2mPaymentReq) intent.getExtras().getSerializable("paymentRequestObject");
        else
            return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_GO_TO_PIN_BLOCK:

                // RESULT_OK from the PIN screen leads to a fresh block check: plastic cards run
                // CHECK_PLASTIC_CARD_BLOCKED, and virtual modes re-run the inherited currentStep.
                // Any other result, including pressing back, cancels the whole payment.
                if (resultCode == RESULT_OK) {
                    // need to reset PIN/password
                    // check card status again

                    switch (cardMode) {
                        case PLASTIC_CARD:
                            doStartAppSteps(StartAppStep.CHECK_PLASTIC_CARD_BLOCKED);
                            break;
                        case VIRTUAL_CARD:
                        case VIRTUAL_PLASTIC_CARD:
                            doStartAppSteps(currentStep);
                            break;
                    }

                } else {
                    // don't reset pw
                    Log.d("testing", "MerchantPaymentPrepareActivity, onActivityResult, back from pin block without resetting pw");
                    setResult(RESULT_CANCELED);
                    finish();
                }

                break;
            // The info screen's result code and data are relayed unchanged, and
            // MerchantPaymentInAppActivity in turn relays them to its own caller.
            case REQUEST_CODE_GO_TO_PAYMENT_INFO:
                Log.d("testing", "MerchantPaymentPrepareActivity, onActivityResult, return from MerchantPaymentInfoActivity");
                setResult(resultCode, data);
                finish();
                break;

        }

    }

    /**
     * Called after a step succeeds, with that step's output in successBundle. Only
     * CHECK_PIN_STATUS can set nextStep. The two blocked checks navigate away and leave it null,
     * so the "nextStep is null" log also appears on those normal endings and after error dialogs.
     */
    @Override
    protected void doNextStep(Bundle successBundle) {
        Log.d("testing", "MerchantPaymentPrepareActivity, doNextStep, currentStep = " + currentStep);
        if (currentStep != null) {
            StartAppStep nextStep = null;
            switch (currentStep) {
                case CHECK_PIN_STATUS:
                    BasePinStatus.PinStatus1 pinStatus = (BasePinStatus.PinStatus1) successBundle.getSerializable("CHECK_PIN_STATUS_PIN_STATUS_KEY");
                    if (pinStatus != null) {
                        // NOT_SET stops with PIN_NOT_INITIALIZED. Every other status, BLOCKED
                        // included, moves on to CHECK_VIRTUAL_CARD_BLOCKED, whose flag decides
                        // whether the PIN block page opens.
                        switch (pinStatus) {
                            case NOT_SET:
                                Log.v("testing", "MerchantPaymentPrepareActivity, CHECK_PIN_STATUS, PIN not initialized");
                                showPaymentErrorDialog(R.string.activity_remote_payment_launch_error, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PIN_NOT_INITIALIZED, requestObject));
                                break;
                            case NOT_VERIFIED:
                            case VERIFIED:
                            case BLOCKED:
                                Log.v("testing", "MerchantPaymentPrepareActivity, CHECK_PIN_STATUS, PIN  initialized");
                                nextStep = StartAppStep.CHECK_VIRTUAL_CARD_BLOCKED;
                                break;
                        }
                    } else {
                        Log.v("testing", "MerchantPaymentPrepareActivity, CHECK_PIN_STATUS, pinStatus null");
                        showPaymentErrorDialog(R.string.dialog_error_general_se_error_pin, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_GET_PIN_STATUS_FAIL, requestObject));
                    }
                    break;
                case CHECK_VIRTUAL_CARD_BLOCKED:
                    // getBoolean returns false for a missing key, so an absent flag counts as not
                    // blocked and opens the info page.
                    if (successBundle.getBoolean("CHECK_VIRTUAL_CARD_BLOCKED_IS_BLOCKED_KEY")) {
                        goToPinBlockPage();
                    } else {
                        goToMerchantPaymentInfoPage();
                    }
                    break;
                case CHECK_PLASTIC_CARD_BLOCKED:
                    if (successBundle.getBoolean("CHECK_PLASTIC_CARD_BLOCKED_IS_BLOCKED_KEY")) {
                        goToPinBlockPage();
                    } else {
                        goToMerchantPaymentInfoPage();
                    }
                    break;
            }

            // Example: PIN status VERIFIED sets nextStep to CHECK_VIRTUAL_CARD_BLOCKED, which runs
            // here. Its success comes back into doNextStep, and a false blocked flag opens the
            // info page with nextStep left null.
            if (nextStep != null) {
                doStartAppSteps(nextStep);
            } else {
                Log.e("testing", "MerchantPaymentPrepareActivity, doNextStep, nextStep is null");
            }
        } else {
            Log.e("testing", "MerchantPaymentPrepareActivity, doNextStep, currentStep is null");
            showPaymentErrorDialog(R.string.dialog_error_general_app_error, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_UNKNOWN_ERROR, requestObject));
        }

    }

    private void goToPinBlockPage() {
        Log.d("testing", "MerchantPaymentPrepareActivity, goToPinBlockPage");
        // Opens the PIN validation controller directly at its PIN_BLOCK step; the reply returns
        // under REQUEST_CODE_GO_TO_PIN_BLOCK.
        Intent i = new Intent(thisContext, PINValidationControllerActivity.class);
        i.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_BLOCK);
        startActivityForResult(i, REQUEST_CODE_GO_TO_PIN_BLOCK);
    }

    private void goToMerchantPaymentInfoPage() {
        Log.d("testing", "MerchantPaymentPrepareActivity, goToMerchantPaymentInfoPage");
        Intent i = new Intent(thisContext, MerchantPaymentInfoActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("paymentRequestObject", requestObject);
        i.putExtras(mBundle);
        startActivityForResult(i, REQUEST_CODE_GO_TO_PAYMENT_INFO);
    }

    /**
     * Builds the error result for the caller: the trade number only when a request is given, the
     * result code as the enum's string, and an English message for that code. The sign comes last
     * because it is generated from the already filled result, so it must follow the other fields.
     */
    private P2mPaymentResult createPaymentResult(P2mSdkResultCode resultCode, P2mPaymentReq req) {
        P2mPaymentResult result = new P2mPaymentResult();
        if (req != null)
            result.setMerTradeNo(req.getMerTradeNo());
        result.setResultCode(resultCode.toString());

        result.setMsg(P2mUtilities.getPaymentResultMessageEn(thisContext, resultCode));
        result.setSign(P2mUtilities.generatePaymentResultSign(result));
        return result;
    }

    private void checkPlasticCardBlocked() {
        final StartPageActivityManager manager = getManager();
        MPPController mppController = getMPPController();
        // Two chained async tasks: first fetch the plastic card info, then pass its
        // getRsaEncryptedCardInfoV2 value to CheckPcPinBlockAsyncTask. The block decision is made
        // in onPostExecute.
        new GetCardInfoAsyncTask(thisContext, manager, CardMode.PLASTIC_CARD, mppController) {

            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                new CheckPcPinBlockAsyncTask(manager, cardInfo.getRsaEncryptedCardInfoV2()) {
                    @Override
                    protected void onPostExecute(CardInfoResultV2 result) {
                        super.onPostExecute(result);
                        if (result != null) {
                            String messageDefaultByLang;

                            // Locale.CHINESE prints as "zh", so any Chinese default locale such as
                            // zh_TW uses the Chinese server message; all other locales use the
                            // English one.
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                messageDefaultByLang = result.getChiMsg();
                            } else {
                                messageDefaultByLang = result.getEngMsg();
                            }

                            String messageDisplay;
                            String messageInternal = result.getInternalMsg();
                            // SUCCESS, the two timeouts and NO_INTERNET return early; the timeouts
                            // map to the API timeout code and NO_INTERNET to the API error code.
                            // The listed business errors use the localized server message as is.
                            // Any other code falls back to the generic API error text when that
                            // message is null or empty.
                            switch (result.getResultCode()) {
                                case SUCCESS:
                                    Log.d("testing", "result.getPcCardBlockCode() " + result.getPcCardBlockCode());
                                    Log.d("testing", "result.getPcCardStatus() " + result.getPcCardStatus());
                                    // A block code equal to "Q", in either letter case, opens the
                                    // PIN block page; any other or null code proceeds to the info
                                    // page.
                                    if (result.getPcCardBlockCode() != null && result.getPcCardBlockCode().equalsIgnoreCase("Q")) {
                                        goToPinBlockPage();
                                    } else {
                                        goToMerchantPaymentInfoPage();
                                    }
                                    return;

                                case CONNECTION_TIMEOUT:
                                    showPaymentErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CALL_GETCARDINFO_API_TIMEOUT, null));
                                    return;

                                case SOCKET_TIMEOUT:
                                    showPaymentErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CALL_GETCARDINFO_API_TIMEOUT, null));
                                    return;
                                case NO_INTERNET:
                                    showPaymentErrorDialog(R.string.dialog_error_not_connected, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CALL_GETCARDINFO_API_ERROR, null));
                                    return;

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
                                    messageDisplay = messageDefaultByLang;
                                    break;

                                default:
                                    if (messageDefaultByLang == null || messageDefaultByLang.equals("")) {
                                        messageDisplay = getString(R.string.dialog_error_general_api_default_error);
                                    } else {
                                        messageDisplay = messageDefaultByLang;
                                    }
                                    break;
                            }
                            messageInternal = "Call CardInfo API fail";
                            Log.e("testing", messageInternal);
                            // Reached only by codes that break out of the switch; each is reported
                            // with CALL_GETCARDINFO_API_ERROR and no trade number.
                            showPaymentErrorDialog(messageDisplay, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CALL_GETCARDINFO_API_ERROR, null));
                        } else {
                            String messageInternal = "CardInfoResultV2 return null";
                            // A null result calls the failure hook, which has an empty body here.
                            // It then shows the plain error dialog instead of
                            // showPaymentErrorDialog, so no payment result is built on this path.
                            onPcPinBlockCheckFail(null);
                            Log.e("testing", messageInternal);
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", null);
                        }
                    }

                    // The three block callbacks have empty bodies; all decisions are made in
                    // onPostExecute above.
                    @Override
                    public void onPcPinBlocked() {

                    }

                    @Override
                    public void onPcPinNotBlocked() {

                    }

                    @Override
                    public void onPcPinBlockCheckFail(CardInfoResultV2 result) {

                    }
                }.execute();

            }

            @Override
            public void getCardInfoFail(String message) {
                // On card info failure the given message is shown, and the button finishes the
                // activity without setting a result here.
                showErrorDialog(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }.execute();
    }
}
