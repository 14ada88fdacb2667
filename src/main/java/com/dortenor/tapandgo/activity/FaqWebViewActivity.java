/*
 * Shows the FAQ page in a web view. After the parent's setup it injects a manager from
 * FaqWebViewActivityModule, hides the action bar's up affordance, sets the title and loads the URL
 * the manager returns.
 */
package com.dortenor.tapandgo.activity;

import android.os.Bundle;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;
import com.dortenor.tapandgo.module.FaqWebViewActivityModule;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class FaqWebViewActivity extends WebViewActivity {

    @Inject WebViewActivityManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ObjectGraph graph = ObjectGraph.create(new FaqWebViewActivityModule(this));
        graph.inject(this);

        getActionBar().setDisplayHomeAsUpEnabled(false);
        setActionBarTitle(getString(R.string.title_activity_help_faq));

        initWebView(manager.getUrl(), false);
    }
}
