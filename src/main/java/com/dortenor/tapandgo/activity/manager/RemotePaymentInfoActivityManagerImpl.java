/*
 * Sends the online payment through OnlinePaymentAPI, passing every argument on in the same order.
 * Balance checks and applet PIN verification are inherited from the base class.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.OnlinePaymentAPI;
import com.dortenor.tapandgo.api.model.OnlinePaymentResult;

import javax.inject.Inject;

public class RemotePaymentInfoActivityManagerImpl extends AbstractActivityManagerImpl implements RemotePaymentInfoActivityManager {

    @Inject
    public RemotePaymentInfoActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public OnlinePaymentResult callOnlinePaymentApi(String userIdentityType, String encryptedPayload, String accessToken,
            String sign, String encryptedCardInfo, String rsaEncryptedPin) {
        // A null rsaEncryptedPin goes into the request as it is.
        return new OnlinePaymentAPI(userIdentityType, encryptedPayload, accessToken, sign, encryptedCardInfo,
                rsaEncryptedPin).callAPI(context);
    }
}
