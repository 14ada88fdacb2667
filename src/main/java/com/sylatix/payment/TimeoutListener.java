package com.sylatix.payment;

/**
 * Told about the countdown of a card timer (CVM, ACK or dual tap reset) and its end.
 */
public interface TimeoutListener {

	/**
	 * Called once a second with the seconds left.
	 */
	void tick(int seconds);

	/**
	 * Called when the timer ends; true when it was stopped before running out.
	 */
	void timeOutEvent(boolean error);

	/**
	 * Called when the timer could not run to its end because of an error.
	 */
	void timeOutEventwithError();
}
