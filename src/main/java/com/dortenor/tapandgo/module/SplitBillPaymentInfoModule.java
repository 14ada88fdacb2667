/*
 * Provides SplitBillPaymentInfo with the Context passed to the constructor and a
 * SplitBillPaymentInfoManager, which is the graph's SplitBillPaymentInfoManagerImpl returned
 * through its interface.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentInfoManager;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentInfoManagerImpl;
import com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentInfo;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SplitBillPaymentInfo.class
        },
        library = true
)
public class SplitBillPaymentInfoModule {
    // Kept as given; every provideContext call returns this same reference, null included.
    private Context context;

    public SplitBillPaymentInfoModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    @Provides
    SplitBillPaymentInfoManager provideSplitBillPaymentInfoManager(SplitBillPaymentInfoManagerImpl manager){
        return manager;
    }
}
