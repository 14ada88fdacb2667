/*
 * Declares fetching an auto-login token from the identity type and encrypted card info.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.AutoLoginTokenResult;

public interface TopUpApplyActivityManager extends AbstractActivityManager {

    AutoLoginTokenResult getLoginToekn(String userIdentityType, String encryptedCardInfo);
}
