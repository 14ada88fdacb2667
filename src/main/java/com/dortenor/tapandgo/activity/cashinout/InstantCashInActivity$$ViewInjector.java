/*
 * Binds the activity's four widget fields to views found by id in the given source, and reset
 * clears them again. findRequiredView looks up each id and casts the view to the field's type. The
 * quoted field name is used in the error raised when a view is missing.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class InstantCashInActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.cashinout.InstantCashInActivity target, Object source) {
   
    // The Spinner cast depends on the layout declaring spinner_account_list as a Spinner.
    target.spinnerAccountList = (android.widget.Spinner)finder.findRequiredView(
        source, R.id.spinner_account_list, "field 'spinnerAccountList'");
  
    target.editTextCashInAmount = (android.widget.EditText)finder.findRequiredView(
        source, R.id.edit_cash_in_amount, "field 'editTextCashInAmount'");
  
    target.tvBalance = (android.widget.TextView)finder.findRequiredView(
        source, R.id.tv_balance, "field 'tvBalance'");
  
    target.btnNext = (android.widget.Button)finder.findRequiredView(
        source, R.id.btn_next, "field 'btnNext'");
  
  }

  public static void reset(com.dortenor.tapandgo.activity.cashinout.InstantCashInActivity target) {
   
    // Clearing the fields means the activity no longer holds these views once they are released.
    target.spinnerAccountList = null;
  
    target.editTextCashInAmount = null;
  
    target.tvBalance = null;
  
    target.btnNext = null;
  
  }
}
