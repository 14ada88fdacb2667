package com.sylatix.engine.views;

/**
 * The screen showing the result of a transaction.
 */
public interface TransactionCompleteView extends CancellableView {
}
