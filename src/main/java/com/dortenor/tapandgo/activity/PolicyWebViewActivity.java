/*
 * Shows the policy page in the inherited web view. After super.onCreate it injects a
 * WebViewActivityManager, disables the action bar's home-as-up, sets the policy title and loads
 * the URL supplied by the manager.
 */
package com.dortenor.tapandgo.activity;

import android.os.Bundle;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;
import com.dortenor.tapandgo.module.PolicyWebViewActivityModule;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class PolicyWebViewActivity extends WebViewActivity {

    // inject
    @Inject WebViewActivityManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // injection
        ObjectGraph.create(new PolicyWebViewActivityModule(this)).inject(this);

        // action bar
        getActionBar().setDisplayHomeAsUpEnabled(false);
        setActionBarTitle(getString(R.string.activity_tnp_policy));

        // init
        this.initWebView(manager.getUrl(), false);
    }

}
