/*
 * Marks the tutorial as read by storing true under the read-tutorial preference key, using
 * PreferenceUtilities and the manager's context.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.utilities.PreferenceConstants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import javax.inject.Inject;

public class TutorialActivityManagerImpl extends AbstractActivityManagerImpl implements TutorialActivityManager {

    @Inject
    public TutorialActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public void setTutorialRead() {
        // Only ever writes true, so a second call leaves the stored value as it was.
        PreferenceUtilities.saveBooleanToPref(context, PreferenceConstants.SHARE_PREF_READ_TUTORIAL_KEY, true);
    }
}
