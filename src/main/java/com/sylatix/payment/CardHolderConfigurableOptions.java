package com.sylatix.payment;

/**
 * Parsing of Card Configurable Options where byte values are stored in fields
 * 
 */
public class CardHolderConfigurableOptions {
	
	/**
	 * Accept whenever requested if Currency provided by Acquirer
	 */
	public static final byte FLAG_ACK_ALW_REQ_CURR_PROVIDED  = (byte) 0x80;
	
	/**
	 * Accept whenever requested if Currency not provided by Acquirer
	 */
	public static final byte FLAG_ACK_ALW_REQ_CURR_NOT_PROVIDED  = (byte) 0x40;

	/**
	 * Always require PIN whenever requested by Acceptance Device if Currency provided by Acquirer
	 */
	public static final byte FLAG_PIN_ALW_REQ_CURR_PROVIDED  = (byte) 0x10;
	
	/**
	 * Always require PIN whenever requested by Acceptance Device if Currency not provided by Acquirer
	 */
	public static final byte FLAG_PIN_ALW_REQ_CURR_NOT_PROVIDED  = (byte) 0x8;

	/**
	 * PIN preentry activated against all TVR settings and CVM List
	 */
	public static final byte PIN_PREENTRY_ACTIVATED  = (byte) 0x01;
	
	/**
	 * PIN preentry deactivated
	 */
	public static final byte PIN_PREENTRY_DEACTIVATED  = (byte) 0x00;

	/**
	 * Accept whenever requested if Currency provided by Acquirer
	 */
	protected boolean AckAlwaysRequiredIfCurrencyProvided = false;
	
	/**
	 * Accept whenever requested if Currency not provided by Acquirer
	 */
	protected boolean AckAlwaysRequiredIfCurrencyNotProvided = false;

	
	/**
	 * Always require PIN whenever requested by Acceptance DeviceD if Currency provided by Acquirer
	 */
	protected boolean PinAlwaysReqIfCurrencyProvided = false;
	
	/**
	 * Always require PIN whenever requested by Acceptance Device if Currency not provided by Acquirer
	 */
	protected boolean PinAlwaysReqIfCurrencyNotProvided = false;
	

	/**
	 * PIN preentry activated against all TVR settings and CVM List
	 */
	protected boolean PinPrentry = false;

	/**
	 * Default constructor
	 */
	public CardHolderConfigurableOptions() {
		
	}
	
	/**
	 * Constructor with bitmask values as parameter
	 */
	public CardHolderConfigurableOptions(byte configurableOptionsAsByte) {
		// The masks are the FLAG_* constants that getAsByte also uses. Bits
		// 0x20, 0x04, 0x02 and 0x01 are ignored, so PinPrentry is never set from the byte. Casting
		// the masked value back to byte keeps both sides of == in byte range, so bit 0x80 tests
		// true even though such inputs are negative. Example: 0xD8 sets all four flags
		// (0x80|0x40|0x10|0x08).
		AckAlwaysRequiredIfCurrencyProvided = (byte) (configurableOptionsAsByte & FLAG_ACK_ALW_REQ_CURR_PROVIDED) == FLAG_ACK_ALW_REQ_CURR_PROVIDED;
		AckAlwaysRequiredIfCurrencyNotProvided = (byte) (configurableOptionsAsByte & FLAG_ACK_ALW_REQ_CURR_NOT_PROVIDED) == FLAG_ACK_ALW_REQ_CURR_NOT_PROVIDED;
		PinAlwaysReqIfCurrencyProvided = (byte) (configurableOptionsAsByte & FLAG_PIN_ALW_REQ_CURR_PROVIDED) == FLAG_PIN_ALW_REQ_CURR_PROVIDED;
		PinAlwaysReqIfCurrencyNotProvided = (byte) (configurableOptionsAsByte & FLAG_PIN_ALW_REQ_CURR_NOT_PROVIDED) == FLAG_PIN_ALW_REQ_CURR_NOT_PROVIDED;
	}

	/**
	 * @return true iff Accept whenever requested if currency code is provided by Acquirer
	 */
	public boolean isAckAlwaysRequiredIfCurrencyProvided() {
		return AckAlwaysRequiredIfCurrencyProvided;
	}

