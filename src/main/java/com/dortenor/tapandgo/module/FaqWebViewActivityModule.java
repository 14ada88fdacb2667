/*
 * Dagger 1 module for FaqWebViewActivity that provides its constructor's Context and binds the
 * generic WebViewActivityManager interface to FaqWebViewActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.FaqWebViewActivity;
import com.dortenor.tapandgo.activity.manager.webview.FaqWebViewActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = FaqWebViewActivity.class,
        library = true
)
public class FaqWebViewActivityModule
{
    private Context context;

    public FaqWebViewActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return context;
    }

    /**
     * Binding the interface here decides which WebViewActivityManager implementation this
     * activity's graph hands out.
     */
    @Provides
    WebViewActivityManager provideWebViewActivityManager(FaqWebViewActivityManagerImpl manager)
    {
        return manager;
            }
}
