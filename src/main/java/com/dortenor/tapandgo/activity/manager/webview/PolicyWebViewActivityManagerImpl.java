/*
 * Supplies the policy page address stored for this launch, picking the Chinese or English key by
 * the current language.
 */
package com.dortenor.tapandgo.activity.manager.webview;

import android.content.Context;

import com.dortenor.tapandgo.utilities.PreferenceConstants;

import javax.inject.Inject;

public class PolicyWebViewActivityManagerImpl extends AbstractWebViewActivityManagerImpl {

    @Inject
    public PolicyWebViewActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        // Reads the PIC keys that savePICEngUrl and savePICChiUrl write, not the T&C ones; both
        // survive card data removal.
        return getStoredUrl(PreferenceConstants.SHARE_PREF_PIC_ENG_URL_KEY, PreferenceConstants.SHARE_PREF_PIC_CHI_URL_KEY);
    }
}
