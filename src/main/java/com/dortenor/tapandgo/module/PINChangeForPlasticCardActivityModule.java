/*
 * Holds the Context handed to its constructor and provides it, and provides
 * PINChangeForPlasticCardActivityManager by returning the injected
 * PINChangeForPlasticCardActivityManagerImpl unchanged, serving injection into
 * PINChangeForPlasticCardActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PINChangeForPlasticCardActivity;
import com.dortenor.tapandgo.activity.manager.PINChangeForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.PINChangeForPlasticCardActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {PINChangeForPlasticCardActivity.class},
        library = true
)
public class PINChangeForPlasticCardActivityModule {

    private Context context;

    public PINChangeForPlasticCardActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    PINChangeForPlasticCardActivityManager providePINChangeActivityManager(PINChangeForPlasticCardActivityManagerImpl pinChangeForPlasticCardActivityManager) {
        return pinChangeForPlasticCardActivityManager;
    }

}
