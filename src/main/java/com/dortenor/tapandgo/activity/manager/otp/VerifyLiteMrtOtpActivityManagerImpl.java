/*
 * Adds only a constructor; the card-record and code-validation calls are inherited from
 * CheckCardRecordActivityManagerImpl or its parents.
 */
package com.dortenor.tapandgo.activity.manager.otp;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManagerImpl;

import javax.inject.Inject;

public class VerifyLiteMrtOtpActivityManagerImpl extends CheckCardRecordActivityManagerImpl implements VerifyLiteMrtOtpActivityManager {

    @Inject
    public VerifyLiteMrtOtpActivityManagerImpl(Context context) {
        super(context);
    }
}
