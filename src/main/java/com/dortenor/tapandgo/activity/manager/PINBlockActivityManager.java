package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.simcard.controller.CRSControllerImpl;
import com.dortenor.tapandgo.simcard.model.Card;

import java.util.List;

public interface PINBlockActivityManager {

    /**
     * The payment (MPP) cards the SIM's contactless registry holds; null when it can't be read.
     */
    List<Card> getMPPList(CRSControllerImpl crsController);

    /**
     * Switches the MPP card off in the contactless registry, so a blocked card can't be tapped.
     */
    Boolean setMPPDisableOnCRS(CRSControllerImpl crsController);
}
