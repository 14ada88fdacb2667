/*
 * Holds a Context from construction and offers it, plus a TopupMethodSelectActivityManager, to
 * graphs injecting either AirtimeMethodSelectActivity or InternetPackageMethodSelectActivity, so
 * both activities receive the same kind of manager.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManager;
import com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManagerImpl;
import com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity;
import com.dortenor.tapandgo.activity.topup.InternetPackageMethodSelectActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = {AirtimeMethodSelectActivity.class,InternetPackageMethodSelectActivity.class},library = true)
public class TopupMethodSelectModule {

    private Context context;

    public TopupMethodSelectModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // Returns the graph-supplied TopupMethodSelectActivityManagerImpl as the interface type, so
    // both activities depend only on TopupMethodSelectActivityManager.
    @Provides
    TopupMethodSelectActivityManager provideTopupMethodSelectActivityManager(TopupMethodSelectActivityManagerImpl manager){
        return manager;
    }
}
