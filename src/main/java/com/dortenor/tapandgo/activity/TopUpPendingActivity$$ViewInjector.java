package com.dortenor.tapandgo.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

/**
 * Binds three fields of TopUpPendingActivity to views by resource id. findRequiredView fails with
 * the named field in its message if a view is absent, and reset sets the same three fields back to
 * null.
 */
public class TopUpPendingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TopUpPendingActivity target, Object source) {
    target.bankName = (TextView) finder.findRequiredView(source, R.id.top_up_pending_bank_name, "field 'bankName'");
    target.refBankNum = (TextView) finder.findRequiredView(source, R.id.top_up_pending_ref_bank_num, "field 'refBankNum'");
    target.submitButton = (CustomButton) finder.findRequiredView(source, R.id.button_top_up_pending_approval_submit, "field 'submitButton'");
  }

  public static void reset(TopUpPendingActivity target) {
    target.bankName = null;
    target.refBankNum = null;
    target.submitButton = null;
  }
}
