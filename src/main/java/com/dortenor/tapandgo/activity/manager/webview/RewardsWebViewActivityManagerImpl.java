/*
 * Gives the rewards page address from fixed constants per language, not from URLs stored by the
 * version check as the other web view pages are.
 */
package com.dortenor.tapandgo.activity.manager.webview;

import android.content.Context;

import com.dortenor.tapandgo.utilities.UrlConstants;

import javax.inject.Inject;

public class RewardsWebViewActivityManagerImpl extends AbstractWebViewActivityManagerImpl implements RewardsWebViewActivityManager {

    @Inject
    public RewardsWebViewActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return isChinese() ? UrlConstants.REWARD_URL_ZH : UrlConstants.REWARD_URL_EN;
    }
}
