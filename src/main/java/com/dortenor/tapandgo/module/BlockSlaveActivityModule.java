/*
 * Dagger 1 module for BlockSlaveActivity that supplies the Context given to its constructor and
 * binds BlockSlaveActivityManager to BlockSlaveActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.BlockSlaveActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.BlockSlaveActivityManagerImpl;
import com.dortenor.tapandgo.activity.parentalcontrol.BlockSlaveActivity;

import dagger.Module;
import dagger.Provides;

@Module(
		injects = {BlockSlaveActivity.class},
		library = true
)
public class BlockSlaveActivityModule {
    private Context context;

    public BlockSlaveActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // Returns the injected implementation unchanged, so the interface resolves to whatever the
    // Impl binding produces.
    @Provides
    BlockSlaveActivityManager provideBlockSlaveActivityManager(BlockSlaveActivityManagerImpl manager) {
        return manager;
    }
}
