/*
 * This concrete class declares no methods, so verifyCustomer and validateOTP come from
 * VerificationForPlasticCardActivityManagerImpl or its parents.
 */
package com.dortenor.tapandgo.activity.manager.otp;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManagerImpl;

import javax.inject.Inject;

public class VerifyCustomerOTPActivityManagerImpl extends VerificationForPlasticCardActivityManagerImpl implements VerifyCustomerOTPActivityManager {

    /**
     * Passes the injected Context to the parent.
     */
    @Inject
    public VerifyCustomerOTPActivityManagerImpl(Context context) {
        super(context);
    }
}
