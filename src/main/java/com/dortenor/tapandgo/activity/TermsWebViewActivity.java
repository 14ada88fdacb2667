/*
 * Shows a web page under the terms and conditions title. After the base onCreate it injects
 * WebViewActivityManager, turns off the up button, and loads the manager's URL through initWebView
 * with false as the second argument.
 */
package com.dortenor.tapandgo.activity;

import android.os.Bundle;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;
import com.dortenor.tapandgo.module.TermsWebViewActivityModule;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class TermsWebViewActivity extends WebViewActivity {

    @Inject
    WebViewActivityManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs after super.onCreate, so WebViewActivity's onCreate cannot use manager.
        ObjectGraph.create(new TermsWebViewActivityModule(TermsWebViewActivity.this)).inject(TermsWebViewActivity.this);

        getActionBar().setDisplayHomeAsUpEnabled(false);
        setActionBarTitle(getString(R.string.activity_tnp_terms_and_conditions));

        initWebView(manager.getUrl(), false);
    }

}
