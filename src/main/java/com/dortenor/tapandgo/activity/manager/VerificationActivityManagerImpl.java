package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.AbstractAPI;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.PlasticCardInfo;

import javax.inject.Inject;

/**
 * A virtual card is verified as a plastic card is, the IMSI in the serial number's place.
 */
public class VerificationActivityManagerImpl extends VerificationForPlasticCardActivityManagerImpl implements VerificationActivityManager {

    @Inject
    public VerificationActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public String getPlasticCardSn() {
        return PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(context, PlasticCardInfo.SERIAL_NUMBER);
    }

    @Override
    public VerifyCustomerResult verifyCustomer(String imsi, String hkid, String smsLanguage) {
        return verifyCustomerWithSn(imsi, hkid, smsLanguage, null);
    }

    /**
     * The paired plastic card's serial number goes as the attached identifier.
     */
    @Override
    public VerifyCustomerResult verifyCustomerWithSn(String imsi, String hkid, String smsLanguage, String sn) {
        return callVerifyCustomerApi(AbstractAPI.USER_IDENTITY_TYPE_VC, hkid, CommonUtilities.getDeviceId(context), smsLanguage, sn, imsi);
    }
}
