package com.sylatix.payment;

import com.sylatix.payment.cld.CLD;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.utils.Date;

/**
 * This is the interface for the mobile paypass entry point.
 */

public interface MobilePaypassV1 extends EMVApplication {

	/**
	 * Interface fields are implicitly public static final. Two-byte tags are cast to short because
	 * values above 0x7FFF do not fit a short literal. 0x9F02 is stored as a negative short, so
	 * mask it with 0xFFFF when widening to int before comparing it with an unsigned tag value.
	 */
	short AUTHORIZED_AMOUNT_TAG = (short) 0x9F02;
	short CARD_VERIFICATION_RESULT_TAG = (short) 0x9F52;
	short TRANSACTION_COUNTER_TAG = (short) 0x9F36;
	/**
	 * Counter and accumulator balances come in two sets. The comments on
	 * getOfflineCounterBalance1/2 and getOfflineAccumulatorBalance1/2 name these same tag values.
	 */
	short OFFLINE_COUNTER_BALANCE_1 = (short) 0x9F7A;
	short OFFLINE_ACCUMULATOR_BALANCE_1 = (short) 0x9F50;
	short OFFLINE_COUNTER_BALANCE_2 = (short) 0x9F59;
	short OFFLINE_ACCUMULATOR_BALANCE_2 = (short) 0x9F58;
	/**
	 * One-byte tags are held as byte. Values of 0x80 and above need the cast and read back
	 * negative, so mask them with 0xFF when widening. The constant's type tells a caller whether
	 * the tag is one or two bytes long.
	 */
	byte APPLICATION_DISCRETIONARY_DATA_TAG = (byte) 0xA6;
	byte POLICY_RESTRICTED_APPLICATION_TAG = (byte) 0xA5;
	byte APPLICATION_INTERCHANGE_PROFILE_TAG = (byte) 0x82;
	byte APPLICATION_FILE_LOCATOR_TAG = (byte) 0x94;
	/**
	 * A two-byte tag again, declared short like the others of that length.
	 */
	short TRANSACTION_CURRENCY_CODE_TAG = (short) 0x5F2A;

	/**
	 * A one-byte tag among two-byte ones; it stays a byte so that its encoded length stays one
	 * byte.
	 */
	byte TRANSACTION_DATE_TAG = (byte) 0x9A;

	/**
	 * 0x50 is below 0x80 and fits a byte without a cast.
	 */
	byte APPLICATION_LABEL_TAG = 0x50;
	short CRYPTOGRAM_INFORMATION_DATA_TAG = (short) 0x9F27;

	/**
	 * The tags from here on share the first byte 0xDF, so as shorts all of them are negative.
	 */
	short MCII_DATA_TAG = (short) 0xDF51;
	short CLD_TAG = (short) 0xDF47;
	short SECURITY_WORD_TAG = (short) 0xDF50;
	/**
	 * CVM options come in cardholder and issuer pairs per mode: magstripe uses DF60 and DF61, and
	 * MCHIP uses DF48 and DF56.
	 */
	short MAGSTRIPE_CVM_CARDHOLDER_OPTIONS_TAG = (short) 0xDF60;
	short MCHIP_CVM_CARDHOLDER_OPTIONS_TAG = (short) 0xDF48;
	short MASTRIPE_CVM_ISSUER_OPTIONS_TAG = (short) 0xDF61;
	short MCHIP_CVM_ISSUER_OPTIONS_TAG = (short) 0xDF56;
	/**
	 * These are the reset timeout tags for CVM, ACK and dual tap. The interface has int getters
	 * only for the CVM and ACK timeouts.
	 */
	short CVM_RESET_TIMEOUT_TAG = (short) 0xDF4D;
	short ACK_RESET_TIMEOUT_TAG = (short) 0xDF55;
	short DUAL_TAP_RESET_TIMEOUT_TAG = (short) 0xDF4A;

	/**
	 *  This method is used to start the Managment mode.
	 * @throws com.sylatix.secureelement.CardException if the mode could not be activated
	 */
	public void activateManagmentMode() throws CardException;

