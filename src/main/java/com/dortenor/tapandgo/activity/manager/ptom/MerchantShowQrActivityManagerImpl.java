/*
 * Fetches the content of the dynamic payment QR code by sending the encrypted card info and a PIN
 * token in a GetPaymentInfoDynamicQrApiV2 request.
 */
package com.dortenor.tapandgo.activity.manager.ptom;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetPaymentInfoDynamicQrApiV2;
import com.dortenor.tapandgo.api.model.GetPaymentInfoDynamicQrResultV2;

import javax.inject.Inject;

public class MerchantShowQrActivityManagerImpl extends AbstractActivityManagerImpl implements MerchantShowQrActivityManager {

    @Inject
    public MerchantShowQrActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetPaymentInfoDynamicQrResultV2 callGetPaymentInfoDynamicQrApiV2(String encryptedCardInfo, String pinToken) {
        // The pinToken is passed as given, and the third argument is the call-time millisecond
        // clock as a string.
        return new GetPaymentInfoDynamicQrApiV2(encryptedCardInfo, pinToken, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
