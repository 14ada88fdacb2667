/*
 * Binds the four view fields of SettingsPinAtLaunchActivity to layout views by id through the
 * ButterKnife finder. findRequiredView fails with the quoted field name when a view is missing.
 * reset clears the fields again.
 */
package com.dortenor.tapandgo.activity;

import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SettingsPinAtLaunchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.SettingsPinAtLaunchActivity target, Object source) {
    target.okButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.pinAtLaunchSwitch = (Switch) finder.findRequiredView(source, R.id.activity_setting_pin_at_launch, "field 'pinAtLaunchSwitch'");
    target.tvLockTitle = (TextView) finder.findRequiredView(source, R.id.tv_lock_title, "field 'tvLockTitle'");
  }
  /**
   * Setting the fields to null drops the references to the views.
   */
  public static void reset(com.dortenor.tapandgo.activity.SettingsPinAtLaunchActivity target) {
    target.okButton = null;
    target.cancelButton = null;
    target.pinAtLaunchSwitch = null;
    target.tvLockTitle = null;
  }
}
