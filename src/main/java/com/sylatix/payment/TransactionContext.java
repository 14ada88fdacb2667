package com.sylatix.payment;

import com.sylatix.utils.Utils;
import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;

/**
 * This class manage the Mastercard Transaction Context information.Transaction Context data is represented
 * as follow:                                                                                                                           <br/>
 *  Context Defined, Size = 1 Byte                                                                                                       <br/>
 *  Currency, Size = 2 Bytes                                                                                                             <br/> 
 *  Amount, Size = 6 Bytes                                                                                                               <br/> 
 *  Acknowledgment Status, Size = 1 Byte                                                                                                 <br/> 
 *  Local Verification Methods Status, Size = 1 Byte                                                                                     <br/> 
 *  Limited Services Counters Exceeded, Size = 1 Byte                                                                                    <br/> 
 *  Conflicting Context Exists, Size = 1 Byte                                                                                            <br/> 
 */
public class TransactionContext {

	/**
	 * Literals with a leading zero, such as 00 and 03, are octal. For digits 0 to 7 they equal the
	 * decimal value, but a literal like 08 would not compile.
	 */
	public static final byte CONTEXT_NOT_DEFINED = 00;
	public static final byte PREVIOUS_CONTEXT = 03;
	public static final byte FIRST_TAP_PRESENT = 0x01;
	public static final byte INVALIDATED_CONTEXT = 0x02;
	public static final byte ACK_NO_ACK = 00;
	public static final byte ACK_GIVEN = 01;
	public static final byte ACK_LOCKED = 02;
	public static final byte PIN_NO_PIN = 00;
	public static final byte PIN_ENTERED = 01;
	public static final byte PIN_LOCKED = 02;
	public static final byte CONTEXT_IS_NOT_CONFLICTING = 00;
	public static final byte CONTEXT_IS_CONFLICTING = 01;
	public static final byte LS_COUNTERS_NOT_EXCEEDED = 00;
	public static final byte LS_COUNTERS_EXCEEDED = 01;
	/**
	 * These differ from FIRST_TAP_PRESENT and PREVIOUS_CONTEXT only by bit 0x10: 0x11 = 0x10 |
	 * 0x01 and 0x13 = 0x10 | 0x03.
	 */
	public static final byte MSTRIPE_FIRST_TAP = 0x11;
	public static final byte MSTRIPE_PREVIOUS_CONTEXT = 0x13;
	/**
	 * Layout: context at 0, currency at 1 to 2, amount at 3 to 8 (6 bytes), ACK at 9, PIN at 10,
	 * limited services at 11 and conflicting context at 12. That is 13 bytes in all, matching
	 * MCII.TRX_CONTEXT_LENGTH_V1_0.
	 */
	public static final int OFFSET_CONTEXT_DEFINED = 00;
	public static final int OFFSET_CONTEXT_CURRENCY = 01;
	public static final int OFFSET_CONTEXT_AMOUNT = 03;
	public static final int OFFSET_ACK_STATUS = 9;
	public static final int OFFSET_PIN_STATUS = 10;
	public static final int OFFSET_LS_EXCEEDED = 11;
	public static final int OFFSET_CONFLICTING_CONTEXT = 12;
	protected byte contextDefined = CONTEXT_NOT_DEFINED;
	protected String contextCurrency;
	protected String contextAmount;
	protected int ackStatus = ACK_NO_ACK;
	protected int pinStatus = PIN_NO_PIN;
	protected boolean LSExceeded;
	protected boolean conflictingContext;

	/**
	 * Leaves currency and amount null and both flags false.
	 */
	public TransactionContext() {
	}

	/**
	 * Constructor for trx context
	 * @param trx_context transaction context in byte array
	 * @throws IllegalArgumentException thrown on malformed transaction context data
	 */
	public TransactionContext(byte[] trx_context) throws IllegalArgumentException {
		init(trx_context);
	}

	/**
	 * Constructor for transaction context with version number
	 * @param trx_context transaction context in byte array
	 * @param versionNumber version 1_0 or version 1_01
	 */
	public TransactionContext(byte[] trx_context, byte versionNumber) {
		// Any other version leaves the object at its field defaults without throwing.
		switch (versionNumber) {
		case MCII.VERSION_1_0:
		case MCII.VERSION_1_01:
			init(trx_context);
			break;
		}
	}

	/**
	 * init method for the transaction context
	 * @param trx_context transaction context
	 */
	public void init(byte[] trx_context) {
		// Needs at least 13 bytes, or it throws ArrayIndexOutOfBoundsException. Fields are
		// assigned in order, so an exception on a later byte leaves the earlier fields already
		// overwritten.
		contextDefined = trx_context[OFFSET_CONTEXT_DEFINED];
		short currencyCode = Utils.readShort(trx_context, OFFSET_CONTEXT_CURRENCY);
		Logger log = LoggerFactory.getInstance().getLogger(this);
		log.i("mastercard TransactionContext trx_data= " + Utils.getAsHexString(trx_context));
		log.i("mastercard TransactionContext currencyCode= " + currencyCode);
		contextCurrency = CurrencyTable.getCurrency(currencyCode);
		contextAmount = Utils.BCDAmountarrayToString(trx_context, OFFSET_CONTEXT_AMOUNT, 6);
		// ACK and PIN status are stored without validation. The byte is sign-extended, so a value
		// of 0x80 or more becomes negative.
		ackStatus = trx_context[OFFSET_ACK_STATUS];
		pinStatus = trx_context[OFFSET_PIN_STATUS];
		// Only 0 and 1 are accepted, here and for the conflicting context byte. Any other value
		// throws IllegalArgumentException with no message.
		switch (trx_context[OFFSET_LS_EXCEEDED]) {
		case LS_COUNTERS_NOT_EXCEEDED:
			LSExceeded = false;
			break;
		case LS_COUNTERS_EXCEEDED:
			LSExceeded = true;
			break;
		default:
			throw new IllegalArgumentException();
		}

		switch (trx_context[OFFSET_CONFLICTING_CONTEXT]) {
		case CONTEXT_IS_NOT_CONFLICTING:
			conflictingContext = false;
			break;
		case CONTEXT_IS_CONFLICTING:
			conflictingContext = true;
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Retrieve ACK Status
	 * @return ACK status
	 */
	public int getAckStatus() {
		return ackStatus;
	}

	/**
	 * Retrieve Pin Status
	 * @return PIN status
	 */
	public int getPinStatus() {
		return pinStatus;
	}

	/**
	 * Retrieve context
	 * @return context
	 */
	public int getContext() {
		// The byte is sign-extended, so context values of 0x80 and above come back negative.
		return contextDefined;
	}

	/**
	 * Retrieve context currency symbol
	 * @return currency symbol or null
	 */
	public String getCurrencySymbol() {
		return contextCurrency;
	}

	/**
	 * retrieve Transaction amount
	 * @return transaction amount
	 */
	public String getAmount() {
		return contextAmount;
	}

	/**
	 * Retrieve transaction context conflict
	 * @return true if conflicting context, otherwise false
	 */
	public boolean isContextConflicted() {
		return conflictingContext;
	}

	/**
	 * Retrieve Limited services limitation exceeded
	 * @return true if limited services limits are exceeded, otherwise false
	 */
	public boolean isLSExceeded() {
		return LSExceeded;
	}
}
