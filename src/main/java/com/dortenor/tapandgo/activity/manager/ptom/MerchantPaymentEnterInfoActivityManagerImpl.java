/*
 * Turns an entered amount into a static QR order by building a MakeOrderForStaticQrApiV2 request.
 * The balance call its interface declares is inherited rather than written here.
 */
package com.dortenor.tapandgo.activity.manager.ptom;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.MakeOrderForStaticQrApiV2;
import com.dortenor.tapandgo.api.model.MakeOrderForStaticQrResultV2;

import javax.inject.Inject;

public class MerchantPaymentEnterInfoActivityManagerImpl extends AbstractActivityManagerImpl implements MerchantPaymentEnterInfoActivityManager {

    @Inject
    public MerchantPaymentEnterInfoActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public MakeOrderForStaticQrResultV2 callMakeOrderForStaticQrApi(String encryptedCardInfo, String appId, String currency,
            String totalPrice) {
        // currency and totalPrice go through as the caller's strings, unparsed, so the caller must
        // format them.
        return new MakeOrderForStaticQrApiV2(encryptedCardInfo, appId, currency, totalPrice,
                String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
