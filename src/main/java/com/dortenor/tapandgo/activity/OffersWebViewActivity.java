/*
 * Opens a web view on the URL passed in PARAM_URL, titled with the PARAM_MERCHANT extra when it
 * has text and with the bonus button label otherwise.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;

/**
 * OffersWebViewActivity contains the implementation of a Offers page web view.
 */
public class OffersWebViewActivity extends WebViewActivity {
    public static final String PARAM_URL = "PARAM_URL";
    public static final String PARAM_MERCHANT = "PARAM_MERCHANT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String url = intent.getStringExtra(PARAM_URL);
        String merchant = intent.getStringExtra(PARAM_MERCHANT);

        // A null, empty or whitespace-only merchant falls back to the default title.
        if (!StringUtilities.isNullOrTrimmedEmpty(merchant)) {
            setActionBarTitle(merchant);
        }
        else {
            setActionBarTitle(getString(R.string.activity_main_button_bonus));
        }

        initWebView(url, true);
    }
}
