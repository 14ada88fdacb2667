package com.sylatix.utils.apdu.emv;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * Sets the contactless status of the payment application: 80 F0 P1 P2.
 */
public class EMVSetStatusApdu extends CommandApdu {

	public EMVSetStatusApdu(byte p1, byte p2) {
		super(0x80, 0xF0, p1, p2);
	}
}
