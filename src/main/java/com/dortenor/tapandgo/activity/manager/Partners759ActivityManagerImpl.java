/*
 * Stores the partner member ID under one preference key, which the cached check, the read and the
 * save all share. The card information is fetched from the server through the base class.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.utilities.PreferenceConstants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import javax.inject.Inject;

public class Partners759ActivityManagerImpl extends AbstractActivityManagerImpl implements Partners759ActivityManager {

    @Inject
    public Partners759ActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public boolean isMemberIDCached(Context context) {
        // An empty stored string counts the same as a missing one, so saving an empty ID leaves it
        // uncached.
        return !TextUtils.isEmpty(getMemberIdFromPref(context));
    }

    @Override
    public String getMemberIdFromPref(Context context) {
        // Uses the context passed in, not the one held by the base class.
        return PreferenceUtilities.getValueFromPref(context, PreferenceConstants.SHARE_PREF_PARTNER_759_MEMBER_ID);
    }

    @Override
    public void saveMemberIdToPref(Context context, String memberId) {
        PreferenceUtilities.saveValueToPref(context, PreferenceConstants.SHARE_PREF_PARTNER_759_MEMBER_ID, memberId);
    }

    /**
     * The 759 membership number comes with the card information (memberId759).
     */
    @Override
    public CardInfoResultV2 callGet759MembershipNumAPI(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
