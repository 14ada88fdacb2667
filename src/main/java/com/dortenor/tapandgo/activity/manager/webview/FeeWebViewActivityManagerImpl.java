/*
 * Supplies the fee page address stored for this launch, picking the Chinese or English key by the
 * current language.
 */
package com.dortenor.tapandgo.activity.manager.webview;

import android.content.Context;

import com.dortenor.tapandgo.utilities.PreferenceConstants;

import javax.inject.Inject;

public class FeeWebViewActivityManagerImpl extends AbstractWebViewActivityManagerImpl {

    @Inject
    public FeeWebViewActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        // Reads the keys that StartPageActivityManagerImpl.saveFEEEngUrl and saveFEEChiUrl write;
        // both survive card data removal.
        return getStoredUrl(PreferenceConstants.SHARE_PREF_FEE_ENG_URL_KEY, PreferenceConstants.SHARE_PREF_FEE_CHI_URL_KEY);
    }
}
