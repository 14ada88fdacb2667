/*
 * Verifies a customer by card serial number and ID document details, with SMS language, device ID
 * and an attached identifier.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;

public interface LiteInfoEntryIdActivityManager {

    VerifyCustomerResultV2 verifyCustomer(String userIdentityType, String serialNumber, String idDocNum, String idDocType,
            String deviceId, String smsLanguage, String attachedIdentifier);
}
