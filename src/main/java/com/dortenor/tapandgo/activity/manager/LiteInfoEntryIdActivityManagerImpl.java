/*
 * Verifies a customer against the server. The identity type and serial number are encrypted
 * together, the ID document fields go as given, and the current time in milliseconds serves as the
 * request timestamp.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.VerifyCustomerApiV2;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class LiteInfoEntryIdActivityManagerImpl extends AbstractActivityManagerImpl implements LiteInfoEntryIdActivityManager {

    @Inject
    public LiteInfoEntryIdActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public VerifyCustomerResultV2 verifyCustomer(String userIdentityType, String serialNumber, String idDocNum, String idDocType,
            String deviceId, String smsLanguage, String attachedIdentifier) {
        // Only an exact LOCALE_ZH value gives Chinese SMS; null or any other locale gives English.
        String language = CommonUtilities.LOCALE_ZH.equals(smsLanguage)
                ? VerifyCustomerApiV2.SMS_LANGUAGE_CHINESE : VerifyCustomerApiV2.SMS_LANGUAGE_ENGLISH;
        // The identity type and serial number are encrypted into the single first argument of the
        // request.
        return new VerifyCustomerApiV2(CommonUtilities.rsaEncryptData(userIdentityType, serialNumber), idDocNum, idDocType,
                deviceId, language, attachedIdentifier, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
