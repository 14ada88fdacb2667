/*
 * Binds layout views to VerificationActivity fields. inject looks up each of the five views by ID
 * under the given root, casts it to the field's type, and fails with the quoted field name when a
 * view is missing. reset sets the same five fields back to null.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * ButterKnife injection for VerificationActivity
 */
public class VerificationActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, VerificationActivity target, Object view) {
    target.editTextID = (EditText) finder.findRequiredView(view, R.id.editText_verification_id, "field 'editTextID'");
    target.editTextIDCheckDigit = (EditText) finder.findRequiredView(view, R.id.editText_verification_id_checkdigit, "field 'editTextIDCheckDigit'");
    target.editTextPassport = (EditText) finder.findRequiredView(view, R.id.editText_verification_passport, "field 'editTextPassport'");
    target.buttonOK = (CustomButton) finder.findRequiredView(view, R.id.button_verification_ok, "field 'buttonOK'");
    target.buttonReset = (CustomButton) finder.findRequiredView(view, R.id.button_verification_reset, "field 'buttonReset'");
  }

  /**
   * Undoes inject field by field, leaving the references null until inject runs again.
   */
  public static void reset(VerificationActivity target) {
    target.editTextID = null;
    target.editTextIDCheckDigit = null;
    target.editTextPassport = null;
    target.buttonOK = null;
    target.buttonReset = null;
  }
}
