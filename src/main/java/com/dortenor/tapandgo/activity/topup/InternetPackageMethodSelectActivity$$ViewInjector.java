/*
 * Binds InternetPackageMethodSelectActivity's two number-choice buttons to the views
 * button_my_number and button_another_number, which it looks up through the given finder; reset
 * clears both fields again.
 */
package com.dortenor.tapandgo.activity.topup;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * Simplifies access to Views in Android activities.
 */
public class InternetPackageMethodSelectActivity$$ViewInjector
{
  @SuppressWarnings("ResourceType")
  public static void inject(ButterKnife.Finder finder, final InternetPackageMethodSelectActivity target, Object source) {
    target.btnMyNumber = (CustomButton)finder.findRequiredView(source, R.id.button_my_number, "field 'btnMyNumber'");
    target.btnAnothorNumber = (CustomButton)finder.findRequiredView(source, R.id.button_another_number, "field 'btnAnothorNumber'");
  }

  /**
   * After reset both button fields are null, so inject must run again before the activity's
   * buttons are used.
   */
  public static void reset(InternetPackageMethodSelectActivity target) {
    target.btnMyNumber = null;
    target.btnAnothorNumber = null;
  }
}
