/*
 * Runs the confirmation step's two requests. Each builds a new API object from the caller's
 * strings and calls callAPI with the manager's context, so no state is kept between calls.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.AutoTopUpSettingAPI;
import com.dortenor.tapandgo.api.TopUpOnDemandAPI;
import com.dortenor.tapandgo.api.model.AutoTopUpSettingResult;
import com.dortenor.tapandgo.api.model.TopUpOnDemandResult;

import javax.inject.Inject;

public class TopUpConfirmationActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpConfirmationActivityManager {

    @Inject
    public TopUpConfirmationActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * The indicator, amount and threshold go to AutoTopUpSettingAPI as the caller's strings;
     * nothing here parses them or checks their range.
     */
    @Override
    public AutoTopUpSettingResult doAutoTopUpSetting(String userIdentityType, String encryptedCardInfo, String autoTopupInd,
            String autoTopupAmount, String autoTopupThreshold) {
        return new AutoTopUpSettingAPI(userIdentityType, encryptedCardInfo, autoTopupInd, autoTopupAmount,
                autoTopupThreshold).callAPI(context);
    }

    /**
     * The amount reaches TopUpOnDemandAPI unchanged, in whatever format the caller built it.
     */
    @Override
    public TopUpOnDemandResult doTopUpOnDemand(String userIdentityType, String encryptedCardInfo, String amount) {
        return new TopUpOnDemandAPI(userIdentityType, encryptedCardInfo, amount).callAPI(context);
    }
}
