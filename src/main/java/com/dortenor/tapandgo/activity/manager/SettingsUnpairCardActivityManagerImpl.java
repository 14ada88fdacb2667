package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

/**
 * Unpairing removes the card the way the start page removes a previously paired one.
 */
public class SettingsUnpairCardActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsUnpairCardActivityManager {

    @Inject
    public SettingsUnpairCardActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public void removeAllDataOnDevice() {
        removeAllPrefData();
        removePlasticCardDataOnly();
        removeAllLocalDBData();
    }

    @Override
    public void removePlasticCardDataOnly() {
        removeAllPlasticCardData();
        removeAllPcCardFace();
    }
}
