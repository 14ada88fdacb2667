/*
 * Fetches the offer list by building a new GetOfferListApiV2 for each call and running it with the
 * inherited context.
 */
package com.dortenor.tapandgo.fragment.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetOfferListApiV2;
import com.dortenor.tapandgo.api.model.GetOfferListResultV2;

import javax.inject.Inject;

public class OffersFragmentManagerImpl extends AbstractActivityManagerImpl implements OffersFragmentManager {

    @Inject
    public OffersFragmentManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetOfferListResultV2 callAPI(String encryptedCardInfo, String appVer) {
        // The third argument is System.currentTimeMillis() as a decimal string, so calls made in
        // different milliseconds send different values.
        return new GetOfferListApiV2(encryptedCardInfo, appVer, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
