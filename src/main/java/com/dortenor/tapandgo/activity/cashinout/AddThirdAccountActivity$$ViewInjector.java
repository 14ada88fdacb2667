/*
 * Binds thirteen view fields of AddThirdAccountActivity to views found by layout id, and clears
 * them again. inject calls findRequiredView on the given finder for each id, casts the view to the
 * field's widget type and stores it. The string argument names the field in the error ButterKnife
 * raises when an id is missing. reset sets the same thirteen fields back to null, so the
 * activity's view fields can't be used again until inject runs.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class AddThirdAccountActivity$$ViewInjector {
    /**
     * If a layout id belongs to a different widget type than the field, the cast fails with a
     * ClassCastException during this call.
     */
    public static void inject(ButterKnife.Finder finder, final AddThirdAccountActivity target, Object source) {
        target.linNewBeneficiary = (LinearLayout) finder.findRequiredView(source, R.id.lin_new_beneficiary, "field 'linNewBeneficiary'");
        target.linExistAccount = (LinearLayout) finder.findRequiredView(source, R.id.lin_exist_account, "field 'linExistAccount'");
        target.spinnerSelectBeneficiaryList = (Spinner) finder.findRequiredView(source, R.id.spinner_select_beneficiary_list, "field 'spinnerSelectBeneficiaryList'");
        target.tvAccountNumber = (TextView) finder.findRequiredView(source, R.id.tv_account_number, "field 'tvAccountNumber'");
        target.tvBankName = (TextView) finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
        target.spinnerBankTypeList = (Spinner) finder.findRequiredView(source, R.id.spinner_bank_type_list, "field 'spinnerBankTypeList'");
        target.editTextAccountNumber = (EditText) finder.findRequiredView(source, R.id.edit_view_account_number, "field 'editTextAccountNumber'");
        target.editTextNickName = (EditText) finder.findRequiredView(source, R.id.edit_view_nick_name, "field 'editTextNickName'");
        target.editTextAmount = (EditText) finder.findRequiredView(source, R.id.edit_view_amount, "field 'editTextAmount'");
        // Unlike its neighbours, this field reads the edit_cash_out_amount view rather than an
        // edit_view_ id; it holds the amount box shown for a saved beneficiary.
        target.editTextAmount2 = (EditText) finder.findRequiredView(source, R.id.edit_cash_out_amount, "field 'editTextAmount2'");
        target.editTextPurpose = (EditText) finder.findRequiredView(source, R.id.edit_view_purpose, "field 'editTextPurpose'");
        target.cbSaveDetails = (CheckBox) finder.findRequiredView(source, R.id.cb_save_details, "field 'cbSaveDetails'");
        target.btnNext = (Button) finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    }

    public static void reset(AddThirdAccountActivity target) {
        target.linNewBeneficiary = null;
        target.linExistAccount = null;
        target.spinnerSelectBeneficiaryList = null;
        target.tvAccountNumber = null;
        target.tvBankName = null;
        target.spinnerBankTypeList = null;
        target.editTextAccountNumber = null;
        target.editTextNickName = null;
        target.editTextAmount = null;
        target.editTextAmount2 = null;
        target.editTextPurpose = null;
        target.cbSaveDetails = null;
        target.btnNext = null;
    }
}
