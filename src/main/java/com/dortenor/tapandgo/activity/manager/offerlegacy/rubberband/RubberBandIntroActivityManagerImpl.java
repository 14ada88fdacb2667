/*
 * Fetches an event's details: a new request carries the card info, account id, event id and the
 * current epoch milliseconds as text, and its result is returned.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetEventDetailsApiV2;
import com.dortenor.tapandgo.api.model.GetEventDetailsResultV2;

import javax.inject.Inject;

/**
 * The other event intro managers extend this class, so a change here affects all of them.
 */
public class RubberBandIntroActivityManagerImpl extends AbstractActivityManagerImpl implements RubberBandIntroActivityManager {

    @Inject
    public RubberBandIntroActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetEventDetailsResultV2 callGetEventDetailsApi(String encryptedCardInfo, String accountId, String eventId) {
        return new GetEventDetailsApiV2(encryptedCardInfo, accountId, eventId, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
