package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManagerImpl;

import javax.inject.Inject;

/**
 * Unpairing removes the card the way the start page removes a previously paired one, so the work is
 * handed to the start page's manager.
 */
public class SettingsUnpairCardActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsUnpairCardActivityManager {

    private final StartPageActivityManagerImpl startPageManager;

    @Inject
    public SettingsUnpairCardActivityManagerImpl(Context context) {
        super(context);
        startPageManager = new StartPageActivityManagerImpl(context);
    }

    @Override
    public void removeAllDataOnDevice() {
        removeAllPrefData();
        removePlasticCardDataOnly();
        startPageManager.removeAllLocalDBData();
    }

    @Override
    public void removePlasticCardDataOnly() {
        removeAllPlasticCardData();
        startPageManager.removeAllPcCardFace();
    }
}
