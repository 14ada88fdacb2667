/*
 * Opens and closes straight away. onCreate optionally marks the window secure and logs, and
 * onResume finishes the activity, so it never stays on screen.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.utilities.Constants;

public class DummyRedeemNfcCatcherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the constant is on, FLAG_SECURE keeps the window out of screenshots and non-secure
        // displays.
        if(Constants.SET_FLAG_SECURE)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Log.d("testing", "DummyRedeemNfcCatcher onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("testing", "DummyRedeemNfcCatcher onResume");

        // close myself..
        finish();
    }
}
