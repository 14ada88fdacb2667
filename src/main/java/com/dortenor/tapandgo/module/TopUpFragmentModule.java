/*
 * A Dagger 1 module for TopUpFragment that supplies its constructor Context and binds the fragment
 * manager interface to its Impl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.TopUpFragment;
import com.dortenor.tapandgo.fragment.manager.TopUpFragmentManager;
import com.dortenor.tapandgo.fragment.manager.TopUpFragmentManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = TopUpFragment.class, library = true)
public class TopUpFragmentModule {
    /**
     * Set by the constructor and returned unchanged by provideContext.
     */
    private Context context;

    public TopUpFragmentModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return context;
    }

    @Provides
    TopUpFragmentManager provideTopUpFragmentManager(TopUpFragmentManagerImpl topUpFragmentManager) {
        // Returns the injected Impl unchanged, typed as the interface.
        return topUpFragmentManager;
    }
}
