/*
 * Dagger 1 module for MtBillPaymentEnterPINActivity that provides the Context passed to its
 * constructor and binds BillPaymentEnterPINActivityManager to
 * BillPaymentEnterPINActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.billpayment.BillPaymentEnterPINActivityManager;
import com.dortenor.tapandgo.activity.manager.billpayment.BillPaymentEnterPINActivityManagerImpl;
import com.dortenor.tapandgo.activity.mtbillpayment.MtBillPaymentEnterPINActivity;

import dagger.Module;
import dagger.Provides;

@Module(
		injects = {MtBillPaymentEnterPINActivity.class},
		library = true
)
public class BillPaymentEnterPINActivityModule {

    private Context context;

    public BillPaymentEnterPINActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // Passes the injected implementation through unchanged, so a request for the interface
    // receives what the Impl binding builds.
    @Provides
    BillPaymentEnterPINActivityManager provideBillPaymentEnterPINActivityManager(BillPaymentEnterPINActivityManagerImpl manager) {
        return manager;
    }

}
