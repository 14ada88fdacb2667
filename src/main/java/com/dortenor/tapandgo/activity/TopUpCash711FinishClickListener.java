/*
 * Click listener that finishes the activity it was constructed with, whichever view was clicked.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;

class TopUpCash711FinishClickListener implements View.OnClickListener {
    final TopUpCash711Activity activity;
    TopUpCash711FinishClickListener(TopUpCash711Activity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
