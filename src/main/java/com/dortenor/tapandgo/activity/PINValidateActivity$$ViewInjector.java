/*
 * Binds the four views that PINValidateActivity marks with @InjectView to their layout IDs, and
 * clears those references again in reset.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class PINValidateActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the field when the ID is missing from source; each
   * cast must match the view type declared in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.PINValidateActivity target, Object source) {
    target.errorMsgContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.upper_layout, "field 'errorMsgContainer'");
    target.editTextPin = (android.widget.EditText) finder.findRequiredView(source, R.id.editText_pin_validate_pin, "field 'editTextPin'");
    target.btnSubmit = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.button_pin_validate_submit, "field 'btnSubmit'");
    target.btnReset = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.button_pin_reset, "field 'btnReset'");
  }

  /**
   * Nulls every bound field so the activity no longer holds references to the views.
   */
  public static void reset(com.dortenor.tapandgo.activity.PINValidateActivity target) {
    target.errorMsgContainer = null;
    target.editTextPin = null;
    target.btnSubmit = null;
    target.btnReset = null;
  }
}
