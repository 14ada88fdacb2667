/*
 * Declares the main page's balance query by encrypted card info and its default-card check. The
 * check returns a boxed Boolean, so null is possible as well as true and false.
 */
package com.dortenor.tapandgo.fragment.manager;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

public interface MainPageFragmentManager extends AbstractActivityManager {

    CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo);

    Boolean isMPPCardDefault(MPPControllerImpl mppController);
}
