package com.sylatix.engine.views;

/**
 * The PIN entry screen, told the outcome of the PIN check.
 */
public interface PINView extends CancellableView {

	void onIncorrectPin(int pinTryCounter);

	void onInvalidPin();

	void onPinLocked();
}
