/*
 * Declares the pay-now screen's controller operations: PAN and card state, resetting the payment
 * timer and cancelling. It also covers reading transaction info from the controller or from an
 * intent, and it does not extend AbstractActivityManager.
 */
package com.dortenor.tapandgo.fragment.manager;

import android.content.Intent;

import com.dortenor.tapandgo.activity.PayNowActivity;
import com.dortenor.tapandgo.mpp.CustomEngineContextInfo;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

public interface PayNowActivityManager {

    /**
     * Takes the MPPController interface, unlike the other methods, which need MPPControllerImpl.
     */
    String getMPPPAN(MPPController mppController);

    Integer getMPPCardState(MPPControllerImpl mppController, boolean hardwareState);

    void resetPaymentTimer(MPPControllerImpl mppController);

    void cancelPayment(MPPControllerImpl mppController, PayNowActivity payNowActivity);

    CustomEngineContextInfo getPaymentTransactionInfo(MPPControllerImpl mppController);

    CustomEngineContextInfo getPaymentTransactionInfoFromIntent(Intent intent);
}
