/*
 * Binds the plastic-card activation form's widgets: the OK and reset buttons, the email and
 * re-entered email fields, the device email spinner and the promotion opt-out checkbox, each found
 * in the source by resource id. reset clears all six references back to null. Every view is
 * required, so a layout without one of these ids fails when the form is bound rather than later
 * when a listener touches a missing field.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class ActivationForPlasticCardActivity$$ViewInjector {
  /**
   * Each lookup passes the field description used in the error raised when the id is missing, and
   * casts the found view to the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.ActivationForPlasticCardActivity target, Object source) {
    View view;
    // CustomButton is cast directly, so the layout must use that class for both buttons.
    view = finder.findRequiredView(source, R.id.button_activation_for_plastic_card_ok, "field 'buttonOK'");
    target.buttonOK = (com.dortenor.tapandgo.ui.custom.CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_activation_for_plastic_card_reset, "field 'buttonReset'");
    target.buttonReset = (com.dortenor.tapandgo.ui.custom.CustomButton) view;
    view = finder.findRequiredView(source, R.id.editText_activation_for_plastic_card_email, "field 'editTextEmail'");
    target.editTextEmail = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.editText_activation_for_plastic_card_reenter_email, "field 'editTextReenterEmail'");
    target.editTextReenterEmail = (android.widget.EditText) view;
    // The spinner holds the device's email accounts and the "others" entry; the activity wires its
    // adapter after binding.
    view = finder.findRequiredView(source, R.id.spinner_activation_for_plastic_card_email_in_device, "field 'spinnerEmailInDevice'");
    target.spinnerEmailInDevice = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.checkBox_activation_for_plastic_card_promo_opt_out, "field 'checkBoxPromotionOptOut'");
    target.checkBoxPromotionOptOut = (android.widget.CheckBox) view;
  }

  /**
   * Clears every bound reference so the activity no longer holds its views.
   */
  public static void reset(com.dortenor.tapandgo.activity.ActivationForPlasticCardActivity target) {
    target.buttonOK = null;
    target.buttonReset = null;
    target.editTextEmail = null;
    target.editTextReenterEmail = null;
    target.spinnerEmailInDevice = null;
    target.checkBoxPromotionOptOut = null;
  }
}
