package com.dortenor.tapandgo.fragment.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import javax.inject.Inject;

public class MainPageFragmentManagerImpl extends AbstractActivityManagerImpl implements MainPageFragmentManager {

    @Inject
    public MainPageFragmentManagerImpl(Context context) {
        super(context);
    }

    /**
     * Reads the state from the card rather than the engine's cached flag, then disconnects, as
     * CardHomeActivity does when it sets up its screen; null when the read fails.
     */
    @Override
    public Boolean isMPPCardDefault(MPPControllerImpl mppController) {
        return mppController.isDefaultCard(true, true);
    }
}
