package com.dortenor.tapandgo.fragment.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.MPPCardData;
import com.dortenor.tapandgo.utilities.PreferenceConstants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import javax.inject.Inject;

public class CardInfoFragmentManagerImpl extends AbstractActivityManagerImpl implements CardInfoFragmentManager {

    @Inject
    public CardInfoFragmentManagerImpl(Context context) {
        super(context);
    }

    /**
     * The full number, expiry date and CVC of the virtual card, read from the payment applet.
     */
    @Override
    public MPPCardData cardInfoQuery(MPPControllerImpl mppController) {
        return mppController.getCardDetail(false);
    }

    /**
     * Undoes StartPageActivityManager.setUserSelectedPCModeFlag, so the next start offers the
     * virtual card again.
     */
    @Override
    public void resetUserSelectedPCModeFlag() {
        PreferenceUtilities.removeValueFromPref(context, PreferenceConstants.USER_SELECTED_PC_MODE_KEY);
    }
}
