/*
 * Binds the four views of the Pacific Coffee coupon screen to PartnersPacificCoffeeActivity
 * fields. inject looks each view up by id in source and casts it to its field's type, and reset
 * sets the same fields back to null.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PartnersPacificCoffeeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PartnersPacificCoffeeActivity target, Object source) {
    View view;
    // findRequiredView uses the field description in its failure message when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.imageView_partner_pacificcoffee_qr, "field 'imageViewQr'");
    target.imageViewQr = (ImageView) view;
    view = finder.findRequiredView(source, R.id.button_partner_pacificcoffee_tnc_info, "field 'buttonTncInfo'");
    target.buttonTncInfo = (Button) view;
    view = finder.findRequiredView(source, R.id.button_partner_pacificcoffee_cancel, "field 'buttonCancel'");
    target.buttonCancel = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.textView_partner_pacificcoffee_serial_no, "field 'textViewSerialNo'");
    target.textViewSerialNo = (TextView) view;
  }

  public static void reset(PartnersPacificCoffeeActivity target) {
    target.imageViewQr = null;
    target.buttonTncInfo = null;
    target.buttonCancel = null;
    target.textViewSerialNo = null;
  }
}
