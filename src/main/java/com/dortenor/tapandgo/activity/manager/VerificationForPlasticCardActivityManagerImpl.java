/*
 * Both public methods lead into callVerifyCustomerApi, which picks the SMS language, encrypts the
 * card id, and then runs a new VerifyCustomerAPI with the manager's context. Both plastic-card
 * methods pass the serial number as the card id. VerificationActivityManagerImpl reuses the
 * protected helper with the roles swapped: the IMSI is the card id and the serial number is
 * attached.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.VerifyCustomerAPI;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class VerificationForPlasticCardActivityManagerImpl extends AbstractActivityManagerImpl implements VerificationForPlasticCardActivityManager {

    @Inject
    public VerificationForPlasticCardActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public VerifyCustomerResult verifyCustomer(String userIdentityType, String hkid, String deviceId, String smsLanguage, String sn) {
        // Null goes as the attached identifier, so the serial number is the only card identifier
        // in the request.
        return callVerifyCustomerApi(userIdentityType, hkid, deviceId, smsLanguage, null, sn);
    }

    /**
     * The SIM's IMSI goes as the attached identifier.
     */
    @Override
    public VerifyCustomerResult verifyCustomerWithImsi(String userIdentityType, String hkid, String deviceId, String smsLanguage, String sn, String imsi) {
        return callVerifyCustomerApi(userIdentityType, hkid, deviceId, smsLanguage, imsi, sn);
    }

    /**
     * The card being verified (serial number or IMSI) goes encrypted into the request path.
     */
    protected VerifyCustomerResult callVerifyCustomerApi(String userIdentityType, String hkid, String deviceId, String smsLanguage,
            String attachedIdentifier, String cardId) {
        // Only a match with CommonUtilities.LOCALE_ZH selects Chinese; any other value, null
        // included, gives English, because equals is called on the constant.
        String language = CommonUtilities.LOCALE_ZH.equals(smsLanguage)
                ? VerifyCustomerAPI.SMS_LANGUAGE_CHINESE : VerifyCustomerAPI.SMS_LANGUAGE_ENGLISH;
        // Only cardId is encrypted here; attachedIdentifier is passed on as received.
        return new VerifyCustomerAPI(userIdentityType, hkid, deviceId, language, attachedIdentifier,
                CommonUtilities.encryptData(cardId)).callAPI(context);
    }
}
