package com.sylatix.engine.views;

/**
 * The screen shown while the phone waits to be tapped on a terminal, with the seconds left.
 */
public interface TransactionWaitView extends CancellableView {

	void updateCountDown(int seconds);
}
