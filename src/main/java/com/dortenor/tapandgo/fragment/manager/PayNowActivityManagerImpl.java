/*
 * Forwards each pay-now call to the MPPControllerImpl passed in and holds no controller itself, so
 * the caller picks the controller on every call. Transaction info is wrapped in
 * CustomEngineContextInfo, and completion info is read back from an intent extra.
 */
package com.dortenor.tapandgo.fragment.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortenor.tapandgo.activity.PayNowActivity;
import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.mpp.CustomEngineContextInfo;
import com.dortenor.tapandgo.mpp.MPPViewController;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import javax.inject.Inject;

public class PayNowActivityManagerImpl extends AbstractActivityManagerImpl implements PayNowActivityManager {

    @Inject
    public PayNowActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public Integer getMPPCardState(MPPControllerImpl mppController, boolean hardwareState) {
        // hardwareState is passed on as is; this class does not act on it.
        return mppController.getMPPCardState(hardwareState);
    }

    @Override
    public void resetPaymentTimer(MPPControllerImpl mppController) {
        mppController.resetPaymentTimer();
    }

    @Override
    public void cancelPayment(MPPControllerImpl mppController, PayNowActivity payNowActivity) {
        mppController.cancelPayment(payNowActivity);
    }

    @Override
    public CustomEngineContextInfo getPaymentTransactionInfo(MPPControllerImpl mppController) {
        // Wraps the controller's current info in a new CustomEngineContextInfo on every call.
        return new CustomEngineContextInfo(mppController.getPaymentTransactionInfo());
    }

    /**
     * The info MPPViewController attaches when it brings the screen back at the end of a payment.
     */
    @Override
    public CustomEngineContextInfo getPaymentTransactionInfoFromIntent(Intent intent) {
        // A null intent gives a null bundle instead of a NullPointerException, and getBundleExtra
        // gives null when the key is absent.
        Bundle bundle = intent == null ? null : intent.getBundleExtra(MPPViewController.TRANSACTION_COMPLETE_INTENT_BUNDLE_KEY);
        // Without a bundle the result is null; otherwise the value under the info key is cast, and
        // an absent key also gives null.
        return bundle == null ? null
                : (CustomEngineContextInfo) bundle.getSerializable(MPPViewController.TRANSACTION_COMPLETE_BUNDLE_TRANSACTION_INFO_KEY);
    }
}
