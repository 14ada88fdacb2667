/*
 * Activation screen manager: builds the activation request from the SIM's IMSI and masked PAN, and
 * writes to SIM storage through a controller it is given; getMPPPAN comes from the shared base.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.CardActivationAPI;
import com.dortenor.tapandgo.api.model.CardActivationResult;
import com.dortenor.tapandgo.card.CardInfoImplVC;
import com.dortenor.tapandgo.simcard.controller.StorageController;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class ActivationActivityManagerImpl extends AbstractActivityManagerImpl implements ActivationActivityManager {

    @Inject
    public ActivationActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * Activates the SIM card; a virtual card sends no device id or registration key.
     */
    @Override
    public CardActivationResult callActivateAPI(String imsi, String maskedPAN, String email, String optInPromotions, String locale) {
        // Only the exact LOCALE_ZH value picks Chinese; any other locale, null included, gets
        // English.
        String msgLanguage = CommonUtilities.LOCALE_ZH.equals(locale) ? CardActivationAPI.MSG_LANGUAGE_CHINESE : CardActivationAPI.MSG_LANGUAGE_ENGLISH;
        // CardInfoImplVC encrypts the card info from the IMSI and masked PAN, with its middle
        // argument null.
        String encryptedCardInfo = new CardInfoImplVC(imsi, null, maskedPAN).getEncryptedCardInfo();
        return new CardActivationAPI("VC", email, optInPromotions, encryptedCardInfo, null, null, msgLanguage).callAPI(context);
    }

    @Override
    public Boolean writeEncryptedPANAndPUKCounterToStorage(StorageController storageController, String encryptedPAN, int pukCounter) {
        // Passes the controller's Boolean result back unchanged.
        return storageController.writeDataForSmartcardReaderAndPUKCounter(encryptedPAN, pukCounter);
    }
}