	/**
	 * cancelCLDTimer Method used to cancel the CLD timer.
	 * @param fromCard specify whether or not to send a cancel command to the cardlet.
	 */
	public void cancelCLDTimer(boolean fromCard);

	/**
	 * Change offline pin method to change the offline pin. <br/> 
	 * See: {@link #setChangePinRequired(boolean)}
	 * @param oldPin old pin
	 * @param noPinNoCdcvm No-CDCVM flag
	 * @param newPin new pin
	 * @throws CardException in case of a general card exception
	 * @throws InvalidPinException if pin format is invalid
	 * @throws IncorrectPinException if the old pin is incorrect
	 * @throws PinBlockedException if the pin is blocked
	 * @throws CardletSecurityException card data exchange exception
	 * @throws CardletNotFoundException see {@link CardletNotFoundException}
	 */
	public void changeOfflinePin(byte[] oldPin, boolean noPinNoCdcvm, byte[] newPin) throws CardException, InvalidPinException,
			IncorrectPinException, PinBlockedException, CardletSecurityException, CardletNotFoundException;

	/**
	 *  This method use to start the remote payment mode.
	 * @throws com.sylatix.secureelement.CardException if the mode could not be activated
	 */
	public void activateRemotePaymentMode() throws CardException;

	/**
	 * cancelTimer method to cancel a timer used in ACK or CVM reset timeout.
	 * @param fromCard specify whether or not to send a cancel command to the cardlet.
	 */
	public void cancelTimer(boolean fromCard);

	/**
	 * Retrieve the card challenge and process it.
	 * @return byte array containing the processed challenge.
	 * @throws CardException in case of a general card exception
	 * @throws com.sylatix.secureelement.CardletNotFoundException see {@link CardletNotFoundException}
	 * @throws com.sylatix.secureelement.CardletSecurityException card data exchange exception
	 */
	public byte[] getChallengeAndProcessing() throws CardException, CardletSecurityException, CardletNotFoundException;

	/**
	 * Retrieve offline accumulator balance 1 (tag 9F50).
	 * @return byte array containing the offline accumulator balance 1
	 * @throws com.sylatix.secureelement.CardException in case of a general card exception
	 * @throws CardletNotFoundException see {@link CardletNotFoundException}
	 * @throws CardletSecurityException card data exchange exception
	 */
	public byte[] getOfflineAccumulatorBalance1() throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Retrieve Mobile paypass card expiry date See: {@link Date}
	 * @return expiry date
	 */
	public Date getExpiryDate();

	/**
	 * Retrieve CLD
	 * @return CLD
	 */
	public CLD getCLD();

	/**
	 * Retrieve CLD
	 * @param pin pin to be entered
	 * @param pinPrompt show prompt to the user
	 * @param timeoutListener timeout listener, see {@link com.sylatix.payment.TimeoutListener}
	 * @return CLD
	 * @throws com.sylatix.secureelement.CardException in case of a general card exception
	 * @throws com.sylatix.secureelement.CardletNotFoundException see {@link CardletNotFoundException}
	 * @throws com.sylatix.payment.InvalidPinException if pin format is invalid
	 * @throws com.sylatix.payment.IncorrectPinException if the pin is incorrect
	 * @throws com.sylatix.payment.PinBlockedException if the pin is blocked
	 * @throws com.sylatix.secureelement.CardletSecurityException card data exchange exception
	 */
	public CLD getCLD(byte[] pin, boolean pinPrompt, TimeoutListener timeoutListener) throws CardException, CardletNotFoundException,
			InvalidPinException, IncorrectPinException, PinBlockedException, CardletSecurityException;

	/**
	 * Retrieve the Mobile issuer configurable options. See: {@link #setConfigurableCardOptions(CardHolderConfigurableOptions, byte[], boolean)}
	 * @return Mobile Issuer configurable options
	 */
	public IssuerConfigurableOptions getIssuerConfigurableOptions();

	/**
	 * Set offline PIN change required or not. <br/>
	 * To retrieve this value, one should call {@link #isOfflinePinChangeRequired()}
	 * @param required boolean requirement, true is its required.
	 */
	public void setChangePinRequired(boolean required);

