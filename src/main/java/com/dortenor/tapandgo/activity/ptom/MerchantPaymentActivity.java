/*
 * Takes a merchant payment request, either from another app through an action intent or from a web
 * link through a custom URI. It runs the request through a chain of start-up checks and hands a
 * validated request to the prepare screen, then passes that screen's result back to the caller.
 * onCreate starts the chain at the app-version check, and each finished step comes back through
 * doNextStep, which picks the next StartAppStep and calls doStartAppSteps again. The request is
 * parsed and validated only once the root check is done. Failures build a signed P2mPaymentResult
 * and show it through showPaymentErrorDialog.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.CheckCardRecordActivity;
import com.dortenor.tapandgo.activity.startpage.AbstractStartPageActivity;
import com.dortenor.tapandgo.ptom.P2mPayInitiator;
import com.dortenor.tapandgo.ptom.P2mPaymentReq;
import com.dortenor.tapandgo.ptom.P2mPaymentReqImpl;
import com.dortenor.tapandgo.ptom.P2mPaymentResult;
import com.dortenor.tapandgo.ptom.P2mSdkResultCode;
import com.dortenor.tapandgo.ptom.P2mUtilities;
import com.dortenor.tapandgo.simcard.model.BasePinStatus;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;

public class MerchantPaymentActivity extends AbstractStartPageActivity {

    /**
     * The accepted request, assigned only when validateRequestIntent succeeds; until then it is
     * null, so error results built from it carry no merchant trade number.
     */
    private P2mPaymentReq requestObject;
    /**
     * Raw requests parsed from each entry route, kept even when validation fails so that error
     * results can still carry their trade number.
     */
    private P2mPaymentReq appReq;
    private P2mPaymentReq webReq;
    /**
     * Request code for the card-record lookup; its result decides whether the prepare screen
     * opens.
     */
    private static final int CHECK_CARD_RECORD_ACTIVITY_REQ_CODE = 1000;
    /**
     * Request code for the prepare screen, whose result is relayed to the caller unchanged.
     */
    private static final int MERCHANT_PAYMENT_MERCHANT_PAYMENT_PREPARE_INTENT_REQUEST_CODE = 7004;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initSplashScreen();
        setContentView(R.layout.activity_remote_payment);

        super.onCreate(savedInstanceState);

        // A fresh launch starts the check chain, while a recreated activity does not resume it and
        // reports the request as terminated, with no trade number because none of the request
        // fields is restored from saved state.
        if(savedInstanceState == null) {
            doStartAppSteps(StartAppStep.CHECK_APP_VER);
        } else {
            P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_REQUEST_TERMINATED;
            showPaymentErrorDialog(R.string.merchant_payment_unsuccessful, createPaymentResult(resultCode, null));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("testing", "MerchantPaymentActivity, onActivityResult, requestCode = " + requestCode);
        switch (requestCode){
            case CHECK_CARD_RECORD_ACTIVITY_REQ_CODE:
                if(resultCode == RESULT_OK) {

                    // data is read only for RESULT_OK, and a missing flag counts as false, which
                    // leads to the not-registered error.
                    boolean isCardRegistered = data.getBooleanExtra("CARD_RECORD_ACTIVATE_KEY", false);

                    if(isCardRegistered) {
                        goToMerchantPaymentPrepareActivity();
                    } else {
                        showPaymentErrorDialog(R.string.activity_remote_payment_launch_error, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PAIRED_CARD_NOT_REGISTERTED, requestObject));
                    }

                } else {
                    // Any other result from the card-record screen, including a cancel, is
                    // returned straight to the merchant app with the auto-login-token timeout code
                    // and no dialog.
                    P2mUtilities.returnPaymentResultToMerchantApp(this, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CALL_AUTOLOGINTOKEN_API_TIMEOUT, requestObject));
                }
                break;
            case MERCHANT_PAYMENT_MERCHANT_PAYMENT_PREPARE_INTENT_REQUEST_CODE:
                returnCallbackIntentToMerchantApp(resultCode, data);
                break;
            default:
                // Request codes other than these two are left to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void doNextStep(Bundle extras) {
        // currentStep names the step that just finished, and extras holds its output; steps that
        // show a dialog or launch another activity leave nextStep null, so the chain stops and the
        // null-step log below is expected in those cases.
        Log.d("testing", "MerchantPaymentActivity, doNextStep, currentStep = " + currentStep);
        if(currentStep != null) {
            StartAppStep nextStep = null;

            switch (currentStep) {

                // The version and terms steps advance unconditionally; their extras are not read.
                case CHECK_APP_VER:
                    nextStep = StartAppStep.HANDLE_T_AND_C;
                    break;
                case HANDLE_T_AND_C:
                    nextStep = StartAppStep.CHECK_ROOT;
                    break;
                case CHECK_ROOT:
                    if(extras != null) {
                        // On a rooted device the user is warned, and tapping the dialog validates
                        // the request and resumes the chain at the plastic-card-only check
                        // directly, so a rooted device can still go on.
                        if(extras.getBoolean("CHECK_ROOT_IS_ROOTED_KEY")) {//device rooted
                            Log.e("testing", "MerchantPaymentActivity, doNextStep, CHECK_ROOT, is rooted");
                            showErrorDialog(R.string.activity_start_device_rooted, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (validateRequestIntent(getIntent())) {
                                        doStartAppSteps(StartAppStep.CHECK_PLASTIC_CARD_ONLY_MODE);
                                    }
                                }
                            });

                        } else {

                            // This is where the request is first validated, after the version,
                            // terms and root checks; on failure validateRequestIntent has already
                            // shown its own error, so the chain simply stops.
                            if(validateRequestIntent(getIntent())) {
                                nextStep = StartAppStep.CHECK_PLASTIC_CARD_ONLY_MODE;
                            }
                        }
                    } else {
                        showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                    break;
                case CHECK_PLASTIC_CARD_ONLY_MODE:
                    // A paired plastic card takes the plastic-card route; otherwise the device's
                    // own payment applet must be personalised.
                    if(extras != null) {
                        //has paired plastic card
                        if(extras.getBoolean("CHECK_PLASTIC_CARD_ONLY_MODE_IS_PLASTIC_CARD_PAIRED_KEY")) {
                            //goto check plastic card paired step
                            nextStep = StartAppStep.CHECK_PLASTIC_CARD_PAIRED;
                        } else {
                            //goto check MPP persoed step
                            nextStep = StartAppStep.CHECK_MPP_PERSOED;
                        }

                    } else {
                        Log.e("testing", "StartPageActivity, doNextStep, CHECK_PLASTIC_CARD_ONLY_MODE, bundle is null");
                        P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_UNKNOWN_ERROR;
                        showPaymentErrorDialog(R.string.dialog_error_general_app_error, createPaymentResult(resultCode, requestObject));
                    }
                    break;
                case CHECK_MPP_PERSOED:
                    // From this step on, extras is not null-checked, so these steps rely on the
                    // previous step always supplying a bundle.
                    if(extras.getBoolean("IS_PERSOED_KEY", false)) {
                        //perso MPP successfully -> check physical SIM PIN
                        nextStep = StartAppStep.CHECK_PIN_STATUS;
                    } else {
                        //no perso MPP
                        Log.v("testing", "MerchantPaymentActivity, CHECK_MPP_PERSOED, isPersoed = false");
                        //check user select PC mode flag
                        nextStep = StartAppStep.CHECK_USER_SELECTED_PC_MODE_FLAG;
                    }
                    break;
                case CHECK_USER_SELECTED_PC_MODE_FLAG:
                    //check wallet paired plastic card
                    boolean workAroundFlag = extras.getBoolean("CHECK_PERSO_FAIL_WORK_AROUND_FLAG_KEY");
                    // The stored workaround flag lets a device without a personalised applet fall
                    // back to the plastic-card route; without it the request fails as not
                    // personalised.
                    if(workAroundFlag) {
                        nextStep = StartAppStep.CHECK_PLASTIC_CARD_PAIRED;
                    } else {
                        Log.v("testing", "MerchantPaymentActivity, CHECK_USER_SELECTED_PC_MODE_FLAG, workAroundFlag = false");
                        showPaymentErrorDialog(R.string.activity_remote_payment_launch_error, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_VC_NOT_PERSOED, requestObject));
                    }
                    break;

                case CHECK_PIN_STATUS:
                    // A missing or non-matching value gives null, which is reported below as a PIN
                    // status failure.
                    BasePinStatus.PinStatus1 pinStatus = (BasePinStatus.PinStatus1)extras.getSerializable("CHECK_PIN_STATUS_PIN_STATUS_KEY");
                    if(pinStatus != null){
                        switch (pinStatus){
                            case NOT_SET:
                                Log.v("testing", "MerchantPaymentActivity, CHECK_PIN_STATUS, PIN not initialized");
                                showPaymentErrorDialog(R.string.activity_remote_payment_launch_error, createPaymentResult(P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PIN_NOT_INITIALIZED, requestObject));
                                break;
                            case NOT_VERIFIED:
                            // Every initialised PIN state, including BLOCKED, continues to the
                            // card-record lookup keyed by the IMSI with user id type "VC"; only
                            // NOT_SET stops here.
                            case VERIFIED:
                            case BLOCKED:
                                Log.v("testing", "MerchantPaymentActivity, CHECK_PIN_STATUS, PIN  initialized");
                                String imsi = CommonUtilities.getIMSI(thisContext);
                                checkCardRecord("VC", imsi);
                                break;
                            // Any other status stops the chain without a dialog or result.
                            default:
                                break;
                        }
                    } else {
                        Log.v("testing", "MerchantPaymentActivity, CHECK_PIN_STATUS, pinStatus null");
                        P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_GET_PIN_STATUS_FAIL;
                        showPaymentErrorDialog(R.string.dialog_error_general_se_error_pin, createPaymentResult(resultCode, requestObject));
                    }
                    break;
                case CHECK_PLASTIC_CARD_PAIRED:
                    if(extras.getBoolean("CHECK_PLASTIC_CARD_PAIRED_IS_PLASTIC_CARD_PAIRED_KEY")){
                        //paired with plastic card
                        nextStep = StartAppStep.VERIFY_REGISTER_KEY;
                    } else {
                        Log.e("testing", "MerchantPaymentActivity, doNextStep, CHECK_PLASTIC_CARD_PAIRED not paired");
                        P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CARD_NOT_PAIRED;
                        showPaymentErrorDialog(R.string.activity_remote_payment_launch_error, createPaymentResult(resultCode, requestObject));
                    }
                    break;
                case VERIFY_REGISTER_KEY:
                    // Successful register-key verification looks up the card record by the stored
                    // plastic card serial number with type "PC"; a failure is reported as the card
                    // being paired by another device.
                    if(extras.getBoolean("VERIFY_REGISTER_KEY_IS_VERIFY_REG_KEY_SUCCESS_KEY")) {
                        String serialNum = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfoStorageUtilities.PlasticCardInfo.SERIAL_NUMBER);
                        checkCardRecord("PC", serialNum);
                    } else {
                        Log.e("testing", "MerchantPaymentActivity, doNextStep, VERIFY_REGISTER_KEY not paired");
                        P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_CARD_IS_PAIRED_BY_OTHER_DEVICE;
                        showPaymentErrorDialog(R.string.activity_remote_payment_launch_error, createPaymentResult(resultCode, requestObject));
                    }
                    break;
                case CHECK_FORCE_UPDATE_MSISDN:
                    // This step skips the card-record lookup and opens the prepare screen
                    // directly.
                    goToMerchantPaymentPrepareActivity();
                    break;
            }

            // Only steps that set nextStep continue the chain here; the others have already
            // started an activity or a dialog.
            if(nextStep != null) {
                doStartAppSteps(nextStep);
            } else {
                Log.e("testing", "MerchantPaymentActivity, doNextStep, nextStep is null");
            }

        } else {
            Log.e("testing", "MerchantPaymentActivity, doNextStep, currentStep is null");
            // Without a current step the chain cannot continue, so a general error is shown and
            // the activity finishes on tap.
            showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Returns true only when the intent carries a well-formed request, which is then stored in
     * requestObject; every failing path shows its own dialog (or finishes) and returns false. The
     * app route requires the action com.hktpayment.action.TAP_N_GO_PAY and checks signature, an
     * APP initiator, app id, trade number, payment info id and SDK version in that order; the web
     * route requires scheme tapngomuwallet with host tapngopay and checks signature, a WEB
     * initiator and payment info id only.
     */
    private boolean validateRequestIntent(Intent intent) {
        if(intent != null) {
            String action = intent.getAction();
            String scheme = null;
            String host = null;
            Uri uri = intent.getData();
            if(uri != null) {
                host = uri.getHost();
                scheme = uri.getScheme();
            }

            // The action is tested before the URI, so an intent that matches both routes is
            // treated as an app request.
            if(action != null && action.equals("com.hktpayment.action.TAP_N_GO_PAY")){
                // from app workflow
                appReq = getRequestFromIntent(intent);
                if(appReq != null) {
                    // A bad signature shows a plain error that only finishes the activity, so no
                    // signed result is sent back to the caller.
                    if(!P2mUtilities.isPaymentSignValid(appReq)){
                        showErrorDialog(R.string.merchant_payment_unsuccessful, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        return false;
                    }

                    // An app-route request must declare the APP initiator; WEB or a missing or
                    // unknown value fails with the pay-initiator format code.
                    if(appReq.getPayInitiator() != null && appReq.getPayInitiator().equals(P2mPayInitiator.APP)) {

                        if(P2mUtilities.isAppIdValid(appReq.getAppId())){

                            if(P2mUtilities.isMerTradeNoValid(appReq.getMerTradeNo())){

                                if(P2mUtilities.isPaymentInfoIdValid(appReq.getPaymentInfoId())){

                                    if(P2mUtilities.isSdkVerValid(appReq.getSdkVer())) {

                                        requestObject = appReq;

                                        return true;

                                    } else {
                                        P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_SDK_VER_FORMAT_INCORRECT;
                                        showPaymentErrorDialog(R.string.merchant_payment_unsuccessful, createPaymentResult(resultCode, appReq));
                                    }

                                } else {
                                    P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_PAYMENT_INFO_ID_FORMAT_INCORRECT;
                                    showPaymentErrorDialog(R.string.merchant_payment_unsuccessful, createPaymentResult(resultCode, appReq));
                                }

                            } else {
                                P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_MERCHANT_TRADE_NO_FORMAT_INCORRECT;
                                showPaymentErrorDialog(R.string.merchant_payment_unsuccessful, createPaymentResult(resultCode, appReq));
                            }

                        } else {
                            P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_APP_ID_FORMAT_INCORRECT;
                            showPaymentErrorDialog(R.string.merchant_payment_unsuccessful, createPaymentResult(resultCode, appReq));
                        }

                    } else { // app object pay initiator null or not from "APP"
                        P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_PAY_INITIATOR_FORMAT_INCORRECT;
                        showPaymentErrorDialog(R.string.merchant_payment_unsuccessful, createPaymentResult(resultCode, appReq));
                    }

                } else {
                    Log.e("testing", "MerchantPaymentActivity, validateRequestIntent, unexpected app req parsing error");
                    P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_INTENT_INVALID;
                    // appReq is null on this branch, so the result carries no trade number.
                    showPaymentErrorDialog(R.string.merchant_payment_unsuccessful, createPaymentResult(resultCode, appReq));
                }

            } else if(scheme != null && scheme.equals("tapngomuwallet") && host != null && host.equals("tapngopay")) {
                // from web workflow
                webReq = P2mUtilities.getRequestFromUri(uri);

                if(webReq != null) {

                    if(!P2mUtilities.isPaymentSignValid(webReq)){
                        showErrorDialog(R.string.merchant_payment_unsuccessful, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        return false;
                    }

                    if(webReq.getPayInitiator() != null && webReq.getPayInitiator().equals(P2mPayInitiator.WEB)){

                        if(P2mUtilities.isPaymentInfoIdValid(webReq.getPaymentInfoId())) {

                            requestObject = webReq;

                            return true;

                        } else {
                            // Web-route validation failures only finish the activity on tap and
                            // return no result code.
                            showErrorDialog(R.string.merchant_payment_unsuccessful, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }

                    } else {
                        showErrorDialog(R.string.merchant_payment_unsuccessful, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } else {
                    Log.e("testing", "MerchantPaymentActivity, validateRequestIntent, unexpected web req parsing error");
                    // A web request that cannot be parsed finishes the activity at once, with no
                    // dialog.
                    finish();
                }

            } else {
                Log.e("testing", "MerchantPaymentActivity, validateRequestIntent, unexpected intent format");
                // The intent matched neither the app action nor the web scheme and host.
                P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_INTENT_INVALID;
                showPaymentErrorDialog(R.string.merchant_payment_unsuccessful, createPaymentResult(resultCode, null));
            }
        } else {
            Log.e("testing", "MerchantPaymentActivity, validateRequestIntent, intent is null");
            P2mSdkResultCode resultCode = P2mSdkResultCode.P2M_SDK_WALLET_ERROR_PAYMENT_REQUEST_INTENT_INVALID;
            showPaymentErrorDialog(R.string.merchant_payment_unsuccessful, createPaymentResult(resultCode, null));
        }

        // Reached by every failing branch that does not return early.
        return false;
    }

    /**
     * Returns null only for a null intent; otherwise every field is copied from the string extra
     * of the same name, and a missing extra stays null for the validators to reject. A
     * payInitiator that is not exactly "APP" or "WEB" (case-sensitive) leaves the initiator unset,
     * which validateRequestIntent then rejects.
     */
    private P2mPaymentReq getRequestFromIntent(Intent intent){
        P2mPaymentReqImpl res = null;
        if(intent != null){
            res = new P2mPaymentReqImpl();

            Log.d("testing", "MerchantPaymentActivity, getRequestFromIntent, sdkVer = " + intent.getStringExtra("sdkVer"));
            Log.d("testing", "MerchantPaymentActivity, getRequestFromIntent, payInitiator = " + intent.getStringExtra("payInitiator"));
            Log.d("testing", "MerchantPaymentActivity, getRequestFromIntent, paymentInfoId = " + intent.getStringExtra("paymentInfoId"));
            Log.d("testing", "MerchantPaymentActivity, getRequestFromIntent, merTradeNo = " + intent.getStringExtra("merTradeNo"));
            Log.d("testing", "MerchantPaymentActivity, getRequestFromIntent, appId = " + intent.getStringExtra("appId"));
            Log.d("testing", "MerchantPaymentActivity, getRequestFromIntent, sign = " + intent.getStringExtra("sign"));

            String payInitiatorString = intent.getStringExtra("payInitiator");
            if(payInitiatorString != null) {
                if (payInitiatorString.equals("APP")) {
                    res.setPayInitiator(P2mPayInitiator.APP);
                } else if (payInitiatorString.equals("WEB")) {
                    res.setPayInitiator(P2mPayInitiator.WEB);
                }
            }

            res.setPaymentInfoId(intent.getStringExtra("paymentInfoId"));

            res.setSign(intent.getStringExtra("sign"));

            res.setAppId(intent.getStringExtra("appId"));

            res.setMerTradeNo(intent.getStringExtra("merTradeNo"));

            res.setSdkVer(intent.getStringExtra("sdkVer"));

        }
        return res;
    }

    /**
     * Opens CheckCardRecordActivity without OTP; userIdType is "VC" with the IMSI or "PC" with the
     * plastic card serial number, and the outcome returns to onActivityResult, where only a
     * registered card continues to the prepare screen.
     */
    private void checkCardRecord(String userIdType, String snOrImsi){
        Intent intent = new Intent(thisContext, CheckCardRecordActivity.class);
        intent.putExtra("CHECK_CARD_RECORD_USER_ID_TYPE_KEY", userIdType);
        intent.putExtra("CARD_RECORD_SN_OR_IMSI_KEY", snOrImsi);
        intent.putExtra("CHECK_CARD_RECORD_NEED_OTP_KEY", false);

        startActivityForResult(intent, CHECK_CARD_RECORD_ACTIVITY_REQ_CODE);
    }

    private void goToMerchantPaymentPrepareActivity() {
        Intent intent = new Intent(thisContext, MerchantPaymentPrepareActivity.class);
        Bundle bundle = new Bundle();
        // The prepare screen receives requestObject as a serializable extra under
        // "paymentRequestObject".
        bundle.putSerializable("paymentRequestObject", requestObject);
        intent.putExtras(bundle);
        startActivityForResult(intent, MERCHANT_PAYMENT_MERCHANT_PAYMENT_PREPARE_INTENT_REQUEST_CODE);
    }

    private void returnCallbackIntentToMerchantApp(int resultCode, Intent data) {
        // The result must be set before finish so the caller receives it.
        setResult(resultCode, data);
        finish();
    }

    /**
     * Builds the result with the request's trade number when a request is given, the enum name as
     * the code, and the English message for that code, then signs the filled-in object; the sign
     * is computed from res, so it must stay the last step or later fields would be set after
     * signing.
     */
    private P2mPaymentResult createPaymentResult(P2mSdkResultCode resultCode, P2mPaymentReq req) {
        P2mPaymentResult res = new P2mPaymentResult();

        if(req != null) {
            res.setMerTradeNo(req.getMerTradeNo());
        }
        res.setResultCode(resultCode.toString());
        res.setMsg(P2mUtilities.getPaymentResultMessageEn(thisContext, resultCode));
        res.setSign(P2mUtilities.generatePaymentResultSign(res));

        return res;
    }

}
