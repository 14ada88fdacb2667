/*
 * Contract for this event's intro screen, with the same methods as RubberBandIntroActivityManager
 * so the shared implementation fits.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetEventDetailsResultV2;

public interface SupperMomentIntroActivityManager extends AbstractActivityManager {

    /**
     * Needs only the encrypted card info; no account id.
     */
    CardInfoResultV2 cardInfoQuery(String encryptedCardInfo);

    GetEventDetailsResultV2 callGetEventDetailsApi(String encryptedCardInfo, String accountId, String eventId);
}
