/*
 * Declares what the activation screen needs: the SIM card's masked PAN, the activation request,
 * and writing the encrypted PAN with a PUK counter to storage.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CardActivationResult;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.StorageController;

public interface ActivationActivityManager {

    String getMPPPAN(MPPController mppController);

    CardActivationResult callActivateAPI(String imsi, String maskedPAN, String email, String optInPromotions, String locale);

    Boolean writeEncryptedPANAndPUKCounterToStorage(StorageController storageController, String encryptedPAN, int pukCounter);
}
