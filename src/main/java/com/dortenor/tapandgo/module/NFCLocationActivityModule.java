/*
 * Dagger 1 library module for NFCLocationActivity, providing the Context given at construction and
 * the NFC location manager as its implementation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.NFCLocationActivity;
import com.dortenor.tapandgo.activity.manager.NFCLocationActivityManager;
import com.dortenor.tapandgo.activity.manager.NFCLocationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = NFCLocationActivity.class,
        library = true
)
public class NFCLocationActivityModule {
    private Context context;

    public NFCLocationActivityModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return context;
    }

    /**
     * The implementation argument comes from the graph, and returning it unchanged binds the
     * interface to that object.
     */
    @Provides NFCLocationActivityManager provideNFCLocationActivityManager(NFCLocationActivityManagerImpl manager) {
        return manager;
    }
}
