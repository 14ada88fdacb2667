/*
 * Backs the parental-control fragment with two synchronous requests: the account-relationship
 * lookup for a card, and a card balance read under a master account. Each request is built fresh
 * from its arguments and run on the Context given to the constructor.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.CardBalanceAPI;
import com.dortenor.tapandgo.api.GetAccountRelationshipApiV2;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.GetAccountRelationshipResultV2;

import javax.inject.Inject;

public class ParentalControlFragmentManagerImpl extends AbstractActivityManagerImpl implements ParentalControlFragmentManager {

    @Inject
    public ParentalControlFragmentManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetAccountRelationshipResultV2 callAccountRelationApi(String rsaEncryptedCardInfo) {
        // The relationship request gets the current time in milliseconds as a decimal string, read
        // at call time, so a retry carries a new value.
        return new GetAccountRelationshipApiV2(rsaEncryptedCardInfo, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }

    @Override
    public CardBalanceResult cardBalance(String masterAccountId, String userIdentityType, String encryptedCardInfo) {
        // Unlike the relationship request, the balance request takes no timestamp, and
        // masterAccountId comes before the identity type and card info.
        return new CardBalanceAPI(masterAccountId, userIdentityType, encryptedCardInfo).callAPI(context);
    }
}
