/*
 * Binds the cancel button of the inflated layout to the activity's btnCancel field, failing when
 * that view id is absent; reset clears the field again.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class PToPOfflineSendNfcActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PToPOfflineSendNfcActivity target, Object source) {
    target.btnCancel = (CustomButton) finder.findRequiredView(source, R.id.button_pay_now_cancel, "field 'btnCancel'");
  }

  public static void reset(PToPOfflineSendNfcActivity target) {
    target.btnCancel = null;
  }
}
