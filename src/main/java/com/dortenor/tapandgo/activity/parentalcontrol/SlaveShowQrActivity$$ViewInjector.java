/*
 * Binds the QR image view and the positive button of SlaveShowQrActivity by id and clears both on
 * reset. No parent-class views are bound first, unlike the slave-setting screens.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SlaveShowQrActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SlaveShowQrActivity target, Object source) {
    target.imageViewQr = (ImageView) finder.findRequiredView(source, R.id.imageView_qr, "field 'imageViewQr'");
    target.buttonOk = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'buttonOk'");
  }

  public static void reset(SlaveShowQrActivity target) {
    target.imageViewQr = null;
    target.buttonOk = null;
  }
}
