/*
 * Checks a mobile number and looks it up in the phone book, delegating to CommonUtilities and
 * ContactsHelper.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.ContactsHelper;

import javax.inject.Inject;

public class PToPOfflineSendNfcActivityManagerImpl extends AbstractActivityManagerImpl implements PToPOfflineSendNfcActivityManager {

    @Inject
    public PToPOfflineSendNfcActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public boolean isHKMobileNumber(String msisdn) {
        return CommonUtilities.isValidNumber(msisdn);
    }

    @Override
    public String getContactName(String msisdn) {
        // Each lookup builds its own ContactsHelper, so fetching both name and photo creates two
        // helpers for the same number.
        return new ContactsHelper(msisdn, context).getName();
    }

    @Override
    public byte[] getContactPhoto(String msisdn) {
        return new ContactsHelper(msisdn, context).getPhoto();
    }
}
