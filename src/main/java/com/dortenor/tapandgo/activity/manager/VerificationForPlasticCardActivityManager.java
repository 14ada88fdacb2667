/*
 * Verifies a customer by hkid and device id, either for a plastic card alone or with a SIM's IMSI
 * attached.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.VerifyCustomerResult;

public interface VerificationForPlasticCardActivityManager {

    VerifyCustomerResult verifyCustomer(String userIdentityType, String hkid, String deviceId, String smsLanguage, String sn);

    VerifyCustomerResult verifyCustomerWithImsi(String userIdentityType, String hkid, String deviceId, String smsLanguage, String sn, String imsi);
}
