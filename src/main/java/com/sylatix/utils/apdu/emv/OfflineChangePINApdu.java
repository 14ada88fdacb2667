package com.sylatix.utils.apdu.emv;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * PIN CHANGE/UNBLOCK: 84 24 00 P2 Lc data. With a new PIN only, P2 is 02 (change the PIN once the
 * old one was verified) and the data is the new PIN. With an unblock code only, P2 is 00 (unblock)
 * and the data is the code. With both, P2 is 01 (unblock and set the new PIN) and the data is the
 * code's length, the code, then the new PIN.
 */
public class OfflineChangePINApdu extends CommandApdu {

	public OfflineChangePINApdu(byte[] newPin, byte[] unblockCode) {
		super(0x84, 0x24, 0x00, newPin == null ? 0x00 : (unblockCode == null ? 0x02 : 0x01));
		if (unblockCode == null) {
			setData(copyOf(newPin));
		} else if (newPin == null) {
			setData(copyOf(unblockCode));
		} else {
			byte[] data = new byte[1 + unblockCode.length + newPin.length];
			data[0] = (byte) unblockCode.length;
			System.arraycopy(unblockCode, 0, data, 1, unblockCode.length);
			System.arraycopy(newPin, 0, data, 1 + unblockCode.length, newPin.length);
			setData(data);
		}
	}
}
