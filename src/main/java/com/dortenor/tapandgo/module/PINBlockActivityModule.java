/*
 * Holds the Context passed at construction and provides it, and provides PINBlockActivityManager
 * by handing back the injected PINBlockActivityManagerImpl unchanged, for PINBlockActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PINBlockActivity;
import com.dortenor.tapandgo.activity.manager.PINBlockActivityManager;
import com.dortenor.tapandgo.activity.manager.PINBlockActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {PINBlockActivity.class},
        library = true
)
public class PINBlockActivityModule {

    private Context context;

    public PINBlockActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    PINBlockActivityManager providePINBlockActivityManager(PINBlockActivityManagerImpl pinBlockActivityManager) {
        return pinBlockActivityManager;
    }

}
