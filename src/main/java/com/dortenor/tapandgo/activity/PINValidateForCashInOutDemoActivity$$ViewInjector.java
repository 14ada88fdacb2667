/*
 * Looks up the activity's four views by resource id from the given source and assigns them to its
 * fields; findRequiredView fails with the quoted field description when an id is absent. reset
 * nulls the same four fields so the views are released.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class PINValidateForCashInOutDemoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PINValidateForCashInOutDemoActivity target, Object source) {
        // Each cast must match the view type in the layout, or the assignment throws
        // ClassCastException.
        target.errorMsgContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.upper_layout, "field 'errorMsgContainer'");
        target.editTextPin = (android.widget.EditText) finder.findRequiredView(source, R.id.editText_pin_validate_pin, "field 'editTextPin'");
        target.btnSubmit = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.button_pin_validate_submit, "field 'btnSubmit'");
        target.btnReset = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.button_pin_reset, "field 'btnReset'");
    }

    public static void reset(PINValidateForCashInOutDemoActivity target) {
        target.errorMsgContainer = null;
        target.editTextPin = null;
        target.btnSubmit = null;
        target.btnReset = null;
    }
}
