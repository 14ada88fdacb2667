/*
 * Binds the next button of an IntroductionActivity by resource id; findRequiredView fails if the
 * view is missing. reset drops the reference after teardown.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class IntroductionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.IntroductionActivity target, Object source) {
    target.nextButton = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.button_next, "field 'nextButton'");
  }

  public static void reset(com.dortenor.tapandgo.activity.IntroductionActivity target) {
    target.nextButton = null;
  }
}
