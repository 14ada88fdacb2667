/*
 * Butter Knife binding between the activity_otp layout views and VerifyCustomerOTPActivity's
 * fields. inject looks up five views by id through the Finder and casts each to its field's type.
 * findRequiredView fails when an id is missing, and its message names the field. reset sets the
 * same five fields back to null.
 */
package com.dortenor.tapandgo.activity.otp;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * A class that injects views into com.dortenor.tapandgo.activity.otp.VerifyCustomerOTPActivity.
 */
public class VerifyCustomerOTPActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VerifyCustomerOTPActivity target, Object source) {
    target.resendButton = (CustomButton)finder.findRequiredView(source, R.id.button_resend_code, "field 'resendButton'");
    target.otpEditText = (EditText)finder.findRequiredView(source, R.id.edit_text_otp_validate, "field 'otpEditText'");
    target.okButton = (CustomButton)finder.findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
    target.cancelButton = (CustomButton)finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.resendTimer = (TextView)finder.findRequiredView(source, R.id.resend_timer, "field 'resendTimer'");
  }

  /**
   * Drops every view reference so the target no longer holds views from the old layout.
   */
  public static void reset(VerifyCustomerOTPActivity target) {
    target.resendButton = null;
    target.otpEditText = null;
    target.okButton = null;
    target.cancelButton = null;
    target.resendTimer = null;
  }
}
