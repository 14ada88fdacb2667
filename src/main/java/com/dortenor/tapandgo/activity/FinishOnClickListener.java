/*
 * Closes the given TopUpCash759Activity on click; error dialogs in that activity use it to close
 * the screen.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

    final TopUpCash759Activity activity;

    FinishOnClickListener(TopUpCash759Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
