/*
 * Fetches one offer's details for an encrypted card by offer ID and account-based flag.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.GetOfferDetailsResultV2;

public interface OfferDetailsActivityManager extends AbstractActivityManager {

    GetOfferDetailsResultV2 callAPI(String encryptedCardInfo, int offerId, String accountBased);
}
