/*
 * Shows the remove-phone message layout; its creation step adds nothing of its own.
 */
package com.sylatix.activity;

import android.os.Bundle;

import com.sylatix.widgets.R;

public class RemovePhoneMessageActivity extends BigHeaderedMmppuiActivity  {
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_remove_phone);
    }

    @Override
    public void doOnCreateBig(Bundle savedInstanceState) {

    }
}
