/*
 * Reads the payment cards from the SIM's contactless registry and deactivates the first one. Every
 * controller exception becomes a logged null, so the blocking screen gets null on failure.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.simcard.controller.CRSControllerImpl;
import com.dortenor.tapandgo.simcard.model.Card;
import com.dortenor.tapandgo.utilities.Constants;

import java.util.List;

import javax.inject.Inject;

public class PINBlockActivityManagerImpl extends AbstractActivityManagerImpl implements PINBlockActivityManager {

    @Inject
    public PINBlockActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public List<Card> getMPPList(CRSControllerImpl crsController) {
        try {
            // Only cards whose AID matches MPP_AID_PATTERN are returned.
            return crsController.getCard(Constants.MPP_AID_PATTERN);
        } catch (Exception e) {
            Log.e("testing", "PINBlockActivityManagerImpl, getMPPList fail", e);
            return null;
        }
    }

    /**
     * Deactivates the first MPP card, the one PINBlockActivity checks.
     */
    @Override
    public Boolean setMPPDisableOnCRS(CRSControllerImpl crsController) {
        List<Card> mppCards = getMPPList(crsController);
        // Null and empty lists both return null, so the caller cannot tell an unreadable registry
        // from one with no payment card.
        if (mppCards == null || mppCards.isEmpty()) {
            return null;
        }
        try {
            // The empty check above guarantees that index 0 exists; the controller's own Boolean
            // is returned unchanged.
            return crsController.setCardActivationStateToDeactivated(mppCards.get(0).getAid());
        } catch (Exception e) {
            Log.e("testing", "PINBlockActivityManagerImpl, setMPPDisableOnCRS fail", e);
            return null;
        }
    }
}
