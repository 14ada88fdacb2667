/*
 * Dagger module for PayNowActivity that returns the Context given to its constructor and binds two
 * interfaces to their implementations: MPPController, scoped as a singleton, and
 * PayNowActivityManager, unscoped; library = true lets unused bindings pass graph validation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PayNowActivity;
import com.dortenor.tapandgo.fragment.manager.PayNowActivityManager;
import com.dortenor.tapandgo.fragment.manager.PayNowActivityManagerImpl;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        injects = {PayNowActivity.class
        }
        ,
        library = true)
public class PayNowActivityModule {
    private Context context;

    public PayNowActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    // @Singleton makes the graph call this once and then reuse the same controller, while the
    // other two methods here run on every request.
    @Provides @Singleton
    MPPController provideMPPController(MPPControllerImpl controller){
        return controller;
    }

    @Provides
    PayNowActivityManager providePayNowActivityManager(PayNowActivityManagerImpl manager){
        return manager;
    }
}
