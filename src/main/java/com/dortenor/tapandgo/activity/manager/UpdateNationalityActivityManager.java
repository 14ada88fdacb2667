/*
 * Updates the nationality on the account behind the encrypted card info.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.UpdateAccountNationalityResultV2;

public interface UpdateNationalityActivityManager extends AbstractActivityManager {

    UpdateAccountNationalityResultV2 callUpdateAccountNationalityApi(String encryptedCardInfo, String nationality);
}
