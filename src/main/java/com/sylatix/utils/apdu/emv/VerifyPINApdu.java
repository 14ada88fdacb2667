package com.sylatix.utils.apdu.emv;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * VERIFY: 00 20 00 P2 Lc PIN. P2 80 is a plaintext PIN, 88 an enciphered one.
 */
public class VerifyPINApdu extends CommandApdu {

	public VerifyPINApdu(byte pinType, byte[] pin) {
		super(0x00, 0x20, 0x00, pinType);
		setData(copyOf(pin));
	}
}
