/*
 * Marks the NFC position as read by saving true under its preference key; nothing here clears or
 * reads the flag back.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.utilities.PreferenceConstants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import javax.inject.Inject;

public class NFCLocationActivityManagerImpl extends AbstractActivityManagerImpl implements NFCLocationActivityManager {

    @Inject
    public NFCLocationActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public void setNFCPositionRead() {
        // Calling this again only rewrites true, so repeated calls are harmless.
        PreferenceUtilities.saveBooleanToPref(context, PreferenceConstants.SHARE_PREF_READ_NFC_POSITION_KEY, true);
    }
}
