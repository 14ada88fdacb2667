package com.sylatix.payment;

import com.sylatix.secureelement.Application;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;

import java.util.List;

/**
 * EMV Application interface, extends the {@link Application} interface.
 * 
 */
public interface EMVApplication extends Application {
	/**
	 * Verifies the offline PIN code inside the card. If the PIN code is invalid
	 * this method is retried according to the number of tries set for the card.
	 * 
	 * @param pin
	 *            the PIN code to verify
	 * @param plainMode
	 *            true if the plain mode should be used (false = encipher to
	 *            include in APDU)
	 * 
	 * @throws InvalidPinException
	 *             if the PIN code is not in the right format.
	 * @throws IncorrectPinException
	 *             if the PIN code is valid, but is incorrect.
	 * @throws PinBlockedException
	 *             if the PIN try limit has been reached (PIN is blocked).
	 * @throws CardException
	 *             in case of COS exception
	 * @throws CardletNotFoundException
	 *             in case of card communication failure
	 */
	void checkPin(byte[] pin, boolean plainMode) throws CardException, CardletNotFoundException, InvalidPinException, IncorrectPinException,
			PinBlockedException, CardletSecurityException;

	/**
	 * Returns the Transaction Log from the card.
	 * 
	 * @param first
	 *            true to get the first transaction
	 * @param rewind
	 *            the transaction log cursor must be rewinded
	 * @return an array of log elements formatted using the "9F4D" format
	 * @throws CardException
	 *             in case of COS exception
	 * @throws CardletNotFoundException
	 *             in case of card communication failure
	 * @throws CardletSecurityException
	 *             in case card issuer returned a SW != (90 00)
	 */
	List getTransactionLog(boolean first, boolean rewind) throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Returns the number of remaining PIN tries. This will give the PIN try
	 * counter value.
	 * @param read is TRUE iff PIN try counter is read from card
	 * 
	 * @return the remaining pin tries.
	 * @throws CardException
	 *             in case of COS exception
	 * @throws CardletNotFoundException
	 *             in case of card communication failure
	 * @throws CardletSecurityException
	 *             in case card issuer returned a SW != (90 00)
	 */
	int getPinTryCounter(boolean read) throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Gets the specified record from the card.
	 * 
	 * @param recordNumber
	 *            record number
	 * @param sfiNumber
	 *            sfi number
	 * @return the the specified record
	 * @throws CardException
	 *             in case of COS exception
	 * @throws CardletNotFoundException
	 *             in case of card communication failure
	 * @throws CardletSecurityException
	 *             in case card issuer returned a SW != (90 00)
	 */
	byte[] getRecord(byte recordNumber, byte sfiNumber)
			throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Gets data from the card.
	 * 
	 * @param tag
	 *            tag id
	 * @return the the card data in raw format.
	 * @throws CardException
	 *             in case of COS exception
	 * @throws CardletNotFoundException
	 *             in case of card communication failure
	 * @throws CardletSecurityException
	 *             in case card issuer returned a SW != (90 00)
	 */
	byte[] getData(short tag) throws CardException, CardletNotFoundException, CardletSecurityException;
	
	/**
	 * Gets data from the card.
	 * 
	 * @param tag
	 *            tag id
	 * @param recursion
	 *            indicates whether the response has to be constructed
	 * @return the the card data in raw format.
	 * @throws CardException
	 *             in case of COS exception
	 * @throws CardletNotFoundException
	 *             in case of card communication failure
	 * @throws CardletSecurityException
	 *             in case card issuer returned a SW != (90 00)
	 */
	byte[] getData(short tag, boolean recursion) throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Gets a challenge from the card.
	 * 
	 * @return the challenge in binary form.
	 * @throws CardException
	 *             in case of COS exception
	 * @throws CardletNotFoundException
	 *             in case of card communication failure
	 * @throws CardletSecurityException
	 *             in case card issuer returned a SW != (90 00)
	 */
	byte[] getChallenge() throws CardException, CardletSecurityException, CardletNotFoundException;

	/**
	 * No checked exceptions are declared, so any failure an implementation hits must surface as an
	 * unchecked exception.
	 */
	void resetTimer();

	/**
	 * This interface does not tie the flag passed here to what isTransCancelled returns. That link
	 * depends on the implementation.
	 */
	void cancelTransaction(boolean cancel);

	/**
	 * No exceptions are declared, so callers need no card error handling around this query.
	 */
	boolean isTransCancelled();

	/**
	 * This declares only CardException, unlike the card-reading methods here, which also declare
	 * CardletNotFoundException and CardletSecurityException. A failure of either of those kinds
	 * must surface differently.
	 */
	void setCLStatus(byte track, byte value, boolean bean) throws CardException;

	/**
	 * Gets the application name
	 * 
	 * @return application name
	 */
	String getName();
	
	/**
	 * Updates the application name
	 * 
	 * @param name
	 *            The name of the application.
	 */
	void updateName(String name);
	
	/**
	 * Returns current application state
	 * 
	 * @return enum that represents card state (see CardState class)
	 */
	CardState getState();
}
