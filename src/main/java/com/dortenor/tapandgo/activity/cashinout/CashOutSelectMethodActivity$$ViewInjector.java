/*
 * Binds the two cash-out buttons of CashOutSelectMethodActivity by resource ID through
 * findRequiredView, which fails when a view is missing. reset sets both fields back to null so the
 * activity no longer holds the views.
 */
package com.dortenor.tapandgo.activity.cashinout;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class CashOutSelectMethodActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CashOutSelectMethodActivity target, Object source) {
    target.btnOwnAccount = (CustomButton) finder.findRequiredView(source, R.id.button_own, "field 'btnOwnAccount'");
    target.btnBeneficiary = (CustomButton) finder.findRequiredView(source, R.id.button_beneficiary, "field 'btnBeneficiary'");
  }

  public static void reset(CashOutSelectMethodActivity target) {
    target.btnOwnAccount = null;
    target.btnBeneficiary = null;
  }
}
