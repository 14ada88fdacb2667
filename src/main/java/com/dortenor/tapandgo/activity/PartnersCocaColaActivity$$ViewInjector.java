/*
 * Binds the terms button and the cancel button from the layout to the activity's fields, and
 * clears them in reset. A missing ID makes findRequiredView fail with the quoted field name, and a
 * view of the wrong class fails at the cast.
 */
package com.dortenor.tapandgo.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PartnersCocaColaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PartnersCocaColaActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_partner_coca_cola_tnc_info, "field 'buttonTncInfo'");
    target.buttonTncInfo = (Button) view;
    view = finder.findRequiredView(source, R.id.button_partner_coca_cola_cancel, "field 'buttonCancel'");
    target.buttonCancel = (CustomButton) view;
  }

  public static void reset(PartnersCocaColaActivity target) {
    target.buttonTncInfo = null;
    target.buttonCancel = null;
  }
}
