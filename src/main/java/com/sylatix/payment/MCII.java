package com.sylatix.payment;

/**
 * This class gives access to the MCII data:
 *  Currency Limits Information
 *  Acknowledgment and Local Verification Methods Supported
 *  Magstripe Acknowledgement And Local Verification Methods Supported <br/>
 * 
 * and the Transaction Context Data
 *  Currency <br/>
 *  Transaction Amount <br/>
 *  Acknowledgment Status <br/>
 *  Local Verification Methods Status <br/>
 *  Currently Active Context Status <br/>
 *  Conflicting Context Exist
 */
public class MCII {
	/**
	 * Byte offsets within the MCII stream. Byte 1 (offset 0) holds the version, and bytes 2 to 4
	 * hold the flag bits read by parseBytes234.
	 */
	public static final int OFFSET_MCII_BYTE_1 = 0;
	public static final int OFFSET_MCII_BYTE_2 = 1;
	public static final int OFFSET_MCII_BYTE_3 = 2;
	public static final int OFFSET_MCII_BYTE_4 = 3;
	public static final int OFFSET_MCII_BYTE_5 = 4;
	/**
	 * Version 1.0 has no byte 5, so its transaction context starts at the offset byte 5 would
	 * take. Version 1.01 has byte 5, and its context starts one byte later.
	 */
	public static final int OFFSET_MCII_TRX_V1_0 = 4;
	public static final int OFFSET_MCII_TRX_V1_01 = 5;
	public static final byte VERSION_1_0 = 0;
	public static final byte VERSION_1_01 = 1;
	/**
	 * The minimum stream length is offset plus context length: 4 + 13 = 17 bytes for version 1.0
	 * and 5 + 15 = 20 bytes for version 1.01.
	 */
	protected static final int TRX_CONTEXT_LENGTH_V1_0 = 13;
	protected static final int TRX_CONTEXT_LENGTH_V1_01 = 15;

	protected boolean UpperConsCounter1LimitExceeded = false;
	protected boolean UpperCumAccum1LimitExceeded = false;
	protected boolean UpperConsCounter2LimitExceeded = false;
	protected boolean UpperCumAccum2LimitExceeded = false;
	protected boolean OfflineChangedPinReq = false;
	protected boolean WarningConsOfflineLiitExceeded = false;
	protected boolean WarningCumOfflineLiitExceeded = false;
	protected boolean AckAlwaysRequiredIfCurrencyProvided = false;
	protected boolean AckAlwaysRequiredIfCurrencyNotProvided = false;
	protected boolean AckPreentryAllowed = false;
	protected boolean PinAlwaysReqIfCurrencyProvided = false;
	protected boolean PinAlwaysReqIfCurrencyNotProvided = false;
	protected boolean PinPreentryAllowed = false;
	protected boolean Magstripe_AckAlwaysRequiredIfCurrencyProvided = false;
	protected boolean Magstripe_AckAlwaysRequiredIfCurrencyNotProvided = false;
	protected boolean Magstripe_AckPreentryAllowed = false;
	protected boolean Magstripe_PinAlwaysReqIfCurrencyProvided = false;
	protected boolean Magstripe_PinAlwaysReqIfCurrencyNotProvided = false;
	protected boolean Magstripe_PinPreentryAllowed = false;

	protected TransactionContext TransContextObject;

	/**
	 * Stays VERSION_1_0 when the no-argument constructor is used.
	 */
	protected byte versionNumber = VERSION_1_0;

	/**
	 * For subclasses. It leaves every flag false, the version at VERSION_1_0 and the transaction
	 * context null.
	 */
	protected MCII() {

	}

	/**
	 * MCII Constructor.
	 * @param data mcii data as byte stream.
	 * @throws IllegalArgumentException throws exception thrown in following cases: <br/>
<ul>
<li> Unsupported MCII version. </li>
<li> Malformed MCII length. mcii constructor check if length of mcii stream is less than the required length for example if mcii stream length is less than 17 bytes for V1_0 of mastercard and throw illegalargumentexception  </li>
</ul>
	 */
	public MCII(byte[] data) throws IllegalArgumentException {
		// This is read before any length check, so an empty array throws
		// ArrayIndexOutOfBoundsException rather than IllegalArgumentException.
		versionNumber = data[0];
		// Runs before the version is checked and reads offsets 1 to 3. A stream shorter than 4
		// bytes therefore also ends in ArrayIndexOutOfBoundsException, even for an unsupported
		// version.
		parseBytes234(data);
		int length, offset;
		switch (versionNumber) {
		case VERSION_1_0:
			offset = OFFSET_MCII_TRX_V1_0;
			length = TRX_CONTEXT_LENGTH_V1_0;
			break;
		case VERSION_1_01:
			offset = OFFSET_MCII_TRX_V1_01;
			length = TRX_CONTEXT_LENGTH_V1_01;
			parseByte5(data);
			break;
		default:
			throw new IllegalArgumentException("Unsupported MCII version");
		}
		// Only input that is too short is rejected; bytes past offset + length are ignored.
		if ((offset + length) > data.length) {
			throw new IllegalArgumentException("Malformed MCII");
		}
		// The context is copied out so that TransactionContext can read it from offset 0 whatever
		// the version.
		byte[] rawContext = new byte[length];
		System.arraycopy(data, offset, rawContext, 0, length);
		// TransactionContext.init can still throw IllegalArgumentException if its limited services
		// or conflicting context byte is neither 0 nor 1. For version 1.01, only the first 13 of
		// the 15 bytes are read.
		TransContextObject = new TransactionContext(rawContext, versionNumber);
	}

