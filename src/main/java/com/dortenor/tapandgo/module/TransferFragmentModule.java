/*
 * Keeps a Context from construction and provides it, plus a TransferFragmentManager, to the graph
 * that injects TransferFragment.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.TransferFragment;
import com.dortenor.tapandgo.fragment.manager.TransferFragmentManager;
import com.dortenor.tapandgo.fragment.manager.TransferFragmentManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = {TransferFragment.class}, library = true)
public class TransferFragmentModule {

    private Context context;

    public TransferFragmentModule(Context context){
        this.context=context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    // Hands the graph's TransferFragmentManagerImpl back unchanged, typed as
    // TransferFragmentManager.
    @Provides
    TransferFragmentManager provideTransferFragmentManager(TransferFragmentManagerImpl manager){
        return manager;
    }
}
