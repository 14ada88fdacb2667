/*
 * Shows the fee page in a web view, taking its URL from a manager injected through
 * FeeWebViewActivityModule.
 */
package com.dortenor.tapandgo.activity;

import android.os.Bundle;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;
import com.dortenor.tapandgo.module.FeeWebViewActivityModule;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class FeeWebViewActivity extends WebViewActivity {

    @Inject WebViewActivityManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ObjectGraph graph = ObjectGraph.create(new FeeWebViewActivityModule(this));
        graph.inject(this);

        setActionBarTitle(getString(R.string.title_activity_help_fee));

        String url = getUrl();

        // With a null URL, nothing is loaded into the web view.
        if(url != null)
            initWebView(url, false);
    }

    /**
     * Only valid after the injection in onCreate; any earlier call would find the manager null.
     */
    protected String getUrl() {
        return manager.getUrl();
    }
}
