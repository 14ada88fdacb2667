/*
 * Keeps the Context passed in at construction and supplies it, and supplies
 * PINChangeActivityManager by returning the injected PINChangeActivityManagerImpl unchanged, for
 * injection into PINChangeActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PINChangeActivity;
import com.dortenor.tapandgo.activity.manager.PINChangeActivityManager;
import com.dortenor.tapandgo.activity.manager.PINChangeActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {PINChangeActivity.class},
        library = true
)
public class PINChangeActivityModule {

    private Context context;

    public PINChangeActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    PINChangeActivityManager providePINChangeActivityManager(PINChangeActivityManagerImpl pinChangeActivityManager) {
        return pinChangeActivityManager;
    }

}
