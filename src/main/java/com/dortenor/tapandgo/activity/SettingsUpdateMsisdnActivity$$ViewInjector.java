/*
 * Binds the five view fields of SettingsUpdateMsisdnActivity to views looked up by resource id,
 * and clears them again. inject must run before the activity reads any of these fields; after
 * reset they are null.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class SettingsUpdateMsisdnActivity$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails when the id is absent;
   * the quoted field description names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.SettingsUpdateMsisdnActivity target, Object source) {
    target.countryCodeDisplayTextview = (android.widget.TextView) finder.findRequiredView(source, R.id.textview_country_code_display, "field 'countryCodeDisplayTextview'");
    target.countryCodeSpinner = (android.widget.Spinner) finder.findRequiredView(source, R.id.spinner_mobile_number_country_code, "field 'countryCodeSpinner'");
    target.mobileNumberEdittext = (android.widget.EditText) finder.findRequiredView(source, R.id.edittext_mobile_number, "field 'mobileNumberEdittext'");
    target.okButton = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
    target.cancelButton = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
  }

  /**
   * Sets every bound field back to null, so the views are no longer held through the target.
   */
  public static void reset(com.dortenor.tapandgo.activity.SettingsUpdateMsisdnActivity target) {
    target.countryCodeDisplayTextview = null;
    target.countryCodeSpinner = null;
    target.mobileNumberEdittext = null;
    target.okButton = null;
    target.cancelButton = null;
  }
}
