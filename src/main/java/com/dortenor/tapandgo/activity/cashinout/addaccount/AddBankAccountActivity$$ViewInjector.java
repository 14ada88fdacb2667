/*
 * Binds the activity's view fields to widgets looked up by resource id in source, and clears them
 * again. inject uses findRequiredView, which fails with the quoted field name when an id is
 * missing, so every listed id must exist in the layout that is passed in.
 */
package com.dortenor.tapandgo.activity.cashinout.addaccount;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class AddBankAccountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddBankAccountActivity target, Object source) {
    target.spinnerBankTypeList = (Spinner) finder.findRequiredView(source, R.id.spinner_bank_type_list, "field 'spinnerBankTypeList'");
    target.editTextAccountNumber = (EditText) finder.findRequiredView(source, R.id.edit_view_account_number, "field 'editTextAccountNumber'");
    target.editTextNickName = (EditText) finder.findRequiredView(source, R.id.edit_view_nick_name, "field 'editTextNickName'");
    target.tvNid = (TextView) finder.findRequiredView(source, R.id.tv_nid, "field 'tvNid'");
    target.tvPhoneNo = (TextView) finder.findRequiredView(source, R.id.tv_phone_no, "field 'tvPhoneNo'");
    target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.btnNext = (Button) finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
  }

  /**
   * Sets every bound field back to null, so the activity keeps no references to the widgets.
   */
  public static void reset(AddBankAccountActivity target) {
    target.spinnerBankTypeList = null;
    target.editTextAccountNumber = null;
    target.editTextNickName = null;
    target.tvNid = null;
    target.tvPhoneNo = null;
    target.tvName = null;
    target.btnNext = null;
  }
}
