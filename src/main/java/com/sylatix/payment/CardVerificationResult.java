package com.sylatix.payment;

import com.sylatix.secureelement.CardException;

/**
 * Parsing of Card Verification Results where byte values are stored in fields
 * 
 */
public class CardVerificationResult {

	/* Masks for CVR bytes 0 and 1 */
	public static final byte SECOND_GEN_AC_MASK              = (byte) 0xC0;
	//AC values	
	public static final byte AC_NOT_REQUESTED_IN_SECOND_GEN_AC = (byte) 0x2;
	/**
	 * AAC, TC, ARQC and AC_NOT_REQUESTED_IN_SECOND_GEN_AC are two-bit codes compared with the
	 * shifted AC results, not masks for raw bytes. ARQC and AC_NOT_REQUESTED_IN_SECOND_GEN_AC
	 * share the value 2.
	 */
	public static final byte ARQC = (byte) 0x2;
	public static final byte FIRST_GEN_AC_MASK               = (byte) 0x30;
	//AC values	
	public static final byte AAC = (byte) 0x0;
	public static final byte TC = (byte) 0x1;
	/**
	 * The constructor applies this mask to byte 1, as it does ISSUER_AUTH_PERFORMED_MASK through
	 * CHANGE_PIN_RESULT_MASK. Only the two AC masks and OFFLINE_PIN_VERIF_MASK read byte 0.
	 */
	public static final byte COMBINED_DDA_AC_MASK            = (byte) 0x40;
	
	public static final byte OFFLINE_PIN_VERIF_MASK          = (byte) 0x1;
	
	public static final byte ISSUER_AUTH_PERFORMED_MASK      = (byte) 0x10;
	
	public static final byte CIAC_SKIPPED_MASK               = (byte) 0x8;
	
	public static final byte CHANGE_PIN_RESULT_MASK          = (byte) 0x4;
	
	/* Masks for CVR byte 2 */
	public static final byte LOW_NIBBLE_SCRIPT_COUNTER_MASK  = (byte) 0xF0;
	
	/**
	 * Byte 2 packs two 4-bit counters: the high nibble is the script counter and this low nibble
	 * the PIN try counter, each from 0 to 15.
	 */
	public static final byte LOW_NIBBLE_PIN_TRY_COUNTER_MASK = (byte) 0xF;


	/* Masks for CVR byte 3 */
	public static final byte  CHANGE_PIN_REQUIRED_MASK       = (byte) 0x80;
	
	public static final byte  PTL_EXCEEDED_MASK              = (byte) 0x08;
	
	public static final byte INTERNATIONAL_TRANSACTION_MASK = (byte) 0x04;
	
	public static final byte DOMESTIC_TRANSACTION_MASK       = (byte) 0x02;
	
	public static final byte PIN_NOT_REALLY_OK_MASK          = (byte) 0x01;
	
	
	/* Masks for CVR byte 4 */
	public static final byte LOWER_CONSECUTIVE_COUNTER1_EXCEEDED_MASK = (byte) 0x80;
	
	public static final byte UPPER_CONSECUTIVE_COUNTER1_EXCEEDED_MASK = (byte) 0x40;
	
	public static final byte LOWER_CUMULATIVE_COUNTER1_EXCEEDED_MASK = (byte) 0x20;
	
	public static final byte UPPER_CUMULATIVE_COUNTER1_EXCEEDED_MASK = (byte) 0x10;
	
	public static final byte GO_ONLINE_SET_MASK                      = (byte) 0x8;
	
	public static final byte ISSUER_AUTHENTICATION_FAILED_MASK       = (byte) 0x4;
	
	public static final byte SCRIPT_RECEIVED_MASK                    = (byte) 0x2;
	
	public static final byte SCRIPT_FAILED_MASK                      = (byte) 0x1;
	
	/* Masks for CVR byte 5 */
	public static final byte LOWER_CONSECUTIVE_COUNTER2_EXCEEDED_MASK = (byte) 0x80;
	
	public static final byte UPPER_CONSECUTIVE_COUNTER2_EXCEEDED_MASK = (byte) 0x40;
	
	public static final byte LOWER_CUMULATIVE_COUNTER2_EXCEEDED_MASK = (byte) 0x20;
	
	public static final byte UPPER_CUMULATIVE_COUNTER2_EXCEEDED_MASK = (byte) 0x10;
	
	public static final byte CVM_REQ_NOT_SATISFIED_MASK              = (byte) 0x08;	

	public static final byte MATCH_IN_CHECK_TABLE_MASK               = (byte) 0x02;
	
	public static final byte NO_MATCH_IN_CHECK_TABLE_MASK            = (byte) 0x01;
	

	/**
	 * This always holds exactly six bytes, and the constructor copies into it without
	 * reallocating.
	 */
	protected byte[] inputCVR = new byte[6];
	

