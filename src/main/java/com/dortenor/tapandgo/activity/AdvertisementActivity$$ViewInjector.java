/*
 * Binds AdvertisementActivity's close area, "don't show again" checkbox, positive button and ad
 * image to views found in the source by id. reset sets those four fields back to null.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class AdvertisementActivity$$ViewInjector {
  /**
   * Each required lookup gives the field description for its error if the id is absent, then casts
   * the view to the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.AdvertisementActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linearlayout_close, "field 'closeLinearLayout'");
    target.closeLinearLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.checkbox_dont_show_again, "field 'dontShowAgainCheckBox'");
    target.dontShowAgainCheckBox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.ui_btn_positive, "field 'positveButton'");
    target.positveButton = (com.dortenor.tapandgo.ui.custom.CustomButton) view;
    view = finder.findRequiredView(source, R.id.imageview_ads, "field 'adsImageview'");
    target.adsImageview = (android.widget.ImageView) view;
  }

  /**
   * Clears the four references so the activity no longer holds its views.
   */
  public static void reset(com.dortenor.tapandgo.activity.AdvertisementActivity target) {
    target.closeLinearLayout = null;
    target.dontShowAgainCheckBox = null;
    target.positveButton = null;
    target.adsImageview = null;
  }
}
