/*
 * Butter Knife binder that looks up nine views of the payment-result layout by id, casts each one
 * to its widget type and stores it in the activity's matching field. findRequiredView fails on a
 * missing id and uses the quoted field name in its error. Each cast must match the widget type
 * declared in the layout, or a ClassCastException is thrown here. reset sets all nine fields back
 * to null.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class RemotePaymentResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RemotePaymentResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linearlayout_reason, "field 'reasonLinearLayout'");
    target.reasonLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_reject_reason, "field 'rejectReasonTextview'");
    target.rejectReasonTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.status_imageview, "field 'statusImageview'");
    target.statusImageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_merchant_name, "field 'merchantNameTextView'");
    target.merchantNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_remote_payment_status, "field 'statusTextview'");
    target.statusTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_remote_payment_amount, "field 'paymentAmountTextView'");
    target.paymentAmountTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_merchant_ref_no, "field 'refNoTextView'");
    target.refNoTextView = (TextView) view;
    // The textview_tng_no view is stored in maskPanTextview; the field name and the id name are
    // used as they stand.
    view = finder.findRequiredView(source, R.id.textview_tng_no, "field 'maskPanTextview'");
    target.maskPanTextview = (TextView) view;
    // This button_back id is looked up within this screen's layout, separately from the
    // button_back of the get-code screen.
    view = finder.findRequiredView(source, R.id.button_back, "field 'backButton'");
    target.backButton = (CustomButton) view;
  }

  /**
   * Drops all nine view references so the released view tree is no longer held through the
   * activity.
   */
  public static void reset(RemotePaymentResultActivity target) {
    target.reasonLinearLayout = null;
    target.rejectReasonTextview = null;
    target.statusImageview = null;
    target.merchantNameTextView = null;
    target.statusTextview = null;
    target.paymentAmountTextView = null;
    target.refNoTextView = null;
    target.maskPanTextview = null;
    target.backButton = null;
  }
}
