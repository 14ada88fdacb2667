/*
 * Butter Knife view binder: inject looks up the QR image view and the cancel button in the given
 * source and stores them on the activity, and findRequiredView fails if either id is missing;
 * reset sets both fields back to null.
 */
package com.dortenor.tapandgo.activity;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class TopUpCash711Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.TopUpCash711Activity target, Object source) {
    target.imageViewQr = (ImageView) finder.findRequiredView(source, R.id.imageView_top_up_cash_711_qr, "field 'imageViewQr'");
    target.buttonCancel = (CustomButton) finder.findRequiredView(source, R.id.button_top_up_cash_711_cancel, "field 'buttonCancel'");
  }

  public static void reset(com.dortenor.tapandgo.activity.TopUpCash711Activity target) {
    target.imageViewQr = null;
    target.buttonCancel = null;
  }
}
