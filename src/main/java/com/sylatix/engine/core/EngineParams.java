package com.sylatix.engine.core;

/**
 * Parameters of an NFC event sent to an engine.
 */
public interface EngineParams {

	/**
	 * 0 or 1 ends the transaction, 2 asks the user to remove the phone.
	 */
	byte getEvent();
}
