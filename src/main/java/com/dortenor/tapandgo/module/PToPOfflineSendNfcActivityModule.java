/*
 * Dagger 1 module for PToPOfflineSendNfcActivity that supplies its constructor Context and maps
 * the Nfc manager interface onto its Impl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PToPOfflineSendNfcActivity;
import com.dortenor.tapandgo.activity.manager.PToPOfflineSendNfcActivityManager;
import com.dortenor.tapandgo.activity.manager.PToPOfflineSendNfcActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module (
    injects = PToPOfflineSendNfcActivity.class,
    library = true
)
public class PToPOfflineSendNfcActivityModule {

    // Set only by the constructor, so every provideContext call returns this same object.
    private Context context;

    public PToPOfflineSendNfcActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // The method name says SendConfirm while the types say SendNfc. The companion adapter calls
    // the method by this exact name.
    @Provides
    PToPOfflineSendNfcActivityManager providePToPOfflineSendConfirmActivityManager(PToPOfflineSendNfcActivityManagerImpl manager) {
        return manager;
    }

}
