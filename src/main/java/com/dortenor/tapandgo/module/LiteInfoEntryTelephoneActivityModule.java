/*
 * Provides one Context, fixed at construction, and binds LiteInfoEntryTelephoneActivityManagerImpl
 * to the LiteInfoEntryTelephoneActivityManager interface. Both bindings serve injection into
 * LiteInfoEntryTelephoneActivity and LiteVerifyPcPhoneNumActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.LiteInfoEntryTelephoneActivity;
import com.dortenor.tapandgo.activity.LiteVerifyPcPhoneNumActivity;
import com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManager;
import com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                LiteInfoEntryTelephoneActivity.class,
                LiteVerifyPcPhoneNumActivity.class
        },
        library = true
)
public class LiteInfoEntryTelephoneActivityModule {

    // Both activities listed in injects receive this same Context object from provideContext.
    private Context context;

    public LiteInfoEntryTelephoneActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    LiteInfoEntryTelephoneActivityManager provideLiteInfoEntryTelephoneActivityManager(LiteInfoEntryTelephoneActivityManagerImpl manager) {
        return manager;
    }

}
