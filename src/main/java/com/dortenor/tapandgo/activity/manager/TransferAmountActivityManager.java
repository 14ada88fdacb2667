package com.dortenor.tapandgo.activity.manager;

/**
 * TransferAmountActivity only reads the card through GetCardInfoAsyncTask.
 */
public interface TransferAmountActivityManager extends AbstractActivityManager {
}