	/**
	 * parsing bytes 2 to 4
	 * @param data array containing mcii data
	 */
	private void parseBytes234(byte[] data) {

		// Byte 2 uses bits 0x40 down to 0x01; bit 0x80 is not read. Each mask keeps one low bit,
		// so sign extension of the byte does not affect the comparison.
		this.UpperConsCounter1LimitExceeded = (data[OFFSET_MCII_BYTE_2] & 0x40) == 0x40;
		this.UpperCumAccum1LimitExceeded = (data[OFFSET_MCII_BYTE_2] & 0x20) == 0x20;
		this.UpperConsCounter2LimitExceeded = (data[OFFSET_MCII_BYTE_2] & 0x10) == 0x10;
		this.UpperCumAccum2LimitExceeded = (data[OFFSET_MCII_BYTE_2] & 0x08) == 0x08;
		this.OfflineChangedPinReq = (data[OFFSET_MCII_BYTE_2] & 0x04) == 0x04;
		this.WarningConsOfflineLiitExceeded = (data[OFFSET_MCII_BYTE_2] & 0x02) == 0x02;
		this.WarningCumOfflineLiitExceeded = (data[OFFSET_MCII_BYTE_2] & 0x01) == 0x01;
		// Bytes 3 and 4 use bits 0x80 down to 0x04; their two low bits are not read. Byte 4
		// repeats the byte 3 layout for magstripe.
		this.AckAlwaysRequiredIfCurrencyProvided = (data[OFFSET_MCII_BYTE_3] & 0x80) == 0x80;
		this.AckAlwaysRequiredIfCurrencyNotProvided = (data[OFFSET_MCII_BYTE_3] & 0x40) == 0x40;
		this.AckPreentryAllowed = (data[OFFSET_MCII_BYTE_3] & 0x20) == 0x20;
		this.PinAlwaysReqIfCurrencyProvided = (data[OFFSET_MCII_BYTE_3] & 0x10) == 0x10;
		this.PinAlwaysReqIfCurrencyNotProvided = (data[OFFSET_MCII_BYTE_3] & 0x08) == 0x08;
		this.PinPreentryAllowed = (data[OFFSET_MCII_BYTE_3] & 0x04) == 0x04;
		this.Magstripe_AckAlwaysRequiredIfCurrencyProvided = (data[OFFSET_MCII_BYTE_4] & 0x80) == 0x80;
		this.Magstripe_AckAlwaysRequiredIfCurrencyNotProvided = (data[OFFSET_MCII_BYTE_4] & 0x40) == 0x40;
		this.Magstripe_AckPreentryAllowed = (data[OFFSET_MCII_BYTE_4] & 0x20) == 0x20;
		this.Magstripe_PinAlwaysReqIfCurrencyProvided = (data[OFFSET_MCII_BYTE_4] & 0x10) == 0x10;
		this.Magstripe_PinAlwaysReqIfCurrencyNotProvided = (data[OFFSET_MCII_BYTE_4] & 0x08) == 0x08;
		this.Magstripe_PinPreentryAllowed = (data[OFFSET_MCII_BYTE_4] & 0x04) == 0x04;
	}

	/**
	 * get TransactionContext
	 * @return TransactionContext
	 */
	public TransactionContext getTrxContext() {
		// Null only for an object built with the no-argument constructor.
		return TransContextObject;
	}

	/**
	 * Retrieve Pin Preentry Allowed
	 * @return true if Pin Preentry Allowed
	 */
	public boolean isPinPreentryAllowed() {
		return PinPreentryAllowed;
	}

	/**
	 * Retrieve UpperConsCounter1LimitExceeded Status
	 * @return true if UpperConsCounter1LimitExceeded is exceeded
	 */
	public boolean isUpperConsCounter1LimitExceeded() {
		return UpperConsCounter1LimitExceeded;
	}

	/**
	 * Retrieve UpperCumAccum1LimitExceeded Status
	 * @return true if UpperCumAccum1LimitExceeded is Exceeded
	 */
	public boolean isUpperCumAccum1LimitExceeded() {
		return UpperCumAccum1LimitExceeded;
	}

	/**
	 * Retrieve UpperConsCounter2LimitExceeded Status
	 * @return true if UpperConsCounter2LimitExceeded is exceeded
	 */
	public boolean isUpperConsCounter2LimitExceeded() {
		return UpperConsCounter2LimitExceeded;
	}

