package com.sylatix.utils.apdu.aepm;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * GET STATUS sent to the payment application itself: the first byte of the answer tells whether
 * the application is the default payment application.
 */
public class AEPMGetStatusApdu extends CommandApdu {

	public AEPMGetStatusApdu() {
		super(0x80, 0xF2, 0x00, 0x00);
		setLe(0x00);
	}
}
