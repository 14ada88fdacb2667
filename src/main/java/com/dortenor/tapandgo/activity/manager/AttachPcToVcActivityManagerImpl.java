/*
 * Sends the attach request with both card identities and any PIN RSA-encrypted.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.AttachCardApiV2;
import com.dortenor.tapandgo.api.model.AttachCardResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class AttachPcToVcActivityManagerImpl extends AbstractActivityManagerImpl implements AttachPcToVcActivityManager {

    @Inject
    public AttachPcToVcActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public AttachCardResultV2 callAttachCardApi(String userIdentityType, String userId, String maskedPan,
            String attachUserIdentityType, String attachUserId, String attachMaskedPan, String pin) {
        // A null PIN is passed on as null rather than encrypted, so the request carries no PIN.
        String encryptedPin = pin == null ? null : CommonUtilities.rsaEncryptData(pin);
        // Each side's identity type, id and masked PAN are encrypted together into one value; the
        // timestamp is the current time in epoch milliseconds.
        return new AttachCardApiV2(CommonUtilities.rsaEncryptData(userIdentityType, userId, maskedPan),
                CommonUtilities.rsaEncryptData(attachUserIdentityType, attachUserId, attachMaskedPan),
                encryptedPin, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
