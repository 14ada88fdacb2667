/*
 * This concrete class adds no methods, so verifyCustomer and validateOTP come from
 * LiteInfoEntryIdActivityManagerImpl or its parents.
 */
package com.dortenor.tapandgo.activity.manager.otp;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManagerImpl;

import javax.inject.Inject;

public class VerifyIdDocActivityManagerImpl extends LiteInfoEntryIdActivityManagerImpl implements VerifyIdDocActivityManager {

    @Inject
    public VerifyIdDocActivityManagerImpl(Context context) {
        super(context);
    }
}
