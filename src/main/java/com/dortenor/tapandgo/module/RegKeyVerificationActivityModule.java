/*
 * Binds RegKeyVerificationActivityManager to its Impl and provides a Context for injecting
 * RegKeyVerificationActivity. Dagger supplies the Impl to the provide method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.RegKeyVerificationActivity;
import com.dortenor.tapandgo.activity.manager.RegKeyVerificationActivityManager;
import com.dortenor.tapandgo.activity.manager.RegKeyVerificationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = RegKeyVerificationActivity.class,
        library = true
)
public class RegKeyVerificationActivityModule {

    /**
     * This is set once by the constructor and returned as is, null included.
     */
    private Context context;

    public RegKeyVerificationActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    RegKeyVerificationActivityManager provideRegKeyVerificationActivityManager(RegKeyVerificationActivityManagerImpl manager) {
        // Returns the Impl unchanged, so the interface resolves to that Impl.
        return manager;
    }
}
