/*
 * Reads customer details from Intent string extras under CustomerInfoActivity's keys, with no
 * server call or stored data.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;
import android.content.Intent;

import com.dortenor.tapandgo.activity.CustomerInfoActivity;

import javax.inject.Inject;

public class CustomerInfoActivityManagerImpl extends AbstractActivityManagerImpl implements CustomerInfoActivityManager {

    @Inject
    public CustomerInfoActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public String getName(Intent intent) {
        // getStringExtra gives null when the extra is absent, so each of these getters can return
        // null and callers must handle it.
        return intent.getStringExtra(CustomerInfoActivity.CUSTOMER_INFO_INTENT_NAME_KEY);
    }

    @Override
    public String getHKID(Intent intent) {
        return intent.getStringExtra(CustomerInfoActivity.CUSTOMER_INFO_INTENT_ID_KEY);
    }

    @Override
    public String getAddress(Intent intent) {
        return intent.getStringExtra(CustomerInfoActivity.CUSTOMER_INFO_INTENT_ADDRESS_KEY);
    }
}
