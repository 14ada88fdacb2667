/*
 * Gets an auto-login token for the top-up apply screen: each call builds a new AutoLoginTokenAPI
 * from the identity type and encrypted card info, runs it with the manager's context and returns
 * its result.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.AutoLoginTokenAPI;
import com.dortenor.tapandgo.api.model.AutoLoginTokenResult;

import javax.inject.Inject;

public class TopUpApplyActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpApplyActivityManager {

    @Inject
    public TopUpApplyActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public AutoLoginTokenResult getLoginToekn(String userIdentityType, String encryptedCardInfo) {
        return new AutoLoginTokenAPI(userIdentityType, encryptedCardInfo).callAPI(context);
    }
}