	/**
	 * Flag fields keep their bit in its original place, e.g. 0x40 rather than 1, which is why the
	 * getters compare against the mask. The AC results and the two counters are instead shifted
	 * down to start at bit 0.
	 */
	protected byte firstGenAcResult = 0;
	protected byte secondGenACResult = 0;
	protected byte offlinePinVerificationOK = 0;
	protected byte combinedDdaAcReturned = 0;
	protected byte issuerAuthenticationPerformed = 0;
	protected byte ciacSkipped = 0;
	protected byte offlineChangePinResultOK = 0;
	protected byte lowScriptCounter = 0;
	protected byte lowPinTryCounter = 0;

	protected byte changePinRequired = 0;
	protected byte PTLExceeded = 0;
	protected byte internationalTransaction = 0;
	protected byte domesticTransaction = 0;
	protected byte erroneouslyPinOK = 0;



	protected byte lowerConsecutiveCounter1Exceeded = 0;
	protected byte lowerCumulativeCounter1Exceeded = 0;
	protected byte upperConsecutiveCounter1Exceeded = 0;
	protected byte upperCumulativeCounter1Exceeded = 0;
	protected byte goOnlinTransactionSet = 0;
	protected byte issuerAuthenticationFailed = 0;
	protected byte scriptReceived = 0;
	protected byte scriptFailed = 0;


	protected byte lowerConsecutiveCounter2Exceeded = 0;
	protected byte upperConsecutiveCounter2Exceeded = 0;
	protected byte lowerCumulativeCounter2Exceeded = 0;
	protected byte upperCumulativeCounter2Exceeded = 0;
	protected byte CVMRequiredNotSatisfied = 0;
	protected byte matchFoundInCheckTable = 0;
	protected byte noMatchFoundInCheckTable = 0;


	/**
	 * Default constructor
	 */
	protected CardVerificationResult() {
	}

	/**
	 * Constructor
	 * @param cvr is CVR as returned by getData() API
	 * @param offset is data offset
	 * @param length is data length
	 * @throws CardException in case card issuer didn't return a CVR
	 */
	public CardVerificationResult(byte[] cvr, int offset, int length) throws CardException {
		// Anything but exactly six bytes ending within cvr throws CardException. A null cvr throws
		// NullPointerException here, and a negative offset passes this check and fails in
		// arraycopy with IndexOutOfBoundsException.
		if ((length != 6) || (offset + length > cvr.length)) {
			throw new CardException();
		}
		// Because the bytes are copied, later writes to the caller's array do not change this
		// object.
		System.arraycopy(cvr, offset, inputCVR, 0, length);
		// The masked value is never negative here, so no extra mask is needed after the shift.
		// Example: byte 0 = 0x60 masks to 0x20 and shifts to 2.
		firstGenAcResult = (byte) ((byte) (inputCVR[0] & FIRST_GEN_AC_MASK) >> 4);
		// A set bit 7 makes the masked byte negative, and >> carries the sign bit down, so & 0x3
		// clears the extra bits. Example: 0x80 masks to -128, >> 6 gives -2, and & 0x3 gives 2.
		secondGenACResult = (byte) (((byte) (inputCVR[0] & SECOND_GEN_AC_MASK) >> 6) & 0x3);
		offlinePinVerificationOK = (byte) (inputCVR[0] & OFFLINE_PIN_VERIF_MASK);
		combinedDdaAcReturned = (byte) (inputCVR[1] & COMBINED_DDA_AC_MASK);
		issuerAuthenticationPerformed = (byte) (inputCVR[1] & ISSUER_AUTH_PERFORMED_MASK);
		ciacSkipped = (byte) (inputCVR[1] & CIAC_SKIPPED_MASK);
		offlineChangePinResultOK = (byte) (inputCVR[1] & CHANGE_PIN_RESULT_MASK);
		// >> binds tighter than &, so this is ((b & 0xF0) >> 4) & 0xf, and the last mask drops the
		// sign bits. Example: byte 2 = 0xA3 gives script counter 10 here and PIN try counter 3 on
		// the next line.
		lowScriptCounter = (byte) ((inputCVR[2] & LOW_NIBBLE_SCRIPT_COUNTER_MASK) >> 4 & 0xf);
		lowPinTryCounter = (byte) (inputCVR[2] & LOW_NIBBLE_PIN_TRY_COUNTER_MASK);
		changePinRequired = (byte) (inputCVR[3] & CHANGE_PIN_REQUIRED_MASK);
		PTLExceeded = (byte) (inputCVR[3] & PTL_EXCEEDED_MASK);
		internationalTransaction = (byte) (inputCVR[3] & INTERNATIONAL_TRANSACTION_MASK);
		domesticTransaction = (byte) (inputCVR[3] & DOMESTIC_TRANSACTION_MASK);
		erroneouslyPinOK = (byte) (inputCVR[3] & PIN_NOT_REALLY_OK_MASK);
		lowerConsecutiveCounter1Exceeded = (byte) (inputCVR[4] & LOWER_CONSECUTIVE_COUNTER1_EXCEEDED_MASK);
		upperConsecutiveCounter1Exceeded = (byte) (inputCVR[4] & UPPER_CONSECUTIVE_COUNTER1_EXCEEDED_MASK);
		lowerCumulativeCounter1Exceeded = (byte) (inputCVR[4] & LOWER_CUMULATIVE_COUNTER1_EXCEEDED_MASK);
		upperCumulativeCounter1Exceeded = (byte) (inputCVR[4] & UPPER_CUMULATIVE_COUNTER1_EXCEEDED_MASK);
		goOnlinTransactionSet = (byte) (inputCVR[4] & GO_ONLINE_SET_MASK);
		issuerAuthenticationFailed = (byte) (inputCVR[4] & ISSUER_AUTHENTICATION_FAILED_MASK);
		scriptReceived = (byte) (inputCVR[4] & SCRIPT_RECEIVED_MASK);
		scriptFailed = (byte) (inputCVR[4] & SCRIPT_FAILED_MASK);
		lowerConsecutiveCounter2Exceeded = (byte) (inputCVR[5] & LOWER_CONSECUTIVE_COUNTER2_EXCEEDED_MASK);
		upperConsecutiveCounter2Exceeded = (byte) (inputCVR[5] & UPPER_CONSECUTIVE_COUNTER2_EXCEEDED_MASK);
		lowerCumulativeCounter2Exceeded = (byte) (inputCVR[5] & LOWER_CUMULATIVE_COUNTER2_EXCEEDED_MASK);
		upperCumulativeCounter2Exceeded = (byte) (inputCVR[5] & UPPER_CUMULATIVE_COUNTER2_EXCEEDED_MASK);
		// isCVMRequiredSatisfied inverts this bit.
		CVMRequiredNotSatisfied = (byte) (inputCVR[5] & CVM_REQ_NOT_SATISFIED_MASK);
		matchFoundInCheckTable = (byte) (inputCVR[5] & MATCH_IN_CHECK_TABLE_MASK);
		noMatchFoundInCheckTable = (byte) (inputCVR[5] & NO_MATCH_IN_CHECK_TABLE_MASK);
	}

