/*
 * Binds three views of TopUpCash759Activity's layout to its fields by resource id, and reset sets
 * those fields back to null.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class TopUpCash759Activity$$ViewInjector {
  public static void inject(Finder finder, final com.dortenor.tapandgo.activity.TopUpCash759Activity target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted field name goes into
    // that error; a view of another type fails at the cast.
    view = finder.findRequiredView(source, R.id.imageView_top_up_cash_759_qr, "field 'imageViewQr'");
    target.imageViewQr = (ImageView) view;
    view = finder.findRequiredView(source, R.id.button_top_up_cash_759_cancel, "field 'buttonCancel'");
    target.buttonCancel = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.imageView_partner_759_offerzone, "field 'imageViewTopUp'");
    target.imageViewTopUp = (ImageView) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.TopUpCash759Activity target) {
    target.imageViewQr = null;
    target.buttonCancel = null;
    target.imageViewTopUp = null;
  }
}
