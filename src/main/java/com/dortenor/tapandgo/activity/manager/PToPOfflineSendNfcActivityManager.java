package com.dortenor.tapandgo.activity.manager;

public interface PToPOfflineSendNfcActivityManager {

    boolean isHKMobileNumber(String msisdn);

    /**
     * The phone-book name of the number, or null when it is not a contact.
     */
    String getContactName(String msisdn);

    /**
     * The phone-book photo of the number, or null when it has none.
     */
    byte[] getContactPhoto(String msisdn);
}
