package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.CardInfoApiV2;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;

/**
 * Base of the screen managers: holds the context the screen's module provides and makes the card
 * information call that GetCardInfoAsyncTask and CheckPcPinBlockAsyncTask ask every manager for.
 */
public abstract class AbstractActivityManagerImpl implements AbstractActivityManager {

    protected final Context context;

    protected AbstractActivityManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public CardInfoResultV2 callPcGetCardInfoApi(String encryptedCardInfo) {
        // The timestamp is the current time in epoch milliseconds, as CardInfoCacheData sends it.
        return new CardInfoApiV2(encryptedCardInfo, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
