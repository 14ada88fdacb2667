/*
 * Binds the six view fields of PINInitActivity to views in a layout by id and later releases them.
 * inject runs once the content view exists, and reset clears every field so the activity keeps no
 * view references.
 */
package com.dortenor.tapandgo.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PINInitActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.PINInitActivity target, Object source) {
    // findRequiredView fails, naming the field in its message, when source has no view with that
    // id, so each of these ids must exist in the layout.
    target.checkBoxOptIn = (CheckBox) finder.findRequiredView(source, R.id.checkbox_opt_in, "field 'checkBoxOptIn'");
    target.editTextNewPin = (EditText) finder.findRequiredView(source, R.id.editText_pin_init_new_pin, "field 'editTextNewPin'");
    target.editTextReEnterPin = (EditText) finder.findRequiredView(source, R.id.editText_pin_init_reenter_pin, "field 'editTextReEnterPin'");
    target.buttonSubmit = (CustomButton) finder.findRequiredView(source, R.id.button_pin_init_submit, "field 'buttonSubmit'");
    target.buttonReset = (CustomButton) finder.findRequiredView(source, R.id.button_pin_init_reset, "field 'buttonReset'");
    target.marketingConsentTextview = (TextView) finder.findRequiredView(source, R.id.textview_marketing_consent, "field 'marketingConsentTextview'");
  }

  public static void reset(com.dortenor.tapandgo.activity.PINInitActivity target) {
    // Nulling all six undoes inject; the fields must not be read again until inject runs again.
    target.checkBoxOptIn = null;
    target.editTextNewPin = null;
    target.editTextReEnterPin = null;
    target.buttonSubmit = null;
    target.buttonReset = null;
    target.marketingConsentTextview = null;
  }
}
