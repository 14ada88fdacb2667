/*
 * Copies the five views of LiteInfoEntryTelephoneActivity from the layout into its fields by id,
 * and reset sets them back to null.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

public class LiteInfoEntryTelephoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.LiteInfoEntryTelephoneActivity target, Object source) {
    // findOptionalView leaves a field null when the id is missing, matching the @Optional fields.
    // The activity uses all five in onCreate without a null check, so the layout must supply every
    // id.
    target.countryCodeSpinner = (android.widget.Spinner) finder.findOptionalView(source, com.dortenor.tapandgo.R.id.spinner_mobile_number_country_code);
    target.countryCodeDisplayTextview = (android.widget.TextView) finder.findOptionalView(source, com.dortenor.tapandgo.R.id.textview_country_code_display);
    target.mobileEditText = (android.widget.EditText) finder.findOptionalView(source, com.dortenor.tapandgo.R.id.edittext_mobile_number);
    target.buttonNext = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findOptionalView(source, com.dortenor.tapandgo.R.id.button_next);
    target.buttonCancel = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findOptionalView(source, com.dortenor.tapandgo.R.id.button_cancel);
  }

  /**
   * Clearing the fields lets the activity stop holding its views.
   */
  public static void reset(com.dortenor.tapandgo.activity.LiteInfoEntryTelephoneActivity target) {
    target.countryCodeSpinner = null;
    target.countryCodeDisplayTextview = null;
    target.mobileEditText = null;
    target.buttonNext = null;
    target.buttonCancel = null;
  }
}
