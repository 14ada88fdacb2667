/*
 * Binds CashInActivity's instant cash-in button and QR image view to their layout ids, and reset
 * sets both back to null.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class CashInActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.cashinout.CashInActivity target, Object source) {
    // findRequiredView fails when the id is absent from source, and the quoted field name goes
    // into that error.
    target.btnInstantCashIn = (Button) finder.findRequiredView(
        source, R.id.btn_instant_cash_in, "field 'btnInstantCashIn'");
    target.ivQRImage = (ImageView) finder.findRequiredView(
        source, R.id.iv_qr_image, "field 'ivQRImage'");
  }

  public static void reset(com.dortenor.tapandgo.activity.cashinout.CashInActivity target) {
    target.btnInstantCashIn = null;
    target.ivQRImage = null;
  }
}
