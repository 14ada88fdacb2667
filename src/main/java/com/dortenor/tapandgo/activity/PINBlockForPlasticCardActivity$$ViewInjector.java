/*
 * Butter Knife view binder for PINBlockForPlasticCardActivity. inject looks up both required views
 * by id in source and casts them into the activity's fields, and reset sets those fields back to
 * null.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class PINBlockForPlasticCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PINBlockForPlasticCardActivity target, Object source) {
    // findRequiredView fails if the id is absent from source; the quoted field name is used in
    // that error.
    target.imageViewResetPin = (android.widget.ImageView) finder.findRequiredView(source, R.id.block_sim_icon, "field 'imageViewResetPin'");
    target.textViewResetPin = (android.widget.TextView) finder.findRequiredView(source, R.id.textViewResetPin, "field 'textViewResetPin'");
  }

  public static void reset(PINBlockForPlasticCardActivity target) {
    target.imageViewResetPin = null;
    target.textViewResetPin = null;
  }
}
