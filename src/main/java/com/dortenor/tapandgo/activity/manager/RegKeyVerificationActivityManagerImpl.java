package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.VerifyRegKeyAPI;
import com.dortenor.tapandgo.api.model.VerifyRegKeyResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.PlasticCardInfo;

import javax.inject.Inject;

public class RegKeyVerificationActivityManagerImpl extends AbstractActivityManagerImpl implements RegKeyVerificationActivityManager {

    @Inject
    public RegKeyVerificationActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public String getSerialNumber() {
        return PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(context, PlasticCardInfo.SERIAL_NUMBER);
    }

    @Override
    public String getRegKey() {
        return PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(context, PlasticCardInfo.REG_KEY);
    }

    @Override
    public String getDeviceId() {
        return CommonUtilities.getDeviceId(context);
    }

    @Override
    public VerifyRegKeyResult callVerifyRegisterKeyAPI(String serialNumber, String regKey, String deviceId) {
        return new VerifyRegKeyAPI(CommonUtilities.encryptData(serialNumber), regKey, deviceId).callAPI(context);
    }
}
