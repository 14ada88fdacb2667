/*
 * Dagger module for PartnersPacificCoffeeActivity that returns the Context given to its
 * constructor and binds PartnersPacificCoffeeActivityManager to
 * PartnersPacificCoffeeActivityManagerImpl; library = true lets these bindings go unused without
 * failing validation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PartnersPacificCoffeeActivity;
import com.dortenor.tapandgo.activity.manager.PartnersPacificCoffeeActivityManager;
import com.dortenor.tapandgo.activity.manager.PartnersPacificCoffeeActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {PartnersPacificCoffeeActivity.class
        },
        library = true)
public class PartnersPacificCoffeeActivityModule {
    private Context context;

    public PartnersPacificCoffeeActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    @Provides
    PartnersPacificCoffeeActivityManager providePartnersPizzaHutFragmentManager(PartnersPacificCoffeeActivityManagerImpl manager){
        return manager;
    }
}
