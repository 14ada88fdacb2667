/*
 * Binds the activity's QR image and cancel button to the views found by id in the source, failing
 * with the field name in the message if either is missing. reset nulls both fields so the activity
 * drops its view references.
 */
package com.dortenor.tapandgo.activity;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class TopUpCashSunMobileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TopUpCashSunMobileActivity target, Object source) {
    target.imageViewQr = (ImageView) finder.findRequiredView(source, R.id.imageView_top_up_cash_sun_mobile_qr, "field 'imageViewQr'");
    target.buttonCancel = (CustomButton) finder.findRequiredView(source, R.id.button_top_up_cash_sun_mobile_cancel, "field 'buttonCancel'");
  }

  public static void reset(TopUpCashSunMobileActivity target) {
    target.imageViewQr = null;
    target.buttonCancel = null;
  }
}
