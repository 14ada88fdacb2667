/*
 * Adds only a constructor; generateOtp and validateOTP are inherited from
 * LiteInfoEntryTelephoneActivityManagerImpl or its parents.
 */
package com.dortenor.tapandgo.activity.manager.otp;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManagerImpl;

import javax.inject.Inject;

public class VerifyMrtOtpActivityManagerImpl extends LiteInfoEntryTelephoneActivityManagerImpl implements VerifyMrtOtpActivityManager {

    /**
     * The injector supplies the Context.
     */
    @Inject
    public VerifyMrtOtpActivityManagerImpl(Context context) {
        super(context);
    }
}
