/*
 * Dagger 1 module for TermsWebViewActivity that provides the constructor's Context and binds the
 * WebViewActivityManager interface to TermsWebViewActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TermsWebViewActivity;
import com.dortenor.tapandgo.activity.manager.webview.TermsWebViewActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;

import dagger.Module;
import dagger.Provides;

@Module(injects = {TermsWebViewActivity.class}, library = true)
public class TermsWebViewActivityModule {

    // Set once by the constructor with no null check, so a null Context is provided as null.
    private Context context;

    public TermsWebViewActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    WebViewActivityManager provideWebViewActivityManager(TermsWebViewActivityManagerImpl manager) {
        // Returns the Terms Impl unchanged, exposed as the interface.
        return manager;
    }
}