	/**
	 * Retrieve UpperCumAccum2LimitExceeded Status
	 * @return true if UpperCumAccum2LimitExceeded is Exceeded
	 */
	public boolean isUpperCumAccum2LimitExceeded() {
		return UpperCumAccum2LimitExceeded;
	}

	/**
	 * Retrieve OfflineChangedPinReq Status
	 * @return true if OfflineChangedPinReq is set
	 */
	public boolean isOfflineChangedPinReq() {
		return OfflineChangedPinReq;
	}

	/**
	 * Retrieve WarningConsOfflineLiitExceeded Status
	 * @return true if WarningConsOfflineLiitExceeded is Exceeded
	 */
	public boolean isWarningConsOfflineLiitExceeded() {
		return WarningConsOfflineLiitExceeded;
	}

	/**
	 * Retrieve WarningCumOfflineLiitExceeded Status
	 * @return true if WarningCumOfflineLiitExceeded is Exceeded
	 */
	public boolean isWarningCumOfflineLiitExceeded() {
		return WarningCumOfflineLiitExceeded;
	}

	/**
	 * Retrieve AckAlwaysRequiredIfCurrencyProvided Status
	 * @return true if AckAlwaysRequiredIfCurrencyProvided is set
	 */
	public boolean isAckAlwaysRequiredIfCurrencyProvided() {
		return AckAlwaysRequiredIfCurrencyProvided;
	}

	/**
	 * Retrieve AckAlwaysRequiredIfCurrencyNotProvided Status
	 * @return true if AckAlwaysRequiredIfCurrencyNotProvided is set
	 */
	public boolean isAckAlwaysRequiredIfCurrencyNotProvided() {
		return AckAlwaysRequiredIfCurrencyNotProvided;
	}

	/**
	 * Retrieve AckPreentryAllowed Status
	 * @return true if AckPreentryAllowed is set
	 */
	public boolean isAckPreentryAllowed() {
		return AckPreentryAllowed;
	}

	/**
	 * Retrieve PinAlwaysReqIfCurrencyProvided Status
	 * @return true if PinAlwaysReqIfCurrencyProvided is set
	 */
	public boolean isPinAlwaysReqIfCurrencyProvided() {
		return PinAlwaysReqIfCurrencyProvided;
	}

	/**
	 * Retrieve PinAlwaysReqIfCurrencyNotProvided Status
	 * @return true if PinAlwaysReqIfCurrencyNotProvided is set
	 */
	public boolean isPinAlwaysReqIfCurrencyNotProvided() {
		return PinAlwaysReqIfCurrencyNotProvided;
	}

	/**
	 * Retrieve Magstripe_AckAlwaysRequiredIfCurrencyProvided Status
	 * @return true if Magstripe_AckAlwaysRequiredIfCurrencyProvided is set
	 */
	public boolean isMagstripe_AckAlwaysRequiredIfCurrencyProvided() {
		return Magstripe_AckAlwaysRequiredIfCurrencyProvided;
	}

	/**
	 * Retrieve Magstripe_AckAlwaysRequiredIfCurrencyNotProvided Status
	 * @return true if Magstripe_AckAlwaysRequiredIfCurrencyNotProvided is set
	 */
	public boolean isMagstripe_AckAlwaysRequiredIfCurrencyNotProvided() {
		return Magstripe_AckAlwaysRequiredIfCurrencyNotProvided;
	}

	/**
	 * Retrieve Magstripe_AckPreentryAllowed Status
	 * @return true if Magstripe_AckPreentryAllowed is set
	 */
	public boolean isMagstripe_AckPreentryAllowed() {
		return Magstripe_AckPreentryAllowed;
	}

	/**
	 * Retrieve Magstripe_PinAlwaysReqIfCurrencyProvided Status
	 * @return true if Magstripe_PinAlwaysReqIfCurrencyProvided is set
	 */
	public boolean isMagstripe_PinAlwaysReqIfCurrencyProvided() {
		return Magstripe_PinAlwaysReqIfCurrencyProvided;
	}

	/**
	 * Retrieve Magstripe_PinAlwaysReqIfCurrencyNotProvided Status
	 * @return true if Magstripe_PinAlwaysReqIfCurrencyNotProvided is set
	 */
	public boolean isMagstripe_PinAlwaysReqIfCurrencyNotProvided() {
		return Magstripe_PinAlwaysReqIfCurrencyNotProvided;
	}

	/**
	 * Retrieve Magstripe_PinPreentryAllowed Status
	 * @return true if Magstripe_PinPreentryAllowed is set
	 */
	public boolean isMagstripe_PinPreentryAllowed() {
		return Magstripe_PinPreentryAllowed;
	}

	/**
	 * Retrieve version number
	 * @return mcii version number
	 */
	public byte getVersionNumber() {
		return versionNumber;
	}

	/**
	 * Called only for VERSION_1_01, the only layout with a byte 5 before the context.
	 */
	private void parseByte5(byte[] data) {
		// byte 5 is not interpreted
	}

}
