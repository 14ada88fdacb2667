/*
 * Supplies the bindings HistoryFragment needs. Context resolves to the constructor argument, and
 * HistoryFragmentManager resolves to HistoryFragmentManagerImpl from the graph. library = true
 * tolerates unused bindings.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.HistoryFragment;
import com.dortenor.tapandgo.fragment.manager.HistoryFragmentManager;
import com.dortenor.tapandgo.fragment.manager.HistoryFragmentManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = HistoryFragment.class,
        library = true
)
public class HistoryFragmentModule {

    private Context context;

    public HistoryFragmentModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return this.context;
    }

    /**
     * Maps the interface to its implementation by returning the injected Impl as it is.
     */
    @Provides
    HistoryFragmentManager providesHistoryFragmentManager(HistoryFragmentManagerImpl historyFragmentManager) {
        return historyFragmentManager;
    }

}
