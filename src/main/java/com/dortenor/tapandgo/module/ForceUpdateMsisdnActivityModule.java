/*
 * Supplies the bindings ForceUpdateMsisdnActivity needs. Context is whatever was passed to the
 * constructor, and ForceUpdateMsisdnActivityManager resolves to the Impl the graph builds. With
 * library = true, Dagger does not report these bindings as errors if nothing consumes them.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.ForceUpdateMsisdnActivity;
import com.dortenor.tapandgo.activity.manager.ForceUpdateMsisdnActivityManager;
import com.dortenor.tapandgo.activity.manager.ForceUpdateMsisdnActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = ForceUpdateMsisdnActivity.class,
        library = true
)
public class ForceUpdateMsisdnActivityModule {
    private Context context;

    public ForceUpdateMsisdnActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return this.context;
    }

    /**
     * Returns the graph-built Impl as its interface type, which is how interface requests reach
     * the concrete class.
     */
    @Provides
    ForceUpdateMsisdnActivityManager providesForceUpdateMsisdnActivityManager(ForceUpdateMsisdnActivityManagerImpl forceUpdateMsisdnActivityManager) {
        return forceUpdateMsisdnActivityManager;
    }
}
