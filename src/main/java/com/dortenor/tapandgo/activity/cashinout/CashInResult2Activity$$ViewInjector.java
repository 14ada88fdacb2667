/*
 * Binds the result-message text view and back button of a CashInResult2Activity by looking each up
 * by resource id in the given source, and reset nulls both fields so the activity no longer refers
 * to those views.
 */
package com.dortenor.tapandgo.activity.cashinout;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class CashInResult2Activity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.cashinout.CashInResult2Activity target, Object source) {
        target.tvResultMsg = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_result_msg, "field 'tvResultMsg'");
        target.btnBack = (android.widget.Button) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    }

    public static void reset(com.dortenor.tapandgo.activity.cashinout.CashInResult2Activity target) {
        target.tvResultMsg = null;
        target.btnBack = null;
    }
}
