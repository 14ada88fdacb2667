package com.dortenor.tapandgo.activity.manager.ptom;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.billpayment.BillPaymentEnterPINActivityManagerImpl;
import com.dortenor.tapandgo.api.DoPaymentAPI;
import com.dortenor.tapandgo.api.model.DoPaymentResult;

import javax.inject.Inject;

/**
 * A merchant's payment is fetched, signed and paid for as a bill payment is; only the payment call
 * (no QR code) and the SIM PIN check differ.
 */
public class MerchantPaymentInfoActivityManagerImpl extends BillPaymentEnterPINActivityManagerImpl implements MerchantPaymentInfoActivityManager {

    @Inject
    public MerchantPaymentInfoActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public DoPaymentResult callDoPaymentAPI(String encryptedCardInfo, String paymentInfoId, String payInitiator, String sdkVer,
            String payInfoSign, String rsaEncryptedPin) {
        return new DoPaymentAPI(encryptedCardInfo, paymentInfoId, payInitiator, sdkVer, payInfoSign, rsaEncryptedPin).callAPI(context);
    }
}
