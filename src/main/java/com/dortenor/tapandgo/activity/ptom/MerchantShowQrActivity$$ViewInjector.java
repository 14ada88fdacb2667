/*
 * Binds the four widgets of the activity's layout to its fields: inject looks each one up by
 * resource id in source and casts it, using the quoted field name in the message when a view is
 * missing, and reset clears the same four fields.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class MerchantShowQrActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MerchantShowQrActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_description, "field 'descriptionTextview'");
    target.descriptionTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_show_qr, "field 'showQrImageview'");
    target.showQrImageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.button_refresh, "field 'refreshButton'");
    target.refreshButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton'");
    target.cancelButton = (CustomButton) view;
  }

  /**
   * Nulling the fields drops the activity's references to the views bound by inject.
   */
  public static void reset(MerchantShowQrActivity target) {
    target.descriptionTextview = null;
    target.showQrImageview = null;
    target.refreshButton = null;
    target.cancelButton = null;
  }
}
