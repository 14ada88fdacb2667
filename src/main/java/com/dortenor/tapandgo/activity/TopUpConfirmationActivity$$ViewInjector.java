/*
 * Binds the ten view fields of TopUpConfirmationActivity from a layout and clears them again.
 * inject looks each view up by its layout id through the ButterKnife Finder, which searches the
 * given source object, and casts it to the field's widget type; the quoted field name is only used
 * in the error raised when a required view is absent. reset sets the same ten fields back to null,
 * so its list should match the fields inject fills.
 */
package com.dortenor.tapandgo.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class TopUpConfirmationActivity$$ViewInjector {
  /**
   * Every lookup is required: a layout missing any of these ids fails here instead of leaving a
   * null field, and a view of another widget type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final TopUpConfirmationActivity target, Object source) {
    target.bankName = (TextView) finder.findRequiredView(source, R.id.top_up_confirm_bank_name, "field 'bankName'");
    target.creditCardNum = (TextView) finder.findRequiredView(source, R.id.top_up_confirm_credit_card_num, "field 'creditCardNum'");
    target.autoSettingInfo = (LinearLayout) finder.findRequiredView(source, R.id.top_up_confirm_auto_setting_info, "field 'autoSettingInfo'");
    target.instantSettingInfo = (LinearLayout) finder.findRequiredView(source, R.id.top_up_confirm_instant_setting_info, "field 'instantSettingInfo'");
    target.confirmStatus = (TextView) finder.findRequiredView(source, R.id.top_up_confirm_auto_status, "field 'confirmStatus'");
    target.perAmount = (TextView) finder.findRequiredView(source, R.id.top_up_confirm_auto_per_amount, "field 'perAmount'");
    target.thresholdAmount = (TextView) finder.findRequiredView(source, R.id.top_up_confirm_auto_threshold_amount, "field 'thresholdAmount'");
    target.instantAmount = (TextView) finder.findRequiredView(source, R.id.top_up_confirm_instant_amount, "field 'instantAmount'");
    target.confirmButton = (CustomButton) finder.findRequiredView(source, R.id.top_up_confirm_button, "field 'confirmButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.top_up_cancel_button, "field 'cancelButton'");
  }

  public static void reset(TopUpConfirmationActivity target) {
    target.bankName = null;
    target.creditCardNum = null;
    target.autoSettingInfo = null;
    target.instantSettingInfo = null;
    target.confirmStatus = null;
    target.perAmount = null;
    target.thresholdAmount = null;
    target.instantAmount = null;
    target.confirmButton = null;
    target.cancelButton = null;
  }
}
