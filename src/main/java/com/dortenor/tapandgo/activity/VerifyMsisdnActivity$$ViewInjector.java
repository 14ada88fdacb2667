/*
 * Binds VerifyMsisdnActivity's view fields. inject looks up each view by id in the given source
 * and casts it to the field's type, and reset sets the same four fields back to null so the
 * activity stops holding the views.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class VerifyMsisdnActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.VerifyMsisdnActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing, so a layout
    // without any one of these four ids stops injection at that point.
    view = finder.findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
    target.okButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.cancelButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.edit_text_otp_validate, "field 'verificationCodeEdittext'");
    target.verificationCodeEdittext = (EditText) view;
    view = finder.findRequiredView(source, R.id.button_resend_code, "field 'resendButton'");
    target.resendButton = (CustomButton) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.VerifyMsisdnActivity target) {
    target.okButton = null;
    target.cancelButton = null;
    target.verificationCodeEdittext = null;
    target.resendButton = null;
  }
}
