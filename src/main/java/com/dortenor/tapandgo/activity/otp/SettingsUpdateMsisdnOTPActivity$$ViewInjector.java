/*
 * Binds the five views of SettingsUpdateMsisdnOTPActivity by looking up each resource id in source
 * through the ButterKnife finder and casting it to the field's type. findRequiredView fails when a
 * view is absent and names the field in its message. reset sets the same five fields back to null,
 * so the activity stops holding the views.
 */
package com.dortenor.tapandgo.activity.otp;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SettingsUpdateMsisdnOTPActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.otp.SettingsUpdateMsisdnOTPActivity target, Object source) {
    target.resendButton = (CustomButton) finder.findRequiredView(source, R.id.button_resend_code, "field 'resendButton'");
    target.otpEditText = (EditText) finder.findRequiredView(source, R.id.edit_text_otp_validate, "field 'otpEditText'");
    target.okButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.resendTimer = (TextView) finder.findRequiredView(source, R.id.resend_timer, "field 'resendTimer'");
  }

  public static void reset(com.dortenor.tapandgo.activity.otp.SettingsUpdateMsisdnOTPActivity target) {
    target.resendButton = null;
    target.otpEditText = null;
    target.okButton = null;
    target.cancelButton = null;
    target.resendTimer = null;
  }
}
