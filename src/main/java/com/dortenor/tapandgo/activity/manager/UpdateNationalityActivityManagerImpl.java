/*
 * Changes the account nationality through UpdateAccountNationalityApiV2, passing the encrypted
 * card info and the nationality as given, plus the current time in milliseconds as a string.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.UpdateAccountNationalityApiV2;
import com.dortenor.tapandgo.api.model.UpdateAccountNationalityResultV2;

import javax.inject.Inject;

public class UpdateNationalityActivityManagerImpl extends AbstractActivityManagerImpl implements UpdateNationalityActivityManager {

    @Inject
    public UpdateNationalityActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public UpdateAccountNationalityResultV2 callUpdateAccountNationalityApi(String encryptedCardInfo, String nationality) {
        // Unlike the email update, this call names the user by the encrypted card info itself, not
        // by an RSA-encrypted triple.
        return new UpdateAccountNationalityApiV2(encryptedCardInfo, nationality, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
