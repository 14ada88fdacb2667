/*
 * Declares reading the stored serial number, registration key and device id, and verifying them
 * with the server.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.VerifyRegKeyResult;

public interface RegKeyVerificationActivityManager {

    String getSerialNumber();

    String getRegKey();

    String getDeviceId();

    VerifyRegKeyResult callVerifyRegisterKeyAPI(String serialNumber, String regKey, String deviceId);
}
