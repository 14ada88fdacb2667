/*
 * Binds the activity's four view fields to views in its layout by id, and clears them again.
 * inject casts each view it finds to the field's type, and passes findRequiredView a field
 * description to report if an id is missing. reset sets the same four fields to null.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

public class PINValidateForPlasticCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.PINValidateForPlasticCardActivity target, Object source) {
    target.errorMsgContainer = (android.widget.LinearLayout) finder.findRequiredView(source, com.dortenor.tapandgo.R.id.upper_layout, "field 'errorMsgContainer'");
    target.editTextPin = (android.widget.EditText) finder.findRequiredView(source, com.dortenor.tapandgo.R.id.editText_pin_validate_pin, "field 'editTextPin'");
    target.btnSubmit = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, com.dortenor.tapandgo.R.id.button_pin_validate_submit, "field 'btnSubmit'");
    target.btnReset = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, com.dortenor.tapandgo.R.id.button_pin_reset, "field 'btnReset'");
  }

  /**
   * Clears exactly the fields that inject sets.
   */
  public static void reset(com.dortenor.tapandgo.activity.PINValidateForPlasticCardActivity target) {
    target.errorMsgContainer = null;
    target.editTextPin = null;
    target.btnSubmit = null;
    target.btnReset = null;
  }
}
