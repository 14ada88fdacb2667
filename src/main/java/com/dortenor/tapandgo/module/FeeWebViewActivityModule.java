/*
 * Supplies the bindings FeeWebViewActivity needs. Context resolves to the instance given to the
 * constructor, and WebViewActivityManager resolves to a FeeWebViewActivityManagerImpl that the
 * graph itself builds. library = true keeps bindings that are never used from failing graph
 * validation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.FeeWebViewActivity;
import com.dortenor.tapandgo.activity.manager.webview.FeeWebViewActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = FeeWebViewActivity.class,
        library = true
)
public class FeeWebViewActivityModule {

    private Context context;

    public FeeWebViewActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return this.context;
    }

    /**
     * Binds the interface to its implementation by returning the injected instance unchanged.
     */
    @Provides
    WebViewActivityManager provideWebViewActivityManager(FeeWebViewActivityManagerImpl feeWebViewActivityManager) {
        return feeWebViewActivityManager;
    }
}
