/*
 * Keeps the Context given to its constructor and supplies it to the graph, and supplies
 * OffersFragmentManager by returning, unchanged, the OffersFragmentManagerImpl the graph injects
 * for OffersFragment.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.OffersFragment;
import com.dortenor.tapandgo.fragment.manager.OffersFragmentManager;
import com.dortenor.tapandgo.fragment.manager.OffersFragmentManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {OffersFragment.class},
        library = true
)
public class OffersFragmentModule {

    private Context context;

    public OffersFragmentModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    OffersFragmentManager provideOffersFragmentManager(OffersFragmentManagerImpl offersFragmentManager) {
        return offersFragmentManager;
    }

}
