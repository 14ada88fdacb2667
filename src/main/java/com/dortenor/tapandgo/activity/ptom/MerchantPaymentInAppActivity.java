/*
 * Handles an in-app QR payment request. onCreate checks the launching intent and, only if it
 * passes, forwards the parsed request to MerchantPaymentPrepareActivity and waits for its reply.
 * validateRequestIntent needs the "QR_PAYMENT" indicator extra and parses a P2mPaymentReq from the
 * intent's data URI. It then checks the signature, the pay initiator and, for accepted initiators,
 * the payment info id. It stores the request only on full success, and
 * goToMerchantPaymentPrepareActivity reads it afterwards, so the two calls must run in that order.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.ptom.P2mPayInitiator;
import com.dortenor.tapandgo.ptom.P2mPaymentReq;
import com.dortenor.tapandgo.ptom.P2mUtilities;

public class MerchantPaymentInAppActivity extends AbstractMPPActivity {

    private P2mPaymentReq requestObject;

    /**
     * Tags the launch of MerchantPaymentPrepareActivity so that onActivityResult can recognize its
     * reply; the same constant must be used in both places.
     */
    private final static int MERCHANT_PAYMENT_IN_APP_MERCHANT_PAYMENT_PREPARE_INTENT_REQUEST_CODE = 7001;

    /**
     * onCreate(), parse and verify request, if request is invalid,
     * show corresponding error dialog.
     *
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showProgressDialog("",getString(R.string.dialog_progress_loading));

        // A false return means an error dialog is already showing and its button will finish the
        // activity, so nothing more is started here.
        if (validateRequestIntent(getIntent()))
            goToMerchantPaymentPrepareActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("testing", "MerchantPaymentInAppActivity, onActivityResult, requestCode = " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only the prepare screen's request code is handled: its result code and data become this
        // activity's result unchanged, then the activity finishes; any other request code is
        // ignored.
        switch (requestCode){
            case MERCHANT_PAYMENT_IN_APP_MERCHANT_PAYMENT_PREPARE_INTENT_REQUEST_CODE:
                setResult(resultCode, data);
                finish();
                break;
        }
    }

    /**
     * Returns true only when every check passes. Each failure branch shows an error dialog whose
     * button finishes the activity, then returns false. The dialog text names the failed check and
     * the offending value, e.g. "indi:" followed by the indicator.
     */
    private boolean validateRequestIntent(Intent intent) {

        if (intent != null) {
            String indicator = intent.getStringExtra("MERCHANT_PAYMENT_IN_APP_INDICATOR_EXTRA_KEY");
            if (indicator != null && indicator.equals("QR_PAYMENT")) {
                // A null return here, meaning no data or unparseable data, leads to the "req ==
                // null" branch below.
                P2mPaymentReq req = P2mUtilities.getRequestFromUri(intent.getData());

                if (req != null) {
                    Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, req.getSdkVer = " + req.getSdkVer());
                    Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, req.getPayInitiator = " + req.getPayInitiator());
                    Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, req.getPaymentInfoId = " + req.getPaymentInfoId());
                    Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, req.getMerTradeNo = " + req.getMerTradeNo());
                    Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, req.getAppId = " + req.getAppId());
                    Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, req.getSign = " + req.getSign());

                    // The signature is checked first, so a request that fails it is rejected
                    // whatever its initiator.
                    if (P2mUtilities.isPaymentSignValid(req) == false) {
                        Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, invalid signature");
                        showErrorDialog("2131559204 ;isPaymentSignValid:" + req, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        return false;
                    }

                    // Only the WEB, WALLET, CUSAMOUNT and INPUTAMT initiators are accepted; a null
                    // initiator or any other value goes to the "invalid pay initiator" branch. For
                    // accepted ones the payment info id must also pass isPaymentInfoIdValid.
                    if (req.getPayInitiator() != null && (req.getPayInitiator().equals(P2mPayInitiator.WEB)
                            || req.getPayInitiator().equals(P2mPayInitiator.WALLET)
                            || req.getPayInitiator().equals(P2mPayInitiator.CUSAMOUNT)
                            || req.getPayInitiator().equals(P2mPayInitiator.INPUTAMT))) {
                        if (P2mUtilities.isPaymentInfoIdValid(req.getPaymentInfoId()) == false) {
                            Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, invalid payment info id");
                            showErrorDialog("2131559204;isPaymentInfoIdValid :" + req.getPaymentInfoId(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            return false;
                        }
                    } else {
                        Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, invalid pay initiator");
                        showErrorDialog("2131559204 ;getPayInitiator:" + req.getPayInitiator(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        return false;
                    }
                    // Reached only after signature, initiator and payment info id have all passed;
                    // storing the request here is what gives goToMerchantPaymentPrepareActivity a
                    // non-null request.
                    requestObject = req;
                    return true;
                } else {
                    Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, unexpected web req parsing error");
                    showErrorDialog("2131559204; req == null", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    return false;
                }
            } else {
                // Also taken when the extra is missing, since a null indicator fails the first
                // test; the dialog then shows "null" as the indicator.
                Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, unexpected intent format");
                showErrorDialog("2131559204; indi:" + indicator, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return false;
            }

        } else {
            Log.e("testing", "MerchantPaymentInAppActivity, validateRequestIntent, intent is null");
            showErrorDialog("2131559204; intent  == null", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return false;
        }
    }

    /**
     * Passes the validated request as a Serializable under "paymentRequestObject", the key that
     * getPaymentRequestFromIntent in MerchantPaymentPrepareActivity reads; startActivityForResult
     * routes its reply to onActivityResult.
     */
    private void goToMerchantPaymentPrepareActivity() {
        Intent i = new Intent(thisContext, MerchantPaymentPrepareActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("paymentRequestObject", requestObject);
        i.putExtras(mBundle);
        startActivityForResult(i, MERCHANT_PAYMENT_IN_APP_MERCHANT_PAYMENT_PREPARE_INTENT_REQUEST_CODE);
    }
}
