package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.utilities.PreferenceConstants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import javax.inject.Inject;

public class IntroductionActivityManagerImpl extends AbstractActivityManagerImpl implements IntroductionActivityManager {

    @Inject
    public IntroductionActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * Kept as the text "true" for this launch only; the start page resets it at every launch.
     */
    @Override
    public void setIntroShown() {
        PreferenceUtilities.saveValueToPref(context, PreferenceConstants.SHARE_PREF_INTRO_SHOWN_ON_THIS_LAUNCH_KEY, Boolean.TRUE.toString());
    }
}
