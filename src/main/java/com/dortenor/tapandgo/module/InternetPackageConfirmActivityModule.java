/*
 * Supplies the bindings InternetPackageConfirmActivity needs. Context resolves to the constructor
 * argument, and InternetPackageConfirmActivityManager resolves to the Impl that the graph builds.
 * library = true stops Dagger from rejecting bindings that no injection point consumes.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.topup.InternetPackageConfirmActivityManager;
import com.dortenor.tapandgo.activity.manager.topup.InternetPackageConfirmActivityManagerImpl;
import com.dortenor.tapandgo.activity.topup.InternetPackageConfirmActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = InternetPackageConfirmActivity.class,
        library = true
)
public class InternetPackageConfirmActivityModule {
    private Context context;

    public InternetPackageConfirmActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return this.context;
    }

    /**
     * Hands back the graph-built Impl unchanged, which binds the interface to that concrete class.
     */
    @Provides
    InternetPackageConfirmActivityManager provideInternetPackageConfirmActivityManager(InternetPackageConfirmActivityManagerImpl manager) {
        return manager;
    }
}
