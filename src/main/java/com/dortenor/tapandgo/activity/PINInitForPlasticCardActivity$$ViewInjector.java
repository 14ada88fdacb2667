/*
 * Connects the six views of the plastic-card PIN layout to the activity's fields through
 * ButterKnife, and disconnects them again. inject asks the Finder to look up each view by resource
 * id inside paramObject and casts it to the field's type. reset sets the same six fields back to
 * null, so the two methods must stay in step whenever a view field is added or removed.
 */
package com.dortenor.tapandgo.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PINInitForPlasticCardActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder paramFinder, PINInitForPlasticCardActivity paramPINInitForPlasticCardActivity, Object paramObject)
  {
    // findRequiredView fails instead of returning null when the id is missing, and the quoted
    // field name appears in its error message.
    paramPINInitForPlasticCardActivity.checkBoxOptIn = ((CheckBox)paramFinder.findRequiredView(paramObject, R.id.checkbox_opt_in, "field 'checkBoxOptIn'"));
    paramPINInitForPlasticCardActivity.editTextNewPin = ((EditText)paramFinder.findRequiredView(paramObject, R.id.editText_pin_init_for_plastic_card_new_pin, "field 'editTextNewPin'"));
    paramPINInitForPlasticCardActivity.editTextReEnterPin = ((EditText)paramFinder.findRequiredView(paramObject, R.id.editText_pin_init_for_plastic_card_reenter_pin, "field 'editTextReEnterPin'"));
    // The layout must hold a CustomButton under this id, or the cast throws ClassCastException.
    paramPINInitForPlasticCardActivity.buttonSubmit = ((CustomButton)paramFinder.findRequiredView(paramObject, R.id.button_pin_init_for_plastic_card_submit, "field 'buttonSubmit'"));
    paramPINInitForPlasticCardActivity.buttonReset = ((CustomButton)paramFinder.findRequiredView(paramObject, R.id.button_pin_init_for_plastic_card_reset, "field 'buttonReset'"));
    paramPINInitForPlasticCardActivity.marketingConsentTextview = ((TextView)paramFinder.findRequiredView(paramObject, R.id.textview_marketing_consent, "field 'marketingConsentTextview'"));
  }
  
  /**
   * After this runs, the activity no longer holds references to its views, and any listener that
   * touches these fields would get null.
   */
  public static void reset(PINInitForPlasticCardActivity paramPINInitForPlasticCardActivity)
  {
    paramPINInitForPlasticCardActivity.checkBoxOptIn = null;
    paramPINInitForPlasticCardActivity.editTextNewPin = null;
    paramPINInitForPlasticCardActivity.editTextReEnterPin = null;
    paramPINInitForPlasticCardActivity.buttonSubmit = null;
    paramPINInitForPlasticCardActivity.buttonReset = null;
    paramPINInitForPlasticCardActivity.marketingConsentTextview = null;
  }
}
