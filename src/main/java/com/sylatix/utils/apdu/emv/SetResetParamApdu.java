package com.sylatix.utils.apdu.emv;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * Sets or resets the application's verification flags: 80 1E P1 P2, the flags in P1 P2. 0 sets
 * the acknowledgement; 1 resets it, 2 resets the CVM, 3 both, 4 the transaction.
 */
public class SetResetParamApdu extends CommandApdu {

	public SetResetParamApdu(short flags) {
		super(0x80, 0x1E, (flags >> 8) & 0xFF, flags & 0xFF);
	}
}
