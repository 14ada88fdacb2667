/*
 * Binds the update button of a ForceUpdateMsisdnActivity from a view source by its resource id;
 * findRequiredView fails if the view is absent. reset clears that reference after teardown.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class ForceUpdateMsisdnActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.ForceUpdateMsisdnActivity target, Object source) {
    target.updateButton = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.button_update, "field 'updateButton'");
  }

  public static void reset(com.dortenor.tapandgo.activity.ForceUpdateMsisdnActivity target) {
    target.updateButton = null;
  }
}
