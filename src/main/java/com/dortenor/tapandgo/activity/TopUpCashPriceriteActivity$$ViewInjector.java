/*
 * Binds the QR image view and the cancel button of TopUpCashPriceriteActivity by resource id, and
 * nulls them again in reset.
 */
package com.dortenor.tapandgo.activity;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class TopUpCashPriceriteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.TopUpCashPriceriteActivity target, Object source) {
    // findRequiredView fails, naming the quoted field, when the id is absent from the source
    // layout.
    target.imageViewQr = (ImageView) finder.findRequiredView(source, R.id.imageView_top_up_cash_other_merchant_qr, "field 'imageViewQr'");
    target.buttonCancel = (CustomButton) finder.findRequiredView(source, R.id.button_top_up_cash_other_merchant_cancel, "field 'buttonCancel'");
  }

  public static void reset(com.dortenor.tapandgo.activity.TopUpCashPriceriteActivity target) {
    target.imageViewQr = null;
    target.buttonCancel = null;
  }
}
