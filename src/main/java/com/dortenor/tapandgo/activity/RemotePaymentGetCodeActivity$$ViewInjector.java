/*
 * Butter Knife binder that looks up the payment-code field and the refresh and back buttons by id
 * in the source view, casts each one and stores it in the activity. findRequiredView fails when an
 * id is missing, and the quoted field name is used in that error. reset nulls the same three
 * fields.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class RemotePaymentGetCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RemotePaymentGetCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_payment_code, "field 'paymentCodeEdittext'");
    target.paymentCodeEdittext = (EditText) view;
    view = finder.findRequiredView(source, R.id.button_refresh, "field 'refreshButton'");
    target.refreshButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_back, "field 'backButton'");
    target.backButton = (CustomButton) view;
  }

  /**
   * Clears the view references so the activity no longer holds the old view tree.
   */
  public static void reset(RemotePaymentGetCodeActivity target) {
    target.paymentCodeEdittext = null;
    target.refreshButton = null;
    target.backButton = null;
  }
}
