/*
 * Provides a Context and a SplitBillDetailManager for injection into SplitBillDetail; the manager
 * is the graph's SplitBillDetailManagerImpl, handed out through its interface.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillDetailManager;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillDetailManagerImpl;
import com.dortenor.tapandgo.activity.splitbill.SplitBillDetail;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SplitBillDetail.class
        },
        library = true
)
public class SplitBillDetailModule {
    // Set once in the constructor and returned unchanged by every provideContext call.
    private Context context;

    public SplitBillDetailModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    @Provides
    SplitBillDetailManager provideSplitBillDetailManager(SplitBillDetailManagerImpl manager){
        return manager;
    }
}
