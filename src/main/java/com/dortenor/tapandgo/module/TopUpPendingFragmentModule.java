/*
 * Supplies a stored Context and a TopUpPendingFragmentManager to the graph that injects
 * TopUpPendingFragment, with library = true allowing unused bindings.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.TopUpPendingFragment;
import com.dortenor.tapandgo.fragment.manager.TopUpPendingFragmentManager;
import com.dortenor.tapandgo.fragment.manager.TopUpPendingFragmentManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = {TopUpPendingFragment.class}, library = true)
public class TopUpPendingFragmentModule {

    private Context context;

    public TopUpPendingFragmentModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // Exposes the graph's TopUpPendingFragmentManagerImpl instance under the
    // TopUpPendingFragmentManager interface, so injection sites ask for the interface only.
    @Provides
    TopUpPendingFragmentManager providesTopUpPendingFragmentManager(TopUpPendingFragmentManagerImpl manager){
        return manager;
    }
}
