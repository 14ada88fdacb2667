/*
 * Supplies the terms screen with document links and versions from shared preferences and saves the
 * user's acceptance back there. Each getter reads preferences on each call. Link getters choose
 * the Chinese or English key through the base class's isChinese, and stored reads go through
 * getStoredValue, so blank values come back as null. Each setter writes one key, except
 * setTNCAccepted, which writes two.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.utilities.PreferenceConstants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;
import com.dortenor.tapandgo.utilities.UrlConstants;
import com.welrotec.mbw.richclient.utils.StringUtilities;

import javax.inject.Inject;

public class TNCActivityManagerImpl extends AbstractActivityManagerImpl implements TNCActivityManager {

    @Inject
    public TNCActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * The document URLs are the ones the version check stored for this launch; null when none was
     * stored, so the screen closes.
     */
    @Override
    public String getTNCUrl() {
        return getStoredValue(isChinese() ? PreferenceConstants.SHARE_PREF_TNC_CHI_URL_KEY : PreferenceConstants.SHARE_PREF_TNC_ENG_URL_KEY);
    }

    @Override
    public String getPICUrl() {
        return getStoredValue(isChinese() ? PreferenceConstants.SHARE_PREF_PIC_CHI_URL_KEY : PreferenceConstants.SHARE_PREF_PIC_ENG_URL_KEY);
    }

    @Override
    public String getTheClubUrl() {
        // Unlike the other two links, this comes from fixed constants, so it never returns null
        // and does not depend on what the version check stored.
        return isChinese() ? UrlConstants.THE_CLUB_TNC_URL_CHI : UrlConstants.THE_CLUB_TNC_URL_EN;
    }

    @Override
    public String getTNCVersion() {
        // One key serves both languages here, so the version does not follow the language switch.
        return getStoredValue(PreferenceConstants.SHARE_PREF_SERVER_T_N_C_ON_THIS_LAUNCH_VERSION_KEY);
    }

    @Override
    public String getPICVersion() {
        return getStoredValue(PreferenceConstants.SHARE_PREF_SERVER_P_I_C_ON_THIS_LAUNCH_VERSION_KEY);
    }

    /**
     * Also records the answer for this launch (as text, like the other per-launch flags), which
     * the forced T&C step checks.
     */
    @Override
    public void setTNCAccepted(boolean accepted) {
        PreferenceUtilities.saveBooleanToPref(context, PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_KEY, accepted);
        // String.valueOf stores "true" or "false". The boolean key above and this text key must be
        // kept in step.
        PreferenceUtilities.saveValueToPref(context, PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_ON_THIS_LAUNCH_KEY, String.valueOf(accepted));
    }

    @Override
    public void setTNCAcceptedVersion(String version) {
        PreferenceUtilities.saveValueToPref(context, PreferenceConstants.SHARE_PREF_ACCEPTED_T_N_C_VERSION_KEY, version);
    }

    @Override
    public void setPICAcceptedVersion(String version) {
        PreferenceUtilities.saveValueToPref(context, PreferenceConstants.SHARE_PREF_ACCEPTED_P_I_C_VERSION_KEY, version);
    }

    /**
     * Shared by every preference-backed getter.
     */
    private String getStoredValue(String key) {
        String value = PreferenceUtilities.getValueFromPref(context, key);
        // Example: a stored "" or "   " is returned as null, while " v1 " is returned untrimmed.
        return StringUtilities.isNullOrTrimmedEmpty(value) ? null : value;
    }
}
