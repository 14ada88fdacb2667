/*
 * ButterKnife view binder: inject looks up the two buttons in the given source and stores them on
 * the activity, and reset clears them again.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class AbstractSlaveSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.parentalcontrol.AbstractSlaveSettingActivity target, Object source) {
    // findRequiredView fails with the quoted field name when the layout lacks this id, rather than
    // leaving the field null.
    target.positiveButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'positiveButton'");
    target.negativeButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'negativeButton'");
  }

  public static void reset(com.dortenor.tapandgo.activity.parentalcontrol.AbstractSlaveSettingActivity target) {
    target.positiveButton = null;
    target.negativeButton = null;
  }
}
