/*
 * Keeps a Context from construction and provides it, along with a TransferAmountActivityManager,
 * to the graph that injects TransferAmountActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TransferAmountActivity;
import com.dortenor.tapandgo.activity.manager.TransferAmountActivityManager;
import com.dortenor.tapandgo.activity.manager.TransferAmountActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = {TransferAmountActivity.class}, library = true)
public class TransferAmountActivityModule {

    private Context context;

    public TransferAmountActivityModule(Context context){
        this.context=context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    // Despite its name, returns a manager: the graph-supplied TransferAmountActivityManagerImpl,
    // unchanged, typed as TransferAmountActivityManager.
    @Provides
    TransferAmountActivityManager provideTransferAmountActivity(TransferAmountActivityManagerImpl manager){
        return manager;
    }



}
