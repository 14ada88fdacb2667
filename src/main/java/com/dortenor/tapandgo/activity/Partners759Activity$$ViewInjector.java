/*
 * Binds the four views of the activity's layout to its fields by ID, and clears them again in
 * reset. findRequiredView fails when an ID is absent from source, and the quoted field name says
 * which field it was for. Each result is cast to the field's type, so a layout view of a different
 * class fails at the cast.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class Partners759Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Partners759Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView_partner_759_qr, "field 'imageViewQr'");
    target.imageViewQr = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView_partner_759_topup, "field 'imageViewTopUp'");
    target.imageViewTopUp = (ImageView) view;
    view = finder.findRequiredView(source, R.id.button_partner_759_tnc_info, "field 'buttonTncInfo'");
    target.buttonTncInfo = (Button) view;
    view = finder.findRequiredView(source, R.id.button_partner_759_cancel, "field 'buttonCancel'");
    target.buttonCancel = (CustomButton) view;
  }

  /**
   * Nulling the fields drops the activity's references to the views of the layout they came from.
   */
  public static void reset(Partners759Activity target) {
    target.imageViewQr = null;
    target.imageViewTopUp = null;
    target.buttonTncInfo = null;
    target.buttonCancel = null;
  }
}
