/*
 * ButterKnife view binding: inject looks up both top-up buttons by id in the given source and
 * stores them on the activity, failing through findRequiredView if either id is absent, and reset
 * sets both fields back to null.
 */
package com.dortenor.tapandgo.activity.topup;

import android.view.View;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/** ButterKnife Code **/
public class AirtimeMethodSelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_my_number, "field 'btnMyNumber'");
    target.btnMyNumber = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_another_number, "field 'btnAnothorNumber'");
    target.btnAnothorNumber = (CustomButton) view;
  }

  public static void reset(com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity target) {
    target.btnMyNumber = null;
    target.btnAnothorNumber = null;
  }
}
