/*
 * Runs the document-image activation. It maps the promotion opt-in and the message language to the
 * API's codes and encrypts the PIN and the identity values. It then writes the photo to a temp
 * file in the cache and calls the API with the base class's context and a millisecond timestamp.
 * The temp file is deleted afterwards, whatever the outcome.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.api.ActivationByDocImageApiV2;
import com.dortenor.tapandgo.api.model.ActivationByDocImageResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.inject.Inject;

public class LiteConfirmationActivityManagerImpl extends AbstractActivityManagerImpl implements LiteConfirmationActivityManager {

    @Inject
    public LiteConfirmationActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public ActivationByDocImageResultV2 callActivationByDocImageApiV2(String userIdentityType, String userId, String maskedPan,
            byte[] idDocImage, String nationality, String msisdn, String email, String pin, String deviceId,
            String regKey, Boolean optInPromotions, String msgLanguage) {
        // A null opt-in stays null, so an unanswered choice is passed as null rather than as
        // OPT_IN_NO; true maps to OPT_IN_YES and false to OPT_IN_NO.
        String optIn = optInPromotions == null ? null
                : (optInPromotions ? ActivationByDocImageApiV2.OPT_IN_YES : ActivationByDocImageApiV2.OPT_IN_NO);
        // Only an exact LOCALE_ZH value selects Chinese; any other value, null included, falls
        // back to English.
        String language = CommonUtilities.LOCALE_ZH.equals(msgLanguage)
                ? ActivationByDocImageApiV2.SMS_LANGUAGE_CHINESE : ActivationByDocImageApiV2.SMS_LANGUAGE_ENGLISH;
        // A null PIN is passed on as null instead of being encrypted.
        String encryptedPin = pin == null ? null : CommonUtilities.rsaEncryptData(pin);
        // Null when no image was given or the write failed; the API call still goes ahead with a
        // null file.
        File imageFile = writeIdDocImage(context, idDocImage);
        try {
            return new ActivationByDocImageApiV2(CommonUtilities.rsaEncryptData(userIdentityType, userId, maskedPan),
                    imageFile, nationality, msisdn, email, encryptedPin, deviceId, regKey, optIn, language,
                    String.valueOf(System.currentTimeMillis())).callAPI(context);
        } finally {
            // Because this runs in finally, the temp file is removed even when callAPI throws, so
            // ID document photos do not pile up in the cache.
            if (imageFile != null) {
                imageFile.delete();
            }
        }
    }

    /**
     * The upload APIs send the ID document photo as a file part, so the JPEG bytes go to a file in
     * the cache directory for the call. Returns null when there is no image or it cannot be written.
     */
    static File writeIdDocImage(Context context, byte[] image) {
        if (image == null) {
            return null;
        }
        File file = null;
        try {
            // createTempFile puts a unique part between the prefix and the FILE_FORMAT_JPG suffix,
            // so overlapping calls get separate files.
            file = File.createTempFile("id_doc_image_", Constants.FILE_FORMAT_JPG, context.getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(image);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            Log.e("testing", "LiteConfirmationActivityManagerImpl, writeIdDocImage fail", e);
            // file is still null when createTempFile itself failed; otherwise the partly written
            // file is removed before null is returned.
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }
}
