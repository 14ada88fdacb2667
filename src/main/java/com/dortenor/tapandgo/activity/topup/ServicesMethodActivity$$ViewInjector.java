/*
 * Binds ServicesMethodActivity's airtime and internet-package buttons to the views button_airtime
 * and button_internet_package through the given finder; reset sets both fields back to null.
 */
package com.dortenor.tapandgo.activity.topup;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * Simplifies access to Views in Android activities.
 */
public class ServicesMethodActivity$$ViewInjector
{
  @SuppressWarnings("ResourceType")
  public static void inject(ButterKnife.Finder finder, final ServicesMethodActivity target, Object source) {
    target.btnAirtime = (CustomButton)finder.findRequiredView(source, R.id.button_airtime, "field 'btnAirtime'");
    target.btnInternetPackage = (CustomButton)finder.findRequiredView(source, R.id.button_internet_package, "field 'btnInternetPackage'");
  }

  /**
   * Clearing both fields leaves the activity unable to use its buttons until inject runs again.
   */
  public static void reset(ServicesMethodActivity target) {
    target.btnAirtime = null;
    target.btnInternetPackage = null;
  }
}
