/*
 * Dagger module shared by the VC and PC PIN check activities, each getting its own manager binding
 * from the same graph. No binding here is scoped, so each injection gets a newly built manager.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.pinv2.PinCheckPcV2ActivityManager;
import com.dortenor.tapandgo.activity.manager.pinv2.PinCheckPcV2ActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.pinv2.PinCheckVcV2ActivityManager;
import com.dortenor.tapandgo.activity.manager.pinv2.PinCheckVcV2ActivityManagerImpl;
import com.dortenor.tapandgo.activity.pinv2.PinCheckPcV2Activity;
import com.dortenor.tapandgo.activity.pinv2.PinCheckVcV2Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Both activities listed in injects can be injected from one graph built with this module. library
 * = true tolerates bindings that one of the activities leaves unused.
 */
@Module (
        injects = {
                PinCheckVcV2Activity.class,
                PinCheckPcV2Activity.class
        },
        library = true
)

public class PinCheckV2ActivityModule {

    private Context context;

    public PinCheckV2ActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    PinCheckVcV2ActivityManager providePinCheckVcV2ActivityManager(PinCheckVcV2ActivityManagerImpl manager) {
        return manager;
    }

    @Provides
    PinCheckPcV2ActivityManager providePinCheckPcV2ActivityManager(PinCheckPcV2ActivityManagerImpl manager) {
        return manager;
    }
}
