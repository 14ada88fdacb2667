/*
 * Dagger 1 module, marked library, for MtBillPaymentPrepareActivity: it provides the Context
 * passed at construction and binds the bill-payment preparation manager interface to its
 * implementation class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.mtbillpayment.MtBillPaymentPrepareActivityManager;
import com.dortenor.tapandgo.activity.manager.mtbillpayment.MtBillPaymentPrepareActivityManagerImpl;
import com.dortenor.tapandgo.activity.mtbillpayment.MtBillPaymentPrepareActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = MtBillPaymentPrepareActivity.class, library = true)
public class MtBillPaymentPrepareActivityModule {

    private Context context;

    public MtBillPaymentPrepareActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    MtBillPaymentPrepareActivityManager provideMtBillPaymentPrepareActivityManager(MtBillPaymentPrepareActivityManagerImpl manager) {
        return manager;
    }
}
