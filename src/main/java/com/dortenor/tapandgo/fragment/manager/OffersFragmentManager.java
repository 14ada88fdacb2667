/*
 * Declares the offers page's single call, fetching the offer list for encrypted card info and an
 * app version.
 */
package com.dortenor.tapandgo.fragment.manager;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.GetOfferListResultV2;

public interface OffersFragmentManager extends AbstractActivityManager {

    GetOfferListResultV2 callAPI(String encryptedCardInfo, String appVer);
}
