package com.sylatix.utils.apdu.globalplatform;

import com.sylatix.utils.apdu.CommandApdu;

/**
 * GlobalPlatform SET STATUS: 80 F0 P1 P2 Lc data. P1 01 sets the availability (P2 01 activated, 00
 * deactivated), 02 the priority (P2 01 highest). A follow-up for the rest of an answer that ended
 * with 6310 repeats the command; the card keeps the part it has not sent.
 */
public class SetStatusApdu extends CommandApdu {

	public SetStatusApdu(short p1p2, byte[] data, boolean next) {
		super(0x80, 0xF0, (p1p2 >> 8) & 0xFF, p1p2 & 0xFF);
		setData(copyOf(data));
	}
}
