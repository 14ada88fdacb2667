/*
 * Binds the two PIN-reset manager interfaces to their Impl classes and supplies a Context to the
 * two activities listed in injects. It is marked as a library module, so bindings that nothing
 * uses are allowed.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.pinv2.PinResetPcV2ActivityManager;
import com.dortenor.tapandgo.activity.manager.pinv2.PinResetPcV2ActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.pinv2.PinResetVcV2ActivityManager;
import com.dortenor.tapandgo.activity.manager.pinv2.PinResetVcV2ActivityManagerImpl;
import com.dortenor.tapandgo.activity.pinv2.PinResetPcV2Activity;
import com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                PinResetVcV2Activity.class,
                PinResetPcV2Activity.class
        },
        library = true
)
public class PinResetV2ActivityModule {

    // The context is stored as given, with no null check, and provideContext hands out this exact
    // reference.
    private Context context;

    public PinResetV2ActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        // If the constructor received null, every Context request in the graph gets null.
        return context;
    }

    @Provides
    PinResetVcV2ActivityManager providePinResetVcV2ActivityManager(PinResetVcV2ActivityManagerImpl manager) {
        // Returns the Impl instance that Dagger resolved, so anyone asking for the interface
        // receives the Impl.
        return manager;
    }

    @Provides
    PinResetPcV2ActivityManager providePinResetPcV2ActivityManager(PinResetPcV2ActivityManagerImpl manager) {
        // Follows the same pattern for the Pc interface: the module adds no wrapping or state.
        return manager;
    }

}
