/*
 * Dagger 1 module shared by CashOutActivity and AddThirdAccountActivity that supplies the Context
 * it was constructed with and binds CashOutActivityManager to CashOutActivityManagerImpl, so both
 * activities can inject the manager by its interface.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.cashinout.AddThirdAccountActivity;
import com.dortenor.tapandgo.activity.cashinout.CashOutActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                CashOutActivity.class,
                AddThirdAccountActivity.class
        },
        library = true
)
public class CashOutActivityModule {

    private Context context;

    public CashOutActivityModule (Context context){
        // Both injected activities receive this same Context through provideContext.
        this.context = context;
    }

    @Provides Context provideContext(){
        return this.context;
    }

    @Provides CashOutActivityManager provideCashOutActivityManager(
            CashOutActivityManagerImpl cashOutActivityManager){
        return cashOutActivityManager;
    }
}