	/**
	 * set the card CLD without pin
	 */
	public void setCLDNoPin();

	/**
	 * Enable or disable this paypass card. <br/>
	 * See: {@link com.sylatix.payment.CardHolderConfigurableOptions} for options.
	 * @param cardHolderCardOptions card holder card options to enable or disable
	 * @param pin pin to be entered
	 * @param disable if true, this action will disable the card for payment.
	 * @throws InvalidPinException if pin format is invalid
	 * @throws IncorrectPinException if the pin is incorrect
	 * @throws CardException in case of a general card exception
	 * @throws PinBlockedException if the pin is blocked
	 * @throws com.sylatix.secureelement.CardletSecurityException card data exchange exception
	 * @throws CardletNotFoundException when sending message to the card, cardlet not found
	 */
	public void setConfigurableCardOptions(CardHolderConfigurableOptions cardHolderCardOptions, byte[] pin, boolean disable)
			throws InvalidPinException, IncorrectPinException, CardException, PinBlockedException, CardletSecurityException,
			CardletNotFoundException;

	/**
	 * Start Dual tap timer.
	 * @param timeoutDual timeout listener to retrieve the dual tap timeout event. See {@link com.sylatix.payment.TimeoutListener}
	 */
	public void startDualTapTimer(TimeoutListener timeoutDual);

	/**
	 * Unblock pin with puk and set a new pin
	 * @param puk puk
	 * @param newPin new pin
	 * @throws IncorrectPinException if the puk is incorrect
	 * @throws CardException in case of a general card exception
	 */
	public void unblockPin(byte[] puk, byte[] newPin) throws IncorrectPinException, CardException;

	/**
	 * Retrieve the card holder configurable options.
	 * @return card holder configurable options.
	 * @throws com.sylatix.secureelement.CardletSecurityException card data exchange exception
	 * @throws com.sylatix.secureelement.CardletNotFoundException see {@link CardletNotFoundException}
	 * @throws com.sylatix.secureelement.CardException in case of a general card exception
	 */
	public CardHolderConfigurableOptions getCardHolderConfigurableOptions() throws CardletNotFoundException, CardletSecurityException, CardException;

	/**
	 * enable ACK
	 * @param timeoutListener timeout listener
	 * @param allowLastTap allow last tap flag, see {@link #verifyPin(byte[], boolean, TimeoutListener, boolean)}
	 * @throws com.sylatix.secureelement.CardException in case of a general card exception
	 * @throws com.sylatix.secureelement.CardletSecurityException card data exchange exception
	 * @throws com.sylatix.secureelement.CardletNotFoundException when sending data to the card, cardlet not found
	 */
	public void setAck(TimeoutListener timeoutListener, boolean allowLastTap) throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Retrieve the security word.<br/>
	 * @return a string containing the security word
	 */
	public String getSecurityWord();

	/**
	 * unblock blocked pin
	 * @param pinCallback pin data
	 * @throws InvalidPinException in case of invalid pin format
	 * @throws com.sylatix.secureelement.CardException thrown in case of general card exception
	 * @throws CardletSecurityException card data exchange exception
	 * @throws com.sylatix.secureelement.CardletNotFoundException see {@link CardletNotFoundException} for details
	 * @throws IncorrectPinException see {@link IncorrectPinException} for details
	 * @throws PinBlockedException see {@link PinBlockedException} for details
	 */
	public void unblockPin(byte[] pinCallback) throws InvalidPinException, CardException, CardletSecurityException, CardletNotFoundException,
			IncorrectPinException, PinBlockedException;

