/*
 * Binds the btnCancel field of a PToPOfflineReceiveActivity to the required view
 * R.id.button_pay_now_cancel through the finder; reset sets that field back to null.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PToPOfflineReceiveActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PToPOfflineReceiveActivity target,
                              Object source) {
        target.btnCancel = (CustomButton) finder.findRequiredView(source, R.id.button_pay_now_cancel, "field 'btnCancel'");
    }

    public static void reset(PToPOfflineReceiveActivity target) {
        target.btnCancel = null;
    }
}
