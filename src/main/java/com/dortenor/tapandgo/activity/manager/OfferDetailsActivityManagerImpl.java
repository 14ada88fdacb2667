/*
 * Builds one offer-details request per call and runs it with the base class's context. The card
 * info goes as already encrypted, and the current time in milliseconds is the timestamp.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.GetOfferDetailsApiV2;
import com.dortenor.tapandgo.api.model.GetOfferDetailsResultV2;

import javax.inject.Inject;

public class OfferDetailsActivityManagerImpl extends AbstractActivityManagerImpl implements OfferDetailsActivityManager {

    @Inject
    public OfferDetailsActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetOfferDetailsResultV2 callAPI(String encryptedCardInfo, int offerId, String accountBased) {
        return new GetOfferDetailsApiV2(encryptedCardInfo, offerId, accountBased, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