	/**
	 * Retrieve the MCII data
	 * @param bLowLimitExceeded low limit exceeded flag
	 * @return MCII data
	 */
	public MCII getMCII(boolean bLowLimitExceeded) throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Retrieve offline accumulator balance 2 (tag 9F58).
	 * @return byte array containing the offline accumulator balance 2
	 * @throws com.sylatix.secureelement.CardException in case of a general card exception
	 * @throws CardletNotFoundException see {@link CardletNotFoundException}
	 * @throws CardletSecurityException card data exchange exception
	 */
	public byte[] getOfflineAccumulatorBalance2() throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Retrieve offline counter balance 2 (tag 9F59).
	 * @return byte array containing the offline counter balance 2
	 * @throws com.sylatix.secureelement.CardException in case of a general card exception
	 * @throws com.sylatix.secureelement.CardletSecurityException card data exchange exception
	 * @throws com.sylatix.secureelement.CardletNotFoundException see {@link CardletNotFoundException}
	 */
	public byte[] getOfflineCounterBalance2() throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Retrieve offline counter balance 1 (tag 9F7A).
	 * @return byte array containing the offline counter balance 1
	 * @throws com.sylatix.secureelement.CardException in case of a general card exception
	 * @throws CardletNotFoundException see {@link CardletNotFoundException}
	 * @throws CardletSecurityException card data exchange exception
	 */
	public byte[] getOfflineCounterBalance1() throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Verifies user entered pin.
	 * @param pinCallback pin used for verification
	 * @param noPinNoCdcvm No-CDCVM flag
	 * @param timeoutListener pin entered timeout listener
	 * @param allowLastTap allow last tap flag
	 * @throws IncorrectPinException incorrect pin is entered
	 * @throws CardException thrown in case of a general card exception
	 * @throws PinBlockedException pin is blocked
	 * @throws InvalidPinException if pin format is invalid
	 * @throws com.sylatix.secureelement.CardletSecurityException card data exchange exception
	 * @throws com.sylatix.secureelement.CardletNotFoundException see {@link CardletNotFoundException}
	 */
	public void verifyPin(byte[] pinCallback, boolean noPinNoCdcvm, TimeoutListener timeoutListener, boolean allowLastTap) throws CardletNotFoundException,
			InvalidPinException, IncorrectPinException, CardException, PinBlockedException, CardletSecurityException;

	/**
	 * returns if change offline pin required or not.
	 * @return if offline pin is required to be changed
	 */
	public boolean isOfflinePinChangeRequired();

	/**
	 * Reset Ack status.
	 * @throws CardException thrown in case of a general card exception
	 * @throws CardletSecurityException card data exchange exception
	 * @throws com.sylatix.secureelement.CardletNotFoundException see {@link CardletNotFoundException}
	 */
	public void resetAck() throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Reset Both Cvm and Ack status.
	 * @throws CardException thrown in case of a general card exception
	 * @throws CardletSecurityException card data exchange exception
	 * @throws com.sylatix.secureelement.CardletNotFoundException see {@link CardletNotFoundException}
	 */
	public void resetAckCvm() throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Reset Ack, Cvm and transaction status.
	 * @param reset reset flag
	 * @throws CardException thrown in case of a general card exception
	 * @throws CardletSecurityException card data exchange exception
	 * @throws com.sylatix.secureelement.CardletNotFoundException see {@link CardletNotFoundException}
	 */
	public void resetAckCvmTrans(boolean reset) throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * reset CVM status.
	 * @param addOnly add only flag
	 * @throws com.sylatix.secureelement.CardException thrown in case of a general card exception
	 * @throws com.sylatix.secureelement.CardletNotFoundException see {@link CardletNotFoundException}
	 * @throws com.sylatix.secureelement.CardletSecurityException card data exchange exception
	 */
	public void resetCvm(boolean addOnly) throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Reset transaction.
	 * @throws CardException thrown in case of a general card exception
	 * @throws CardletNotFoundException exception thrown in case of a cardlet not found
	 * @throws CardletSecurityException exception thrown in case of a cardlet security error
	 */
	public void resetTrans() throws CardException, CardletNotFoundException, CardletSecurityException;

	/**
	 * Retrieve acknowledge reset timeout
	 * @return acknowledge reset timeout
	 */
	public int getAck_reset_timeout();

	/**
	 * Retrieve CVM reset timeout
	 * @return cvm reset timeout
	 */
	public int getCvm_reset_timeout();

}
