/*
 * Butter Knife view binder for BankManagementActivity: inject looks up three views by ID in source
 * and casts them into the activity's fields, and reset sets those same three fields back to null.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.widget.Button;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class BankManagementActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.cashinout.BankManagementActivity target, Object source) {
        // findRequiredView fails with the quoted field description when the ID is absent, so the
        // layout must contain all three views.
        target.spinnerAccountList = (Spinner) finder.findRequiredView(source, R.id.spinner_account_list, "field 'spinnerAccountList'");
        target.btnAddBank = (Button) finder.findRequiredView(source, R.id.btn_add_account, "field 'btnAddBank'");
        target.btnDeleteAccount = (Button) finder.findRequiredView(source, R.id.btn_delete_account, "field 'btnDeleteAccount'");
    }

    public static void reset(BankManagementActivity target) {
        target.spinnerAccountList = null;
        target.btnAddBank = null;
        target.btnDeleteAccount = null;
    }
}
