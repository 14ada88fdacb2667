/*
 * Stores the Context given to its constructor and provides it, and provides
 * PINBlockForPlasticCardActivityManager by returning the injected
 * PINBlockForPlasticCardActivityManagerImpl as is; together these serve injection into
 * PINBlockForPlasticCardActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PINBlockForPlasticCardActivity;
import com.dortenor.tapandgo.activity.manager.PINBlockForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.PINBlockForPlasticCardActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {PINBlockForPlasticCardActivity.class},
        library = true
)
public class PINBlockForPlasticCardActivityModule {

    private Context context;

    public PINBlockForPlasticCardActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    PINBlockForPlasticCardActivityManager providePINBlockForPlasticCardActivityManager(PINBlockForPlasticCardActivityManagerImpl pinBlockForPlasticCardActivityManager) {
        return pinBlockForPlasticCardActivityManager;
    }

}
