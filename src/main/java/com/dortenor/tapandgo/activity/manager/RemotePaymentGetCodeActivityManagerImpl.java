/*
 * Requests a remote payment code from the server and turns an encrypted code back into readable
 * text. callGetPaymentCodeApi sends one request per call, while decryptPaymentCode works locally
 * with the key and IV from CommonUtilities.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.GeneratePaymentCodeAPI;
import com.dortenor.tapandgo.api.model.GeneratePaymentCodeResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import javax.inject.Inject;

public class RemotePaymentGetCodeActivityManagerImpl extends AbstractActivityManagerImpl implements RemotePaymentGetCodeActivityManager {

    @Inject
    public RemotePaymentGetCodeActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GeneratePaymentCodeResult callGetPaymentCodeApi(String userIdentityType, String encryptedCardInfo) {
        return new GeneratePaymentCodeAPI(userIdentityType, encryptedCardInfo).callAPI(context);
    }

    @Override
    public String decryptPaymentCode(String encryptedPaymentCode) {
        // Decryption is AES in CBC mode with PKCS#7 padding. The key and IV are fetched afresh on
        // each call, and they must match the ones used to encrypt or the padding check fails.
        return CryptoServices.aesDecryptionCbcPkcs7padding(encryptedPaymentCode,
                CommonUtilities.retrievePaymentCodeDecryptKey(), CommonUtilities.retrievePaymentCodeIv());
    }
}
