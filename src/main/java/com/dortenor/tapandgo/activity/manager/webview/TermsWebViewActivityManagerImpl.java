/*
 * Gives a web view screen the terms page address by passing the two stored-URL keys
 * SHARE_PREF_TNC_ENG_URL_KEY and SHARE_PREF_TNC_CHI_URL_KEY to the inherited getStoredUrl and
 * returning its answer unchanged.
 */
package com.dortenor.tapandgo.activity.manager.webview;

import android.content.Context;

import com.dortenor.tapandgo.utilities.PreferenceConstants;

import javax.inject.Inject;

public class TermsWebViewActivityManagerImpl extends AbstractWebViewActivityManagerImpl {

    @Inject
    public TermsWebViewActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getStoredUrl(PreferenceConstants.SHARE_PREF_TNC_ENG_URL_KEY, PreferenceConstants.SHARE_PREF_TNC_CHI_URL_KEY);
    }
}
