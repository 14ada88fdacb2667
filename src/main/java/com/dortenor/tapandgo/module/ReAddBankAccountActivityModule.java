/*
 * Binds ReAddBankAccountActivityManager to its Impl and exposes a Context for injecting
 * ReAddBankAccountActivity. Dagger resolves the Impl and passes it in.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.cashinout.ReAddBankAccountActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.ReAddBankAccountActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.ReAddBankAccountActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = ReAddBankAccountActivity.class,
        library = true
)
public class ReAddBankAccountActivityModule
{
    /**
     * This is assigned once and handed out unchanged, with no null check.
     */
    private Context context;

    public ReAddBankAccountActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return context;
    }

    @Provides
    ReAddBankAccountActivityManager provideReAddBankAccountActivityManager(ReAddBankAccountActivityManagerImpl manager)
    {
        // Returns the Impl as is, so the interface is an alias for that Impl binding.
        return manager;
    }
}
