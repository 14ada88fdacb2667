package com.dortenor.tapandgo.activity.manager.pinv2;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINValidateActivityManagerImpl;
import com.dortenor.tapandgo.api.GetPinTokenApiV2;
import com.dortenor.tapandgo.api.model.GetPinTokenResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class PinCheckVcV2ActivityManagerImpl extends PINValidateActivityManagerImpl implements PinCheckVcV2ActivityManager {

    @Inject
    public PinCheckVcV2ActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * The SIM has checked the PIN, so, as MerchantPaymentInfoActivity does after a SIM check, the
     * encrypted current time in milliseconds takes the PIN's place.
     */
    @Override
    public GetPinTokenResultV2 callGetPinTokenApiV2(String encryptedCardInfo) {
        String now = String.valueOf(System.currentTimeMillis());
        String encryptedTime = CommonUtilities.rsaEncryptData(now);
        return new GetPinTokenApiV2(encryptedCardInfo, encryptedTime, now).callAPI(context);
    }
}
