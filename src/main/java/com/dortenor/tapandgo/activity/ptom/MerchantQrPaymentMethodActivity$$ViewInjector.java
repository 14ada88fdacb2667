/*
 * Assigns and clears the two button fields of MerchantQrPaymentMethodActivity by resource id.
 */
package com.dortenor.tapandgo.activity.ptom;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class MerchantQrPaymentMethodActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field name if the layout lacks either button.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.ptom.MerchantQrPaymentMethodActivity target, Object source) {
    target.scanQrButton = (CustomButton) finder.findRequiredView(source, R.id.button_scan_qr, "field 'scanQrButton'");
    target.showQrButton = (CustomButton) finder.findRequiredView(source, R.id.button_show_qr, "field 'showQrButton'");
  }

  /**
   * Nulls both fields; they must be injected again before reuse.
   */
  public static void reset(com.dortenor.tapandgo.activity.ptom.MerchantQrPaymentMethodActivity target) {
    target.scanQrButton = null;
    target.showQrButton = null;
  }
}
