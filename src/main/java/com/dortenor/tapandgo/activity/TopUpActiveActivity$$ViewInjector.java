/*
 * Binds the sixteen view fields of TopUpActiveActivity to views looked up by id in a source
 * object, and clears them again. inject asks the ButterKnife Finder for each view with
 * findRequiredView, which fails with the quoted field description when the id is absent, and then
 * casts the view to the field's declared type, so a layout with a different widget class at an id
 * makes the cast throw. reset nulls the same sixteen fields so the activity no longer holds its
 * views. The ids repeat those in the @InjectView annotations on the activity's fields.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * Field and method binding for {@link TopUpActiveActivity}.
 */
public class TopUpActiveActivity$$ViewInjector {
  /**
   * Bind views for the specified target.
   */
  public static void inject(final ButterKnife.Finder finder, final TopUpActiveActivity target,
      final Object source) {
    // The description string is used only in the failure message when no view has this id in the
    // source.
    target.bankName = (TextView) finder.findRequiredView(source, R.id.top_up_active_bank_name, "field 'bankName'");
    target.creditCardNum = (TextView) finder.findRequiredView(source, R.id.top_up_active_credit_card_num, "field 'creditCardNum'");
    target.autoSettingTag = (TextView) finder.findRequiredView(source, R.id.top_up_active_auto_setting_tag, "field 'autoSettingTag'");
    target.instantSettingTag = (TextView) finder.findRequiredView(source, R.id.top_up_active_instant_setting_tag, "field 'instantSettingTag'");
    target.autoSettingBody = (LinearLayout) finder.findRequiredView(source, R.id.top_up_active_auto_setting_body, "field 'autoSettingBody'");
    target.instantSettingBody = (LinearLayout) finder.findRequiredView(source, R.id.top_up_active_instant_setting_body, "field 'instantSettingBody'");
    target.switchAutoTopUp = (Switch) finder.findRequiredView(source, R.id.top_up_active_auto_switch, "field 'switchAutoTopUp'");
    target.autoPerAmountSpinner = (Spinner) finder.findRequiredView(source, R.id.top_up_active_auto_per_amount, "field 'autoPerAmountSpinner'");
    target.autoThresholdSpinner = (Spinner) finder.findRequiredView(source, R.id.top_up_active_auto_threshold, "field 'autoThresholdSpinner'");
    target.instantAvailableAmount = (TextView) finder.findRequiredView(source, R.id.top_up_active_instant_available_amount, "field 'instantAvailableAmount'");
    target.maxAmountAlertButton = (ImageButton) finder.findRequiredView(source, R.id.top_up_active_instant_max_amount_alert_info, "field 'maxAmountAlertButton'");
    target.instantAmountEt = (EditText) finder.findRequiredView(source, R.id.top_up_active_instant_amount_et, "field 'instantAmountEt'");
    target.instantMultipleOfFifty = (TextView) finder.findRequiredView(source, R.id.top_up_active_instant_multiple_of_fifty, "field 'instantMultipleOfFifty'");
    target.instantAmountSpinner = (Spinner) finder.findRequiredView(source, R.id.top_up_active_instant_amount, "field 'instantAmountSpinner'");
    // The two buttons are cast to CustomButton, so the layout must use that class at these ids.
    target.nextButton = (CustomButton) finder.findRequiredView(source, R.id.top_up_active_next_button, "field 'nextButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.top_up_active_cancel_button, "field 'cancelButton'");
  }

  /**
   * Reset fields to their default values.
   */
  public static void reset(TopUpActiveActivity target) {
    // Nulls exactly the fields inject sets, in the same order; a field added to inject needs its
    // matching null here.
    target.bankName = null;
    target.creditCardNum = null;
    target.autoSettingTag = null;
    target.instantSettingTag = null;
    target.autoSettingBody = null;
    target.instantSettingBody = null;
    target.switchAutoTopUp = null;
    target.autoPerAmountSpinner = null;
    target.autoThresholdSpinner = null;
    target.instantAvailableAmount = null;
    target.maxAmountAlertButton = null;
    target.instantAmountEt = null;
    target.instantMultipleOfFifty = null;
    target.instantAmountSpinner = null;
    target.nextButton = null;
    target.cancelButton = null;
  }
}
