/*
 * Binds the OTP screen's resend button, code field, OK and cancel buttons and timer label from a
 * view source into an AbstractOtpActivity, and clears those references again.
 */
package com.dortenor.tapandgo.activity.otp;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class AbstractOtpActivity$$ViewInjector {
  /**
   * Each lookup goes through the finder by resource id and is cast to the field's type; the quoted
   * text names the field if a required view is absent.
   */
  public static void inject(ButterKnife.Finder finder, AbstractOtpActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_resend_code, "field 'resendButton'");
    target.resendButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.edit_text_otp_validate, "field 'otpEditText'");
    target.otpEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
    target.okButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.cancelButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.resend_timer, "field 'resendTimer'");
    target.resendTimer = (TextView) view;
  }

  public static void reset(AbstractOtpActivity target) {
    target.resendButton = null;
    target.otpEditText = null;
    target.okButton = null;
    target.cancelButton = null;
    target.resendTimer = null;
  }
}
