/*
 * Dagger 1 module that serves PINValidateForPlasticCardActivity: it hands out the Context it was
 * built with and maps the manager interface onto its Impl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PINValidateForPlasticCardActivity;
import com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module (injects = PINValidateForPlasticCardActivity.class, library = true)
public class PINValidateForPlasticCardActivityModule{

    // Set once in the constructor and returned unchanged by every provideContext call.
    private Context context;


    public PINValidateForPlasticCardActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    PINValidateForPlasticCardActivityManager providePINValidateForPlasticCardActivityManager(PINValidateForPlasticCardActivityManagerImpl manager){
        // No wrapping is done, so the interface binding gives callers the same object the Impl
        // binding creates.
        return manager;
    }
}
