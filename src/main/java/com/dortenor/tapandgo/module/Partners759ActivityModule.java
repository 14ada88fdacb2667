/*
 * Supplies two things to an object graph that injects PartnersCocaColaActivity's counterpart,
 * Partners759Activity: the Context given to the constructor, and a Partners759ActivityManager that
 * is simply the injected Partners759ActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.Partners759Activity;
import com.dortenor.tapandgo.activity.manager.Partners759ActivityManager;
import com.dortenor.tapandgo.activity.manager.Partners759ActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {Partners759Activity.class
        },
        library = true)
public class Partners759ActivityModule {
    private Context context;

    public Partners759ActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    @Provides
    Partners759ActivityManager providePartners759FragmentManager(Partners759ActivityManagerImpl manager){
        return manager;
    }
}
