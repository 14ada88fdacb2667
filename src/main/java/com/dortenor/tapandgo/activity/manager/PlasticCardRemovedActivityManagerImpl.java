package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.AbstractAPI;
import com.dortenor.tapandgo.api.UpdatePushNotificationAPI;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.PlasticCardInfo;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import javax.inject.Inject;

public class PlasticCardRemovedActivityManagerImpl extends AbstractActivityManagerImpl implements PlasticCardRemovedActivityManager {

    @Inject
    public PlasticCardRemovedActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public void removeAllPreferenceData() {
        PreferenceUtilities.removeAllValueFromPref(context);
    }

    @Override
    public void removeAllPlasticCardData() {
        PlasticCardInfoStorageUtilities.removeAllPlasticCardInfoFromStorage(context);
    }

    /**
     * Asks the server to drop the push token of this serial number's card; the card is named on the
     * path as the start page names it (serial number and stored masked PAN).
     */
    @Override
    public UpdatePushNotificationResult resetNotificationForPlasticCard(String sn) {
        String encryptedCardInfo = CommonUtilities.encryptData(sn,
                PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(context, PlasticCardInfo.MASKED_PAN));
        return new UpdatePushNotificationAPI(AbstractAPI.USER_IDENTITY_TYPE_PC, "", encryptedCardInfo, null, sn).callAPI(context);
    }
}
