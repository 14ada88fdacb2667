/*
 * Verifies a virtual-card customer, optionally with a paired plastic card's serial number.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.VerifyCustomerResult;

public interface VerificationActivityManager {

    /**
     * Reads the stored serial number of the paired plastic card.
     */
    String getPlasticCardSn();

    VerifyCustomerResult verifyCustomer(String imsi, String hkid, String smsLanguage);

    VerifyCustomerResult verifyCustomerWithSn(String imsi, String hkid, String smsLanguage, String sn);
}
