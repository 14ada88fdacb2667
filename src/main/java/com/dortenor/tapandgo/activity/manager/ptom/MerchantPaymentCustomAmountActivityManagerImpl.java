/*
 * Builds the static QR merchant lookup from its four arguments and a timestamp. Everything else
 * this interface declares is inherited unchanged.
 */
package com.dortenor.tapandgo.activity.manager.ptom;

import android.content.Context;

import com.dortenor.tapandgo.api.GetPaymentInfoForStaticQrApiV2;
import com.dortenor.tapandgo.api.model.GetPaymentInfoForStaticQrResultV2;

import javax.inject.Inject;

/**
 * The order and balance calls are the ones the enter-info screen makes.
 */
public class MerchantPaymentCustomAmountActivityManagerImpl extends MerchantPaymentEnterInfoActivityManagerImpl
        implements MerchantPaymentCustomAmountActivityManager {

    @Inject
    public MerchantPaymentCustomAmountActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetPaymentInfoForStaticQrResultV2 callGetPaymentInfoAPI(String encryptedCardInfo, String appId, String qrText, String qrSign) {
        // The QR text and its signature are passed as given after the card info and appId, with
        // the call-time millisecond string last.
        return new GetPaymentInfoForStaticQrApiV2(encryptedCardInfo, appId, qrText, qrSign,
                String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
