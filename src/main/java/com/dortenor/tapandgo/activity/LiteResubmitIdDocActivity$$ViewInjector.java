/*
 * Binds the Next button of LiteResubmitIdDocActivity by id, and reset clears it.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

public class LiteResubmitIdDocActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.LiteResubmitIdDocActivity target, Object source) {
    // findRequiredView fails, naming field 'nextButton', when the layout lacks button_next, so the
    // activity can use the field without a null check.
    target.nextButton = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, com.dortenor.tapandgo.R.id.button_next, "field 'nextButton'");
  }

  public static void reset(com.dortenor.tapandgo.activity.LiteResubmitIdDocActivity target) {
    target.nextButton = null;
  }
}
