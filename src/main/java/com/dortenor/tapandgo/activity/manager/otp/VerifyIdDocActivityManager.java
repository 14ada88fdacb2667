/*
 * Contract for verifying an identity document, then the SMS code that OtpInterface checks.
 */
package com.dortenor.tapandgo.activity.manager.otp;

import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;

public interface VerifyIdDocActivityManager extends OtpInterface {

    VerifyCustomerResultV2 verifyCustomer(String userIdentityType, String serialNumber, String idDocNum, String idDocType,
            String deviceId, String smsLanguage, String attachedIdentifier);
}
