/*
 * Binds the payment-alert screen's notification switch and threshold field from the layout onto
 * the activity, after first applying the inherited bindings; reset clears the same fields in the
 * same order.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.widget.EditText;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class SlaveAlertSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.parentalcontrol.SlaveAlertSettingActivity target, Object source) {
    // Base-class bindings come first so the fields inherited from the abstract activity are set
    // before this subclass's own.
    AbstractSlaveSettingActivity$$ViewInjector.inject(finder, target, source);
    // ButterKnife throws if the view is missing, using the given field description in its message.
    target.notificationSwitch = (Switch) finder.findRequiredView(source, R.id.switch_notification, "field 'notificationSwitch'");
    target.thresholdEdittext = (EditText) finder.findRequiredView(source, R.id.edittext_send_above_amount, "field 'thresholdEdittext'");
  }

  public static void reset(com.dortenor.tapandgo.activity.parentalcontrol.SlaveAlertSettingActivity target) {
    AbstractSlaveSettingActivity$$ViewInjector.reset(target);
    target.notificationSwitch = null;
    target.thresholdEdittext = null;
  }
}
