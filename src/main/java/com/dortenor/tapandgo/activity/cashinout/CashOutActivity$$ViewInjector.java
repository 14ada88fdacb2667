/*
 * Binds the six view fields of CashOutActivity to views from its layout, and clears them again.
 * inject looks up each ID through the finder on the given source and casts the result to that
 * field's widget type. reset sets the same six fields back to null.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class CashOutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CashOutActivity target, Object source) {
    // findRequiredView is given the field name as a description, which ButterKnife uses in its
    // error when the ID is not found in the source.
    target.spinnerAccountList = (Spinner) finder.findRequiredView(source, R.id.spinner_account_list, "field 'spinnerAccountList'");
    target.editTextCashOutAmount = (EditText) finder.findRequiredView(source, R.id.edit_cash_out_amount, "field 'editTextCashOutAmount'");
    target.editTextCashOutPurpose = (EditText) finder.findRequiredView(source, R.id.edit_cash_out_purpose, "field 'editTextCashOutPurpose'");
    target.tvBalance = (TextView) finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.btnNew = (Button) finder.findRequiredView(source, R.id.btn_new, "field 'btnNew'");
    target.btnNext = (Button) finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
  }

  public static void reset(CashOutActivity target) {
    target.spinnerAccountList = null;
    target.editTextCashOutAmount = null;
    target.editTextCashOutPurpose = null;
    target.tvBalance = null;
    target.btnNew = null;
    target.btnNext = null;
  }
}
