package com.sylatix.payment;

/**
 * Parsing of Issuer Configurable Options where byte values are stored in fields
 *
 */
public class IssuerConfigurableOptions {
	
	/**
	 * accept whenever requested if Currency provided by Acquirer
	 */
	private boolean AckAlwaysRequiredIfCurrencyProvided = false;
	
	/**
	 * accept whenever requested if Currency not provided by Acquirer
	 */
	private boolean AckAlwaysRequiredIfCurrencyNotProvided = false;
	
	/**
	 * Acking whenever Preentry is allowed
	 */
	private boolean AckPreentryAllowed = false;
	
	/**
	 * Always require PIN whenever requested by Acceptance Device is Currency provided by Acquirer
	 */
	private boolean PinAlwaysReqIfCurrencyProvided = false;
	
	/**
	 * Always require PIN whenever requested by Acceptance Device if Currency not provided by Acquirer
	 */
	private boolean PinAlwaysReqIfCurrencyNotProvided = false;
	
	/**
	 * PIN preentry allowed
	 */
	private boolean PinPreentryAllowed = false;
	
	/**
	 * Card Holder can reset ack
	 */
	private boolean ackResetByCardHolderAllowed = false;
	
	/**
	 * Card Holder can reset PIN
	 */
	private boolean pinResetByCardHolderAllowed = false;
	
	/**
	 * All eight bits are decoded, high to low: ack if currency provided (0x80), ack if not
	 * provided (0x40), ack preentry (0x20), PIN if provided (0x10), PIN if not provided (0x08),
	 * PIN preentry (0x04), ack reset (0x02) and PIN reset (0x01). With no setters, values are
	 * fixed at construction. Example: 0xA5 sets 0x80, 0x20, 0x04 and 0x01.
	 */
	public IssuerConfigurableOptions(byte issuerConfigurableOptionsAsByte) {
		// Casting back to byte keeps both sides of == in byte range, so the 0x80 test holds for
		// negative inputs. Bits 0x80, 0x40, 0x10 and 0x08 match the four flags
		// CardHolderConfigurableOptions reads.
		AckAlwaysRequiredIfCurrencyProvided = (byte) (issuerConfigurableOptionsAsByte & (byte) 0x80) == (byte) 0x80;
		AckAlwaysRequiredIfCurrencyNotProvided = (byte) (issuerConfigurableOptionsAsByte & (byte) 0x40) == (byte) 0x40;
		AckPreentryAllowed = (byte) (issuerConfigurableOptionsAsByte & (byte) 0x20) == (byte) 0x20;
		PinAlwaysReqIfCurrencyProvided = (byte) (issuerConfigurableOptionsAsByte & (byte) 0x10) == (byte) 0x10;
		PinAlwaysReqIfCurrencyNotProvided = (byte) (issuerConfigurableOptionsAsByte & (byte) 0x8) == (byte) 0x8;
		PinPreentryAllowed = (byte) (issuerConfigurableOptionsAsByte & (byte) 0x4) == (byte) 0x4;
		ackResetByCardHolderAllowed = (byte) (issuerConfigurableOptionsAsByte & (byte) 0x2) == (byte) 0x2;
		pinResetByCardHolderAllowed = (byte) (issuerConfigurableOptionsAsByte & (byte) 0x1) == (byte) 0x1;
	}

	/**
	 * @return true iff ack is always required if Currency code provided by Acquirer
	 */
	public boolean isAckAlwaysRequiredIfCurrencyProvided() {
		return AckAlwaysRequiredIfCurrencyProvided;
	}

	/**
	 * @return true iff ack is always required if Currency code not provided by Acquirer
	 */
	public boolean isAckAlwaysRequiredIfCurrencyNotProvided() {
		return AckAlwaysRequiredIfCurrencyNotProvided;
	}

	/**
	 * @return true iff Acking whenever Preentry is allowed
	 */
	public boolean isAckPreentryAllowed() {
		return AckPreentryAllowed;
	}

	/**
	 * @return true iff PIN always required if currency code provided by Acquirer
	 */
	public boolean isPinAlwaysReqIfCurrencyProvided() {
		return PinAlwaysReqIfCurrencyProvided;
	}

	/**
	 * @return true iff PIN always required if currency code not provided by Acquirer
	 */
	public boolean isPinAlwaysReqIfCurrencyNotProvided() {
		return PinAlwaysReqIfCurrencyNotProvided;
	}
	
	/**
	 * @return true iff PIN preentry allowed against TVR settings
	 */
	public boolean isPinPreentryAllowed() {
		return PinPreentryAllowed;
	}

	/**
	 * @return true iff ACK could be reset by Card Holder
	 */
	public boolean isAckResetByCardHolderAllowed() {
		return ackResetByCardHolderAllowed;
	}

	/**
	 * @return true iff PIN could be reset by Card Holder
	 */
	public boolean isPinResetByCardHolderAllowed() {
		return pinResetByCardHolderAllowed;
	}
	
}
