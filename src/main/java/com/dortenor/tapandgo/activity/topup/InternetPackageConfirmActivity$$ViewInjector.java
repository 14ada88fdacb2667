/*
 * Butter Knife helper that binds the confirmation screen's views to the activity's fields. inject
 * looks up each ID in source through the finder, which fails if the view is absent, and casts it
 * to the field's type. The quoted field name is used in that failure message. reset sets the same
 * six fields back to null, so the activity no longer holds the views.
 */
package com.dortenor.tapandgo.activity.topup;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class InternetPackageConfirmActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.topup.InternetPackageConfirmActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_topup_to_number, "field 'tvTopupNumber'");
    target.tvTopupNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_topup_type, "field 'tvTopupType'");
    target.tvTopupType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_topup_amount, "field 'tvTopupAmount'");
    target.tvTopupAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_text_pin, "field 'pinEditText'");
    target.pinEditText = (EditText) view;
    // Both buttons are cast to CustomButton, so the layout must use that class for these IDs or
    // the cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.button_pay, "field 'payButton'");
    target.payButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton'");
    target.cancelButton = (CustomButton) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.topup.InternetPackageConfirmActivity target) {
    target.tvTopupNumber = null;
    target.tvTopupType = null;
    target.tvTopupAmount = null;
    target.pinEditText = null;
    target.payButton = null;
    target.cancelButton = null;
  }
}
