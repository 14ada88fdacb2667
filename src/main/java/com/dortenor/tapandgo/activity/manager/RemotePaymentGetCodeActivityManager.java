package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.GeneratePaymentCodeResult;

public interface RemotePaymentGetCodeActivityManager extends AbstractActivityManager {

    GeneratePaymentCodeResult callGetPaymentCodeApi(String userIdentityType, String encryptedCardInfo);

    /**
     * The payment code as the user types it, from the server's encrypted form.
     */
    String decryptPaymentCode(String encryptedPaymentCode);
}
