/*
 * Shows the rewards site in the shared web view. After WebViewActivity's setup, injection from
 * RewardsWebViewActivityModule supplies the manager, and its URL is loaded.
 */
package com.dortenor.tapandgo.activity;

import android.os.Bundle;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.webview.RewardsWebViewActivityManager;
import com.dortenor.tapandgo.module.RewardsWebViewActivityModule;

import dagger.ObjectGraph;

import javax.inject.Inject;

/**
 * The rewards site, opened by the Home "Offers" button.
 */
public class RewardsWebViewActivity extends WebViewActivity {

    @Inject RewardsWebViewActivityManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before initWebView, because manager stays null until injected.
        ObjectGraph.create(new RewardsWebViewActivityModule(this)).inject(this);

        setActionBarTitle(getString(R.string.activity_main_button_offers));

        initWebView(manager.getUrl(), false);
    }
}
