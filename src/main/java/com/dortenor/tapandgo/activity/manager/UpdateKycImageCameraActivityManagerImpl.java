/*
 * Uploads an ID document image in three steps: writeIdDocImage writes the bytes to a file,
 * UpdateKycImageApiV2 sends that file, and the file is then deleted.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.UpdateKycImageApiV2;
import com.dortenor.tapandgo.api.model.UpdateKycImageResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.io.File;
import javax.inject.Inject;

public class UpdateKycImageCameraActivityManagerImpl extends AbstractActivityManagerImpl implements UpdateKycImageCameraActivityManager {

    @Inject
    public UpdateKycImageCameraActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public UpdateKycImageResultV2 callUpdateKycImageApi(String userIdentityType, String userId, String maskedPan, byte[] idDocImage) {
        File imageFile = LiteConfirmationActivityManagerImpl.writeIdDocImage(context, idDocImage);
        try {
            // One rsaEncryptData call encrypts the identity type, user id and masked PAN together,
            // and the millisecond timestamp is taken at call time.
            return new UpdateKycImageApiV2(CommonUtilities.rsaEncryptData(userIdentityType, userId, maskedPan), imageFile,
                    String.valueOf(System.currentTimeMillis())).callAPI(context);
        } finally {
            // The finally block deletes the file whether the call returns or throws; the null
            // check skips deletion when no file came back.
            if (imageFile != null) {
                imageFile.delete();
            }
        }
    }
}
