/*
 * Opens a web page in the offers-titled web view screen, taking the address from the intent's
 * "url" extra and hiding the action bar's up button.
 */
package com.dortenor.tapandgo.activity;

import android.os.Bundle;

import com.dortenor.tapandgo.R;

public class PartnersWebViewActivity extends WebViewActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");
        getActionBar().setDisplayHomeAsUpEnabled(false);
        setActionBarTitle(getString(R.string.activity_main_button_offers));
        initWebView(url, true);
    }
}
