/*
 * Click handler that closes the given activity by calling finish on it whenever the attached view
 * is tapped.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final TopUpCashSunMobileActivity activity;
    
    FinishClickListener(TopUpCashSunMobileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
