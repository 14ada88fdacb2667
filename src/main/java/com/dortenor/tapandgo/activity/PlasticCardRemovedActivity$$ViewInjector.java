/*
 * Binds the required button_ok view from the source into target.okButton, and ButterKnife's finder
 * throws if that view is missing; reset clears the field back to null.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PlasticCardRemovedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.PlasticCardRemovedActivity target, Object source) {
    target.okButton = (CustomButton) finder.findRequiredView(source, R.id.button_ok, "field 'okButton'");
  }

  public static void reset(com.dortenor.tapandgo.activity.PlasticCardRemovedActivity target) {
    target.okButton = null;
  }
}
