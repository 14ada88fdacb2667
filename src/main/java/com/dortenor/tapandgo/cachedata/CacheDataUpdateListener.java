/*
 * Callbacks the card info cache uses to report loading, success or failure.
 */
package com.dortenor.tapandgo.cachedata;

public interface CacheDataUpdateListener {
    void onUpdatingData();
    void onUpdateCompleted(String accountId);
    void onPreparationFail();
}
