package com.dortenor.tapandgo.activity.manager.webview;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

/**
 * Base of the web view managers whose pages come in English and Chinese.
 */
public abstract class AbstractWebViewActivityManagerImpl extends AbstractActivityManagerImpl implements WebViewActivityManager {

    protected AbstractWebViewActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * A document URL as the version check stored it for this launch.
     */
    protected String getStoredUrl(String engUrlKey, String chiUrlKey) {
        return PreferenceUtilities.getValueFromPref(context, isChinese() ? chiUrlKey : engUrlKey);
    }
}