	/**
	 * @param ackcIfCurrencyProvided is true iff Accept whenever requested if currency code is provided by Acquirer
	 */
	public void setAckAlwaysRequiredIfCurrencyProvided(boolean ackcIfCurrencyProvided) {
		AckAlwaysRequiredIfCurrencyProvided = ackcIfCurrencyProvided;
	}
	
	/**
	 * @return true iff Accept whenever requested if currency code is not provided by Acquirer
	 */
	public boolean isAckAlwaysRequiredIfCurrencyNotProvided() {
		return AckAlwaysRequiredIfCurrencyNotProvided;
	}

	/**
	 * @param ackcIfCurrencyNotProvided is true iff Accept whenever requested if Currency code is not provided by Acquirer
	 */
	public void setAckAlwaysRequiredIfCurrencyNotProvided(boolean ackcIfCurrencyNotProvided) {
		AckAlwaysRequiredIfCurrencyNotProvided = ackcIfCurrencyNotProvided;
	}

	/**
	 * @return true iff Always require PIN whenever requested by Acceptance Device if currency code is provided by Acquirer
	 */
	public boolean isPinAlwaysReqIfCurrencyProvided() {
		return PinAlwaysReqIfCurrencyProvided;
	}

	/**
	 * @param pinAlwaysReqIfCurrencyProvided is true iff Always require PIN whenever requested by Acceptance Device if Currency code is provided by Acquirer
	 */
	public void setPinAlwaysReqIfCurrencyProvided(boolean pinAlwaysReqIfCurrencyProvided) {
		PinAlwaysReqIfCurrencyProvided = pinAlwaysReqIfCurrencyProvided;
	}

	/**
	 * @return true iff Always require PIN whenever requested by Acceptance Device if currency code is not provided by Acquirer
	 */
	public boolean isPinAlwaysReqIfCurrencyNotProvided() {
		return PinAlwaysReqIfCurrencyNotProvided;
	}

	/**
	 * @param pinAlwaysReqIfCurrencyNotProvided is true iff Always require PIN whenever requested by Acceptance Device if currency code is not provided by Acquirer
	 */
	public void setPinAlwaysReqIfCurrencyNotProvided(boolean pinAlwaysReqIfCurrencyNotProvided) {
		PinAlwaysReqIfCurrencyNotProvided = pinAlwaysReqIfCurrencyNotProvided;
	}

	/**
	 * @return true iff PIN preentry activated against TVR settings
	 */
	public boolean isPinPrentry() {
		// Only setPinPrentry changes this value. Neither the byte constructor nor getAsByte
		// touches it.
		return PinPrentry;
	}

	/**
	 * @param pinPrentry is true iff PIN preentry activated against TVR settings
	 */
	public void setPinPrentry(boolean pinPrentry) {
		PinPrentry = pinPrentry;
	}

	/**
	 * Returns a byte indicating the card Configurable options.
	 * 
	 * @return a byte indicating the card preferences.
	 */
	public byte getAsByte() {
		// Only the four flags are encoded, so PinPrentry and PIN_PREENTRY_ACTIVATED are lost in a
		// round trip through the byte constructor. Example: all four flags true gives 0xD8, which
		// as a Java byte is -40.
		byte cardConfigurableOptionsAsByte = 0;

		if (AckAlwaysRequiredIfCurrencyProvided) {
			cardConfigurableOptionsAsByte |= FLAG_ACK_ALW_REQ_CURR_PROVIDED;
		}
		if (AckAlwaysRequiredIfCurrencyNotProvided) {
			cardConfigurableOptionsAsByte |= FLAG_ACK_ALW_REQ_CURR_NOT_PROVIDED;
		}
		if (PinAlwaysReqIfCurrencyProvided) {
			cardConfigurableOptionsAsByte |= FLAG_PIN_ALW_REQ_CURR_PROVIDED;
		}
		if (PinAlwaysReqIfCurrencyNotProvided) {
			cardConfigurableOptionsAsByte |= FLAG_PIN_ALW_REQ_CURR_NOT_PROVIDED;
		}

		return cardConfigurableOptionsAsByte;
	}

}
