/*
 * Supplies a Context and binds the WebViewActivityManager interface to
 * PolicyWebViewActivityManagerImpl for injecting PolicyWebViewActivity. Unused bindings are
 * allowed because it is a library module.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PolicyWebViewActivity;
import com.dortenor.tapandgo.activity.manager.webview.PolicyWebViewActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = PolicyWebViewActivity.class,
        library = true
)
public class PolicyWebViewActivityModule {

    /**
     * This is stored as passed, with no null check, and returned by provideContext.
     */
    private Context context;

    public PolicyWebViewActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    WebViewActivityManager provideWebViewActivityManager(PolicyWebViewActivityManagerImpl manager) {
        // Hands back the Impl, so requests for the interface resolve to the policy Impl.
        return manager;
    }
}
