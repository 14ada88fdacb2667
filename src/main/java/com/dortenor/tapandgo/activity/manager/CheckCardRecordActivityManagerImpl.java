package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.CheckCardRecordApiV2;
import com.dortenor.tapandgo.api.model.CheckCardRecordResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class CheckCardRecordActivityManagerImpl extends AbstractActivityManagerImpl implements CheckCardRecordActivityManager {

    @Inject
    public CheckCardRecordActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * The card is known here only by its serial number (or IMSI), so the masked PAN is left out of
     * the encrypted card info.
     */
    @Override
    public CheckCardRecordResultV2 getCardRecord(String userIdentityType, String userId, String smsLanguage, String deviceId, boolean needOtp) {
        String language = CommonUtilities.LOCALE_ZH.equals(smsLanguage)
                ? CheckCardRecordApiV2.SMS_LANGUAGE_CHINESE : CheckCardRecordApiV2.SMS_LANGUAGE_ENGLISH;
        return new CheckCardRecordApiV2(userIdentityType, CommonUtilities.rsaEncryptData(userIdentityType, userId), language,
                deviceId, needOtp ? CheckCardRecordApiV2.NEED_OTP_YES : CheckCardRecordApiV2.NEED_OTP_NO,
                String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
