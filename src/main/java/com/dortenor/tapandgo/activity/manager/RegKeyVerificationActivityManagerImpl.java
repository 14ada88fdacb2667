/*
 * Reads the paired card's serial number and registration key from plastic card storage, each under
 * its own PlasticCardInfo field. Device id and the verify call come from the base class. Callers
 * pass these values back into callVerifyRegisterKeyAPI.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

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
}