	/**
	 * @return the first AC result
	 */
	public byte getFirstGenACResult() {
		return firstGenAcResult;
	}

	/**
	 * @return the second AC result
	 */
	public byte getSecondGenACResult() {
		return secondGenACResult;
	}

	/**
	 * @return TRUE iff offline PIN verification was PASS
	 */
	public boolean isOfflinePinVerificationOK() {
		return offlinePinVerificationOK == OFFLINE_PIN_VERIF_MASK;
	}

	/**
	 * @return TRUE iff combined DDA/Application Cryptogram was returned in response to GENERATE AC command
	 */
	public boolean isCombinedDdaAcReturned() {
		return combinedDdaAcReturned == COMBINED_DDA_AC_MASK;
	}

	/**
	 * @return TRUE iff issuer authentication was performed
	 */
	public boolean isIssuerAuthenticationPerformed() {
		return issuerAuthenticationPerformed == ISSUER_AUTH_PERFORMED_MASK;
	}

	/**
	 * @return TRUE iff issuer authentication was skipped
	 */
	public boolean isCiacSkipped() {
		return ciacSkipped == CIAC_SKIPPED_MASK;
	}

	/**
	 * @return TRUE iff PIN Change succeeded
	 */
	public boolean isOfflineChangePinResultOK() {
		return offlineChangePinResultOK == CHANGE_PIN_RESULT_MASK;
	}

	/**
	 * @return the LCSC
	 */
	public byte getLowScriptCounter() {
		return lowScriptCounter;
	}

	/**
	 * @return the number of consecutive offline PIN verification attempts
	 */
	public byte getLowPinTryCounter() {
		return lowPinTryCounter;
	}

	/**
	 * @return TRUE iff Change PIN is required
	 */
	public boolean isChangePinRequired() {
		return changePinRequired == CHANGE_PIN_REQUIRED_MASK;
	}

	/**
	 * @return TRUE iff the Pin Try Limit was exceeded
	 */
	public boolean isPTLExceeded() {
		return PTLExceeded == PTL_EXCEEDED_MASK;
	}

	/**
	 * @return TRUE iff International Transaction
	 */
	public boolean isInternationalTransaction() {
		return internationalTransaction == INTERNATIONAL_TRANSACTION_MASK;
	}

