/*
 * Web view screen that opens the URL from the launching intent's "url" extra, with the action
 * bar's up arrow turned off.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;

public class TopUpCashWebViewActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		intent.getStringExtra("name");
		String url = intent.getStringExtra("url");
		
		getActionBar().setDisplayHomeAsUpEnabled(false);
		
		initWebView(url, true);
	}
	
}
