/*
 * Builds the fixed GET RESPONSE command; Le 00 asks for up to 256 bytes.
 */
package com.sylatix.utils.apdu.emv;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * GET RESPONSE: 00 C0 00 00 00.
 */
public class EMVGetResponse extends CommandApdu {

	public EMVGetResponse() {
		super(0x00, 0xC0, 0x00, 0x00);
		setLe(0x00);
	}
}