	/**
	 * @return TRUE iff Domestic Transaction
	 */
	public boolean isDomesticTransaction() {
		return domesticTransaction == DOMESTIC_TRANSACTION_MASK;
	}

	/**
	 * @return TRUE iff Online PIN verification was performed but the TVR indicates that offline PIN verification is pending
	 */
	public boolean isErroneouslyPinOK() {
		return erroneouslyPinOK == PIN_NOT_REALLY_OK_MASK;
	}

	/**
	 * @return TRUE iff Offline Lower Consecutive Transaction Counter Limit 1 was exceeded
	 */
	public boolean isLowerConsecutiveCounter1Exceeded() {
		return lowerConsecutiveCounter1Exceeded == LOWER_CONSECUTIVE_COUNTER1_EXCEEDED_MASK;
	}

	/**
	 * @return TRUE iff Offline Upper Consecutive Transaction Counter Limit 1 was exceeded
	 */
	public boolean isUpperConsecutiveCounter1Exceeded() {
		return upperConsecutiveCounter1Exceeded == UPPER_CONSECUTIVE_COUNTER1_EXCEEDED_MASK;
	}

	/**
	 * @return TRUE iff Offline Lower Cumulative Transaction Amount Limit was exceeded
	 */
	public boolean isLowerCumulativeCounter1Exceeded() {
		return lowerCumulativeCounter1Exceeded == LOWER_CUMULATIVE_COUNTER1_EXCEEDED_MASK;
	}

	/**
	 * @return TRUE iff Offline Upper Cumulative Transaction Amount Limit was exceeded
	 */
	public boolean isUpperCumulativeCounter1Exceeded() {
		return upperCumulativeCounter1Exceeded == UPPER_CUMULATIVE_COUNTER1_EXCEEDED_MASK;
	}

	/**
	 * @return TRUE iff Card Action Code indicates Online processing is required
	 */
	public boolean isGoOnlinTransactionSet() {
		return goOnlinTransactionSet ==  GO_ONLINE_SET_MASK;
	}

	/**
	 * @return TRUE iff Issuer Authentication failed
	 */
	public boolean hasIssuerAuthenticationFailed() {
		return issuerAuthenticationFailed == ISSUER_AUTHENTICATION_FAILED_MASK;
	}

	/**
	 * @return TRUE iff a Script was received
	 */
	public boolean isScriptReceived() {
		return scriptReceived == SCRIPT_RECEIVED_MASK;
	}

	/**
	 * @return TRUE iff all Scripts received have failed
	 */
	public boolean hasScriptFailed() {
		return scriptFailed == SCRIPT_FAILED_MASK;
	}

	/**
	 * @return TRUE iff Post-Issuance Application Data Lower Transaction Counter Limit 1 was exceeded
	 */
	public boolean isLowerConsecutiveCounter2Exceeded() {
		return lowerConsecutiveCounter2Exceeded == LOWER_CONSECUTIVE_COUNTER2_EXCEEDED_MASK;
	}

	/**
	 * @return TRUE iff Post-Issuance Application Data Upper Transaction Counter Limit 1 was exceeded
	 */
	public boolean isUpperConsecutiveCounter2Exceeded() {
		return upperConsecutiveCounter2Exceeded == UPPER_CONSECUTIVE_COUNTER2_EXCEEDED_MASK;
	}

	/**
	 * @return TRUE iff Post-Issuance Application Data Lower Cumulative Transaction Amount Limit1 was exceeded
	 */
	public boolean isLowerCumulativeCounter2Exceeded() {
		return lowerCumulativeCounter2Exceeded == LOWER_CUMULATIVE_COUNTER2_EXCEEDED_MASK;
	}

	/**
	 * @return TRUE iff Post-Issuance Application Data Upper Cumulative Transaction Amount Limit1 was exceeded
	 */
	public boolean isUpperCumulativeCounter2Exceeded() {
		return upperCumulativeCounter2Exceeded == UPPER_CUMULATIVE_COUNTER2_EXCEEDED_MASK;
	}

	/**
	 * @return TRUE iff CVM Required was satisfied
	 */
	public boolean isCVMRequiredSatisfied() {
		// This returns true when bit 0x08 of byte 5 is clear. That makes it the one flag that
		// reads true on a default-constructed object, where every field is 0.
		return CVMRequiredNotSatisfied != CVM_REQ_NOT_SATISFIED_MASK;
	}

	/**
	 * @return TRUE iff Match Found in Check Table9
	 */
	public boolean isMatchFoundInCheckTable() {
		return matchFoundInCheckTable == MATCH_IN_CHECK_TABLE_MASK;
	}

	/**
	 * @return TRUE iff No Match Found in Check Table9
	 */
	public boolean isNoMatchFoundInCheckTable() {
		return noMatchFoundInCheckTable == NO_MATCH_IN_CHECK_TABLE_MASK;
	}
}
