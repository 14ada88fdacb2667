/*
 * Binds the five views the activity uses into the target's fields by resource id, and reset sets
 * those same fields back to null.
 */
package com.dortenor.tapandgo.activity;

import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SettingsECommerceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.SettingsECommerceActivity target, Object source) {
    // findRequiredView fails with the quoted field name in its message if the id is not found in
    // source, so each of these ids must exist in the layout that was set.
    target.okButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.eCommerceEnableSwitch = (Switch) finder.findRequiredView(source, R.id.switch_always_on, "field 'eCommerceEnableSwitch'");
    target.masterDisabledContent = (TextView) finder.findRequiredView(source, R.id.textView_setting_ecommerce_master_disable, "field 'masterDisabledContent'");
    target.hintContent = (TextView) finder.findRequiredView(source, R.id.textView_setting_ecommerce_setting_hint, "field 'hintContent'");
  }

  public static void reset(com.dortenor.tapandgo.activity.SettingsECommerceActivity target) {
    target.okButton = null;
    target.cancelButton = null;
    target.eCommerceEnableSwitch = null;
    target.masterDisabledContent = null;
    target.hintContent = null;
  }
}
