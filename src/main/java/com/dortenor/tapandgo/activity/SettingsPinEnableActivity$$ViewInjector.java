/*
 * Butter Knife binder that looks up the OK button, the cancel button and the PIN switch of
 * SettingsPinEnableActivity by view id, and clears them in reset. findRequiredView fails when an
 * id is missing from source, so the layout must contain all three views.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SettingsPinEnableActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.SettingsPinEnableActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
    target.okButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.cancelButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.switch_always_on, "field 'pinEnableSwitch'");
    target.pinEnableSwitch = (Switch) view;
  }

  /**
   * Nulls each bound view so the activity no longer holds them.
   */
  public static void reset(com.dortenor.tapandgo.activity.SettingsPinEnableActivity target) {
    target.okButton = null;
    target.cancelButton = null;
    target.pinEnableSwitch = null;
  }
}
