/*
 * Dagger 1 module for UpdateKycImageCameraActivity. It keeps the Context passed to its constructor
 * and serves it as the Context binding. It also exposes the injected manager implementation as its
 * interface by returning it unchanged. library = true keeps bindings no injected class uses from
 * being reported.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.camera.UpdateKycImageCameraActivity;
import com.dortenor.tapandgo.activity.manager.UpdateKycImageCameraActivityManager;
import com.dortenor.tapandgo.activity.manager.UpdateKycImageCameraActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the dependencies injected into UpdateKycImageCameraActivity
 */
@Module(
        injects = UpdateKycImageCameraActivity.class,
        library = true)
public class UpdateKycImageCameraActivityModule {

    private Context context;

    public UpdateKycImageCameraActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    UpdateKycImageCameraActivityManager providesUpdateKycImageCameraActivityManager(UpdateKycImageCameraActivityManagerImpl impl) {
        return impl;
    }

}
