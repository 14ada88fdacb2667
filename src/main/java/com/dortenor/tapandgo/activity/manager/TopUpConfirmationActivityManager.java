/*
 * Declares the two server calls of the top-up confirmation step, saving the auto top-up settings
 * and running an on-demand top-up, both keyed by identity type and encrypted card info.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.AutoTopUpSettingResult;
import com.dortenor.tapandgo.api.model.TopUpOnDemandResult;

public interface TopUpConfirmationActivityManager extends AbstractActivityManager {

    AutoTopUpSettingResult doAutoTopUpSetting(String userIdentityType, String encryptedCardInfo, String autoTopupInd,
            String autoTopupAmount, String autoTopupThreshold);

    TopUpOnDemandResult doTopUpOnDemand(String userIdentityType, String encryptedCardInfo, String amount);
}
