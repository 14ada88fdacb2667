/*
 * Declares what the card-info page needs: balance and card info fetched with encrypted card data,
 * and full card detail read through an MPP controller. It also declares a preference reset and
 * device and SIM checks.
 */
package com.dortenor.tapandgo.fragment.manager;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.MPPCardData;

import java.util.List;

public interface CardInfoFragmentManager extends AbstractActivityManager {

    CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo);

    CardInfoResultV2 cardInfoQuery(String encryptedCardInfo);

    /**
     * Overload of cardInfoQuery that takes a controller in place of encrypted card info and
     * returns MPPCardData instead of CardInfoResultV2.
     */
    MPPCardData cardInfoQuery(MPPControllerImpl mppController);

    void resetUserSelectedPCModeFlag();

    // device and SIM
    boolean isCHSim();

    boolean isAllInOneSim();

    boolean isWhiteListEnabled();

    List<String> retrieveDeviceWhiteList(String brand);

    String getDeviceInfo();

    String getDeviceInfoBrandWildcardString();

    String getDeviceInfoModelWildcardString();
}
